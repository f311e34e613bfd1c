/*
 * Makes a WebView the fragment's whole view and loads the page named by the "URL" argument. The
 * plain WebViewClient keeps followed links inside this view instead of handing them to another
 * app. The arguments bundle must be set before the view is created.
 */
package life.alz.alzlife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the page named by the "URL" argument.
 */
public class WebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("URL"));
        return webView;
    }
}
