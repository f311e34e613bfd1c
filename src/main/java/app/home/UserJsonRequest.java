package app.home;

import life.alz.alzlife.YouTubePlayerActivity;

import org.json.JSONObject;

/**
 * Method, URL, JSON body and both listeners go unchanged to the superclass.
 */
public class UserJsonRequest extends c.a.c.x.g_2 {
    public UserJsonRequest(YouTubePlayerActivity activity, int method, String url, JSONObject jsonRequest,
                           c.a.c.q.b_2< JSONObject > listener, c.a.c.q.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
