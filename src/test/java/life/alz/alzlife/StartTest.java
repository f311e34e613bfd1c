/*
 * Drives app start-up from the launcher. The home activity opens a session with the test server,
 * loads the content configuration and shows the home screen, and back navigation moves between the
 * about and home screens. Further cases cover a failing server, a button tap with no session, and
 * how first-run defaults are written into shared preferences.
 */
package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.home.AboutFragment;
import app.home.HomeFragment;
import app.home.LoadingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    public static final String ERROR = "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.";

    @Test
    public void launcherOpensHomeActivityWhichStartsTheSessionAndShowsHome() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof HomeActivity);
        HomeActivity home = (HomeActivity) activity;
        waitFor(() -> screen(home) instanceof HomeFragment);
        // The server keeps each posted session body under its id, so the id the app stored must
        // match one the server received, and that body must hold the device's unique id.
        JSONObject sent = server.sessions.get(AlzLifeApp.getSessionId());
        assertEquals(AlzLifeApp.getUniqueId(home), sent.getString("unique_id"));
        assertEquals(server.content.toString(), AlzLifeApp.getContentConfig().toString());
        assertNotNull(home.findViewById(R.id.btnAttentionGames));

        home.findViewById(R.id.btnAbout).performClick();
        frame();
        assertTrue(screen(home) instanceof AboutFragment);
        home.getOnBackPressedDispatcher().onBackPressed();
        frame();
        assertTrue(screen(home) instanceof HomeFragment);
        assertFalse(home.isFinishing());
        // With only the home screen left, this back press finishes the activity instead of popping
        // a screen.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverFailureKeepsLoadingAndShowsTheToast() throws Exception {
        // While the server fails, the app stays on its loading screen and shows the error toast,
        // and no session id is stored.
        server.failing = true;
        HomeActivity home = (HomeActivity) launch();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(screen(home) instanceof LoadingFragment);
        assertNull(AlzLifeApp.getSessionId());
    }

    @Test
    public void buttonTappedWithoutSessionStartsOne() throws Exception {
        HomeActivity home = home();
        // Clearing the id makes the next button tap start a new session; counting sessions
        // beforehand shows that exactly one more is posted.
        AlzLifeApp.sessionId = null;
        int before = server.sessions.size();
        home.findViewById(R.id.btnLifeCoach).performClick();
        waitFor(() -> AlzLifeApp.getSessionId() != null);
        assertEquals(before + 1, server.sessions.size());
    }

    @Test
    public void firstRunDefaultsAreWrittenOnceAndKeepExistingValues() {
        SharedPreferences prefs = context().getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        assertEquals("off", prefs.getString("light_level", null));
        assertEquals("off", prefs.getString("sound_level", null));
        assertEquals("images", prefs.getString("animation", null));
        assertTrue(prefs.getBoolean("sound_on", false));
        assertFalse(prefs.getBoolean("is_subscribed", true));

        prefs.edit().putString("light_level", "maximum").remove("sound_level").commit();
        // A second onCreate leaves the edited preferences untouched: light_level keeps "maximum"
        // and the removed sound_level stays absent.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("maximum", prefs.getString("light_level", null));
        assertNull(prefs.getString("sound_level", null));

        // Once first_run is false, onCreate fills in missing keys again: sound_level returns to
        // "off" while the changed light_level still keeps "maximum".
        prefs.edit().putBoolean("first_run", false).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("maximum", prefs.getString("light_level", null));
        assertEquals("off", prefs.getString("sound_level", null));
    }
}
