// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column name (the field name when empty) and the DEFAULT written into the table definition. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column() default "";

    String defaultValue() default "";
}
