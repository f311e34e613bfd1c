/*
 * Volley error listener for the ping request that only logs the error message under the
 * "AlzLifeApp" tag.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import life.alz.alzlife.AlzLifeApp;

public class PingErrorListener implements Response.ErrorListener {
    public PingErrorListener(AlzLifeApp app) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AlzLifeApp", "Error in ping: " + error.getMessage());
    }
}
