package com.brabefen.luna.promt.review;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.constants.Prefs;

import org.joda.time.DateTime;

public abstract class BasePromptHelper {
    public RemoteConfigDelegate remoteConfig;

    public BasePromptHelper(RemoteConfigDelegate remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * check if the time between the last request and this request is more than X days as set by remote config for in app reviews
     */
    public boolean isReadyForInAppReview() {
        // A stored value of 0 means no in-app review was ever requested, so the first check passes
        // at once.
        long lastRequestInMillis = Prefs.getLastInAppReviewRequestDate();
        if (lastRequestInMillis == 0) {
            return true;
        }
        DateTime lastRequested = new DateTime(lastRequestInMillis);
        // Example: a last request at noon on day 1 with 30 configured days gives noon on day 31,
        // and the check passes only after that instant.
        DateTime shouldBeOn = lastRequested.plusDays(remoteConfig.daysBetweenInAppReview());
        return shouldBeOn.isBeforeNow();
    }

    /**
     * check if the time between the last request and this request is more than X days as set by remote config for reviews
     */
    public boolean isReadyForReview() {
        // Unlike the in-app check, there is no never-requested case here; the interval is always
        // added to the stored rating date.
        return Prefs.getLastRatingRequestDate().plusDays(remoteConfig.daysBetweenReview())
                .isBeforeNow();
    }
}
