/*
 * Deletes comments in the background: each start with action 3 sends a delete request for the
 * comment id in the intent, and on success the deleted comment is posted on the bus. The pending
 * counter tracks requests in flight; onStartCommand raises it, done lowers it, and the service
 * stops itself when it reaches zero. A start with any other action stops the service only when
 * nothing is pending.
 */
package com.zenlador.ui.server;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.StatusComment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;

/**
 * Small actions in the background, by "key_action": 3 deletes the comment "key_cmt_id" and posts
 * the deleted StatusComment, for the lists that show it. Errors show through SinaError. Stops
 * itself when no request is left.
 */
public class CommonService extends Service {
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_CMT_ID = "key_cmt_id";

    /**
     * Touched only on the main thread, because onStartCommand runs there and the callbacks observe
     * on it, so no locking is needed.
     */
    private int pending;

    /**
     * Sets only the action; for a delete the caller must also add KEY_CMT_ID, or the request goes
     * out with cid 0.
     */
    public static Intent createIntent(Activity activity, int action) {
        return new Intent(activity, CommonService.class).putExtra(KEY_ACTION, action);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getIntExtra(KEY_ACTION, 0) != 3) {
            if (pending == 0) {
                // stopSelf(startId) stops only if no later start has arrived, so a newer request
                // is not cut off.
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        pending++;
        FormBody body = new FormBody.Builder()
                .add("cid", String.valueOf(intent.getLongExtra(KEY_CMT_ID, 0L))).build();
        SinaRest.getInstance().getService().deleteComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<StatusComment>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Does not lower pending; the count drops in onComplete or onError.
                        BusProvider.getBus().post((StatusComment) data);
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        SinaError.parseErrorCode(msg);
                        done();
                    }

                    @Override
                    public void onComplete() {
                        done();
                    }
                }));
        return START_NOT_STICKY;
    }

    private void done() {
        // With two deletes in flight, the first to finish leaves 1 and the service keeps running;
        // the second brings the count to 0 and stops it.
        if (--pending == 0) {
            stopSelf();
        }
    }
}
