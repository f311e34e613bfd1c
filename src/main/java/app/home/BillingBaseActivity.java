/*
 * Base for screens that track whether the user holds a purchase. Each resume registers a
 * connectivity receiver and hands billingListener to the client. When its b callback reports code
 * 0, it runs the subclass's onBillingConnected, then refreshSubscriptionState, which queries
 * "subs" and "inapp" purchases, passes unacknowledged ones back with their token and collects
 * product IDs. subscribedProductIds and the "is_subscribed" preference hold the result:
 * refreshSubscriptionState rebuilds both, while onPurchasesUpdated only adds. onCreate must build
 * billingClient before onResume uses it.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import c.a.a.a.a0;
import c.a.a.a.z;

import com.android.billingclient.api.Purchase;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import life.alz.alzlife.R;

import org.json.JSONObject;

public abstract class BillingBaseActivity extends AppCompatActivity implements PurchaseStateListener, c.a.a.a.h {

    /**
     * Set in onCreate to the runtime subclass's simple name; listeners and FpsMonitor log under
     * it, and it is null before onCreate.
     */
    public String logTag;
    public c.a.a.a.c_2 billingClient;
    public SharedPreferences prefs;
    /**
     * Product IDs of non-pending purchases seen since refreshSubscriptionState last cleared it; a
     * non-empty set is what makes "is_subscribed" true.
     */
    public HashSet<String> subscribedProductIds = new HashSet<>();
    public String activityCode = null;
    /**
     * Filled by RemoteUrlListener; remoteId is written inside synchronized(activity), remoteUrl is
     * not.
     */
    public String remoteUrl = null;
    public String remoteId = null;
    /**
     * Registered in onResume and unregistered in onPause, so network changes are only watched
     * while this screen is resumed.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                Log.d(logTag, "Disconnected");
                // The dialog cannot be cancelled by the user while offline.
                lostConnectionFragment.setCancelable(false);
                // isAdded keeps a second disconnect broadcast from showing the same fragment
                // instance again, which the fragment manager rejects with an exception.
                if (!lostConnectionFragment.isAdded()) lostConnectionFragment.show(getSupportFragmentManager(), "dialog");
            } else {
                Log.d(logTag, "Connected");
                // Dismisses only a dialog that shows; otherwise reconnecting leaves it alone.
                if (lostConnectionFragment.isVisible()) lostConnectionFragment.dismiss();
            }
        }
    };
    public c.a.a.a.e_2 billingListener = new c.a.a.a.e_2() {
        // Doubled before each wait, so successive disconnects wait 8, 16, then 32 s; a successful
        // setup resets it to 4.
        public int retryDelaySeconds = 4;

        @Override
        public void b(c.a.a.a.g_2 billingResult) {
            Log.d(logTag, "onBillingSetupFinished Code: " + billingResult.a);

            // A non-zero code only logs, so neither onBillingConnected nor a purchase refresh
            // runs.
            if (billingResult.a != 0) { //Setup failed
                Log.e(logTag, "onBillingSetupFinished Failed: " + billingResult.b);
                return;
            } else {
                retryDelaySeconds = 4;
                onBillingConnected();
                // Runs after onBillingConnected, so subclass setup happens before the purchase
                // queries.
                refreshSubscriptionState();
            }
        }

        @Override
        public void a() {
            retryDelaySeconds *= 2;
            Log.i(logTag, "Billing disconnected retry in " + retryDelaySeconds + " s");
            // The no-argument Handler posts to the calling thread's Looper, and the delay becomes
            // milliseconds, e.g. 8 s is 8000.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!billingClient.a()) billingClient.b(billingListener);
                }
            }, retryDelaySeconds * 1000L);
        }
    };
    /**
     * One instance per activity, shared by both broadcast branches; the isAdded and isVisible
     * checks depend on it being the same object.
     */
    public LostConnectionFragment lostConnectionFragment = new LostConnectionFragment();

    public abstract void onBillingConnected();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = this.getClass().getSimpleName();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(getLayoutId());
        // Null when the intent carries no "ACTIVITY_CODE" extra.
        activityCode = getIntent().getStringExtra("ACTIVITY_CODE");
        prefs = getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        // Built here because onResume calls billingClient.b and would throw NullPointerException
        // on a null field.
        billingClient = new c.a.a.a.d_2(null, this, BillingBaseActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs only while billingClient.a() returns true, and the cast assumes the d_2
        // instance made in onCreate.
        if (billingClient != null && billingClient.a()) {
            // End the billing connection
            c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
            try {
                client.d.a();
                c.a.a.a.q connection = client.g;
                if (connection != null) {
                    synchronized (connection.a) {
                        connection.c_4 = null;
                        connection.b = true;
                    }
                }
                if (client.g != null && client.f != null) {
                    c.b.a.b.f.g.a_2.a("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    // Nulling g after unbinding keeps the service from being unbound twice, which
                    // Context.unbindService rejects.
                    client.g = null;
                }
                client.f = null;
                ExecutorService executor = client.r_2;
                if (executor != null) {
                    executor.shutdownNow();
                    client.r_2 = null;
                }
            } catch (Exception e) {
                // Errors are logged, not rethrown, so onDestroy finishes, and finally sets
                // client.a to 3 whether or not teardown succeeded.
                c.b.a.b.f.g.a_2.b("BillingClient",
                        "There was an exception while ending connection: " + String.valueOf(e));
            } finally {
                client.a = 3;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            //Go back
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so the framework can recreate the dialog without an outer activity instance.
     */
    public static class LostConnectionFragment extends DialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_lost_connection, container, false);
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        billingClient.b(billingListener);
    }

    public void handlePurchase(Purchase purchase) {
        // A missing purchaseState defaults to 1, so only an explicit 4 counts as pending; pending
        // purchases are neither sent back nor recorded.
        boolean pending = (purchase.c.optInt("purchaseState", 1)) == 4;
        if (!pending) {
            // Defaults to true, so only a purchase whose "acknowledged" field is explicitly false
            // goes to the client.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                JSONObject purchaseJson = purchase.c;
                // Prefers the "token" key and falls back to "purchaseToken".
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                c.a.a.a.a_2 acknowledgePurchaseParams = new c.a.a.a.a_2();
                acknowledgePurchaseParams.a = purchaseToken;
                //Acknowledge in the background
                c.a.a.a.b_2 acknowledgePurchaseResponseListener = new c.a.a.a.b_2() {};
                c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
                if (client.a()) {
                    if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                        c.b.a.b.f.g.a_2.b("BillingClient", "Please provide a valid purchase token.");
                    } else if (client.l && client.f(new z(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                            30000L, new a0(acknowledgePurchaseResponseListener)) == null) {
                        client.c();
                    }
                }
            }
            // Added for every non-pending purchase, sent back or not; the set drops duplicates
            // across the two queries.
            subscribedProductIds.add(purchase.c.optString("productId"));
        }
    }

    @Override
    public void onPurchasesUpdated(c.a.a.a.g_2 billingResult, List<Purchase> purchases) {
        // Only code 0 with a non-null list adds purchases.
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        // The flag is rewritten even on failure, from whatever the set holds since the last
        // refresh; commit writes synchronously.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("is_subscribed", subscribedProductIds.size() > 0);
        edit.commit();
    }

    public final void queryPurchases(final String skuType) {
        c.a.a.a.d_2 client = (c.a.a.a.d_2) billingClient;
        Purchase.a_2 purchasesResult;
        if (!client.a()) {
            purchasesResult = new Purchase.a_2(c.a.a.a.r.l, null);
        } else if (TextUtils.isEmpty(skuType)) {
            c.b.a.b.f.g.a_2.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.a_2(c.a.a.a.r.f, null);
        } else {
            // Blocks the calling thread up to 5000 ms; a timeout or cancellation and any other
            // exception each become a separate failure result instead of throwing.
            Future future = client.f(new c.a.a.a.k(client, skuType), 5000L, null);
            try {
                purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                purchasesResult = new Purchase.a_2(c.a.a.a.r.m, null);
            } catch (Exception e) {
                purchasesResult = new Purchase.a_2(c.a.a.a.r.j, null);
            }
        }
        if (purchasesResult.b.a == 0) {
            Log.d(logTag,"Queried purchased subscriptions");
        } else {
            Log.e(logTag,"Failed to queryPurchases: " + purchasesResult.b.b);
        }
        // The list is processed whatever the status code, as long as it is non-null.
        List<Purchase> list = purchasesResult.a;
        Log.d(logTag, "Queried purchases");
        if (list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }

    public void refreshSubscriptionState() {
        // Clearing and writing false first means the flag stays false if both queries fail or find
        // nothing.
        subscribedProductIds.clear();
        if (prefs.getBoolean("is_subscribed", false)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("is_subscribed", false);
            edit.commit();
        }
        // queryPurchases blocks until each query ends, so the size check below sees both; e.g. one
        // active "subs" item and no "inapp" leaves one ID and sets the flag true.
        queryPurchases("subs");
        queryPurchases("inapp");
        if (subscribedProductIds.size() > 0) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("is_subscribed", true);
            edit.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }
}
