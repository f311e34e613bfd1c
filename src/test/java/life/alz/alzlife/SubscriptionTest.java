/*
 * Tests the subscription screen against the billing client in c.a.a.a. Its store sells a monthly,
 * a yearly and a lifetime product, owns only what a test adds through own, and its purchase screen
 * comes back unpaid. Helpers build the screen once all three product details have arrived, and tap
 * a product card while reading back any snackbar. The cases cover prices and badges,
 * acknowledgement of owned purchases, refusals when something is already owned, pending purchases,
 * setup failure with a delayed reconnect, and the offline dialog.
 */
package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import c.a.a.a.d_2;
import c.a.a.a.r;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SubscriptionTest extends AppTest {
    public static Purchase own(String json) throws Exception {
        Purchase purchase = new Purchase(json);
        // d_2.purchases is static, so this purchase is owned by every client created afterwards,
        // including the one the screen builds next.
        d_2.purchases.add(purchase);
        return purchase;
    }

    public static SubscriptionActivity subscriptions() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The screen holds one entry per product that has details, so three means every catalogue
        // product answered; a tap that comes earlier does nothing, as a later case shows.
        waitFor(() -> activity.skuDetailsById.size() == 3);
        return activity;
    }

    /** Taps a card and returns the snackbar's text, or null. */
    public static String tap(SubscriptionActivity activity, View card) {
        card.performClick();
        frame();
        // When no snackbar is showing, the lookup by id finds no view, so null means the tap
        // raised no message.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return snackbar == null ? null : snackbar.getText().toString();
    }

    @Test
    public void unsubscribedGameOpensSubscriptionsWhosePurchaseReachesTheStoreAndComesBackUnpaid() throws Exception {
        HomeActivity home = home();
        GameActivity game = GamesTest.openGame(home).get();
        SubscriptionActivity subscriptions = next(game, SubscriptionActivity.class);
        // Prices are filled in only after the details arrive asynchronously, so the test waits on
        // the yearly price before it reads the others; subscriptions add " / year" or " / month",
        // while lifetime shows the bare price.
        waitFor(() -> "$39.99 / year".equals(subscriptions.yearlyView.priceView.getText().toString()));
        assertEquals("Monthly", subscriptions.monthlyView.titleView.getText().toString());
        assertEquals("$4.99 / month", subscriptions.monthlyView.priceView.getText().toString());
        assertEquals("$99.99", subscriptions.lifetimeView.priceView.getText().toString());
        assertEquals(View.VISIBLE, subscriptions.yearlyView.popularBadge.getVisibility());

        // With nothing owned, tapping monthly shows no snackbar and opens the store's purchase
        // screen, because d_2.buy answers 0 for a known product that is not owned.
        assertNull(tap(subscriptions, subscriptions.monthlyView));
        ProxyBillingActivity store = next(subscriptions, ProxyBillingActivity.class);
        // The purchase screen finishes at once without a payment, so nothing is recorded as
        // subscribed, is_subscribed stays false and no current badge appears.
        assertTrue(store.isFinishing());
        assertTrue(subscriptions.subscribedProductIds.isEmpty());
        assertFalse(GamesTest.prefs().getBoolean("is_subscribed", true));
        assertEquals(View.GONE, subscriptions.monthlyView.currentBadge.getVisibility());
    }

    @Test
    public void ownedPurchaseIsAcknowledgedHighlightedAndRefusesAnother() throws Exception {
        Purchase monthly = own("{\"productId\":\"alz.life.monthly\",\"purchaseToken\":\"m1\",\"purchaseState\":1,\"acknowledged\":false}");
        SubscriptionActivity activity = subscriptions();
        // Acknowledgement happens after the screen has loaded and the purchases have been queried,
        // so the test has to wait for it.
        waitFor(() -> monthly.c.optBoolean("acknowledged"));
        assertTrue(GamesTest.prefs().getBoolean("is_subscribed", false));
        assertEquals(View.VISIBLE, activity.monthlyView.currentBadge.getVisibility());
        assertEquals(View.GONE, activity.yearlyView.currentBadge.getVisibility());
        // Owning a subscription makes a tap on any other card show this refusal and start no
        // purchase activity.
        assertEquals("You already have a subscription to AlzLife. To change subscriptions please cancel it first.",
                tap(activity, activity.lifetimeView));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ownedLifetimeRefusesEveryCard() throws Exception {
        // A purchase with no purchaseState or acknowledged field still counts as owned, and an
        // owned lifetime product refuses even the monthly card with its own message.
        own("{\"productId\":\"alz.life.lifetime\",\"purchaseToken\":\"l1\"}");
        SubscriptionActivity activity = subscriptions();
        assertEquals("You already have a lifetime subscription to AlzLife.", tap(activity, activity.monthlyView));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pendingPurchasesAreSkippedAndOnlyUnacknowledgedOnesAreAcknowledged() throws Exception {
        Purchase pending = own("{\"productId\":\"alz.life.yearly\",\"purchaseToken\":\"y1\",\"purchaseState\":4,\"acknowledged\":false}");
        Purchase unflagged = own("{\"productId\":\"alz.life.lifetime\",\"purchaseToken\":\"l1\"}");
        SubscriptionActivity activity = subscriptions();
        // Of the two owned purchases, the one held in pending is left out, so only lifetime is
        // recorded. Neither purchase gets acknowledged: pending is skipped, and the lifetime one,
        // which carries no acknowledged field, gains none.
        assertEquals(1, activity.subscribedProductIds.size());
        assertTrue(activity.subscribedProductIds.contains("alz.life.lifetime"));
        assertFalse(pending.c.optBoolean("acknowledged"));
        assertFalse(unflagged.c.has("acknowledged"));
    }

    @Test
    public void nothingOwnedClearsTheFlagAndATapBeforeTheDetailsDoesNothing() throws Exception {
        // A stale true flag is cleared when the store reports that nothing is owned.
        GamesTest.prefs().edit().putBoolean("is_subscribed", true).commit();
        SubscriptionActivity activity = subscriptions();
        assertFalse(GamesTest.prefs().getBoolean("is_subscribed", true));
        // Emptying the details map recreates a tap that arrives before any details; it shows
        // nothing and starts nothing.
        activity.skuDetailsById.clear();
        assertNull(tap(activity, activity.yearlyView));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedSetupOnlyLogsAndALostConnectionRetriesAfterTheDoubledDelay() throws Exception {
        SubscriptionActivity activity = subscriptions();
        own("{\"productId\":\"alz.life.yearly\",\"purchaseToken\":\"y1\"}");
        // The yearly purchase is added after the first query, and a setup result carrying code 3
        // then triggers no new query, so the purchase stays unrecorded.
        activity.billingListener.b(r.of(3, "Billing unavailable"));
        assertTrue(activity.subscribedProductIds.isEmpty());

        d_2 client = (d_2) activity.billingClient;
        // Losing the service connection leaves the client disconnected, and the reconnect is
        // scheduled on the main looper. It has not happened after 7 seconds but has after 8, and
        // the purchases query that follows finally picks up the yearly purchase.
        client.g.onServiceDisconnected(null);
        assertFalse(client.a());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(client.a());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(client.a());
        assertTrue(activity.subscribedProductIds.contains("alz.life.yearly"));
    }

    @Test
    public void lostConnectionDialogShowsWhileOfflineAndStaysAfterAPause() throws Exception {
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        SubscriptionActivity activity = controller.get();
        // The sticky broadcast reports no connectivity; after a pause and resume, the
        // lost-connection dialog is showing and cannot be cancelled.
        activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        controller.pause().resume();
        frame();
        assertTrue(activity.lostConnectionFragment.getDialog().isShowing());
        assertFalse(activity.lostConnectionFragment.isCancelable());
        // A further pause and resume keeps the dialog showing.
        controller.pause().resume();
        frame();
        assertTrue(activity.lostConnectionFragment.getDialog().isShowing());
    }
}
