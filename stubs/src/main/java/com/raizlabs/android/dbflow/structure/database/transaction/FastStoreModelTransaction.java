// Stand-in for DBFlow's FastStoreModelTransaction: saves, inserts, updates or deletes a batch of
// models through their adapter, reusing one compiled statement per kind for the whole batch.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class FastStoreModelTransaction<T> implements ITransaction {

    private interface Processor<T> {
        void process(List<T> models, ModelAdapter<T> adapter, DatabaseWrapper wrapper);
    }

    private final List<T> models;
    private final ModelAdapter<T> adapter;
    private final Processor<T> processor;

    private FastStoreModelTransaction(Builder<T> builder) {
        this.models = new ArrayList<>(builder.models);
        this.adapter = builder.adapter;
        this.processor = builder.processor;
    }

    public static <T> Builder<T> saveBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.saveAll(models, w));
    }

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.insertAll(models, w));
    }

    public static <T> Builder<T> updateBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.updateAll(models, w));
    }

    public static <T> Builder<T> deleteBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.deleteAll(models, w));
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        if (!models.isEmpty()) {
            processor.process(models, adapter, databaseWrapper);
        }
    }

    public static final class Builder<T> {
        private final ModelAdapter<T> adapter;
        private final Processor<T> processor;
        private final List<T> models = new ArrayList<>();

        private Builder(ModelAdapter<T> adapter, Processor<T> processor) {
            this.adapter = adapter;
            this.processor = processor;
        }

        public Builder<T> add(T model) {
            models.add(model);
            return this;
        }

        public Builder<T> addAll(Collection<? extends T> toAdd) {
            if (toAdd != null) {
                models.addAll(toAdd);
            }
            return this;
        }

        @SafeVarargs
        public final Builder<T> addAll(T... toAdd) {
            models.addAll(Arrays.asList(toAdd));
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
