// Billing stand-in (stubs/): a product's details as the store describes them in JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    /** The price as the store shows it. */
    public String a() {
        return b.optString("price");
    }

    /** The package that sells it, empty for this app's own products. */
    public String d() {
        return b.optString("skuPackageName");
    }
}
