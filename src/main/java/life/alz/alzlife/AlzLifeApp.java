/*
 * Sets up process-wide state when the app starts and keeps a resumed game's session alive.
 * onCreate creates the Tracker, registers itself for activity lifecycle events, seeds default
 * preferences on the first launch, stores the Firebase instance token under device_token, and
 * starts a single-thread timer. The lifecycle callbacks keep currentActivity pointing at the
 * resumed activity. Every 15 seconds the timer uses that activity and getSessionId to send a ping
 * for the activity's remoteId. Static fields hold shared configuration and identifiers, several
 * read through synchronized getters, and getUniqueId creates a persistent device identifier on
 * first use.
 */
package life.alz.alzlife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.home.BillingBaseActivity;
import app.home.PingErrorListener;
import app.home.PingSuccessListener;
import app.home.PurchaseStateListener;
import app.home.tracking.Tracker;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AlzLifeApp extends Application implements Application.ActivityLifecycleCallbacks {
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    /**
     * Cached versionName filled by getAppVersion; it stays null until a lookup succeeds.
     */
    public static String appVersion;
    /**
     * Format string whose %s receives a user identifier to build a progress report address.
     */
    public static String progressUrlFormat = " https://app-server.example/" + "reports/v2/users/%s/progress";
    /**
     * Default light and sound levels written on first launch; GameActivity also compares the
     * stored light_level with defaultLightLevel to decide whether to flicker the background.
     */
    public static String defaultLightLevel = "off";
    public static String defaultSoundLevel = "off";
    public static String defaultAnimation = "images";
    /**
     * Frame rate read by getFrameSkip; being atomic, a value set on one thread is seen by reads on
     * any other.
     */
    public static AtomicInteger framesPerSecond = new AtomicInteger(60);

    /**
     * Content configuration whose games object GamesListActivity reads through getContentConfig;
     * while it is null that screen shows no games.
     */
    public static JSONObject contentConfig;
    public static String sessionId = null;
    /**
     * Set to the resumed activity in onActivityResumed and emptied in onActivityPaused, so get()
     * is non-null only while an activity is resumed; the weak reference does not keep that
     * activity alive, and the timer thread reads it.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static Tracker tracker;
    public static String uniqueId = null;
    public static String token = null;
    public static JSONObject cachedSession = null;
    public static JSONObject cachedUser = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity is created, so tracker is assigned before
        // any screen can use it.
        tracker = new Tracker(this);
        registerActivityLifecycleCallbacks(this);

        SharedPreferences settings = getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        // first_run is false only on the first launch or after app data is cleared; the defaults
        // below are written only for missing keys, so values the user changed are never
        // overwritten.
        if (!settings.getBoolean("first_run", false)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first_run", true);
            if (!settings.contains("sound_level")) {
                editor.putString("sound_level", defaultSoundLevel);
            }
            if (!settings.contains("light_level")) {
                editor.putString("light_level", defaultLightLevel);
            }
            if (!settings.contains("sound_on")) {
                editor.putBoolean("sound_on", true);
            }
            if (!settings.contains("is_subscribed")) {
                editor.putBoolean("is_subscribed", false);
            }
            if (!settings.contains("animation")) {
                editor.putString("animation", defaultAnimation);
            }
            // commit writes synchronously, so the defaults are stored before any activity reads
            // them.
            editor.commit();
        }
        // Firebase is initialised explicitly so FirebaseApp.getInstance below returns the default
        // app.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure only a warning is logged, and any previously stored
                        // device_token is kept.
                        if (!task.isSuccessful()) {
                            Log.w("AlzLifeApp","getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Only the device_token preference is written; the local token shadows the
                        // static token field, which stays unchanged here.
                        SharedPreferences settings = getSharedPreferences(
                                "life.alz.alzlife", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("device_token", token);
                        editor.commit();

                        Log.d("AlzLifeApp", "Token: " + token);
                    }
                });

        // The ping runs on its own background thread rather than the main thread; this class never
        // shuts the executor down, so the schedule repeats while the process lives.
        ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
        Runnable runnable = new Runnable() {
            public void run() {
                Log.d("AlzLifeApp", "Timer tick");
                // A ping needs a session id, a currently resumed activity, and that activity being
                // a PurchaseStateListener; it is then treated as a BillingBaseActivity to read its
                // remoteId.
                if (getSessionId() != null && currentActivity.get() != null &&
                        currentActivity.get() instanceof PurchaseStateListener) {
                    BillingBaseActivity activity = (BillingBaseActivity) currentActivity.get();
                    String uid;
                    // Locks the activity object, the same lock GameActivity.onResume takes on
                    // itself when it reads remoteId.
                    synchronized (activity) {
                        uid = activity.remoteId;
                    }
                    // No ping is sent until the resumed activity has a remoteId.
                    if (uid != null) {
                        pingSession(uid);
                    }
                }
            }
        };

        // First tick 10 seconds after start, then every 15 seconds (10, 25, 40 s and so on);
        // scheduleAtFixedRate never runs two ticks at once.
        int initialDelay = 10;
        int interval = 15;
        ses.scheduleAtFixedRate(runnable, initialDelay, interval, TimeUnit.SECONDS);
    }

    /**
     * Synchronized on the AlzLifeApp class, the same lock used by getSessionId and getUniqueId.
     */
    public static synchronized JSONObject getContentConfig() {
        return contentConfig;
    }

    /**
     * Looks up versionName once and caches it. A failed lookup prints the exception and leaves
     * appVersion null, so this call returns an empty string and the next call retries.
     */
    public static String getAppVersion(Context context) {
        if (appVersion == null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appVersion == null) {
            return "";
        }

        return appVersion;
    }

    public static String getAndroidVersionName() {
        // Keeps only the leading major.minor of the release string: 8.1.0 becomes 8.1 and maps to
        // Oreo. A release with no dot, such as 11, is left whole by the regex, parses as 11.0 and
        // gives Android 11. A release of 12 or above keeps the name Unsupported.
        final double release = Double.parseDouble(Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1"));
        String codeName = "Unsupported";

        if (release >= 4.1 && release < 4.4) codeName = "Jelly Bean";
        else if (release < 5)   codeName = "Kit Kat";
        else if (release < 6)   codeName = "Lollipop";
        else if (release < 7)   codeName = "Marshmallow";
        else if (release < 8)   codeName = "Nougat";
        else if (release < 9)   codeName = "Oreo";
        else if (release < 10)  codeName = "Pie";
        else if (release < 11) codeName = "Android 10";
        else if (release < 12) codeName = "Android 11";

        // The release is appended as a double, so 8.1 prints as 8.1 and 11 prints as 11.0.
        return codeName + " v" + release + ", API Level: " + Build.VERSION.SDK_INT;
    }

    /**
     * Returns 2 while framesPerSecond is below 100 and 3 from 100 upward. framesPerSecond starts at
     * 60, so the result is 2 unless the measured rate is higher. GameActivity uses this value as the
     * period of its black frames.
     */
    static public Integer getFrameSkip() {
        Integer frameSkip = 2;
        if (framesPerSecond.get() < 60) {
            frameSkip = 2;
        } else if (framesPerSecond.get() < 100) {
            frameSkip = 2;
        } else {
            frameSkip = 3;
        }
        return frameSkip;
    }

    /**
     * Sends a PUT to the current session's ping path with the body {"aid": uid}. Each call builds
     * a new Volley queue and hands the reply to PingSuccessListener or PingErrorListener with this
     * application as context. A JSONException while building the body is logged and that tick
     * sends nothing.
     */
    private void pingSession(String uid) {
        Log.d("AlzLifeApp","Pinging");
        String endpoint = " https://app-server.example/api/v2/sessions/" +
                AlzLifeApp.getSessionId() + "/ping";
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            JSONObject params = new JSONObject();
            params.put("aid", uid);
            queue.add(new JsonObjectRequest(
                Request.Method.PUT, endpoint, params,
                new PingSuccessListener(this),
                new PingErrorListener(this)
            ));
        }
        catch (Exception e) {
            Log.e("AlzLifeApp", "Error loading game: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume, so the reference follows the most recently resumed activity.
        currentActivity = new WeakReference<Activity>(activity);
        Log.d("AlzLifeApp", "onActivityResumed: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on pause, so the timer sends no pings while no activity is in the foreground;
        // the next resume sets it again.
        currentActivity = new WeakReference<Activity>(null);
        Log.d("AlzLifeApp", "onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Null until a session id is assigned; while it is null the timer sends no pings.
     */
    public static synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * Resolves the id in three steps: first the in-memory value, then unique_id from preferences,
     * then a new random UUID saved with commit. Synchronizing on the class stops two first calls
     * from generating different ids.
     */
    public static synchronized String getUniqueId(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "life.alz.alzlife", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("unique_id", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("unique_id", uniqueId);
                editor.commit();
            }
        }
        return uniqueId;
    }
}
