/*
 * Runtime-kept method annotation carrying an array of callback classes, kept so reflection can
 * find it while the app runs.
 */
package com.zenlador.ui.network.groundy.annotations;

import com.zenlador.ui.network.groundy.ResultCallback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnFailure {
    Class<? extends ResultCallback>[] value();
}
