/*
 * Exercises the game flows under Robolectric: the category buttons and their notice dialog, the
 * games list, the light-therapy warning, and GameActivity's start on the AppServer instance.
 * subscribe adds an acknowledged yearly purchase to d_2.purchases before launch, which the
 * subscribed tests rely on. Activities started by a click are taken from the shadow's
 * started-intent queue and built by next or started. flashes samples the game background's colour
 * while the looper advances. The tests rely on AppTest's reset of the session, frame rate and
 * purchase list before each one.
 */
package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a.d_2;

import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GamesTest extends AppTest {
    /**
     * This uses the same file name and mode as HomeActivity and SettingsActivity, so the tests
     * seed and read what the app stores.
     */
    public static SharedPreferences prefs() {
        return context().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
    }

    public static void subscribe() throws Exception {
        d_2.purchases.add(new Purchase("{\"productId\":\"alz.life.yearly\",\"purchaseToken\":\"y1\",\"acknowledged\":true}"));
    }

    /** Opens the game from the home screen, through the list of all games. */
    public static ActivityController<GameActivity> openGame(HomeActivity home) {
        // Marking the games notice as already seen skips its dialog, so the tap goes straight to
        // the list.
        prefs().edit().putBoolean("games_activity_warned", true).commit();
        home.findViewById(R.id.btnAllGames).performClick();
        GamesListActivity list = next(home, GamesListActivity.class);
        ((RecyclerView) list.findViewById(R.id.gamesList)).getChildAt(0).performClick();
        // The first game is tapped, and the controller is returned rather than the activity so
        // that tests can pause and resume it.
        return started(list, GameActivity.class);
    }

    public static GamesListActivity list(String category) {
        return Robolectric.buildActivity(GamesListActivity.class,
                new Intent(context(), GamesListActivity.class).putExtra("CATEGORY", category)).setup().get();
    }

    /**
     * Samples the background six times, 20 ms of looper time apart, and keeps only distinct
     * ColorDrawable colours. A flashing screen gives two colours, a steady colour gives one, and
     * any other background gives none.
     */
    public static Set<Integer> flashes(GameActivity game) {
        Set<Integer> colors = new HashSet<>();
        View background = game.findViewById(R.id.background);
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (background.getBackground() instanceof ColorDrawable) {
                colors.add(((ColorDrawable) background.getBackground()).getColor());
            }
        }
        return colors;
    }

    @Test
    public void categoryPassesTheNoticeThenListsItsGamesWithImagesAndOpensOne() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnMemoryGames).performClick();
        // Declining the category notice still opens the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        GamesListActivity list = next(home, GamesListActivity.class);
        assertEquals("Memory games", list.getIntent().getStringExtra("TITLE"));
        RecyclerView grid = list.findViewById(R.id.gamesList);
        assertEquals(3, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        assertEquals("Card pairs", ((TextView) cell.findViewById(R.id.lblTitle)).getText().toString());
        ImageView image = cell.findViewById(R.id.img);
        // The image loads asynchronously, so the test waits until the cell holds the 64-pixel-wide
        // image from the server instead of the placeholder.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);

        // The game opens only on the second tap, after the list has finished updating.
        tapAfterUpdate(list, grid, 0);
        GameActivity game = next(list, GameActivity.class);
        assertEquals("card_pairs", game.getIntent().getStringExtra("ACTIVITY_CODE"));
        assertEquals("Card pairs", game.getIntent().getStringExtra("TITLE"));
    }

    @Test
    public void noticeShowsOnceAndItsOkOpensSettings() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnBrainSpeedGames).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting the notice opens settings instead of the list.
        next(home, SettingsActivity.class);

        home.findViewById(R.id.btnBrainSpeedGames).performClick();
        // A second tap shows no new dialog and opens the list directly, with "brain" as its
        // category.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals("brain", next(home, GamesListActivity.class).getIntent().getStringExtra("CATEGORY"));
    }

    @Test
    public void unknownCategoryFallsBackToTheLastAndNoContentLeavesTheGridEmpty() throws Exception {
        // "puzzles" names no known category; the list falls back to the last category in the
        // server's content, which has eight games.
        AlzLifeApp.contentConfig = server.content;
        assertEquals(8, ((RecyclerView) list("puzzles").findViewById(R.id.gamesList)).getAdapter().getItemCount());
        AlzLifeApp.contentConfig = null;
        // Without any content config, the grid gets no adapter at all.
        assertNull(((RecyclerView) list("memory").findViewById(R.id.gamesList)).getAdapter());
    }

    @Test
    public void lightTherapyWarnsUntilAcceptedThenFlashes() throws Exception {
        subscribe();
        HomeActivity home = home();
        home.findViewById(R.id.btnLight).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // Declining starts nothing and records no warning, so the next tap warns again with a new
        // dialog.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(prefs().getBoolean("light_activity_warned", false));

        home.findViewById(R.id.btnLight).performClick();
        assertNotSame(warning, ShadowDialog.getLatestDialog());
        warning = ShadowDialog.getLatestDialog();
        // Accepting records the warning: the third tap shows no new dialog and starts the game at
        // once.
        answer(DialogInterface.BUTTON_POSITIVE);
        GameActivity game = next(home, GameActivity.class);
        assertEquals("light_therapy", game.getIntent().getStringExtra("ACTIVITY_CODE"));
        // Two colours within the sampling window mean the background alternates.
        assertEquals(2, flashes(game).size());

        home.findViewById(R.id.btnLight).performClick();
        assertSame(warning, ShadowDialog.getLatestDialog());
        next(home, GameActivity.class);
    }

    @Test
    public void subscribedGameStartsOnTheServerAndLoadsItsPageWithoutFlashing() throws Exception {
        subscribe();
        GameActivity game = openGame(home()).get();
        // The remote id arrives asynchronously from the server.
        waitFor(() -> game.remoteId != null);
        assertEquals(game.remoteUrl, shadowOf(game.webView).getLastLoadedUrl());
        JSONObject sent = server.activities.get(game.remoteId);
        // A subscriber's start is sent with trial "false" and, by default, light level "off"; with
        // that level the background does not flash and no other activity starts.
        assertEquals("false", sent.getString("trial"));
        assertEquals("off", sent.getString("light_level"));
        assertTrue(flashes(game).isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void settingsChangeTheLightLevelThatGamesSendAndFlash() throws Exception {
        subscribe();
        HomeActivity home = home();
        home.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = next(home, SettingsActivity.class);
        ListView preferences = settings.getListView();
        // The first preference is the light level, and item 3 of its list is stored as "maximum".
        preferences.performItemClick(null, 0, 0);
        android.app.AlertDialog levels = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(levels).clickOnItem(3);
        // The list posts its dismissal to the dialog's decor view, which Robolectric never runs.
        levels.dismiss();
        // This frame lets the preference write and the dialog's dismissal settle before the stored
        // value is read.
        frame();
        assertEquals("maximum", prefs().getString("light_level", null));

        GameActivity game = openGame(home).get();
        waitFor(() -> game.remoteId != null);
        // The game sends the stored light level, and a level other than "off" makes it flash.
        assertEquals("maximum", server.activities.get(game.remoteId).getString("light_level"));
        assertEquals(2, flashes(game).size());
    }

    @Test
    public void sessionIsPingedOnlyWhileTheGameHasARemoteId() throws Exception {
        subscribe();
        HomeActivity home = home();
        // The server fails while the game starts, so the game gets no remote id and no new ping
        // arrives over 16 s of real time.
        server.failing = true;
        ActivityController<GameActivity> controller = openGame(home);
        GameActivity game = controller.get();
        int pings = server.pings.size();
        Thread.sleep(16000);
        assertEquals(pings, server.pings.size());

        server.failing = false;
        // Pausing and resuming make the game try again; with the server back, the remote id
        // arrives and a ping for it follows within 16 s.
        controller.pause().resume();
        waitFor(() -> game.remoteId != null);
        waitFor(() -> server.pings.contains(game.remoteId), 16);
    }
}
