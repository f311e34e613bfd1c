/*
 * Shows a game in a full-screen WebView and starts the remote activity it loads. onCreate
 * configures the window and WebView and opens the subscription screen when is_subscribed is false;
 * the first resume after that is skipped through firstResume. Each later onResume resumes the
 * WebView. While remoteId is null, it posts the stored preferences to the session's activities
 * path and gives RemoteUrlListener a callback that loads remoteUrl. For light_therapy, or when
 * light_level differs from defaultLightLevel, a Choreographer callback switches the background
 * between black and white while the activity is resumed.
 */
package life.alz.alzlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Choreographer;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.home.ActivityJsonRequest;
import app.home.BillingBaseActivity;
import app.home.RemoteUrlListener;
import app.home.StartUserActivityErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends BillingBaseActivity {
    public WebView webView;
    /**
     * True until the first onResume after onCreate opened the subscription screen; onResume clears
     * it then.
     */
    public boolean firstResume = true;

    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate, because a window feature must
        // be requested before content is added; FLAG_KEEP_SCREEN_ON keeps the display awake during
        // play.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        super.onCreate(savedInstanceState);

        // The views of getLayoutId's layout are available once super.onCreate has run, so the
        // WebView can be found here.
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE fetches pages from the network instead of the cache; DOM storage lets the
        // page keep its own local data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);

        SharedPreferences preferences = getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        boolean isSubscribed = preferences.getBoolean("is_subscribed", false);
        // The subscription screen opens on top of this one; onCreate still finishes and this
        // activity stays underneath.
        if (!isSubscribed) {
            Intent intent = new Intent(this, SubscriptionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBillingConnected() {}

    /**
     * The WebView is emptied and destroyed after super.onDestroy and must not be used afterwards.
     */
    public void onDestroy() {
        super.onDestroy();
        webView.setFocusable(true);
        webView.removeAllViews();
        webView.clearHistory();
        webView.destroy();
    }

    public void onPause() {
        super.onPause();
        // When finishing, about:blank replaces the page so it stops running. Otherwise the WebView
        // and the process-wide WebView timers are paused until onResume resumes them.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        } else {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    public void onResume() {
        super.onResume();
        SharedPreferences settings = getSharedPreferences("life.alz.alzlife", Context.MODE_PRIVATE);
        boolean isSubscribed = settings.getBoolean("is_subscribed", false);
        if (firstResume && !isSubscribed) {
            // The subscription screen was opened from onCreate; skip this first resume.
            firstResume = false;
            return;
        }

        // The early return above skips this step, so timers are resumed only on resumes that go on
        // to use the page.
        webView.resumeTimers();
        webView.onResume();

        String uid;
        // Read under the same lock that AlzLifeApp's ping timer takes on this activity.
        synchronized (this) {
            uid = this.remoteId;
        }

        // A remote activity is requested only while there is no remoteId; once one exists, the
        // WebView keeps its current page.
        if (uid == null) {
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    // remoteUrl is read when the callback runs, so it loads whatever value is set
                    // by then.
                    webView.loadUrl(remoteUrl);
                }
            };

            SharedPreferences prefs = getSharedPreferences(
                    "life.alz.alzlife", Context.MODE_PRIVATE);
            String endpoint = " https://app-server.example/api/v2/sessions/" +
                    AlzLifeApp.getSessionId() + "/activities";
            try {
                RequestQueue queue = Volley.newRequestQueue(this);
                JSONObject params = new JSONObject();
                params.put("session_id", AlzLifeApp.getSessionId());
                params.put("activity_code", this.activityCode);
                // These fallbacks apply only when a key is missing, since AlzLifeApp stores
                // sound_level, light_level, sound_on and animation on first launch.
                params.put("sound_level", prefs.getString("sound_level", "maximum"));
                params.put("light_level", prefs.getString("light_level", "maximum"));
                // Booleans are sent as strings, and trial is the inverse of is_subscribed; for
                // example, a subscribed user sends trial as "false".
                params.put("sound_on", Boolean.toString(prefs.getBoolean("sound_on", true)));
                params.put("trial", Boolean.toString(!prefs.getBoolean("is_subscribed", false)));
                params.put("animation", prefs.getString("animation", "dancer"));
                queue.add(new ActivityJsonRequest(
                        this, Request.Method.POST, endpoint, params,
                        new RemoteUrlListener(this, callback),
                        new StartUserActivityErrorListener(this)
                ));
            }
            catch (JSONException e) {
                Log.e(logTag, "Error loading game: " + e.getMessage());
            }
        }
        
        // Flicker runs for light_therapy, or for any activity whose stored light_level differs
        // from defaultLightLevel; with both set to off, only light_therapy flickers.
        if ("light_therapy".equals(activityCode) || (!settings.getString("light_level", AlzLifeApp.defaultLightLevel).equals(AlzLifeApp.defaultLightLevel))) {
            ConstraintLayout background = (ConstraintLayout) findViewById(R.id.background);
            // Each resume posts a new callback, so frameCount restarts at 0.
            Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
                public long frameCount = 0;

                @Override
                public void doFrame(long frameTimeNanos) {
                    this.frameCount++;
                    // With a frame skip of 2, frames 1, 2, 3, 4 are white, black, white, black;
                    // with 3, every third frame is black.
                    background.setBackgroundColor(
                            this.frameCount % AlzLifeApp.getFrameSkip() == 0 ? Color.parseColor("#000000") : Color.parseColor("#ffffff"));
                    // The callback re-posts itself only while the lifecycle is at least RESUMED,
                    // so it stops on the first frame after the activity leaves that state.
                    Boolean isResumed = getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0;
                    if (isResumed) {
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }
            };

            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }
}
