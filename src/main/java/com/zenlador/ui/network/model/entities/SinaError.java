/*
 * Turns an error response body into a toast for the user. parseErrorCode checks connectivity
 * first. A body that begins with {"error" is read into an ErrorModel through parseError and its
 * code picks a message. Two token-related codes also post a TokenExpiredEvent on the shared bus.
 * Other codes are mapped to a message inside a Single that runs on the io scheduler and delivers
 * on the main thread. Any other non-empty body is shown as a toast exactly as received, and
 * nothing is returned to the caller.
 */
package com.zenlador.ui.network.model.entities;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.event.TokenExpiredEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.richtext.NetworkUtils;
import com.zenlador.ui.util.ChannelUtils;
import com.zenlador.ui.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Holds only static members, so it is used without an instance and all of its work happens through
 * parseErrorCode.
 */
public class SinaError {
    /**
     * Public, unlike the other code constants, so other classes can compare a code against it.
     * Inside this class it only selects the not_current_user_error string in the switch.
     */
    public static final int NOT_CURRENT_USER = 21335;

    /**
     * Handled before the switch is reached, so it never gets a mapped message and always goes
     * through the token-expired branch.
     */
    private static final int EXPIRED_TOKEN = 21327;
    private static final int ALREADY_FAVORITE = 20704;
    private static final int REPEATED_CONTENT_ERROR = 20019;
    private static final int WEIBO_NOT_EXIST = 20101;
    private static final int POST_NOT_VISIBLE = 20112;
    private static final int SERVICE_BUSY = 503;
    private static final int NO_PERMISSION = 10014;
    private static final int ALREADY_FOLLOWED = 20506;
    private static final int FOLLOW_LIMIT = 20513;
    private static final int COMMENT_NOT_EXIST = 20206;
    /**
     * Treated exactly like EXPIRED_TOKEN: both fire the same event and show the same expired_token
     * toast.
     */
    private static final int APP_KEY_MISSING = 10006;

    /**
     * Produces no value; its whole effect is a toast and, for the token codes, one bus event. A
     * null or empty body while the network is up does nothing at all.
     */
    public static void parseErrorCode(final String json) {

        // Checked before the body is looked at, so when the network is down the no_network toast
        // is shown even if json carries a server error.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(WeLikeApp.getInstance().getString(R.string.no_network));
        } else if (!TextUtils.isEmpty(json)) {

            // A plain prefix test, not a JSON parse. A body with leading whitespace, or with
            // another key written before "error", fails it and is shown raw by the last branch
            // instead of being decoded.
            if (json.startsWith("{\"error\"")) {
                try {
                    // Parsing errors from fastjson are thrown here and land in the catch block
                    // below; a null model skips all messages silently.
                    ErrorModel errorModel = parseError(json);
                    if (errorModel != null) {
                        final int errorCode = errorModel.getError_code();
                        final String msg = errorModel.getError();

                        // These codes skip the Single: the event and toast happen synchronously on
                        // the calling thread, and no code-specific message is shown.
                        if (errorCode == EXPIRED_TOKEN || errorCode == APP_KEY_MISSING) {
                            BusProvider.getBus().post(new TokenExpiredEvent());
                            ToastUtils.showToast(R.string.expired_token);
                        } else {
                            // The message is chosen inside subscribe, so anything thrown while
                            // choosing it goes to the error consumer below, not to the surrounding
                            // catch.
                            Single.create(new SingleOnSubscribe<String>() {
                                @Override
                                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                                    // Some cases read a string resource from the application, the
                                    // rest emit a literal. Either way exactly one onSuccess runs
                                    // per code, because every case ends in break.
                                    switch (errorCode) {
                                        // Fall-through: both codes share one message.
                                        case 21316:
                                        case 21317:
                                            emitter.onSuccess("Token不合法");
                                            break;
                                        case 21319:
                                            emitter.onSuccess("授权关系已经被解除");
                                            break;
                                        case NOT_CURRENT_USER:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.not_current_user_error));
                                            break;
                                        case 20006:
                                            emitter.onSuccess("图片太大");
                                            break;
                                        case ALREADY_FAVORITE:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.repead_favorite_error));
                                            break;
                                        case SERVICE_BUSY:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.SINA_503));
                                            break;
                                        case 20012:
                                            emitter.onSuccess("输入文字太长，请确认不超过140个字符");
                                            break;
                                        case 20013:
                                            emitter.onSuccess("输入文字太长，请确认不超过300个字符");
                                            break;
                                        case REPEATED_CONTENT_ERROR:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.repead_content_error));
                                            break;
                                        case 20016:
                                            emitter.onSuccess("发布内容过于频繁");
                                            break;
                                        case 20017:
                                            emitter.onSuccess("提交相似的信息");
                                            break;
                                        case ALREADY_FOLLOWED:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.alreadly_followed));
                                            break;
                                        case 20508:
                                            emitter.onSuccess("根据对方的设置，你不能进行此操作");
                                            break;
                                        case 20522:
                                            emitter.onSuccess("还未关注此用户");
                                            break;
                                        case 20523:
                                            emitter.onSuccess("还不是粉丝");
                                            break;
                                        case FOLLOW_LIMIT:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.follow_limit));
                                            break;
                                        case 20505:
                                            emitter.onSuccess("加关注请求超过上限");
                                            break;
                                        case 20003:
                                            emitter.onSuccess("用户不存在");
                                            break;
                                        case 20111:
                                            emitter.onSuccess("不能发布相同的微博");
                                            break;
                                        case WEIBO_NOT_EXIST:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.SINA_20101));
                                            break;
                                        case POST_NOT_VISIBLE:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.SINA_20112));
                                            break;
                                        case 20104:
                                            emitter.onSuccess("不合法的微博");
                                            break;
                                        case 20102:
                                            emitter.onSuccess("不是你发布的微博");
                                            break;
                                        case 20103:
                                            emitter.onSuccess("不能转发自己的微博");
                                            break;
                                        case 20109:
                                            emitter.onSuccess("微博ID为空");
                                            break;
                                        case 20201:
                                            emitter.onSuccess("不存在的微博评论");
                                            break;
                                        case COMMENT_NOT_EXIST:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.invalid_comment));
                                            break;
                                        case 20203:
                                            emitter.onSuccess("不是你发布的评论");
                                            break;
                                        case 20204:
                                            emitter.onSuccess("评论ID为空");
                                            break;
                                        case 20202:
                                            emitter.onSuccess("不合法的评论");
                                            break;
                                        case 20210:
                                            emitter.onSuccess("只有关注博主才可以评论");
                                            break;
                                        case 20601:
                                            emitter.onSuccess("列表名太长，请确保输入的文本不超过10个字符");
                                            break;
                                        case 20602:
                                            emitter.onSuccess("列表描叙太长，请确保输入的文本不超过70个字符");
                                            break;
                                        case 20603:
                                            emitter.onSuccess("列表不存在");
                                            break;
                                        case 20604:
                                            emitter.onSuccess("不是列表的所属者");
                                            break;
                                        case 20614:
                                            emitter.onSuccess("创建列表达到上限");
                                            break;
                                        case 20615:
                                            emitter.onSuccess("列表成员上限");
                                            break;
                                        case 20611:
                                            emitter.onSuccess("创建列表失败");
                                            break;
                                        case 20608:
                                            emitter.onSuccess("列表名冲突");
                                            break;
                                        case 20305:
                                            emitter.onSuccess("不存在的私信");
                                            break;
                                        case 20303:
                                            emitter.onSuccess("不是属于你的私信");
                                            break;
                                        case 20302:
                                            emitter.onSuccess("不合法的私信");
                                            break;
                                        case 20306:
                                            emitter.onSuccess("不能发布相同的私信");
                                            break;
                                        case 20301:
                                            emitter.onSuccess("不能给不是你粉丝的人发私信");
                                            break;
                                        case 20307:
                                            emitter.onSuccess("非法的私信ID");
                                            break;
                                        case 20327:
                                            emitter.onSuccess("由于对方设置，你不能发送消息");
                                            break;
                                        case 20701:
                                            emitter.onSuccess("不能提交相同的收藏标签");
                                            break;
                                        case 20703:
                                            emitter.onSuccess("收藏标签名不合法");
                                            break;
                                        case 20702:
                                            emitter.onSuccess("最多两个收藏标签");
                                            break;
                                        case 21315:
                                            emitter.onSuccess("Token已经过期");
                                            break;
                                        case NO_PERMISSION:
                                            emitter.onSuccess(WeLikeApp.getInstance().getString(R.string.perssion_error));
                                            break;
                                        // Unknown codes show the server's own error text. If that
                                        // text is null, RxJava 2 refuses a null success value and
                                        // routes the failure to the error consumer, which shows
                                        // the generic something_wrong toast.
                                        default:
                                            emitter.onSuccess(msg);
                                            break;
                                    }
                                }
                            })
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) {
                                            ToastUtils.showToast(s);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Reached when choosing the message fails, for example
                                            // the null-message case above; the detail of the
                                            // throwable is not shown.
                                            ToastUtils.showToast(R.string.something_wrong);
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    // The exception text is shown only when the channel equals "-1" and the
                    // message is non-empty. In every other case, such as malformed JSON on any
                    // other channel, the generic something_wrong toast is shown.
                    if (e != null && !TextUtils.isEmpty(e.getMessage()) && ChannelUtils.getChannel().equals("-1")) {
                        ToastUtils.showToast(e.getMessage());
                    } else {
                        ToastUtils.showToast(R.string.something_wrong);
                    }
                }
            } else if (!TextUtils.isEmpty(json)) {
                // Bodies that do not start with the error prefix, for example a plain text reply,
                // are shown to the user verbatim.
                ToastUtils.showToast(json);
            }
        }
    }

    /**
     * Uses fastjson to bind the whole body onto ErrorModel; getError_code and getError are then
     * read from that object by the caller.
     */
    private static ErrorModel parseError(final String jsonString) {
        return JSONObject.parseObject(jsonString, ErrorModel.class);
    }
}
