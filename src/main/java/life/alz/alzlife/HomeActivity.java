/*
 * Runs the launcher screen: on a first creation it shows LoadingFragment and asks the app server
 * for a session, and HomeFragment replaces the loading screen only after the reply has set
 * AlzLifeApp's session id and content config. HomeFragment is committed as the back-stack entry
 * named "root_fragment". The buttons either push a screen into the same container through show(),
 * start SettingsActivity, or, for Home, pop back to "root_fragment" or retry the session when none
 * exists. The back handler relies on that stack, finishing the activity once nothing sits above
 * the home entry.
 */
package life.alz.alzlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.home.AboutFragment;
import app.home.BillingBaseActivity;
import app.home.FpsMonitor;
import app.home.HomeFragment;
import app.home.LoadingFragment;
import app.home.UserInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen. Its screens show in fragment_container_view: LoadingFragment while the session
 * starts, then HomeFragment. Its buttons lead to Home, Settings, the account and About.
 */
public class HomeActivity extends BillingBaseActivity {
    /**
     * One error handler is handed to startSession both at launch and from the Home button, so a
     * failed session request at either point shows the same long toast.
     */
    public final Runnable errorToast = new Runnable() {
        public void run() {
            Toast.makeText(HomeActivity.this,
                    "An unexpected error happened. Please check your Internet connection and try again. If the error persists please let us know.",
                    Toast.LENGTH_LONG
            ).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measures the frame rate that AboutFragment and GameActivity use.
        Choreographer.getInstance().postFrameCallback(new FpsMonitor(this));
        // Back pops one screen; on the home screen ("root_fragment" alone) it leaves the app.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // LoadingFragment is never added to the back stack, so before a session exists the
                // count is zero. Once HomeFragment is up, one entry means the home screen is
                // alone; any higher count means a screen pushed by show() sits above it.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No session id means the session request has not succeeded, so no "root_fragment"
                // entry exists to pop to; the tap retries the request instead.
                if (AlzLifeApp.getSessionId() == null) {
                    startSession(errorToast);
                } else {
                    // Flag 0 keeps the named entry itself, so HomeFragment stays and every screen
                    // pushed above it by show() is removed.
                    getSupportFragmentManager().popBackStack("root_fragment", 0);
                }
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
            }
        });
        findViewById(R.id.btnAccount).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(new UserInfoFragment());
            }
        });
        findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                show(new AboutFragment());
            }
        });

        // A restored activity gets its fragments back from saved state, so the loading screen and
        // the session request run only on a first creation, not after a rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_view, new LoadingFragment()).commit();
            startSession(errorToast);
        }
    }

    /**
     * Each call pushes an unnamed back-stack entry, so back returns to the previous screen and
     * popping to "root_fragment" clears all of them at once.
     */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_view, fragment).addToBackStack(null).commit();
    }

    /**
     * Asks the app server for a session with what the app knows of the device and the user. On
     * success the session id and content config are set and HomeFragment shows in the transaction
     * named "root_fragment"; on failure onError runs.
     */
    public void startSession(final Runnable onError) {
        SharedPreferences prefs = getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        try {
            // Preferences that were never stored come back as null, and JSONObject.put with a null
            // value removes the key, so the request body simply omits those fields.
            JSONObject params = new JSONObject();
            params.put("unique_id", AlzLifeApp.getUniqueId(this));
            params.put("device_token", prefs.getString("device_token", null));
            params.put("user_id", prefs.getString("user_id", null));
            params.put("email", prefs.getString("email", null));
            params.put("app_version", AlzLifeApp.getAppVersion(this));
            params.put("android_version", AlzLifeApp.getAndroidVersionName());
            Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST,
                    "https://app-server.example/api/v2/sessions", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Both fields are set under AlzLifeApp's class lock, so any reader
                                // that takes the same lock sees the id and the config together. If
                                // only "content" is missing, sessionId is already set from the
                                // line before.
                                synchronized (AlzLifeApp.class) {
                                    AlzLifeApp.sessionId = response.getString("session_id");
                                    AlzLifeApp.contentConfig = response.getJSONObject("content");
                                }
                            } catch (JSONException e) {
                                Log.e(logTag, "Error starting session: " + e.getMessage());
                                // A reply without the expected fields does not show the home
                                // screen and reports through the same onError as a network
                                // failure.
                                onError.run();
                                return;
                            }
                            // The reply can arrive after the activity has saved its state, where a
                            // plain commit would throw. Naming the entry "root_fragment" lets the
                            // Home button and the back handler find it.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container_view, new HomeFragment())
                                    .addToBackStack("root_fragment").commitAllowingStateLoss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(logTag, "Error starting session: " + error);
                            onError.run();
                        }
                    }));
        } catch (JSONException e) {
            // Here building the body failed, so no request was sent; onError still runs so the
            // caller sees this failure like any other.
            Log.e(logTag, "Error starting session: " + e.getMessage());
            onError.run();
        }
    }

    /**
     * Nothing on this screen waits for the billing connection.
     */
    @Override
    public void onBillingConnected() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }
}
