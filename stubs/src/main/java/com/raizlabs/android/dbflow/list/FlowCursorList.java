// Stand-in for DBFlow's FlowCursorList: models read on demand from an open query cursor. Close it
// when done (it is AutoCloseable).
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.io.Closeable;

public class FlowCursorList<T> implements Closeable {
    private final Class<T> table;
    private final FlowCursor cursor;

    public FlowCursorList(Class<T> table, FlowCursor cursor) {
        this.table = table;
        this.cursor = cursor;
    }

    public Class<T> getTable() {
        return table;
    }

    public FlowCursor getCursor() {
        return cursor;
    }

    public long getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    /** The model at the position, or null when the position is out of range. */
    public T getItem(long position) {
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition((int) position)) {
            return null;
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    @Override
    public void close() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
