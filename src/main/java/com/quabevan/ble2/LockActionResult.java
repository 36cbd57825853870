/*
 * Pairs the outcome type of a lock operation with optional error text. It also holds the allowed
 * values for both, and a callback type that hands the pair to a listener along with the
 * LockAction. The StringDef annotations use SOURCE retention, so both values are plain strings at
 * runtime.
 */
package com.quabevan.ble2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LockActionResult {

    public final String result;
    public String errorString;

    public LockActionResult(String result, String errorString) {
        this.result = result;
        this.errorString = errorString;
    }

    /**
     * result must be non-null, because switching on a null String throws. A calibration or failure
     * result returns its error text when that text is non-empty. Otherwise control reaches the
     * default branch and returns the raw result, so ("FAILED", "") logs as "FAILED".
     */
    public String getStringForLogging() {
        switch (result) {
            case ResultType.SUCCESS_NO_ISSUES:
                return "Success";
            case ResultType.SUCCESS_NEEDS_CALIBRATION:
            case ResultType.FAILED:
                if (!TextUtils.isEmpty(errorString)) {
                    return this.errorString;
                }
            default:
                return result;
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Writes "" back into the field, so a null errorString is replaced permanently; ("FAILED",
        // null) prints "FAILED " with a trailing space.
        if (errorString == null) {
            errorString = "";
        }
        return result + " " + errorString;
    }

    @StringDef({ErrorString.NO_LOCK_STATUS_ERROR, ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR,
                       ErrorString.UNKNOWN_ERROR, ErrorString.TIMEOUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorString {
        String NO_LOCK_STATUS_ERROR = "NO_LOCK_STATUS_ERROR";
        String NO_OPERATE_COMMAND_RESPONSE_ERROR = "NO_OPERATE_COMMAND_RESPONSE_ERROR";
        String UNKNOWN_ERROR = "UNKNOWN_ERROR";
        String TIMEOUT = "TIMEOUT";
    }

    @StringDef({ResultType.SUCCESS_NO_ISSUES, ResultType.SUCCESS_NEEDS_CALIBRATION, ResultType.FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        String SUCCESS_NO_ISSUES = "SUCCESS_NO_ISSUES";
        String SUCCESS_NEEDS_CALIBRATION = "SUCCESS_NEEDS_CALIBRATION";
        String FAILED = "FAILED";
    }

    public interface ResultCallback {
        void onLockActionResult(LockAction lockAction, LockActionResult result);
    }
}
