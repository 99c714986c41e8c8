/*
 * Runtime-kept marker for types; it has no values, so only its presence can be checked.
 */
package com.zenlador.ui.network.groundy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Traverse {
}
