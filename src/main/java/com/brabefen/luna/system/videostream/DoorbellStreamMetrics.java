/*
 * Reports each state change of a doorbell video call as an analytics event. Call tracking lives in
 * three static fields shared by the whole process, so every caller feeds one timeline.
 * submitCallStep builds JSON from DoorbellMetrics and MobileMetrics and adds an event block
 * holding the old state, the new state and two timings. It then updates the static fields and
 * passes the JSON to WorkRequestSubmitter. The State and StreamError annotations limit which
 * strings are used for states and errors.
 */
package com.brabefen.luna.system.videostream;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.brabefen.luna.analytics.DoorbellMetrics;
import com.brabefen.luna.analytics.MobileMetrics;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.google.gson.JsonObject;

public class DoorbellStreamMetrics
{
    /**
     * Null until the first submission. Because this field and the two timestamps are static, they
     * track only one call timeline at a time for all callers.
     */
    public static String currentState;
    public static long startTime;
    public static long lastStateChangeTime;

    public static void submitCallStep(@NonNull @State String toState, Doorbell doorbell)
    {
        long currentTime = System.currentTimeMillis();
        //create full analytics json
        JsonObject analyticsJson = new DoorbellMetrics(new MobileMetrics(), doorbell).json();
        analyticsJson.addProperty("event", "VulcanCall");
        // The first submission ever, or any UNKNOWN step, starts a new timeline: both timestamps
        // reset to now and the old state reads Unknown. Example: steps Unknown at 1000 ms,
        // Preparing at 1400 ms and Streaming at 2100 ms give splits of -1, 400 and 700, and
        // cumulative times of 0, 400 and 1100.
        if ((DoorbellStreamMetrics.currentState == null) || (toState.equals(State.UNKNOWN)))
        {
            DoorbellStreamMetrics.currentState = State.UNKNOWN;
            DoorbellStreamMetrics.startTime = currentTime;
            DoorbellStreamMetrics.lastStateChangeTime = currentTime;
        }
        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("oldState", DoorbellStreamMetrics.currentState);
        eventJson.addProperty("newState", toState);
        // An UNKNOWN step reports a split of -1 instead of the zero it would compute right after
        // the reset. Other steps report the time since the previous step.
        eventJson.addProperty("split", toState.equals(State.UNKNOWN) ? -1 : currentTime - DoorbellStreamMetrics.lastStateChangeTime);
        eventJson.addProperty("cumulative", currentTime - startTime);

        analyticsJson.add("eventData", eventJson);
        // The state and timestamp are updated before submission, so the next step measures from
        // this moment even if submit throws.
        DoorbellStreamMetrics.lastStateChangeTime = currentTime;
        DoorbellStreamMetrics.currentState = toState;
        WorkRequestSubmitter.submit(analyticsJson);
    }

    @StringDef({State.CLOSED,
            State.CLOSING,
            State.ERROR,
            State.INITIALIZED,
            State.PREPARED,
            State.PREPARING,
            State.STREAMING,
            State.UNKNOWN})
    public @interface State {
        String CLOSED = "Closed";

        String CLOSING = "Closing";

        String ERROR = "Error";

        String INITIALIZED = "Initialized";

        String PREPARED = "Prepared";

        String PREPARING = "Preparing";

        String STREAMING = "Streaming";

        String UNKNOWN = "Unknown";
    }

    /**
     * These five error labels follow the same lint-only rule as State.
     */
    @StringDef({StreamError.OFFER_ERROR,
            StreamError.ICE_ERROR,
            StreamError.BUFFERING_TIMEOUT,
            StreamError.SIGNAL_LOST,
            StreamError.OFFER_TIMEOUT})
    public @interface StreamError {
        String OFFER_ERROR = "Offer Error";
        String ICE_ERROR = "ICE Error";
        String BUFFERING_TIMEOUT = "Buffering Timeout";
        String SIGNAL_LOST = "Signal Lost";
        String OFFER_TIMEOUT = "Offer Timeout";
    }
}
