package com.zenlador.ui.callback;

import com.alibaba.fastjson.JSON;
import com.zenlador.ui.network.model.api.RequestCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Hands an Observable's result to a RequestCallback. On an HTTP error, msg is the response body
 * (the service's error JSON, for SinaError.parseErrorCode) and ret its error_code, or the HTTP
 * status when the body has none.
 */
public class CallbackWrapper<T> implements Observer<T> {

    private final RequestCallback callback;

    public CallbackWrapper(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // -1 and the exception's message for anything that is not an HTTP error.
        int ret = -1;
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            ret = ((HttpException) e).code();
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                // string() consumes the body. If it is not JSON, msg stays the raw body text and
                // ret the HTTP status.
                msg = body == null ? msg : body.string();
                Integer code = JSON.parseObject(msg).getInteger("error_code");
                // A JSON body without error_code also keeps the HTTP status.
                ret = code == null ? ret : code;
            } catch (Exception notJson) {
                // keep the HTTP status
            }
        }
        callback.onError(ret, msg);
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
