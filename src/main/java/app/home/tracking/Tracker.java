package app.home.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Loads remote images into views through one Volley queue.
 */
public class Tracker {
    public final RequestQueue queue;

    public Tracker(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    /**
     * Shows the placeholder, then the image at url. A view bound to another url meanwhile keeps
     * the newer one.
     */
    public void loadImage(final String url, int placeholder, final ImageView view) {
        view.setImageResource(placeholder);
        view.setTag(url);
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
    }
}
