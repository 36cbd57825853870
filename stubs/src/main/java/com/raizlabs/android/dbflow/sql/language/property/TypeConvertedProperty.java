// Stand-in for DBFlow's TypeConvertedProperty: a column whose model-side type V is stored as T
// through a TypeConverter. Condition values are given as V and converted to T before binding.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Finds the converter, usually the one held by the table's registered adapter. */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;
    private TypeConvertedProperty<V, T> inverted;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
            TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    private TypeConvertedProperty(Class<?> table, String columnName, String tablePrefix,
            String alias, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName, tablePrefix, alias);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    public TypeConverter getTypeConverter() {
        return getter.getTypeConverter(getTable());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object toDatabaseValue(Object value) {
        if (!convertToDB || value == null) {
            return value;
        }
        return getTypeConverter().getDBValue(value);
    }

    /** The same column taking values already in their stored form. */
    public Property<T> invertProperty() {
        if (inverted == null) {
            inverted = new TypeConvertedProperty<>(getTable(), getCursorKey(), null, null,
                    false, getter);
        }
        return inverted;
    }
}
