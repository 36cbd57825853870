package com.brabefen.luna.utils.webview;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a URI in a Custom Tab when a browser that supports them is installed, and hands it to a
 * caller-supplied fallback otherwise.
 */
public class CustomTabActivityHelper {
    /**
     * Opens the URL on a Custom Tab if possible. Otherwise falls back to the given fallback.
     *
     * @param activity      The host activity.
     * @param customTabsIntent a CustomTabsIntent to be used if Custom Tabs is available.
     * @param uri           the Uri to be opened.
     * @param fallback      a CustomTabFallback to be used if Custom Tabs is not available.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent,
                                     Uri uri, CustomTabFallback fallback) {
        // A null package name means no installed browser can handle Custom Tabs.
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);

        //No package to handle Custom Tabs was found, so use the fallback
        if (packageName == null) {
            // If there is no fallback, the URI is not opened and nothing reports it.
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Setting the package sends the launch straight to the chosen Custom Tabs browser, so
            // no app chooser is shown.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public interface CustomTabFallback {
        /**
         * @param activity The Activity that request a custom tab.
         * @param uri      the Uri to be opened.
         */
        void openUri(Activity activity, Uri uri);
    }
}
