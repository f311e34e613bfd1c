/*
 * Volley listener for the ping request that logs success and ignores the response body.
 */
package app.home;

import android.util.Log;

import com.android.volley.Response;

import life.alz.alzlife.AlzLifeApp;

public class PingSuccessListener implements Response.Listener {
    public PingSuccessListener(AlzLifeApp app) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("AlzLifeApp", "Ping successful");
    }
}
