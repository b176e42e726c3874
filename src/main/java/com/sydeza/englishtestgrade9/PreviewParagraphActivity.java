/*
 * Full-screen viewer that renders an HTML paragraph, passed in the launching Intent, inside a
 * WebView. A spinner shows until the page finishes, and a close button behaves like Back. Links
 * stay in the same WebView, and a load error ends the activity.
 */
package com.sydeza.englishtestgrade9;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class PreviewParagraphActivity extends AppCompatActivity {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Param
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static String PARA_Paragraph ="Paragraph";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Components
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private WebView webview;
    private ProgressBar pbLoading;
    private LinearLayout btnClose;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Variables
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private String paragraph ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_paragraph);

        webview = (WebView) findViewById(R.id.webview);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        btnClose = (LinearLayout) findViewById(R.id.llBtnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewParagraphActivity.this.onBackPressed();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Returning true after loadUrl keeps link navigation inside this WebView instead of
        // handing links to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra(PARA_Paragraph)){

            paragraph = intent.getStringExtra(PARA_Paragraph);
            // The extra is rendered as HTML with no base URL, so relative links and resources
            // inside it have nothing to resolve against.
            webview.loadDataWithBaseURL(null, paragraph, "text/html", "UTF-8", null);
        } else {
            // Without the extra there is nothing to show, so a toast explains and the activity
            // closes.
            Toast.makeText(PreviewParagraphActivity.this, getString(R.string.msg_not_exam), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
