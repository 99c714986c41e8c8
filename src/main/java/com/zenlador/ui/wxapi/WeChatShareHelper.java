/*
 * Sends content to WeChat through one shared API client: a status as a web page link to a chat or
 * to Moments, or a local image file to either. Each share method builds a WXMediaMessage on a new
 * thread and attaches a 150 by 150 JPEG thumbnail when one can be produced. It then wraps the
 * message in a SendMessageToWX.Req with a time-based transaction id and a scene, and calls
 * sendReq. The thread is needed because the status methods download the thumbnail over the
 * network, which Android does not allow on the main thread.
 */
package com.zenlador.ui.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.richtext.FileUtils;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WeChatShareHelper {

    private static WeChatShareHelper instance;

    /**
     * Creates the shared helper on the first call and returns that same object afterwards.
     */
    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    private IWXAPI wxApi;

    public WeChatShareHelper() {
        // Built with the first activity in BaseActivity's list as its context, so at least one
        // activity must be in that list when the helper is first created.
        wxApi = WXAPIFactory.createWXAPI(BaseActivity.getActivities().get(0), "YOUR_WECHAT_APP_ID", false);
    }

    public void shareStatusToSession(final Status status) {
        // A status without a user is dropped silently, since the link needs the user's idstr.
        if (status.user == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = String.format("http://m.weibo.cn/%s/%s", status.user.idstr, status.idstr);
                WXMediaMessage msg = new WXMediaMessage(webpage);
                Logger.log("shar url=" + webpage.webpageUrl);
                msg.title = status.user.screen_name;
                // Short texts get a suffix: a 4-character text is under 10, so it becomes the text
                // followed by the from_welike string; a 10-character text is used as is.
                msg.description = status.text.length() < 10 ? status.text + WeLikeApp.getInstance().getString(R.string.from_welike) : status.text;

                Bitmap thumb = null;

                if (!TextUtils.isEmpty(status.thumbnail_pic)) {
                    try {
                        // Any IOException while opening or reading the image leaves thumb null, so
                        // the message is sent without a thumbnail.
                        InputStream is = new URL(status.thumbnail_pic).openStream();
                        thumb = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                    }

                }

                if (thumb != null) {
                    // Scales to a fixed 150 by 150, ignoring aspect ratio. The original is
                    // recycled at once, and the scaled copy is recycled inside bitmapToBytes.
                    Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(scaledThumb, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }).start();
    }

    /**
     * 分享本地图片到微信会话或朋友圈
     */
    public void shareImage(final String path, boolean timeline) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                WXImageObject imgObj = new WXImageObject();
                // The image itself is passed by file path. The thumbnail is decoded separately
                // from the same file, with 150 by 150 as the requested size.
                imgObj.setImagePath(path);

                WXMediaMessage msg = new WXMediaMessage(imgObj);

                if (!TextUtils.isEmpty(path)) {
                    Bitmap thumbBmp = FileUtils.decodeSampled(path, 150, 150);
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("share_image");
                req.message = msg;
                // timeline true selects Moments; false sends to a chat.
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }).start();
    }

    public void shareStatusToTimeline(final Status status) {
        if (status.user == null) {
            // Unlike the chat variant, a status without a user produces an error toast here.
            ToastUtils.show("微博数据异常，请重试");
            return;
        }
        if (status.user == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = String.format("http://m.weibo.cn/%s/%s", status.user.idstr, status.idstr);
                WXMediaMessage msg = new WXMediaMessage(webpage);
                Logger.log("shar url=" + webpage.webpageUrl);
                // Here the text, with the same short-text suffix rule, goes into the title, and no
                // description is set.
                msg.title = status.text.length() < 10 ? status.text + WeLikeApp.getInstance().getString(R.string.from_welike) : status.text;

                Bitmap thumb = null;

                if (!TextUtils.isEmpty(status.thumbnail_pic)) {
                    try {
                        InputStream is = new URL(status.thumbnail_pic).openStream();
                        thumb = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                    }

                }

                if (thumb != null) {
                    Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(scaledThumb, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        }).start();
    }

    /**
     * 将bitmap转化为字节数组
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compresses at quality 100 into memory. With needRecycle the bitmap is recycled right
        // after, so callers must not use it again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, giving "webpage" followed by the
        // clock digits; a null type gives the digits alone. Two calls with the same type in the
        // same millisecond get equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
