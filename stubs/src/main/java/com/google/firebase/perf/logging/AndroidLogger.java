// Stand-in for Firebase Performance's AndroidLogger: a shared logger that writes to logcat.
package com.google.firebase.perf.logging;

import android.util.Log;

public class AndroidLogger {
    private static final String TAG = "FirebasePerformance";
    private static final AndroidLogger INSTANCE = new AndroidLogger();

    private volatile boolean logcatEnabled;

    public static AndroidLogger getInstance() {
        return INSTANCE;
    }

    public void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public void debug(String format, Object... args) {
        if (logcatEnabled) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public void info(String format, Object... args) {
        if (logcatEnabled) {
            Log.i(TAG, String.format(format, args));
        }
    }

    public void warn(String format, Object... args) {
        if (logcatEnabled) {
            Log.w(TAG, String.format(format, args));
        }
    }

    public void error(String format, Object... args) {
        if (logcatEnabled) {
            Log.e(TAG, String.format(format, args));
        }
    }
}
