// Stand-in for DBFlow's @TypeConverter: marks a converter that the generated database holder
// registers for its model type (see DatabaseHolder.putTypeConverter).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface TypeConverter {
}
