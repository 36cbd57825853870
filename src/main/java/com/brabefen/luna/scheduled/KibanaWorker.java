/*
 * Drains queued RemoteLogModel rows to a remote logging endpoint as a WorkManager job. setup opens
 * a cursor over the enqueued rows, uploadLogs wraps each row in an envelope and posts it, and
 * cleanup removes what was posted and decides whether another run is needed. Version 1 logs get
 * device and app fields added before sending. createRequest builds the network-gated one-time
 * request used both for the first run and for follow-up runs.
 */
package com.brabefen.luna.scheduled;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import com.brabefen.luna.model.intermediary.RemoteLogModel;
import com.brabefen.luna.utils.LunaObjectPool;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.list.FlowCursorList;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@HiltWorker
public class KibanaWorker extends BaseLoggingWorker<RemoteLogModel> {

    public static final String TAG = BaseLoggingWorker.class.getSimpleName();

    public static final int MAX_LOGS_FROM_DB = 75;

    public final RemoteLoggingApiClient remoteLoggingApiClient;
    public static final String LOG_TYPE = "logVersion";

    @AssistedInject
    public KibanaWorker(@Assisted @NonNull Context context, @Assisted @NonNull WorkerParameters params, @NonNull RemoteLoggingApiClient client) {
        super(context, params);
        remoteLoggingApiClient = client;
    }

    @NonNull
    @Override
    public FlowCursorList<RemoteLogModel> setup() {
        return RemoteLogModel.getEnqueuedLogs();
    }

    @NonNull
    @Override
    public List<RemoteLogModel> uploadLogs(FlowCursorList<RemoteLogModel> list) {
        // The loop bound is the cursor's row count. With zero rows, an empty list comes back and
        // doWork skips cleanup.
        long totalToHandle = list.getCount();

        List<RemoteLogModel> uploaded = new ArrayList<>(MAX_LOGS_FROM_DB);
        LunaObjectPool<JsonObject> pool = LunaObjectPool.get(JsonObject.class);

        for (int i = 0; i < totalToHandle; i++) {
            // A pooled JsonObject serves as the envelope for one log. It goes back to the pool
            // right after the post, whether the post worked or not.
            JsonObject model = pool.acquire();
            RemoteLogModel next = list.getItem(i);
            LOG.debug("Posting Log #{}: \n{}", i, next.getTimestamp());

            JsonObject nextLog = next.getJsonLog();
            // Logs without a logVersion key count as DEFAULT (1); otherwise the value is read as
            // an int. For example, a logVersion of 3 gives type 3, so no device fields are added
            // and the log is wrapped under mdata3.
            int logType = !nextLog.has("logVersion") ? KibanaLogType.DEFAULT : nextLog.get("logVersion").getAsInt();
            nextLog.addProperty("time", next.getTimestamp());
            if (logType == KibanaLogType.DEFAULT) {
                // attach "standard" device metrics directly to the log
                nextLog.addProperty("platform", "Android");
                nextLog.addProperty("android_version", "Android SDK " + Build.VERSION.SDK_INT);
                nextLog.addProperty("app_version", "2025.1.0acme");
                nextLog.addProperty("device_manufacturer", Build.MANUFACTURER);
                nextLog.addProperty("device_model", Build.MODEL);
            }

            // The envelope key joins mdata with the log type, so a default log is sent as mdata1
            // next to a type field of client-android.
            model.add("mdata" + logType, nextLog);
            model.addProperty("type", "client-android");

            // Blocks this worker thread until the PUT finishes. Failures come back as false rather
            // than as exceptions.
            boolean didSucceed = remoteLoggingApiClient.postLogs(model);

            // return the JsonObject to the pool for reuse
            pool.release(model);

            // only successfully posted logs are handed to cleanup
            if (didSucceed) {
                uploaded.add(next);
            }
        }

        return uploaded;
    }

    @Override
    public boolean cleanup(@NonNull List<RemoteLogModel> uploadedModels, long totalRemaining) {
        // The table is dropped only when every row read in this run was posted and the table still
        // holds exactly that many rows. For example, 75 read, 75 posted and 75 stored leads to a
        // drop and returns false. Otherwise only the posted rows are deleted and true is returned,
        // so doWork enqueues a follow-up job.
        if ((uploadedModels.size() == totalRemaining) && (totalRemaining == RemoteLogModel.getCount())) {

            // we successfully posted every single remote logmodel
            LOG.debug("uploaded all records - dropping table");
            RemoteLogModel.dropTable();

            return false;
        }

        LOG.debug("Unable to upload {} records - just cleaning up", totalRemaining - uploadedModels.size());
        RemoteLogModel.deleteRows(uploadedModels);

        return true;
    }

    @Override
    public WorkRequest reschedule() {
        return createRequest();
    }

    public static WorkRequest createRequest() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        return new OneTimeWorkRequest.Builder(KibanaWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .addTag(TAG)
                .build();
    }

    public static WorkRequest createRequest(long delay, @NonNull TimeUnit units) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The requested delay is converted to seconds and 30 more are added. So a delay of 2
        // minutes starts the job after 150 seconds at the earliest.
        return new OneTimeWorkRequest.Builder(KibanaWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                .setInitialDelay(units.toSeconds(delay) + 30, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .addTag(TAG)
                .build();
    }

    /**
     * Source-retained int values for logVersion. Only DEFAULT makes uploadLogs add extra
     * properties; the other values just choose the mdata key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KibanaLogType {
        int DEFAULT = 1;                    // default - automatically amend Android version, etc
        int EXCLUDED_STANDARD_PROPERTY = 2;
        int ORIGINAL_STRUCTURED_PROPERTY = 3;
    }
}
