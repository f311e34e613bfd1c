/*
 * Drives the account and About screens of a launched HomeActivity against the AppServer instance
 * by clicking real views and idling the main looper. The helpers fill in and submit the register
 * and confirm forms. The tests then wait for the fragment in the container to change, look up what
 * the server recorded for the new user, and check preferences, toasts and field errors.
 * Registration goes from the account screen's change-user button to RegisterUserFragment, then
 * ConfirmUserFragment, and on a right code back to HomeFragment.
 */
package life.alz.alzlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.home.AboutFragment;
import app.home.ConfirmUserFragment;
import app.home.HomeFragment;
import app.home.RegisterUserFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * An unset error reads as "", so a field with no error can be compared with the empty string.
     */
    public static String error(HomeActivity home, int id) {
        CharSequence error = ((TextInputLayout) home.findViewById(id)).getError();
        return error == null ? "" : error.toString();
    }

    /**
     * Fills in both email fields and taps next without waiting; each caller waits on the screen or
     * a toast itself.
     */
    public static void register(HomeActivity home, String email1, String email2) {
        ((TextView) home.findViewById(R.id.etEmail1)).setText(email1);
        ((TextView) home.findViewById(R.id.etEmail2)).setText(email2);
        home.findViewById(R.id.btnNext).performClick();
    }

    /** Opens the account screen, then the register form. */
    public static HomeActivity registerForm() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnAccount).performClick();
        // Each frame lets the fragment transaction queued by the click run before the next view is
        // looked up.
        frame();
        home.findViewById(R.id.btnChangeUser).performClick();
        frame();
        return home;
    }

    public static void confirm(HomeActivity home, String code) {
        ((TextView) home.findViewById(R.id.etCode)).setText(code);
        home.findViewById(R.id.btnFinish).performClick();
    }

    @Test
    public void accountShowsTheEmailAndChangingUserRegistersAndConfirms() throws Exception {
        // The email is stored before launch so the account screen has one to show.
        GamesTest.prefs().edit().putString("email", "old@example.com").commit();
        HomeActivity home = home();
        home.findViewById(R.id.btnAccount).performClick();
        frame();
        assertEquals("old@example.com", ((TextView) home.findViewById(R.id.txtEmail)).getText().toString());
        home.findViewById(R.id.btnChangeUser).performClick();
        frame();
        assertTrue(screen(home) instanceof RegisterUserFragment);

        // The second address has surrounding spaces yet still counts as a match, and the server
        // records it without them.
        register(home, "ann@example.com", " ann@example.com ");
        waitFor(() -> screen(home) instanceof ConfirmUserFragment);
        // The confirm screen gets the new user's id as an argument, and the server keeps each
        // registered user under that id, with the code under "cc".
        String userId = screen(home).getArguments().getString("user_id");
        JSONObject user = server.users.get(userId);
        assertEquals("ann@example.com", user.getString("email"));
        // Finish starts out disabled while the code field is empty.
        assertFalse(home.findViewById(R.id.btnFinish).isEnabled());

        // A non-null cached session that must be null after confirming shows that switching user
        // drops it.
        AlzLifeApp.cachedSession = new JSONObject();
        confirm(home, user.getString("cc"));
        waitFor(() -> screen(home) instanceof HomeFragment);
        assertEquals("ann@example.com", GamesTest.prefs().getString("email", null));
        assertEquals(userId, GamesTest.prefs().getString("user_id", null));
        assertNull(AlzLifeApp.cachedSession);
    }

    @Test
    public void registerChecksTheFormBeforeTheMatchAndBringsTheButtonBackOnFailure() throws Exception {
        HomeActivity home = registerForm();
        // The first address is rejected as invalid; only its field shows an error, and the second
        // field has none, so the match check is not reached.
        register(home, "ann@example", "ann@example.com");
        assertEquals("You need to enter a valid email", error(home, R.id.tilEmail1));
        assertEquals("", error(home, R.id.tilEmail2));

        // Two valid but different addresses put the mismatch error on both fields.
        register(home, "ann@example.com", "bob@example.com");
        assertEquals("Emails don't match", error(home, R.id.tilEmail1));
        assertEquals("Emails don't match", error(home, R.id.tilEmail2));

        // With the server failing, the generic error toast appears and the next button is shown
        // again for a retry.
        server.failing = true;
        register(home, "ann@example.com", "ann@example.com");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(StartTest.ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.btnNext).isShown());
    }

    @Test
    public void confirmNeedsFiveCharactersAndTellsAWrongCodeFromOtherFailures() throws Exception {
        HomeActivity home = registerForm();
        register(home, "ann@example.com", "ann@example.com");
        waitFor(() -> screen(home) instanceof ConfirmUserFragment);
        Button finish = home.findViewById(R.id.btnFinish);
        ((TextView) home.findViewById(R.id.etCode)).setText("ABCD");
        assertFalse(finish.isEnabled());

        // A code the server rejects gets its own message, unlike the generic error for a failing
        // server below.
        confirm(home, "WRONG");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The code entered is invalid. Please check your email and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(finish.isShown());

        // Clearing the toast record lets waitFor notice the next toast rather than the one already
        // shown.
        ShadowToast.reset();
        server.failing = true;
        confirm(home, "WRONG");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(StartTest.ERROR, ShadowToast.getTextOfLatestToast());
        // A failed confirmation stores no user id.
        assertNull(GamesTest.prefs().getString("user_id", null));
    }

    @Test
    public void aboutOpensItsPagesAndShowsRatesAndVersions() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.btnAbout).performClick();
        frame();
        // With the 60 frames per second set by AppTest before each test, About shows 60Hz for the
        // display and 30Hz for the light.
        assertEquals("60Hz", ((TextView) home.findViewById(R.id.txtDisplay)).getText().toString());
        assertEquals("30Hz", ((TextView) home.findViewById(R.id.txtLight)).getText().toString());
        assertEquals("1.0", ((TextView) home.findViewById(R.id.txtVersion)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.txtAndroid)).getText().toString().endsWith("API Level: 35"));

        // The info icon opens a dialog whose message is the set_40hz string.
        home.findViewById(R.id.imgInfo).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.set_40hz), ((TextView) info.findViewById(android.R.id.message)).getText().toString());

        // Contact leaves the app through a view intent, while privacy opens inside it as a
        // WebViewFragment.
        home.findViewById(R.id.btnContact).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.company.example/#contact", browser.getDataString());

        home.findViewById(R.id.btnPrivacy).performClick();
        frame();
        assertTrue(screen(home) instanceof WebViewFragment);
        assertEquals("https://company.example/privacy-policy-app/", screen(home).getArguments().getString("URL"));
    }

    @Test
    public void aboutBandsTheMeasuredRate() throws Exception {
        HomeActivity home = home();
        // Each row holds the measured rate, the expected display rate and the expected light rate:
        // 85 shows 90Hz and 45Hz, while 120 shows 120Hz and 40Hz, so the light rate is not always
        // half the display rate.
        int[][] bands = {{85, 90, 45}, {120, 120, 40}};
        for (int[] band : bands) {
            AlzLifeApp.framesPerSecond.set(band[0]);
            // AboutFragment is pushed again on each round so that it reads the new rate when it is
            // created.
            home.show(new AboutFragment());
            frame();
            assertEquals(band[1] + "Hz", ((TextView) home.findViewById(R.id.txtDisplay)).getText().toString());
            assertEquals(band[2] + "Hz", ((TextView) home.findViewById(R.id.txtLight)).getText().toString());
        }
    }
}
