// Stand-in for DBFlow's FlowConfig: the Context and per-database settings for FlowManager.init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FlowConfig {
    private final Context context;
    private final Map<Class<?>, DatabaseConfig> databaseConfigMap;

    private FlowConfig(Builder builder) {
        this.context = builder.context;
        this.databaseConfigMap = Collections.unmodifiableMap(new HashMap<>(builder.databaseConfigMap));
    }

    public Context getContext() {
        return context;
    }

    public Map<Class<?>, DatabaseConfig> databaseConfigMap() {
        return databaseConfigMap;
    }

    public DatabaseConfig getConfigForDatabase(Class<?> databaseClass) {
        return databaseConfigMap.get(databaseClass);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Class<?>, DatabaseConfig> databaseConfigMap = new HashMap<>();

        public Builder(Context context) {
            // When getApplicationContext() returns null the given Context is kept here; DBFlow
            // stores getApplicationContext() with no such fallback.
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig config) {
            databaseConfigMap.put(config.getDatabaseClass(), config);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
