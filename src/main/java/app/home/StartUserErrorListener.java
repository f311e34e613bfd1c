package app.home;

import android.util.Log;

import life.alz.alzlife.YouTubePlayerActivity;

public class StartUserErrorListener implements c.a.c.q.a_2 {
    public StartUserErrorListener(YouTubePlayerActivity activity) {
    }

    @Override
    public void a(c.a.c.u error) {
        // Failures are only logged. Nothing is shown to the user.
        Log.e("YouTubePlayerActivity", "Error in startUserActivity: " + error.getMessage());
    }
}
