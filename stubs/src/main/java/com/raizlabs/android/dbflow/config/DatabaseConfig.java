// Stand-in for DBFlow's DatabaseConfig: per-database settings passed to FlowManager.init.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.ModelNotifier;

/**
 * Keeps only the database class and notifier, while DBFlow's DatabaseConfig also holds its open
 * helper and transaction manager settings.
 */
public final class DatabaseConfig {
    private final Class<?> databaseClass;
    private final ModelNotifier modelNotifier;

    private DatabaseConfig(Builder builder) {
        this.databaseClass = builder.databaseClass;
        this.modelNotifier = builder.modelNotifier;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    /** The notifier for the database's writes, or null for the default. */
    public ModelNotifier getModelNotifier() {
        return modelNotifier;
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private ModelNotifier modelNotifier;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder modelNotifier(ModelNotifier modelNotifier) {
            this.modelNotifier = modelNotifier;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
