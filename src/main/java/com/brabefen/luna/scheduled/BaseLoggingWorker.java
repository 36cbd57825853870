package com.brabefen.luna.scheduled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabefen.luna.Luna;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Template for batch log upload. setup opens a cursor, uploadLogs posts its rows, and cleanup
 * removes the posted ones and decides whether another run is needed.
 */
public abstract class BaseLoggingWorker<A extends BaseModel> extends Worker {

    protected static final Logger LOG = LoggerFactory.getLogger(BaseLoggingWorker.class);

    public BaseLoggingWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Run job synchronously
     *
     * @return Result to describe the outcome of this workflow
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Runs before setup(), so the app reaches init level 1 before the cursor is opened.
        Luna.getApp().initToLevel(1);

        LOG.debug("running job {}", getId());

        // The cursor is closed after cleanup, and also when any step throws.
        try (FlowCursorList<A> list = setup()) {

            List<A> uploadedModels = uploadLogs(list);

            // If nothing was uploaded, the rows stay in place and nothing is scheduled, but the
            // run still reports success.
            if (uploadedModels.isEmpty()) {
                LOG.debug("No records were successfully uploaded - skipping cleanup!");
            } else {
                LOG.debug("uploaded {} records; cleaning up", uploadedModels.size());
                // cleanup receives the cursor's row count. A true result means rows remain, so a
                // fresh request is queued, because a one-time request does not repeat on its own.
                if (cleanup(uploadedModels, list.getCount())) {
                    LOG.debug("there's more work to do - requesting a follow-up job");
                    WorkManager.getInstance(getApplicationContext()).enqueue(reschedule());
                    return ListenableWorker.Result.success();
                }
            }

            return ListenableWorker.Result.success();
        } catch (Exception e) {
            // Any exception queues a replacement request and returns failure. No rows are removed,
            // so they are retried on the next run.
            LOG.error("Error running job {} ", getId(), e);
            // Enqueue the next instance
            WorkManager.getInstance(getApplicationContext()).enqueue(reschedule());
            return ListenableWorker.Result.failure();
        }

    }

    /**
     * Prepares list and provides work context to later methods
     *
     * @return a list of records to be processed
     */
    @NonNull
    public abstract FlowCursorList<A> setup();

    /**
     * Interact with the Internet - posts logs to the remote API
     *
     * @param list table iterator
     * @return the list of successfully uploaded records
     */
    @NonNull
    public abstract List<A> uploadLogs(FlowCursorList<A> list);

    /**
     * Clean up post-upload logs here. Likely deletes
     *
     * @param uploadedModels successfully posted remote logs
     * @param totalRemaining  total number of logs to attempt uploads for
     * @return Decides if a following job is necessary to continue processing logs
     */
    public abstract boolean cleanup(@NonNull List<A> uploadedModels, long totalRemaining);

    /**
     * Prepare a fresh instance of the receiver job WorkRequest
     *
     * @return a freshly-generated WorkRequest equivalent to the current running instance
     */
    public abstract WorkRequest reschedule();

}
