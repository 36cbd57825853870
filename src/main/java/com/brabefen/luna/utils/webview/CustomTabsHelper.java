package com.brabefen.luna.utils.webview;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that opens Custom Tabs.
 */
public class CustomTabsHelper {

    private CustomTabsHelper() {
    }

    /**
     * The package of the browser to open Custom Tabs in: the default browser when it supports
     * them, else another installed one that does. Null when none does.
     */
    @Nullable
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
