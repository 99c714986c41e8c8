package com.zenlador.ui.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.event.RefreshHomeStatusEvent;
import com.zenlador.ui.event.SendCommentSuccess;
import com.zenlador.ui.event.StatusDetailRefresh;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.PicId;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.upload.ImageProcessor;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends posts, comments, reposts and replies, and deletes statuses, in the background. Extras:
 * "key_post_type" (1 post, 2 comment, 3 repost, 4 reply to a comment, 10 delete a status),
 * "key_string_body" (the url-encoded form body the caller built), "key_multi_pic" (picture paths),
 * "key_status_id" (the status to delete). A post with pictures uploads them first, each as
 * ImageProcessor fits it to the upload quality, and is sent with their ids. Errors show through
 * SinaError. Stops itself when no request is left.
 */
public class PostService extends Service {

    public static final String KEY_POST_TYPE = "key_post_type";
    public static final String KEY_STRING_BODY = "key_string_body";
    public static final String KEY_MULTI_PIC = "key_multi_pic";
    public static final String KEY_STATUS_ID = "key_status_id";

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /** As many pictures as a post holds and the compose screen shows. */
    private static final int MAX_PICS = 9;

    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Observable<?> request = intent == null ? null : request(intent);
        if (request == null) {
            if (pending == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        final int type = intent.getIntExtra(KEY_POST_TYPE, -1);
        pending++;
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<Object>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onPosted(type, data);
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

    /** The request for the intent's type, or null when there is nothing this service can send. */
    private Observable<?> request(Intent intent) {
        WeicoService service = SinaRest.getInstance().getService();
        String body = intent.getStringExtra(KEY_STRING_BODY);
        ArrayList<String> pics = intent.getStringArrayListExtra(KEY_MULTI_PIC);
        boolean hasPics = pics != null && !pics.isEmpty();
        switch (intent.getIntExtra(KEY_POST_TYPE, -1)) {
            case 1:
                return hasPics ? postWithPictures(service, body, pics) : service.update(RequestBody.create(FORM, body));
            case 2:
                // The service has no call for a comment with a picture; the compose screen sends none.
                return hasPics ? null : service.comment(RequestBody.create(FORM, body));
            case 3:
                return service.repost(RequestBody.create(FORM, body));
            case 4:
                return service.replyComment(RequestBody.create(FORM, body));
            case 10:
                return service.deleteStatus(new FormBody.Builder()
                        .add("id", String.valueOf(intent.getLongExtra(KEY_STATUS_ID, 0L))).build());
            default:
                return null;
        }
    }

    /** Uploads the pictures one after another, then sends the post with their ids. */
    private Observable<Status> postWithPictures(final WeicoService service, final String body, List<String> pics) {
        return Observable.fromIterable(pics.subList(0, Math.min(pics.size(), MAX_PICS)))
                .concatMap(new Function<String, ObservableSource<PicId>>() {
                    @Override
                    public ObservableSource<PicId> apply(String path) {
                        File file = new File(ImageProcessor.process(path));
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        MultipartBody image = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("pic", file.getName(),
                                        RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file))
                                .build();
                        return service.uploadImage(new HashMap<String, String>(), image);
                    }
                })
                .map(new Function<PicId, String>() {
                    @Override
                    public String apply(PicId picId) {
                        return picId.getPic_id();
                    }
                })
                .toList()
                .flatMapObservable(new Function<List<String>, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(List<String> ids) {
                        return service.updateMultiPic(RequestBody.create(FORM,
                                body + "&pic_id=" + TextUtils.join(",", ids)));
                    }
                });
    }

    private void onPosted(int type, Object data) {
        switch (type) {
            case 1:
                BusProvider.getBus().post(new RefreshHomeStatusEvent());
                break;
            case 2:
            case 4:
                BusProvider.getBus().post(new SendCommentSuccess());
                break;
            case 3:
                BusProvider.getBus().post(new StatusDetailRefresh());
                break;
            case 10:
                // The lists holding the status remove it and show delete_status_success.
                BusProvider.getBus().post((Status) data);
                break;
            default:
                break;
        }
    }

    private void done() {
        if (--pending == 0) {
            stopSelf();
        }
    }
}
