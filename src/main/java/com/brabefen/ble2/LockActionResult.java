package com.brabefen.ble2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Pairs a ResultType with an optional ErrorString. Both fields are public and mutable.
 */
public class LockActionResult {
    public LockActionResult(@ResultType String result, @ErrorString String errorString) {
        this.result = result;
        this.errorString = errorString;
    }

    public String result;
    public String errorString;

    /**
     * For SUCCESS_NEEDS_CALIBRATION and FAILED, a non-empty error string wins over the result
     * type. Any unlisted result string is returned unchanged. A null result throws
     * NullPointerException from the string switch.
     */
    public String getStringForLogging() {
        switch (result) {
            case ResultType.SUCCESS_NEEDS_CALIBRATION:
            case ResultType.FAILED:
                if (!TextUtils.isEmpty(errorString)) return errorString;
                return result;
            case ResultType.SUCCESS_NO_ISSUES:
                return "Success";
        }
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // This writes "" into the field itself, so calling toString changes the object. An empty
        // error string leaves a trailing space.
        if (errorString == null) errorString = "";
        return result + " " + errorString;
    }

    /**
     * SOURCE retention means this is only a lint check at build time. At runtime the fields can
     * hold any string.
     */
    @StringDef({
            ErrorString.TIMEOUT,
            ErrorString.UNKNOWN_ERROR,
            ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR,
            ErrorString.NO_LOCK_STATUS_ERROR,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorString {
        String TIMEOUT = "TIMEOUT";

        String UNKNOWN_ERROR = "UNKNOWN_ERROR";

        // The response to the operate command or to the lock state query could not be processed.
        String NO_OPERATE_COMMAND_RESPONSE_ERROR = "NO_OPERATE_COMMAND_RESPONSE_ERROR";

        // The lock status could not be retrieved.
        String NO_LOCK_STATUS_ERROR = "NO_LOCK_STATUS_ERROR";
    }

    @StringDef({
            ResultType.SUCCESS_NO_ISSUES,
            ResultType.SUCCESS_NEEDS_CALIBRATION,
            ResultType.FAILED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        // The lock operation was successful
        String SUCCESS_NO_ISSUES = "SUCCESS_NO_ISSUES";

        // The app received a failure message, but based on the lock state it seems that locking
        // actually successfully occurred. The lock may need calibration.
        String SUCCESS_NEEDS_CALIBRATION = "SUCCESS_NEEDS_CALIBRATION";

        // The lock action failed
        String FAILED = "FAILED";
    }

    public interface ResultCallback {
        void onLockActionResult(LockAction action, LockActionResult result);
    }
}
