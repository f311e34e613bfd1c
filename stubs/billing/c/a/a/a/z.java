// Billing stand-in (stubs/): the store task that acknowledges the owned purchase with the token.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * Acknowledges stored purchases matching the token, then posts OK, or code 8 when none match, on
 * the client's handler.
 */
public final class z implements Callable<Void> {
    public final d_2 client;
    public final a_2 params;
    public final b_2 listener;

    public z(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        g_2 result = r.of(8, "Item not owned.");
        for (Purchase purchase : d_2.purchases) {
            if (params.a.equals(purchase.c.optString("purchaseToken", purchase.c.optString("token")))) {
                purchase.c.put("acknowledged", true);
                result = r.k;
            }
        }
        final g_2 acknowledged = result;
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(acknowledged);
            }
        });
        return null;
    }
}
