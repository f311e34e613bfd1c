package app.home;

import android.util.Log;

public class StartUserActivityErrorListener implements c.a.c.q.a_2 {
    public final BillingBaseActivity activity;

    public StartUserActivityErrorListener(BillingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.c.u error) {
        // Only logs, under the activity's tag; nothing is shown or retried.
        Log.e(activity.logTag, "Error in startUserActivity: " + error.getMessage());
    }

}
