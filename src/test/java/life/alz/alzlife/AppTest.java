package life.alz.alzlife;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;

import appserver.AppServer;

import c.a.a.a.d_2;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app server stand-in once and gives each test a fresh app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new AppServer();
        }
    }

    @Before
    public void resetState() {
        AlzLifeApp.sessionId = null;
        AlzLifeApp.contentConfig = null;
        AlzLifeApp.uniqueId = null;
        AlzLifeApp.framesPerSecond.set(60);
        server.failing = false;
        d_2.purchases.clear();
        // Frames come only as the clock advances, as on a device, so that screens that flash
        // while resumed let the looper go idle.
        ShadowChoreographer.setPaused(true);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a button of the latest dialog. */
    public static void answer(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        frame();
    }

    /** Taps a row while its list updates, which starts nothing, then taps it again after the next frame. */
    public static void tapAfterUpdate(Activity list, RecyclerView grid, int row) {
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(row).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        frame();
        grid.getChildAt(row).performClick();
    }

    /** Runs the main looper for a frame's time, so that layouts waiting for the frame let the rest run. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10);
    }

    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the manifest names for the launcher intent. */
    public static Activity launch() throws Exception {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app and waits for the home screen. */
    public static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) launch();
        waitFor(() -> screen(home) instanceof HomeFragment);
        return home;
    }

    /** The screen shown in HomeActivity's fragment_container_view. */
    public static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    /** The activity that the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        frame();
        return controller;
    }
}
