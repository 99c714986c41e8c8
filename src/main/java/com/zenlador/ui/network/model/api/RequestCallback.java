/*
 * Reports a request's result object, error code with message, or completion.
 */
package com.zenlador.ui.network.model.api;

public interface RequestCallback {
    void onSuccess(Object modelInstance);

    void onError(int ret, String msg);

    void onComplete();
}
