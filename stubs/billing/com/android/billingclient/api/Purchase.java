// Billing stand-in (stubs/): a purchase as the store describes it in JSON.
package com.android.billingclient.api;

import c.a.a.a.g_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The answer to a purchases query. */
    public static class a_2 {
        public final List<Purchase> a;
        public final g_2 b;

        public a_2(g_2 result, List<Purchase> purchases) {
            a = purchases;
            b = result;
        }
    }
}
