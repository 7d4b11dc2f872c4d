/*
 * Shows the web page whose address arrives in the "extraUrl" extra, with a progress view that also
 * serves as the error view and retry button. PageClient switches between the two: hasError is
 * cleared when a page starts, set on a load error, and read when the page finishes to choose which
 * view is visible. Back steps through the WebView history before leaving the screen. Retry reloads
 * the starting address, not the last page visited.
 */
package com.zalbevia.pico.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.view.ProgressView;

public final class WebActivity extends PicoActivity implements View.OnClickListener {
    private WebView webView;
    private ProgressView progressView;
    private String url;

    private boolean hasError = false;

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry reloads the address this screen was opened with.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_web);

        url = getIntent().getStringExtra("extraUrl");

        webView = findViewById(R.id.webView);

        progressView = findViewById(R.id.progressView);
        // The progress view's action button acts as the retry button and calls onClick.
        progressView.setActionText(R.string.retry);
        progressView.setOnActionClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new PageClient());
        webView.loadUrl(url);
    }

    private final class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView v, String url) {
            // Show page or error
            webView.setVisibility(hasError ? View.GONE : View.VISIBLE);
            progressView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPageStarted(WebView v, String url, Bitmap icon) {
            // The flag is reset at each page start, so a retry that succeeds shows the page again.
            hasError = false;
            progressView.showProgress();
        }

        @Override
        public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
            // Show error view
            hasError = true;

            progressView.setMessage(description);
            progressView.showMessage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String targetUrl) {
            // URLs on this domain stay in the WebView; every other link goes to an external app
            // through ACTION_VIEW.
            String host = Uri.parse(targetUrl).getHost();
            // Both the exact host and any of its subdomains stay in the WebView; a URL with no
            // host takes the external path.
            if(host != null && (host.equals("vendor.example") || host.endsWith(".vendor.example"))) {
                // Local web page
                return false;
            }

            // External app, open intent
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(targetUrl));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No app handles the link, so it is not opened.
            }
            // True is returned in both outcomes, so the WebView never loads an external link
            // itself, even when no app opened it.
            return true;
        }
    }
}
