/*
 * Volley error callback that handles a failed request by writing the error's message to the log
 * under the player screen's tag, with no other effect.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import life.alz.alzlife.YouTubePlayerActivity;

public class StartUserErrorListener implements Response.ErrorListener {
    public StartUserErrorListener(YouTubePlayerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("YouTubePlayerActivity", "Error in startUserActivity: " + error.getMessage());
    }
}
