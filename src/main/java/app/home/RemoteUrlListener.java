/*
 * Copies the response's "url" and "id" onto the activity, then posts onSuccess to the UI thread. A
 * missing key throws JSONException, which is only logged. remoteUrl may already be set when "id"
 * is absent, and onSuccess runs either way.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteUrlListener implements Response.Listener<JSONObject> {
    public final BillingBaseActivity activity;
    public final Runnable onSuccess;

    public RemoteUrlListener(BillingBaseActivity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.remoteUrl = response.getString("url");
            String id = response.getString("id");
            synchronized (activity) {
                activity.remoteId = id;
            }
        } catch (JSONException e) {
            Log.e(activity.logTag, "Error getting url: " + e.getMessage());
        }
        if (onSuccess != null){
            activity.runOnUiThread(onSuccess);
        }
    }
}
