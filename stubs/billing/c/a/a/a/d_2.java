// Billing stand-in (stubs/): the billing client and the store behind it. The store connects at
// once, sells the products of its own small catalogue and answers unpaid: it owns only the
// purchases that a test's own call adds to `purchases`. Its purchase screen is
// ProxyBillingActivity, which reports every purchase as cancelled.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends c_2 {
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String[] catalogue = {
            "{\"productId\":\"alz.life.monthly\",\"type\":\"subs\",\"price\":\"$4.99\"}",
            "{\"productId\":\"alz.life.yearly\",\"type\":\"subs\",\"price\":\"$39.99\"}",
            "{\"productId\":\"alz.life.lifetime\",\"type\":\"inapp\",\"price\":\"$99.99\"}"};
    public static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    /** 0 disconnected, 2 connected, 3 closed. */
    public int a;
    public final String b;
    public final Broadcasts d;
    public final Context e;
    /** The bound store service; the stand-in binds none. */
    public Object f;
    public q g;
    public boolean h, i, k, l, n, o, p, q;
    public ExecutorService r_2;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public d_2(String version, Context context, h listener) {
        b = version;
        e = context;
        d = new Broadcasts(context, new Receiver(listener));
    }

    @Override
    public boolean a() {
        return a == 2;
    }

    @Override
    public void b(final e_2 listener) {
        if (!a()) {
            a = 2;
            g = new q(this, listener);
            h = i = k = l = n = o = p = q = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(r.k);
            }
        });
    }

    /** The result to report when a task could not be started. */
    public g_2 c() {
        return a == 0 || a == 3 ? r.l : r.j;
    }

    /** Reports a failed purchase to the purchases listener. */
    public void e(final g_2 result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                d.b.a.onPurchasesUpdated(result, null);
            }
        });
    }

    /** Runs a store task in the background; past the timeout it is cancelled and onTimeout runs. */
    public Future f(Callable callable, long timeout, final Runnable onTimeout) {
        if (r_2 == null) {
            r_2 = Executors.newSingleThreadExecutor();
        }
        try {
            final Future future = r_2.submit(callable);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && future.cancel(true) && onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeout);
            return future;
        } catch (Exception ex) {
            c.b.a.b.f.g.a_2.b("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }

    /** The catalogue's product of that id, or null. */
    public static JSONObject product(String productId) {
        for (String json : catalogue) {
            try {
                JSONObject product = new JSONObject(json);
                if (product.getString("productId").equals(productId)) {
                    return product;
                }
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }

    /** The details of the products asked for that the store sells under that type. */
    public static List<SkuDetails> details(String type, List<t> skus) throws JSONException {
        List<SkuDetails> list = new ArrayList<>();
        for (t sku : skus) {
            JSONObject product = product(sku.a);
            if (product != null && product.getString("type").equals(type)) {
                list.add(new SkuDetails(product.toString()));
            }
        }
        return list;
    }

    /** The purchases owned of that type. */
    public static List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            JSONObject product = product(purchase.c.optString("productId"));
            if (product != null && product.optString("type").equals(type)) {
                list.add(purchase);
            }
        }
        return list;
    }

    /** The store's answer to a buy intent: 4 for an unknown product, 7 when already owned. */
    public Bundle buy(SkuDetails sku) {
        int code = product(sku.getSku()) == null ? 4 : 0;
        for (Purchase purchase : purchases) {
            if (purchase.c.optString("productId").equals(sku.getSku())) {
                code = 7;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    public static final class Broadcasts {
        public final Receiver b;
        public final Context context;

        public Broadcasts(Context context, Receiver receiver) {
            this.context = context;
            b = receiver;
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(PURCHASES_UPDATED));
        }

        /** Stops listening. */
        public void a() {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(b);
        }
    }

    /** Hands what the purchase screen reports to the purchases listener. */
    public static final class Receiver extends BroadcastReceiver {
        public final h a;

        public Receiver(h listener) {
            a = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            a.onPurchasesUpdated(r.of(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE")), null);
        }
    }
}
