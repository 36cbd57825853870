package com.brabefen.luna.autounlock;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Creates the json to send up for metric events
 */
public class AutoUnlockMetrics {
    /**
     * build() hands back this same object, so setter calls made after build() still change it.
     * Calling a setter twice replaces the earlier value for that key.
     */
    public final JsonObject json = new JsonObject();
    public static final String AUTO_UNLOCK_INFO = "au_info";

    /**
     * @param event the name of the event being sent
     * @return a new AutoUnlockMetrics object
     */
    public static AutoUnlockMetrics with(@NonNull String event) {
        // Every builder starts with the "event" key set. The au_* keys are added by chaining
        // setters.
        AutoUnlockMetrics builder = new AutoUnlockMetrics();
        builder.json.addProperty("event", event);
        return builder;
    }

    /**
     * Call at the end to turn the given metrics into a JSON object
     *
     * @return the JsonObject for the auto unlock metrics
     */
    @CheckResult
    public JsonObject build() {
        // Returns the live object, not a copy.
        return json;
    }

    /**
     * @param causeOfCancel the reason the unlock attempt was cancelled
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setCancelType(@NonNull @AutoUnlockCancel String causeOfCancel) {
        // The annotation has SOURCE retention, so only lint limits this to AutoUnlockCancel
        // values. Any string passes at runtime.
        json.addProperty("au_cancel_type", causeOfCancel);
        return this;
    }

    /**
     * @param enabled the state auto unlock was set to
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setEnabled(boolean enabled) {
        json.addProperty("au_enabled", enabled);
        return this;
    }

    /**
     * @param causeOfFailure the category of the reported problem
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setFailureType(@NonNull @AutoUnlockFailure String causeOfFailure) {
        json.addProperty("au_problem_category", causeOfFailure);
        return this;
    }

    /**
     * @param lockType the lock type
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setLockType(@NonNull String lockType) {
        json.addProperty("au_lock_type", lockType);
        return this;
    }

    /**
     * @param success true if auto unlock succeeded, false if it failed
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setSuccess(boolean success) {
        // The result goes out as the string "Success" or "Failure", while au_enabled goes out as a
        // JSON boolean.
        json.addProperty("au_result", success ? "Success" : "Failure");
        return this;
    }

    /**
     * @param description the description the user supplied for this failed auto unlock
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics setUserDescription(@NonNull String description) {
        json.addProperty("au_user_description", description);
        return this;
    }

    /**
     * @param source the source of the auto unlock signal
     * @return this AutoUnlockMetrics object
     */
    public AutoUnlockMetrics source(@NonNull @AutoUnlockSource String source) {
        json.addProperty("au_source", source);
        return this;
    }

    /**
     * This list maps the different types of auto unlock events that AutoUnlockMetrics
     * can send
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            // These string values are the names reported upstream. Renaming a constant's value
            // changes the data sent, not just code.
            AutoUnlockMetricsEvent.INITIATED_UNLOCK_ATTEMPT,
            AutoUnlockMetricsEvent.ATTEMPT_COMPLETED,
            AutoUnlockMetricsEvent.REPORT_PROBLEM,
            AutoUnlockMetricsEvent.ENABLED_STATUS_CHANGED
    })
    public @interface AutoUnlockMetricsEvent {
        String INITIATED_UNLOCK_ATTEMPT = "AutoUnlockInitiateUnlockAttempt";
        String ATTEMPT_COMPLETED = "AutoUnlockUnlockAttemptCompleted";
        String REPORT_PROBLEM = "AutoUnlockReportProblem";
        String ENABLED_STATUS_CHANGED = "AutoUnlockEnabledStatusChanged";
    }

    /**
     * This list maps the different sources of auto unlock signals
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            AutoUnlockSource.BLE_SOURCE,
            AutoUnlockSource.WIFI_SOURCE,
            AutoUnlockSource.LOCATION_SOURCE,
            AutoUnlockSource.SETUP
    })
    public @interface AutoUnlockSource {
        String BLE_SOURCE = "Bluetooth";
        String WIFI_SOURCE = "Wifi";
        String LOCATION_SOURCE = "Location";
        String SETUP = "AutoUnlockSetup";
    }

    /**
     * This list maps the different types of auto unlock failures that AutoUnlockMetrics
     * can send
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            // OTHER is listed here like the rest, so lint accepts it wherever AutoUnlockFailure is
            // required.
            AutoUnlockFailure.DELAYED_AUTO_UNLOCK,
            AutoUnlockFailure.OTHER,
            AutoUnlockFailure.NO_AU_WHEN_EXPECTED,
            AutoUnlockFailure.SPURIOUS_UNLOCK,
            AutoUnlockFailure.INCORRECT_MODE_CHANGE
    })
    public @interface AutoUnlockFailure {
        /**
         * a problem not covered by the other categories
         */
        String OTHER = "Other";
        String DELAYED_AUTO_UNLOCK = "Unlocked_Too_Late";
        String NO_AU_WHEN_EXPECTED = "Did_Not_Unlock_When_Expected";
        String SPURIOUS_UNLOCK = "Unlocked_When_Not_Expected";
        String INCORRECT_MODE_CHANGE = "Unexpected_Home_Away_Switch";
    }

    /**
     * This list maps the different types of auto unlock cancellations that AutoUnlockMetrics
     * can send
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            AutoUnlockCancel.DEVICE_REBOOT,
            AutoUnlockCancel.BLE_OPERATION_ERROR,
            AutoUnlockCancel.TIMED_OUT
    })
    public @interface AutoUnlockCancel {
        String DEVICE_REBOOT = "DeviceReboot";
        String BLE_OPERATION_ERROR = "BLEOperationError";
        String TIMED_OUT = "TimedOut";
    }
}
