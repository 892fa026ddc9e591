package com.ralvibex.DeepCleaningChores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The more-apps dialog: the maker's apps in the store, in a full-screen WebView. */
public class MoreAppsDialogBox {

    public Dialog dialog;

    /**
     * May be called off the UI thread. Shows CheckNetConnection.loading while the page named by
     * more_apps_url loads, then the dialog.
     */
    public void showMoreAppDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckNetConnection.loading = ProgressDialog.show(activity, null, "Loading...");
                dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        CheckNetConnection.loading.dismiss();
                        dialog.show();
                    }
                });
                dialog.setContentView(webView);
                webView.loadUrl(activity.getString(R.string.more_apps_url));
            }
        });
    }
}
