/*
 * Swaps the activity's web view for a page's full-screen custom view and back. onShowCustomView
 * first hides any custom view already shown, then puts the new view in the web view's place in its
 * parent. onHideCustomView reverses this and notifies the saved callback once.
 */
package com.alsania.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

class HtmlDisplayChromeClient extends WebChromeClient {
    private View customView = null;
    private CustomViewCallback customViewCallback = null;
    final HtmlDisplayActivity activity;

    HtmlDisplayChromeClient(HtmlDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        if (customView != null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            // The parent comes from the custom view because the web view was detached when the
            // custom view was added.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(activity.webView);

            customView = null;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Restoring the web view first keeps at most one custom view attached at a time.
        onHideCustomView();
        ViewGroup parent = (ViewGroup) activity.webView.getParent();
        parent.removeView(activity.webView);
        parent.addView(view);

        customView = view;
        customViewCallback = callback;
    }
}
