// Stand-in for DBFlow's FlowManager: the entry point that finds databases and table adapters.
// init(FlowConfig) loads the app's generated holder class
// (com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, a DatabaseHolder subclass that
// creates every *_Database definition) and applies each database's config.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
    static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        for (DatabaseDefinition definition : getDatabaseHolder().getDatabaseDefinitions()) {
            definition.applyConfig(
                    flowConfig.getConfigForDatabase(definition.getAssociatedDatabaseClassFile()));
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static FlowConfig getConfig() {
        FlowConfig current = config;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return current;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static DatabaseHolder getDatabaseHolder() {
        DatabaseHolder current = holder;
        if (current == null) {
            synchronized (FlowManager.class) {
                current = holder;
                if (current == null) {
                    current = loadHolder();
                    holder = current;
                }
            }
        }
        return current;
    }

    private static DatabaseHolder loadHolder() {
        try {
            Class<?> holderClass = Class.forName(HOLDER_CLASS);
            return (DatabaseHolder) holderClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No database holder: " + HOLDER_CLASS + " is missing", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + HOLDER_CLASS, e);
        }
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabase(databaseClass);
        if (definition == null) {
            // Unknown databases, tables and adapters throw IllegalArgumentException in this stub,
            // where DBFlow throws its own InvalidDBConfiguration.
            throw new IllegalArgumentException(
                    "Database " + databaseClass.getName() + " is not registered in the holder");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabase(databaseName);
        if (definition == null) {
            throw new IllegalArgumentException("Database " + databaseName + " is not registered");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException(
                    "Model " + table.getName() + " has no table in any registered database");
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + table.getName());
        }
        return adapter;
    }

    public static <T> InstanceAdapter<T> getInstanceAdapter(Class<T> table) {
        // Only table adapters are found here; DBFlow also falls back to model view and query model
        // adapters for this lookup.
        return getModelAdapter(table);
    }

    /** The table's quoted name, as its adapter gives it. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter<?, ?> getTypeConverterForClass(Class<?> modelType) {
        return getDatabaseHolder().getTypeConverterForClass(modelType);
    }

    /** Closes every open database; they reopen on next use. */
    public static synchronized void close() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
    }

    /** Closes every database, deletes their files and forgets the config (for tests). */
    public static synchronized void destroy() {
        if (holder != null && config != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.destroy();
            }
        }
        holder = null;
        config = null;
    }
}
