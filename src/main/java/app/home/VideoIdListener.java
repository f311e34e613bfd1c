/*
 * Volley success callback that reads the id field from a JSON reply and stores it in the player
 * activity's videoId while holding the activity's lock. It then posts the optional completion task
 * to the UI thread.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;

import life.alz.alzlife.YouTubePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIdListener implements Response.Listener<JSONObject> {
    public final YouTubePlayerActivity activity;
    public final Runnable onComplete;

    public VideoIdListener(YouTubePlayerActivity activity, Runnable onComplete) {
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String id = response.getString("id");
            synchronized (activity) {
                activity.videoId = id;
            }
        } catch (JSONException e) {
            Log.e("YouTubePlayerActivity", "Error getting url: " + e.getMessage());
        }

        // The completion task runs even when parsing failed, and in that case videoId keeps its
        // previous value.
        if (onComplete != null) {
            activity.runOnUiThread(onComplete);
        }
    }
}
