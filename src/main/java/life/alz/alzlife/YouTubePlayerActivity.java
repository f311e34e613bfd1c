package life.alz.alzlife;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import app.home.StartUserErrorListener;
import app.home.UserJsonRequest;
import app.home.VideoIdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the user activity on the server for the "VIDEO_ID" or "CATEGORY" extra and plays the
 * video whose id comes back: load() shows its embed page in WebViewActivity's WebView.
 */
public class YouTubePlayerActivity extends WebViewActivity {
    /** Set by VideoIdListener under this activity's monitor. */
    public String videoId;

    @Override
    public void load() {
        Runnable play = new Runnable() {
            @Override
            public void run() {
                String id;
                synchronized (YouTubePlayerActivity.this) {
                    id = videoId;
                }
                if (id != null) {
                    webView.loadUrl("https://www.youtube.com/embed/" + id);
                }
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("session_id", AlzLifeApp.getSessionId());
            params.put("activity_code", getIntent().getStringExtra("ACTIVITY_CODE"));
            params.put("video_id", getIntent().getStringExtra("VIDEO_ID"));
            params.put("category", getIntent().getStringExtra("CATEGORY"));
            Volley.newRequestQueue(this).add(new UserJsonRequest(this, Request.Method.POST,
                    "https://app-server.example/api/v2/sessions/" + AlzLifeApp.getSessionId() + "/activities",
                    params, new VideoIdListener(this, play), new StartUserErrorListener(this)));
        } catch (JSONException e) {
            Log.e("YouTubePlayerActivity", "Error starting video: " + e.getMessage());
        }
    }
}
