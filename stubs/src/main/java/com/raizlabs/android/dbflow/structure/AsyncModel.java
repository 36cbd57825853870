// Stand-in for DBFlow's AsyncModel: runs a model's save, insert, update or delete on the
// background transaction queue through the model's adapter (not through the model's own,
// possibly overridden, save()). The calls return at once: false, or -1 for insert.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

public class AsyncModel<T> {

    /** Told on the main thread when a queued operation has finished. */
    public interface OnModelChangedListener<T> {
        void onModelChanged(T model);
    }

    private final T model;
    private OnModelChangedListener<T> listener;

    public AsyncModel(T model) {
        this.model = model;
    }

    public AsyncModel<T> withListener(OnModelChangedListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public boolean save() {
        run(wrapper -> adapter().save(model, wrapper));
        return false;
    }

    public long insert() {
        run(wrapper -> adapter().insert(model, wrapper));
        return -1;
    }

    public boolean update() {
        run(wrapper -> adapter().update(model, wrapper));
        return false;
    }

    public boolean delete() {
        run(wrapper -> adapter().delete(model, wrapper));
        return false;
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter((Class<T>) model.getClass());
    }

    private void run(ITransaction work) {
        final OnModelChangedListener<T> current = listener;
        com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Builder builder =
                adapter().getDatabaseDefinition().beginTransactionAsync(work);
        if (current != null) {
            builder.success(transaction -> current.onModelChanged(model));
        }
        builder.execute();
    }
}
