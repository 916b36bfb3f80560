/*
 * Runtime-retained annotation, allowed only on fields, carrying an integer id that defaults to 0
 * when omitted.
 */
package com.litesuits.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int id() default 0;
}
