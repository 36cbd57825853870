package com.brabefen.luna.model.utility;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base class for any Events that occur
 */
public abstract class Event {
    /**
     * Event related to a doorbell
     */
    public static class DoorbellEvent extends Event {

        /**
         * Video Upload Progress Definitions
         * ERROR -1
         * UPLOADING 1
         * COMPLETED 2
         * NO_SUBSCRIPTION 3
         * DELETED 4
         */
        @IntDef({VideoUploadProgress.ERROR, VideoUploadProgress.UPLOADING, VideoUploadProgress.COMPLETED, VideoUploadProgress.NO_SUBSCRIPTION, VideoUploadProgress.DELETED})
        @Retention(RetentionPolicy.SOURCE)
        public @interface VideoUploadProgress {
            // The values are not contiguous: ERROR is -1 and 0 is undefined. With SOURCE retention
            // this is checked only by lint, so any int passes at runtime.
            int ERROR = -1;
            int UPLOADING = 1;
            int COMPLETED = 2;
            int NO_SUBSCRIPTION = 3;
            int DELETED = 4;
        }


    }
}
