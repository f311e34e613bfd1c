/*
 * Presents three purchase cards (monthly, yearly, lifetime) and drives the Play Billing purchase
 * for whichever card is tapped. Once billing connects, onBillingConnected asks for product details
 * of the two "subs" items and the one "inapp" item. The listener built in querySkuDetails caches
 * each result in skuDetailsById and writes its price onto the matching card. A card tap calls
 * launchBillingFlow2, which refuses if subscribedProductIds already holds a plan; otherwise it
 * builds purchase parameters and a request Bundle against the billing client and starts
 * ProxyBillingActivity with the returned buy intent. handlePurchase and refreshSubscriptionState
 * re-mark which card is current after the base class updates subscribedProductIds.
 */
package life.alz.alzlife;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import c.a.a.a.d0;
import c.a.a.a.e0;
import c.a.a.a.f_2;
import c.a.a.a.g_2;
import c.a.a.a.h;
import c.a.a.a.i;
import c.a.a.a.j;
import c.a.a.a.m;
import c.a.a.a.r;
import c.a.a.a.t;
import c.a.a.a.w;

import app.home.BillingBaseActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the available subscription options and starts the purchase of the selected one.
 */
public class SubscriptionActivity extends BillingBaseActivity implements h {

    /**
     * Card views looked up in onCreate; the query listener and the current-plan refreshes write to
     * them, so they must be set before either runs.
     */
    public SubscriptionView monthlyView;
    public SubscriptionView yearlyView;
    public SubscriptionView lifetimeView;
    /**
     * Maps a product ID to its details and is filled only by the querySkuDetails listener; until
     * that answer arrives it is empty and a card tap does nothing.
     */
    public HashMap<String, SkuDetails> skuDetailsById = new HashMap<>();

    /**
     * Starts a purchase of productId on behalf of activity. Owning lifetime blocks everything,
     * owning monthly or yearly blocks any new purchase, and an ID not yet in skuDetailsById
     * returns silently. Otherwise it validates a one-item list, fills the purchase parameters,
     * checks what the client reports it supports, and either starts ProxyBillingActivity or
     * records a result code; every branch leaves responseCode2 set for the final log.
     */
    public static void launchBillingFlow2(SubscriptionActivity activity, String productId) {
        if (activity.subscribedProductIds.contains("alz.life.lifetime")) {
            Snackbar.make(activity.findViewById(android.R.id.content), "You already have a lifetime subscription to AlzLife.", Snackbar.LENGTH_LONG).show();
            return;
        }

        // A recurring plan also blocks the lifetime card, not only a switch between monthly and
        // yearly; the message tells the user to cancel first.
        if (activity.subscribedProductIds.contains("alz.life.monthly") || activity.subscribedProductIds.contains("alz.life.yearly")) {
            Snackbar.make(activity.findViewById(android.R.id.content), "You already have a subscription to AlzLife. To change subscriptions please cancel it first.", Snackbar.LENGTH_LONG).show();
            return;
        }

        if (!activity.skuDetailsById.containsKey(productId)) return;

        SkuDetails skuDetails = activity.skuDetailsById.get(productId);

        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);

        // The list holds only the looked-up entry; a null value stored under the key would trip
        // the null check, and the same-type and same-package checks below run only for lists
        // longer than one.
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int count = skuDetailsList.size();
        for (int k = 0; k < count; k++) {
            if (skuDetailsList.get(k) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsList.size() > 1) {
            SkuDetails first = skuDetailsList.get(0);
            String firstType = first.getType();
            int typeCount = skuDetailsList.size();
            for (int k = 0; k < typeCount; k++) {
                SkuDetails other = skuDetailsList.get(k);
                // Entries of type play_pass_subs are exempt; any other pair must share getType()
                // with the first entry.
                if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                        && !firstType.equals(other.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String firstPackage = first.d();
            int packageCount = skuDetailsList.size();
            for (int k = 0; k < packageCount; k++) {
                SkuDetails other = skuDetailsList.get(k);
                if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                        && !firstPackage.equals(other.d())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        // Only a and g carry data: a is true when skuDetails.d() is non-empty, g holds the
        // one-item list, and the rest stay null, zero or false, so the replacement, account and
        // profile branches below find nothing to add.
        f_2 purchaseParams = new f_2();
        purchaseParams.a = !skuDetails.d().isEmpty();
        purchaseParams.b = null;
        purchaseParams.e = null;
        purchaseParams.c = null;
        purchaseParams.d = null;
        purchaseParams.f = 0;
        purchaseParams.g = skuDetailsList;
        purchaseParams.h = false;

        // The cast requires billingClient to be a d_2 instance; any other client type throws
        // ClassCastException here.
        c.a.a.a.d_2 client = (c.a.a.a.d_2) activity.billingClient;
        g_2 responseCode2;
        // Each exit from this labeled block, normal or by break launch, assigns responseCode2
        // first, so the logging after it always has a value.
        launch: {
            if (!client.a()) {
                // Most failures here are passed to BillingBaseActivity.onPurchasesUpdated with a
                // null purchase list, reached through client.d.b.a; an error code returned in the
                // response Bundle goes to client.e instead.
                responseCode2 = r.l;
                ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
            } else {
                ArrayList<SkuDetails> skusToBuy = new ArrayList<>();
                skusToBuy.addAll(purchaseParams.g);
                SkuDetails firstSku = skusToBuy.get(0);
                String skuType = firstSku.getType();
                // A "subs" item is turned away with r.n when client.h is false; the lifetime item,
                // queried as "inapp", skips this check.
                if (skuType.equals("subs") && !client.h) {
                    c.b.a.b.f.g.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                    responseCode2 = r.n;
                    ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                } else {
                    String skuToReplace = purchaseParams.c;
                    if (skuToReplace != null && !client.i) {
                        c.b.a.b.f.g.a_2.b("BillingClient",
                                "Current client doesn't support subscriptions update.");
                        responseCode2 = r.o;
                        ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                    } else if ((purchaseParams.h || purchaseParams.b != null || purchaseParams.e != null
                            || purchaseParams.f != 0 || purchaseParams.a) && !client.k) {
                        c.b.a.b.f.g.a_2.b("BillingClient",
                                "Current client doesn't support extra params for buy intent.");
                        responseCode2 = r.g;
                        ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                    } else if (skusToBuy.size() <= 1 || client.p) {
                        // Joins the items' toString() values with ", " for the log lines, e.g. two
                        // items A and B give "A, B"; one item gives just its string.
                        String skuListString = "";
                        for (int k = 0; k < skusToBuy.size(); k++) {
                            skuListString = skuListString + skusToBuy.get(k);
                            if (k < skusToBuy.size() - 1) {
                                skuListString = skuListString.concat(", ");
                            }
                        }
                        c.b.a.b.f.g.a_2.a("BillingClient",
                                "Constructing buy intent for " + skuListString + ", item type: " + skuType);
                        Callable callable;
                        // With client.k the request goes through a Bundle of extras and d0;
                        // without it the e0 or j callables take only the item and type.
                        if (client.k) {
                            boolean pendingSupported = client.l;
                            boolean pendingEnabled = client.q;
                            String libraryVersion = client.b;
                            Bundle bundle = new Bundle();
                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = purchaseParams.f;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(purchaseParams.b)) {
                                bundle.putString("accountId", purchaseParams.b);
                            }
                            if (!TextUtils.isEmpty(purchaseParams.e)) {
                                bundle.putString("obfuscatedProfileId", purchaseParams.e);
                            }
                            if (purchaseParams.h) {
                                bundle.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(purchaseParams.c)) {
                                bundle.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{purchaseParams.c})));
                            }
                            if (!TextUtils.isEmpty(purchaseParams.d)) {
                                bundle.putString("oldSkuPurchaseToken", purchaseParams.d);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("paymentsPurchaseParams", null);
                            }
                            // enablePendingPurchases is added only when both client.l and client.q
                            // are true.
                            if (pendingSupported && pendingEnabled) {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            int skuCount = skusToBuy.size();
                            boolean hasOfferIdToken = false;
                            boolean hasOfferId = false;
                            int hasOfferType = 0;
                            // Builds lists in the same order as skusToBuy; the offer lists get an
                            // entry for every item, empty or zero when absent, so indexes stay
                            // aligned, while skuDetailsTokens skips items with no token. Each has
                            // flag records whether any item had a value.
                            for (int k = 0; k < skuCount; k++) {
                                SkuDetails sku = skusToBuy.get(k);
                                // optString returns "" for a missing key, so absent tokens are
                                // simply not added.
                                if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                    skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                }
                                String originalJson = sku.a;
                                String offerIdToken = "";
                                try {
                                    offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                } catch (JSONException e) {
                                    // unparsable JSON leaves the token empty
                                }
                                String offerId = sku.b.optString("offer_id");
                                int offerType = sku.b.optInt("offer_type");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(Integer.valueOf(offerType));
                                // hasOfferType is an int used as a flag: it becomes 1 once any
                                // item has a nonzero offer_type and never returns to 0.
                                hasOfferType |= offerType != 0 ? 1 : 0;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            // A non-empty offer_id_token on any item requires client.n; otherwise
                            // r.h is reported and the whole launch ends without a request.
                            if (hasOfferIdToken) {
                                if (!client.n) {
                                    responseCode2 = r.h;
                                    ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                                    break launch;
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (hasOfferId) {
                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }
                            if (hasOfferType != 0) {
                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }
                            boolean hasSkuPackageName;
                            // hasSkuPackageName records whether firstSku.d() was non-empty; it
                            // feeds the API version choice below.
                            if (!TextUtils.isEmpty(firstSku.d())) {
                                bundle.putString("skuPackageName", firstSku.d());
                                hasSkuPackageName = true;
                            } else {
                                hasSkuPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // Items after the first go into parallel additionalSkus and
                            // additionalSkuTypes lists; the first item is passed to d0 separately.
                            if (skusToBuy.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skusToBuy.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skusToBuy.size() - 1);
                                for (int k = 1; k < skusToBuy.size(); k++) {
                                    additionalSkus.add(skusToBuy.get(k).getSku());
                                    additionalSkuTypes.add(skusToBuy.get(k).getType());
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                            // When the activity was started with a PROXY_PACKAGE extra, its name
                            // and installed versionName go into the Bundle; an uninstalled package
                            // gets the literal "package not found" rather than failing.
                            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Picks the first true case in order: client.o with a package name
                            // gives 15, else client.l gives 9, else purchaseParams.h gives 7, else
                            // 6. Since h is false here, a client with o and l both false gets 6,
                            // and one with only l true gets 9.
                            int apiVersion = client.o && hasSkuPackageName ? 15 : client.l ? 9 : purchaseParams.h ? 7 : 6;
                            callable = new d0(client, apiVersion, firstSku, skuType, purchaseParams, bundle);
                        } else {
                            // e0 is chosen when purchaseParams.c is non-null; with c left null
                            // above, j is used.
                            callable = skuToReplace != null ? new e0(client, purchaseParams, firstSku) : new j(client, firstSku, skuType);
                        }
                        // The callable is submitted with a 5000 ms limit and get waits up to 5000
                        // ms more, so the calling thread, the UI thread for card taps, can block
                        // that long.
                        Future future = client.f(callable, 5000L, null);
                        started: {
                            try {
                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = c.b.a.b.f.g.a_2.d(response, "BillingClient");
                                String debugMessage = c.b.a.b.f.g.a_2.e(response, "BillingClient");
                                // A nonzero code becomes a new g_2 carrying the code and debug
                                // message, passed to client.e, and ends the launch with that value
                                // in responseCode2 for the failure log.
                                if (responseCode != 0) {
                                    c.b.a.b.f.g.a_2.b("BillingClient",
                                            "Unable to buy item, Error response code: " + responseCode);
                                    responseCode2 = new g_2();
                                    responseCode2.a = responseCode;
                                    responseCode2.b = debugMessage;
                                    client.e(responseCode2);
                                    break launch;
                                }
                                // On code 0 the BUY_INTENT PendingIntent is wrapped in an Intent
                                // for ProxyBillingActivity and started; break started then leads
                                // to responseCode2 = r.k.
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT",
                                        (PendingIntent) response.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                                break started;
                            } catch (TimeoutException | CancellationException e) {
                                c.b.a.b.f.g.a_2.b("BillingClient",
                                        "Time out while launching billing flow: ; for sku: " + skuListString + "; try to reconnect");
                                responseCode2 = r.m;
                            } catch (Exception e) {
                                c.b.a.b.f.g.a_2.b("BillingClient",
                                        "Exception while launching billing flow: ; for sku: " + skuListString + "; try to reconnect");
                                responseCode2 = r.l;
                            }
                            ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                            break launch;
                        }
                        responseCode2 = r.k;
                    } else {
                        c.b.a.b.f.g.a_2.b("BillingClient",
                                "Current client doesn't support multi-item purchases.");
                        responseCode2 = r.p;
                        ((BillingBaseActivity) client.d.b.a).onPurchasesUpdated(responseCode2, null);
                    }
                }
            }
        }

        Log.d(activity.logTag, "launchBillingFlow()");
        // Field a of the final result is read as the code; any nonzero value logs field b as the
        // failure message.
        if (responseCode2.a != 0) {
            Log.e(activity.logTag, "Purchase Failed: " + responseCode2.b);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscription;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // requestWindowFeature must run before content is added to the window, so both window
        // calls precede super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // These lookups need the layout from getLayoutId to be in place once super.onCreate
        // returns; a null view would make setOnClickListener throw.
        ImageView closeIcon = findViewById(R.id.imgClose);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each card passes a fixed product ID that must match the keys the query listener stores
        // in skuDetailsById.
        monthlyView = findViewById(R.id.cardMonthly);
        monthlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBillingFlow2(SubscriptionActivity.this, "alz.life.monthly");
            }
        });

        yearlyView = findViewById(R.id.cardYearly);
        yearlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBillingFlow2(SubscriptionActivity.this, "alz.life.yearly");
            }
        });

        lifetimeView = findViewById(R.id.cardLifetime);
        lifetimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBillingFlow2(SubscriptionActivity.this, "alz.life.lifetime");
            }
        });

    }

    /**
     * Runs the base handling first, then marks as current each card whose product ID
     * subscribedProductIds now holds; several cards can be marked if the set holds several IDs.
     */
    @Override
    public void handlePurchase(Purchase purchase) {
        super.handlePurchase(purchase);
        monthlyView.setIsCurrent(subscribedProductIds.contains("alz.life.monthly"));
        yearlyView.setIsCurrent(subscribedProductIds.contains("alz.life.yearly"));
        lifetimeView.setIsCurrent(subscribedProductIds.contains("alz.life.lifetime"));
    }

    /**
     * Same card refresh as handlePurchase, after the base refresh.
     */
    @Override
    public void refreshSubscriptionState() {
        super.refreshSubscriptionState();
        monthlyView.setIsCurrent(subscribedProductIds.contains("alz.life.monthly"));
        yearlyView.setIsCurrent(subscribedProductIds.contains("alz.life.yearly"));
        lifetimeView.setIsCurrent(subscribedProductIds.contains("alz.life.lifetime"));
    }

    /**
     * Monthly and yearly are queried together as "subs" and lifetime separately as "inapp", since
     * one query carries one item type; both answers go through the same listener logic and cache.
     */
    @Override
    public void onBillingConnected() {
        ArrayList<String> monthlyProduct = new ArrayList<>();
        monthlyProduct.add("alz.life.monthly");
        monthlyProduct.add("alz.life.yearly");
        this.querySkuDetails("subs", monthlyProduct);

        ArrayList<String> lifetimeProduct = new ArrayList<>();
        lifetimeProduct.add("alz.life.lifetime");
        this.querySkuDetails("inapp", lifetimeProduct);
    }

    /**
     * Asks the client for details of productList under itemType. The listener caches each returned
     * item by ID and sets the matching card's price text; on a nonzero code or a null list it only
     * logs. Each outcome that sends no request is delivered to that same listener synchronously
     * with a null list.
     */
    public final void querySkuDetails(String itemType, List<String> productList) {

        ArrayList<String> skuList = new ArrayList<>(productList);

        c.a.a.a.c_2 client = this.billingClient;
        i listener = new i() {
            @Override
            public void a(g_2 billingResult, List<SkuDetails> skuDetailsList) {
                Log.d(logTag, "onSkuDetailsResponse");
                // Items are cached only when the code is 0 and the list is non-null; a later
                // answer for the same ID replaces the earlier entry.
                if (billingResult.a == 0 && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        skuDetailsById.put(skuDetails.getSku(), skuDetails);

                        SubscriptionView txt = null;
                        String price = null;

                        // Price text is a() plus a period suffix for recurring plans, e.g. an a()
                        // of "$4.99" on monthly shows "$4.99 / month"; lifetime shows a() alone,
                        // and an unmatched ID is cached but changes no card.
                        switch (skuDetails.getSku()) {
                            case "alz.life.monthly": {
                                txt = monthlyView;
                                price = skuDetails.a() + " / month";
                                break;
                            }
                            case "alz.life.yearly": {
                                txt = yearlyView;
                                price = skuDetails.a() + " / year";
                                break;
                            }
                            case "alz.life.lifetime": {
                                txt = lifetimeView;
                                price = skuDetails.a();
                                break;
                            }
                        }

                        if (txt != null) {
                            txt.setPrice(price);
                        }

                    }
                }
                else {
                    Log.e(logTag, "Failed to querySkuDetailsAsync: " + billingResult.b);
                }
            }
        };

        c.a.a.a.d_2 clientImpl = (c.a.a.a.d_2) client;
        g_2 result;
        // When client.a() is false the listener gets r.l, and an empty itemType gets r.f; neither
        // sends a request.
        if (!clientImpl.a()) {
            result = r.l;
        } else if (TextUtils.isEmpty(itemType)) {
            c.b.a.b.f.g.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = r.f;
        } else {
            ArrayList<t> skuParams = new ArrayList<>();
            for (String sku : skuList) {
                // An empty ID anywhere in the list throws IllegalArgumentException before any
                // request is made, so the listener is never called.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuParams.add(new t(sku));
            }
            // A non-null Future from f ends the method here, with the listener left to the
            // submitted task; on null, clientImpl.c() supplies the result passed to the listener.
            if (clientImpl.f(new m(clientImpl, itemType, skuParams, listener), 30000L, new w(listener)) != null) {
                return;
            }
            result = clientImpl.c();
        }
        // The listener logs these as failures when the code is nonzero, and with code 0 and a null
        // list it takes the failure branch too.
        listener.a(result, null);
    }

}
