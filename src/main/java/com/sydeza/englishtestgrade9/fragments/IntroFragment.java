/*
 * Shows a guide page in a WebView with JavaScript enabled, loading the URL from the
 * url_web_guide_local string, on a transparent background drawn by a software layer. Links open
 * inside the same WebView, and the progress bar is hidden once a page finishes loading.
 */
package com.sydeza.englishtestgrade9.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sydeza.englishtestgrade9.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class IntroFragment extends Fragment {
    private WebView webview;
    private ProgressBar pbWaiting;

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        webview = view.findViewById(R.id.webview);
        pbWaiting = view.findViewById(R.id.pbWaiting);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Only ever hidden, so later page loads run without the spinner.
                pbWaiting.setVisibility(View.GONE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        String url = getString(R.string.url_web_guide_local);
        webview.loadUrl(url);
        return view;
    }

}
