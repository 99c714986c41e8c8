/*
 * Runtime-kept annotation for method parameters, holding one required string that reflection can
 * read while running.
 */
package com.zenlador.ui.network.groundy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Param {
    public String value();
}
