/*
 * Passes a result Bundle to a caller object, selected by an annotation type.
 */
package com.zenlador.ui.network.groundy;

import android.os.Bundle;

import java.lang.annotation.Annotation;

public interface ResultProxy {
    public void invokeCallback(Object caller, Class<? extends Annotation> clazz, Bundle resultData);
}
