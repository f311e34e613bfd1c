package app.home;

import android.util.Log;

import life.alz.alzlife.YouTubePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler holding the player activity and an optional completion callback.
 */
public class VideoIdListener implements c.a.c.q.b_2<JSONObject> {
    public final YouTubePlayerActivity activity;
    public final Runnable onComplete;

    public VideoIdListener(YouTubePlayerActivity activity, Runnable onComplete) {
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public void a(JSONObject response) {
        try {
            response.getString("id");
            synchronized (activity) {
            }
        } catch (JSONException e) {
            Log.e("YouTubePlayerActivity", "Error getting url: " + e.getMessage());
        }

        // The callback runs on the UI thread even when "id" is missing, since JSON errors are
        // caught above. A null callback is skipped.
        if (onComplete != null) {
            activity.runOnUiThread(onComplete);
        }
    }
}
