/*
 * Volley JSON request that hands method, URL, optional body and both listeners unchanged to
 * JsonObjectRequest.
 */
package app.home;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ActivityJsonRequest extends JsonObjectRequest {

    public ActivityJsonRequest(BillingBaseActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

}
