/*
 * Single-method callback that delivers one String result to its receiver.
 */
package com.zenlador.ui.callback;

public interface StringCallback {
    void onResult(String string);
}
