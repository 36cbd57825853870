package com.brabefen.luna.utils.webview;

import android.app.Activity;
import android.net.Uri;

import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity;

/**
 * Opens the page in the app's own web view when no browser can show it in a Custom Tab.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(ReSkinnedWebViewActivity.Companion.createIntent(activity, uri.toString(), "", true, true));
    }
}
