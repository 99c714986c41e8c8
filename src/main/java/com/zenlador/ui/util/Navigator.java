package com.zenlador.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.event.DeleteOrAddGroupEvent;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.AddFavoriteResponse;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.FloorComment;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.network.model.entities.GroupResponse;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.network.model.entities.StatusPic;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.view.AtUserActivity;
import com.zenlador.ui.view.DetailActivity;
import com.zenlador.ui.view.FloorCommentActivity;
import com.zenlador.ui.view.HotStatusActivity;
import com.zenlador.ui.view.FriendsActivity;
import com.zenlador.ui.view.ImageViewActivity;
import com.zenlador.ui.view.MessageActivity;
import com.zenlador.ui.view.PhotoActivity;
import com.zenlador.ui.view.UserActivity;
import com.zenlador.ui.view.PostWeiboActivity;
import com.zenlador.ui.view.SearchActivity;
import com.zenlador.ui.view.TopicActivity;
import com.zenlador.ui.view.WebActivity;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;

/**
 * Opens the app's screens. A screen that isn't in the build yet leaves its method empty until
 * it joins.
 */
public class Navigator {
    public static final String KEY_URL = "key_url";

    /** The in-app browser. */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    /** A short link whose target is known: a page, a video or music, opened as the link setting says. */
    public static void openResolvedUrl(Activity activity, String url) {
        AppUtils.openLink(activity, url);
    }

    /** A picture link (a t.cn link is resolved to its picture). */
    public static void openWebUrl(Activity activity, View view, String url) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("key_photo_url", url);
        activity.startActivity(intent);
    }

    /** The search screen: hot words and history. */
    public static void openSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /** Users found for q at once: type 1002 everyone, 1001 those followed. */
    public static void openSearchResult(Activity activity, String q, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.KEY_Q, q);
        intent.putExtra(SearchActivity.KEY_TYPE, type);
        activity.startActivity(intent);
    }

    public static void startSearchUser(Activity activity, String q, int type) {
        openSearchResult(activity, q, type);
    }

    /** A post by its id, loaded by the detail screen; lookComment: the comments are what is wanted. */
    public static void openStatus(Activity activity, long statusId, boolean lookComment) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("key_status_id", statusId);
        intent.putExtra("key_look_comment", lookComment);
        activity.startActivity(intent);
    }

    /** A post that is at hand. */
    public static void openStatus(Activity activity, boolean lookComment, Status status) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("intent_key_status", status);
        intent.putExtra("key_look_comment", lookComment);
        activity.startActivity(intent);
    }

    /** The direct-message chat with the user. */
    public static void toDirectMessageChat(Activity activity, User user) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra(MessageActivity.KEY_USER, user);
        activity.startActivity(intent);
    }

    /** The direct messages from users not followed. */
    public static void toUnfollowDirectMessages(Activity activity) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    /** A user's profile. */
    public static void openUser(Activity activity, User user) {
        if (user != null) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra(UserActivity.KEY_UID, user.id);
            intent.putExtra(UserActivity.KEY_SCREEN_NAME, user.screen_name);
            activity.startActivity(intent);
        }
    }

    /** A user's profile by uid (digits only) or screen name ("@name" too). */
    public static void openUserProfile(Activity activity, String user) {
        if (user == null || user.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, UserActivity.class);
        if (user.matches("\\d+")) {
            intent.putExtra(UserActivity.KEY_UID, Long.parseLong(user));
        } else {
            intent.putExtra(UserActivity.KEY_SCREEN_NAME, user.startsWith("@") ? user.substring(1) : user);
        }
        activity.startActivity(intent);
    }

    public static void startUserProfile(Activity activity, String user) {
        openUserProfile(activity, user);
    }

    /** A status's pictures from the one at position; the picture viewer joins with its issue. */
    public static void openPhotoViewer(Activity activity, long statusId, View view, int position,
                                       ArrayList<StatusPic> pics) {
        ArrayList<String> urls = new ArrayList<>();
        for (StatusPic pic : pics) {
            urls.add(pic.getUrl());
        }
        openImages(activity, urls, position);
    }

    /** A picture, full screen. */
    public static void openImage(Activity activity, View view, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        openImages(activity, urls, 0);
    }

    private static void openImages(Activity activity, ArrayList<String> urls, int position) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putStringArrayListExtra(ImageViewActivity.KEY_URLS, urls);
        intent.putExtra(ImageViewActivity.KEY_POSITION, position);
        activity.startActivity(intent);
    }

    /** The list of hot topics. */
    public static void openHotTopicList(Activity activity) {
        activity.startActivity(new Intent(activity, TopicActivity.class));
    }

    /** The hot statuses by category. */
    public static void openHotStatusList(Activity activity) {
        activity.startActivity(new Intent(activity, HotStatusActivity.class));
    }

    /** A hot topic's page, by its name: its timeline. */
    public static void openTopicDetail(Activity activity, String topic) {
        openTopic(activity, topic);
    }

    /** A topic's timeline, by its name ("#x#"). */
    public static void openTopic(Activity activity, String topic) {
        activity.startActivity(new Intent(activity, TopicActivity.class).putExtra(TopicActivity.KEY_TOPIC, topic));
    }

    /** The @-user picker, answering "key_at_user" ("@a @b ") to requestCode. */
    public static void openAtUser(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AtUserActivity.class), requestCode);
    }

    /** The replies under a comment of the status, titled with the given text ("3 replies"). */
    public static void openFloorComments(Activity activity, Status status, long commentId, String title) {
        activity.startActivity(new Intent(activity, FloorCommentActivity.class)
                .putExtra("intent_key_status", status)
                .putExtra("key_cid", commentId)
                .putExtra(FloorCommentActivity.KEY_TITLE, title));
    }

    /** The compose screen replying to a comment of the status. */
    public static void replyComment(Activity activity, Status status, StatusComment comment) {
        activity.startActivity(replyIntent(activity, 7, status, comment.id).putExtra("key_comment", comment));
    }

    /** The compose screen replying to a floor reply under a comment of the status. */
    public static void replyFloorComment(Activity activity, Status status, FloorComment comment) {
        activity.startActivity(replyIntent(activity, 11, status, comment.id).putExtra("key_comment", comment));
    }

    /** The compose screen replying to a comment of the message centre (on the status). */
    public static void openReply(Activity activity, Status status, Comment comment) {
        if (status != null && comment != null) {
            activity.startActivity(replyIntent(activity, 4, status, comment.id).putExtra("key_comment", comment));
        }
    }

    /** The compose screen for a liked comment: a reply to it. */
    public static void openComment(Activity activity, Status status, Comment comment) {
        openReply(activity, status, comment);
    }

    private static Intent replyIntent(Activity activity, int type, Status status, long commentId) {
        return new Intent(activity, PostWeiboActivity.class)
                .putExtra("key_post_type", type)
                .putExtra("intent_key_status", status)
                .putExtra("key_status_id", status.id)
                .putExtra("key_cid", commentId);
    }

    /** Creates a group; the group lists hear of it through DeleteOrAddGroupEvent. */
    public static void createGroup(Activity activity, String name) {
        groupRequest(SinaRest.getInstance().getService().addGroup(
                new FormBody.Builder().add("name", name).build()), false);
    }

    /** Deletes a group, from the server and from the cache. */
    public static void removeGroup(Activity activity, FriendsGroup group) {
        StatusCache.deleteFriendsGroup(group.gid);
        groupRequest(SinaRest.getInstance().getService().deleteGroup(
                new FormBody.Builder().add("list_id", group.gid).build()), true);
    }

    private static void groupRequest(Observable<GroupResponse> request, final boolean delete) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<GroupResponse>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        GroupResponse group = (GroupResponse) data;
                        if (!delete) {
                            FriendsGroup cached = new FriendsGroup();
                            cached.gid = group.getGid();
                            cached.title = group.getTitle();
                            cached.uid = AppUtils.getUid();
                            cached.save();
                        }
                        BusProvider.getInstance().post(new DeleteOrAddGroupEvent(delete, group.getGid(), group.getTitle()));
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /** Adds the user uid to the group gid (the group picker). */
    public static void addToGroup(Activity activity, String gid, String uid) {
        plainRequest(SinaRest.getInstance().getService().addToGroup(gid, uid, null, null, null));
    }

    /** A group's members (type 5), or a user's followings (1) or followers (2) when gid is a uid. */
    public static void openGroup(Activity activity, String gid, int type, int newFollowers) {
        activity.startActivity(userList(activity, gid, type, newFollowers));
    }

    private static Intent userList(Activity activity, String uid, int type, int newFollowers) {
        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra(FriendsActivity.KEY_UID, uid);
        intent.putExtra(FriendsActivity.KEY_TYPE, type);
        intent.putExtra(FriendsActivity.KEY_NEW_FOLLOWERS, newFollowers);
        return intent;
    }

    /** The user's followings (type 1) or followers (2). */
    public static void openFriends(Activity activity, String uid, int type) {
        openGroup(activity, uid, type, -1);
    }

    /** The full nearby user list (type 4); page goes where the user lists take newFollowers. */
    public static void openNearByUserList(Activity activity, String uid, int type, int page) {
        activity.startActivity(userList(activity, uid, type, page)
                .putExtra(FriendsActivity.KEY_TITLE, activity.getString(R.string.near_by_user)));
    }

    /** The group manager: my cached groups. */
    public static void openGroupManager(Activity activity) {
        Intent intent = new Intent(activity, FriendsActivity.class);
        intent.putExtra(FriendsActivity.KEY_TYPE, FriendsActivity.TYPE_GROUPS);
        activity.startActivity(intent);
    }

    public static void removeGroupMember(Activity activity, String gid, String uid) {
        plainRequest(SinaRest.getInstance().getService().deleteMemberFromGroup(
                new FormBody.Builder().add("list_id", gid).add("uid", uid).build()));
    }

    private static void plainRequest(Observable<String> request) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<String>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * The compose screen for a comment (requestCode 2) or a repost (3) of the status; content is
     * its text as "@name:text", retweeted the text of the status it reposts, if any.
     */
    public static void startShareStatus(Activity activity, String content, String retweeted, long statusId,
                                        long retweetedId, int requestCode) {
        Intent intent = new Intent(activity, PostWeiboActivity.class);
        intent.putExtra("key_post_type", requestCode);
        intent.putExtra("intent_key_status", content);
        intent.putExtra("key_repost_status", retweeted);
        intent.putExtra("key_status_id", statusId);
        intent.putExtra("key_repost_status_id", retweetedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The compose screen with a saved draft (type 8; it turns into a repost when the draft is one). */
    public static void openDraft(Activity activity, Draft draft) {
        Intent intent = new Intent(activity, PostWeiboActivity.class);
        intent.putExtra("key_post_type", 8);
        intent.putExtra("key_draft", draft);
        activity.startActivity(intent);
    }

    /** The @-user picker for the compose screen, the same as openAtUser. */
    public static void startAtUser(Activity activity, int requestCode) {
        openAtUser(activity, requestCode);
    }

    /** The hot-topic picker, answering "key_hot_key" to requestCode. */
    public static void startHotTopic(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TopicActivity.class), requestCode);
    }

    /** Favorites the status, or unfavorites it when it is favorited; the flag flips on success. */
    public static void favoriteStatus(Context context, Status status) {
        favorite(status, true);
    }

    /** As favoriteStatus, for a caller that flips status.favorited itself right after the call. */
    public static void updateFavorite(Context context, Status status) {
        favorite(status, false);
    }

    private static void favorite(final Status status, final boolean flip) {
        final boolean favorite = !status.favorited;
        WeicoService service = SinaRest.getInstance().getService();
        FormBody body = new FormBody.Builder().add("id", String.valueOf(status.id)).build();
        (favorite ? service.addFavorite(body) : service.cancelFavorite(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<AddFavoriteResponse>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (flip) {
                            status.favorited = favorite;
                        }
                        BusProvider.getBus().post(new FavoriteEvent(status.id, favorite));
                        ToastUtils.show(favorite ? R.string.favorite_success : R.string.destroy_favorite_success);
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        SinaError.parseErrorCode(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
