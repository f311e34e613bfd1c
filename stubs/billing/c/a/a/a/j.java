// Billing stand-in (stubs/): the store task that answers a buy intent without extras.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

public final class j extends d0 {
    public j(d_2 client, SkuDetails sku, String type) {
        super(client, 0, sku, type, null, null);
    }
}
