package com.brabefen.luna.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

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
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(viewIntent, flags)) {
            packages.add(info.activityInfo.packageName);
        }
        return CustomTabsClient.getPackageName(context, packages);
    }
}
