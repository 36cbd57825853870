/*
 * Queues JSON log entries as rows of a local table, each stamped with its creation time.
 * getEnqueuedLogs reads the oldest entries, and deleteRows removes exactly the rows passed to it.
 * Inserts and saves run asynchronously.
 */
package com.brabefen.luna.model.intermediary;

import com.brabefen.luna.database.RemoteLogDatabase;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import io.reactivex.Completable;

import java.util.List;

/**
 * Writes rows into the database to enqueue logs
 */
public class RemoteLogModel extends BaseModel {

    long rowID;

    /**
     * Timestamp to order
     */
    long timestamp;

    /**
     * Log in json
     */
    JsonObject log;

    public RemoteLogModel() {
        // This is wall-clock milliseconds. It is the sort key for getEnqueuedLogs and the only
        // input to equals and hashCode.
        timestamp = System.currentTimeMillis();
    }

    public RemoteLogModel(JsonObject log) {
        this();
        this.log = log;
    }

    /**
     * Limits the delete to only the exact rows in the parameter
     * @param rows rows to delete, not null
     */
    public static void deleteRows(List<RemoteLogModel> rows) {
        // An empty list returns at once, without opening a transaction.
        if (rows.isEmpty()) {
            return;
        }

        FastStoreModelTransaction.Builder<RemoteLogModel> transactionBuilder =
                FastStoreModelTransaction.deleteBuilder(
                    FlowManager.getModelAdapter(RemoteLogModel.class)
                );
        transactionBuilder.addAll(rows);
        // Wraps the asynchronous transaction in a Completable and blocks the calling thread until
        // it succeeds or fails. blockingAwait rethrows the transaction's error to the caller.
        Completable.create(emitter -> FlowManager.getDatabase(RemoteLogDatabase.class)
            .beginTransactionAsync(transactionBuilder.build())
                .success(transaction -> emitter.onComplete())
                    .error((transaction, error) -> emitter.onError(error))
                      .execute())
                          .blockingAwait();
    }

    public static void dropTable() {
        // Deletes every row, but the table itself remains.
        Delete.table(RemoteLogModel.class);
    }

    public static long getCount() {
        return SQLite.selectCountOf(RemoteLogModel_Table.timestamp)
                .from(RemoteLogModel.class)
                    .count();
    }

    /**
     * Enqueued logs sorted by timestamp
     * @return enqueued logs from db
     */
    public static FlowCursorList<RemoteLogModel> getEnqueuedLogs() {
        // Ascending order puts the oldest entries first, capped at 75 rows. The returned list
        // reads from an open cursor until it is closed.
        return SQLite.select()
                .from(RemoteLogModel.class)
                    .orderBy(RemoteLogModel_Table.timestamp, true)
                        .limit(75)
                            .cursorList();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two entries created in the same millisecond compare equal even if their logs differ.
        return obj != null
                && getClass() == obj.getClass()
                    && timestamp == ((RemoteLogModel) obj).timestamp;
    }

    public JsonObject getJsonLog() {
        return log;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        long result = timestamp;
        // Folds the 64-bit timestamp into 32 bits by XORing its high half onto its low half, which
        // keeps it consistent with equals.
        return (int) (result ^ (result >>> 32));
    }

    /**
     * Inserts into the database asynchronously.
     */
    @Override
    public long insert() {
        // Queues the insert asynchronously, so the row may not exist yet when this returns.
        return async().insert();
    }

    @Override
    public boolean save() {
        return async().save();
    }

    @Override
    public String toString() {
        return "RemoteLogModel{" +
                "timestamp=" + timestamp +
                ", log=" + log +
                '}';
    }
}
