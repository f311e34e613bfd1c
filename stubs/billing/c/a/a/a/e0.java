// Billing stand-in (stubs/): the store task that answers a buy intent that replaces a product.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

public final class e0 extends d0 {
    public e0(d_2 client, f_2 params, SkuDetails sku) {
        super(client, 0, sku, null, params, null);
    }
}
