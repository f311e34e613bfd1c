package app.home;

import org.json.JSONObject;

public class ActivityJsonRequest extends c.a.c.x.g_2 {

    public ActivityJsonRequest(BillingBaseActivity activity, int method, String url, JSONObject jsonRequest, c.a.c.q.b_2 listener, c.a.c.q.a_2 errorListener) {
        // Passes method, URL, body and both listeners unchanged to the superclass.
        super(method, url, jsonRequest, listener, errorListener);
    }

}
