// Stand-in for DBFlow's TypeConverter: maps a model-side value to the value stored in a column.
package com.raizlabs.android.dbflow.converter;

/**
 * @param <DataClass>  the type stored in the database column
 * @param <ModelClass> the type the model holds
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
