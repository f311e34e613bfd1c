// Billing stand-in (stubs/): the store task that answers a buy intent with the extras bundle.
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class d0 implements Callable<Bundle> {
    public final d_2 client;
    public final SkuDetails sku;

    public d0(d_2 client, int apiVersion, SkuDetails sku, String type, f_2 params, Bundle extras) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.buy(sku);
    }
}
