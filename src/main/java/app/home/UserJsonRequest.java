/*
 * A JSON-object request that hands the method, URL, body and both callbacks unchanged to Volley's
 * JsonObjectRequest, so it behaves exactly like the base class.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import life.alz.alzlife.YouTubePlayerActivity;

import org.json.JSONObject;

public class UserJsonRequest extends JsonObjectRequest {
    public UserJsonRequest(YouTubePlayerActivity activity, int method, String url, JSONObject jsonRequest,
                           Response.Listener< JSONObject > listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
