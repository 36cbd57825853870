// Stand-in for DBFlow's ModelAdapter: the base of the generated *_Table classes. Those supply the
// table's SQL (creation, insert, update, delete) and bind a model's fields to it; this class runs
// the writes, tells the database's model notifier, and holds the savers, loaders and model cache.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ListModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.cache.SimpleMapCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<T> extends InstanceAdapter<T> {
    private ModelSaver<T> modelSaver;
    private ListModelSaver<T> listModelSaver;
    private ModelCache<T, ?> modelCache;
    private String[] cachingColumns;

    /**
     * This constructor does not take a ModelSaver from the table's configuration as DBFlow's does.
     * Here the saver comes only from createSingleModelSaver or setModelSaver.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    // ---- what the generated adapters supply

    public abstract String getCreationQuery();

    /** INSERT with every column, the auto-increment one included. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    /** INSERT used for new rows; leaves out an auto-increment column when the table has one. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Binds every column of getCompiledStatementQuery(). */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    // ---- auto-increment

    /** Gives the model the row id the database assigned on insert. */
    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * This method and getAutoIncrementingColumnName throw UnsupportedOperationException, where
     * DBFlow throws InvalidDBConfiguration.
     */
    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    /**
     * A null id gives false here. DBFlow throws IllegalStateException, since an auto-increment
     * field may not be null.
     */
    public boolean hasAutoIncrement(T model) {
        Number id = getAutoIncrementingId(model);
        return id != null && id.longValue() > 0;
    }

    // ---- statements (the caller closes them)

    public DatabaseStatement getInsertStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getInsertStatementQuery());
    }

    public DatabaseStatement getCompiledStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getCompiledStatementQuery());
    }

    public DatabaseStatement getUpdateStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getUpdateStatementQuery());
    }

    public DatabaseStatement getDeleteStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getDeleteStatementQuery());
    }

    // ---- savers

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public void setModelSaver(ModelSaver<T> modelSaver) {
        this.modelSaver = modelSaver;
        modelSaver.setModelAdapter(this);
    }

    public ListModelSaver<T> createListModelSaver() {
        return new ListModelSaver<>(getModelSaver());
    }

    public ListModelSaver<T> getListModelSaver() {
        if (listModelSaver == null) {
            listModelSaver = createListModelSaver();
        }
        return listModelSaver;
    }

    // ---- writes

    private DatabaseWrapper writable() {
        return getDatabaseDefinition().getWritableDatabase();
    }

    public boolean save(T model) {
        return getModelSaver().save(model, writable());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public long insert(T model) {
        return getModelSaver().insert(model, writable());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        return getModelSaver().insert(model, wrapper);
    }

    public boolean update(T model) {
        return getModelSaver().update(model, writable());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, writable());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    public void saveAll(Collection<T> models) {
        getListModelSaver().saveAll(models, writable());
    }

    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().saveAll(models, wrapper);
    }

    public void insertAll(Collection<T> models) {
        getListModelSaver().insertAll(models, writable());
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().insertAll(models, wrapper);
    }

    public void updateAll(Collection<T> models) {
        getListModelSaver().updateAll(models, writable());
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().updateAll(models, wrapper);
    }

    public void deleteAll(Collection<T> models) {
        getListModelSaver().deleteAll(models, writable());
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().deleteAll(models, wrapper);
    }

    // ---- caching (used when cachingEnabled() is true)

    public boolean cachingEnabled() {
        return false;
    }

    public int getCacheSize() {
        return 25;
    }

    public ModelCache<T, ?> createModelCache() {
        return new SimpleMapCache<>(getCacheSize());
    }

    public ModelCache<T, ?> getModelCache() {
        if (modelCache == null) {
            modelCache = createModelCache();
        }
        return modelCache;
    }

    /**
     * This throws when no caching columns are named. DBFlow defaults to a single caching column,
     * the one from getAutoIncrementingColumnName.
     */
    public String[] createCachingColumns() {
        throw new UnsupportedOperationException(getTableName() + " names no caching columns");
    }

    public String[] getCachingColumns() {
        if (cachingColumns == null) {
            cachingColumns = createCachingColumns();
        }
        return cachingColumns;
    }

    public Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        throw new UnsupportedOperationException(getTableName() + " has no caching column");
    }

    public Object getCachingColumnValueFromModel(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no caching column");
    }

    public Object getCachingId(T model) {
        return getCachingColumnValueFromModel(model);
    }
}
