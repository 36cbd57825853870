// Stand-in for DBFlow's DatabaseDefinition: one SQLite database, its table adapters and its
// migrations. The app's *_Database subclasses register adapters and migrations in their
// constructors. The file is opened lazily through SQLiteOpenHelper: a new file gets every table
// from the adapters' creation queries; an older file gets any missing table and then, version by
// version from the stored one plus one up to getDatabaseVersion(), that version's migrations in
// the order they were added.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.runtime.ModelNotifier;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private volatile ModelNotifier modelNotifier;
    private OpenHelper openHelper;
    private AndroidDatabase writableDatabase;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean backupEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public abstract boolean areConsistencyChecksEnabled();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public List<Class<?>> getModelClasses() {
        return new ArrayList<>(modelAdapters.keySet());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /** Migrations by version, each version's list in the order added. */
    public Map<Integer, List<Migration>> getMigrations() {
        return Collections.unmodifiableMap(migrations);
    }

    void applyConfig(DatabaseConfig config) {
        modelNotifier = config != null ? config.getModelNotifier() : null;
    }

    /** The notifier for this database's writes; DirectModelNotifier unless one was configured. */
    public ModelNotifier getModelNotifier() {
        ModelNotifier notifier = modelNotifier;
        return notifier != null ? notifier : DirectModelNotifier.get();
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            openHelper = new OpenHelper(FlowManager.getContext());
            writableDatabase = new AndroidDatabase(openHelper.getWritableDatabase());
        }
        return writableDatabase;
    }

    public synchronized boolean isDatabaseOpen() {
        return writableDatabase != null;
    }

    /** Closes the database; the next use opens it again. */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        writableDatabase = null;
    }

    /** Closes the database and deletes its file. */
    public synchronized void destroy() {
        close();
        FlowManager.getContext().deleteDatabase(getDatabaseFileName());
    }

    /** Runs the transaction now, on this thread, inside one database transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** A builder for a transaction that runs on the background queue when executed. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    private void runMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
            int version = entry.getKey();
            if (version <= oldVersion || version > newVersion) {
                continue;
            }
            for (Migration migration : entry.getValue()) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(new AndroidDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AndroidDatabase database = new AndroidDatabase(db);
            // Tables added since the stored version have no migration of their own.
            createTables(database);
            runMigrations(database, oldVersion, newVersion);
        }
    }
}
