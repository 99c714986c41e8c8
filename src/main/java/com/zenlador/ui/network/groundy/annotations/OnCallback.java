/*
 * Runtime-kept method annotation that pairs callback classes with a name, readable through
 * reflection while the app runs.
 */
package com.zenlador.ui.network.groundy.annotations;

import com.zenlador.ui.network.groundy.ResultCallback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnCallback {
    Class<? extends ResultCallback>[] value();

    // No default, so every use must supply a name.
    String name();
}
