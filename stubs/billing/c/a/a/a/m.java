// Billing stand-in (stubs/): the store task that looks up product details and hands them to the
// listener on the main thread.
package c.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public final class m implements Callable<Void> {
    public final d_2 client;
    public final String type;
    public final List<t> skus;
    public final i listener;

    public m(d_2 client, String type, List<t> skus, i listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        final List<com.android.billingclient.api.SkuDetails> details = d_2.details(type, skus);
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(r.k, details);
            }
        });
        return null;
    }
}
