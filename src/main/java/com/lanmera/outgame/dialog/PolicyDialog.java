/*
 * Shows a web page in a full-window dialog with a close button and a loading bar; the page is the
 * default terms page unless another is given. Links tapped in the page load inside the same
 * WebView. The bar hides once a page finishes, and a load error pops up an alert with the error
 * text.
 */
package com.lanmera.outgame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmera.outgame.util.AnalyticsTracker;

import gp.gamedanhbaimega68.gma576.R;

public class PolicyDialog extends GameDialog implements View.OnClickListener {
    ProgressBar progressBar;

    public PolicyDialog(final Context context) {
        // Delegates with the default page address, which the other constructor also uses when it
        // is given null or an empty string.
        this(context, "http://games.example/docs/term_and_condition.html");
    }

    public PolicyDialog(final Context context, String url) {
        super(context, R.style.DialogNoBackGround);

        setContentView(R.layout.dialog_policy);
        AnalyticsTracker.trackScreenName(context.getString(R.string.screen_policy));

        getWindow().setLayout(-1, -1);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.button_close).setOnClickListener(this);

        WebView wv = (WebView) findViewById(R.id.webview);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Created once and reused: each load error resets its title, message and OK button and
        // shows it again.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link in this
                // dialog instead of leaving it to the system.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing in this class shows the bar again, so it covers only the first page
                // load.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                dialog.setTitle(context.getString(R.string.app_name));
                dialog.setMessage(description);
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
            }
        });

        if (url == null || "".equals(url)) {
            url = "http://games.example/docs/term_and_condition.html";
        }
        wv.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
