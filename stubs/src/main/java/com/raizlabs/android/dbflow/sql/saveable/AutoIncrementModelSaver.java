// Stand-in for DBFlow's AutoIncrementModelSaver: for tables with an auto-increment key. A model
// without an id yet is inserted without that column, so the database assigns one (written back
// through updateAutoIncrement); a model that already has an id is inserted with it.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        boolean withId = adapter.hasAutoIncrement(model);
        try (DatabaseStatement statement = withId
                ? adapter.getCompiledStatement(wrapper) : adapter.getInsertStatement(wrapper)) {
            return insert(model, withId, statement);
        }
    }

    @Override
    public long insert(T model, DatabaseStatement insertStatement, DatabaseWrapper wrapper) {
        // The statement handed in is the one without the id column; a model that has an id needs
        // the full one.
        if (getModelAdapter().hasAutoIncrement(model)) {
            return insert(model, wrapper);
        }
        return insert(model, false, insertStatement);
    }

    private long insert(T model, boolean withId, DatabaseStatement statement) {
        ModelAdapter<T> adapter = getModelAdapter();
        statement.clearBindings();
        if (withId) {
            adapter.bindToStatement(statement, model);
        } else {
            adapter.bindToInsertStatement(statement, model);
        }
        long id = statement.executeInsert();
        if (id > INSERT_FAILED) {
            adapter.updateAutoIncrement(model, id);
            notify(model, com.raizlabs.android.dbflow.structure.BaseModel.Action.INSERT);
        }
        return id;
    }
}
