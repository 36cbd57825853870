// Stand-in for DBFlow's Transaction: an ITransaction bound to a database, run inside one database
// transaction either on a shared background queue (execute) or on the calling thread
// (executeSync). Success and error callbacks are posted to the main thread unless
// runCallbacksOnSameThread(true) was set; with no error callback a failure is rethrown
// (executeSync) or logged (queue).
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Transaction {

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    /**
     * This single daemon thread is shared by every database, whereas DBFlow queues each
     * transaction on the transaction manager of its own database definition.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Handler mainHandler;

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;
    private final Success success;
    private final Error error;
    private final String name;
    private final boolean shouldRunInTransaction;
    private final boolean runCallbacksOnSameThread;
    private volatile Future<?> pending;

    private Transaction(Builder builder) {
        this.transaction = builder.transaction;
        this.databaseDefinition = builder.databaseDefinition;
        this.success = builder.success;
        this.error = builder.error;
        this.name = builder.name;
        this.shouldRunInTransaction = builder.shouldRunInTransaction;
        this.runCallbacksOnSameThread = builder.runCallbacksOnSameThread;
    }

    public ITransaction transaction() {
        return transaction;
    }

    public String name() {
        return name;
    }

    public Success success() {
        return success;
    }

    public Error error() {
        return error;
    }

    /** Queues the transaction on the shared background queue. */
    public void execute() {
        pending = QUEUE.submit(() -> {
            try {
                executeSync();
            } catch (RuntimeException e) {
                Log.e("DBFlow", "Transaction " + name + " failed", e);
            }
        });
    }

    /** Removes the transaction from the queue if it has not started. */
    public void cancel() {
        Future<?> future = pending;
        if (future != null) {
            future.cancel(false);
        }
    }

    /** Runs the transaction now, on the calling thread. */
    public void executeSync() {
        try {
            if (shouldRunInTransaction) {
                databaseDefinition.executeTransaction(transaction);
            } else {
                transaction.execute(databaseDefinition.getWritableDatabase());
            }
        } catch (Throwable t) {
            if (error == null) {
                throw new RuntimeException("Transaction " + name + " failed", t);
            }
            deliver(() -> error.onError(this, t));
            return;
        }
        if (success != null) {
            deliver(() -> success.onSuccess(this));
        }
    }

    private void deliver(Runnable callback) {
        if (runCallbacksOnSameThread) {
            callback.run();
        } else {
            mainHandler().post(callback);
        }
    }

    private static Handler mainHandler() {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        return handler;
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;
        private Error error;
        private String name;
        private boolean shouldRunInTransaction = true;
        private boolean runCallbacksOnSameThread;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder shouldRunInTransaction(boolean shouldRunInTransaction) {
            this.shouldRunInTransaction = shouldRunInTransaction;
            return this;
        }

        public Builder runCallbacksOnSameThread(boolean runCallbacksOnSameThread) {
            this.runCallbacksOnSameThread = runCallbacksOnSameThread;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }

        /** Builds the transaction and queues it. */
        public Transaction execute() {
            Transaction built = build();
            built.execute();
            return built;
        }
    }
}
