/*
 * Volley error listener that logs a failed startUserActivity request under the activity's logTag;
 * the error goes no further.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StartUserActivityErrorListener implements Response.ErrorListener {
    public final BillingBaseActivity activity;

    public StartUserActivityErrorListener(BillingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(activity.logTag, "Error in startUserActivity: " + error.getMessage());
    }

}
