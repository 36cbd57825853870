/*
 * Turns log entries into stored database rows and schedules a KibanaWorker run to send them.
 * BaseLog and JsonObject entries both end in enqueueLog, which stores the row first and then asks
 * WorkManager for unique work named by KibanaWorker.TAG. As a result, repeated calls while a run
 * is pending share one job.
 */
package com.brabefen.luna.scheduled;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.brabefen.luna.Luna;
import com.brabefen.luna.model.intermediary.RemoteLogModel;
import com.brabefen.luna.utils.logging.BaseLog;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkRequestSubmitter {

    public static final Logger logger = LoggerFactory.getLogger(WorkRequestSubmitter.class);

    public static void submit(@NonNull BaseLog entry) {
        submit(entry.toJson());
    }

    public static void submit(@NonNull JsonObject entry) {
        enqueueLog(entry);

        logger.debug("enqueued entry");
    }

    /**
     * Asynchronously submit an item to WorkManager's queue
     *
     * @param request The assembled Request to enqueue
     * @return a Future completing upon enqueue success/failure
     */
    @Deprecated
    public static ListenableFuture<Operation.State.SUCCESS> submit(@NonNull WorkRequest request) {
        logger.debug("enqueueing work request {}", request.getTags());
        // Returns the future for the enqueue result without waiting on it.
        return WorkManager.getInstance(Luna.getApp())
                .enqueue(request)
                .getResult();
    }

    public static void enqueueLog(JsonObject jsonLog) {

        // Null or empty JSON is logged and dropped, with nothing stored or scheduled.
        if (jsonLog == null || jsonLog.size() == 0) {
            logger.error("Error - json provided is null or empty!");
            return;
        }

        new RemoteLogModel(jsonLog).insert();

        // Under KEEP, an existing unfinished job with this name wins and the new request is
        // discarded. The cast holds because createRequest builds its request with
        // OneTimeWorkRequest.Builder.
        WorkManager
                .getInstance(Luna.getApp())
                .beginUniqueWork(
                        KibanaWorker.TAG,
                        ExistingWorkPolicy.KEEP,
                        Collections.singletonList((OneTimeWorkRequest) KibanaWorker.createRequest()))
                .enqueue();
    }

}
