// Stand-in for DBFlow's DatabaseHolder: the registry of database definitions, of the table each
// model class lives in, and of the global type converters. The app's generated holder subclass
// (GeneratedDatabaseHolder) fills it in its constructor.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHolder {
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new LinkedHashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new LinkedHashMap<>();
    private final Map<String, DatabaseDefinition> databaseForName = new LinkedHashMap<>();
    private final Map<Class<?>, TypeConverter<?, ?>> typeConverters = new LinkedHashMap<>();

    /** Registers a database definition under its annotated class and its name. */
    public void putDatabase(DatabaseDefinition definition) {
        databaseForClass.put(definition.getAssociatedDatabaseClassFile(), definition);
        databaseForName.put(definition.getDatabaseName(), definition);
    }

    /** Records that the model class's table lives in the given database. */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseForTable.put(table, definition);
        putDatabase(definition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseForName.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseForClass.values());
    }

    public void putTypeConverter(Class<?> modelType, TypeConverter<?, ?> converter) {
        typeConverters.put(modelType, converter);
    }

    public TypeConverter<?, ?> getTypeConverterForClass(Class<?> modelType) {
        return typeConverters.get(modelType);
    }
}
