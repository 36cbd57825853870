// Stand-in for DBFlow's @Table. Nothing reads it at run time here: the *_Table adapters that an
// annotation processor would have written are part of the app's tree.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    Class<?> database();

    String name() default "";

    boolean cachingEnabled() default false;

    int cacheSize() default 25;
}
