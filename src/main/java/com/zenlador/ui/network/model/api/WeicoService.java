/*
 * Declares the Retrofit endpoints the app calls on the Weibo REST API, each returning an RxJava 2
 * Observable that sends its request only once subscribed and emits the reply parsed into an entity
 * type or, where typed String, the raw body. Relative paths resolve against the Retrofit
 * instance's base URL, while absolute URLs ignore it and usually pass access_token themselves.
 * Write calls mostly take a caller-built RequestBody, so the caller owns field names and encoding.
 * Read calls use @Query values, where primitives are always sent and null Strings are left out.
 */
package com.zenlador.ui.network.model.api;

import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.AddFavoriteResponse;
import com.zenlador.ui.network.model.entities.Aid;
import com.zenlador.ui.network.model.entities.CommentResponse;
import com.zenlador.ui.network.model.entities.DMThumbnails;
import com.zenlador.ui.network.model.entities.DirectGroup;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageListModel;
import com.zenlador.ui.network.model.entities.DirectMessageResponse;
import com.zenlador.ui.network.model.entities.FavoriteResponse;
import com.zenlador.ui.network.model.entities.FriendsGroupResponse;
import com.zenlador.ui.network.model.entities.FriendsResponse;
import com.zenlador.ui.network.model.entities.GroupResponse;
import com.zenlador.ui.network.model.entities.HotSearchObject;
import com.zenlador.ui.network.model.entities.LikeStatusResponse;
import com.zenlador.ui.network.model.entities.LikeToMeResponse;
import com.zenlador.ui.network.model.entities.LikeUserResponse;
import com.zenlador.ui.network.model.entities.Location;
import com.zenlador.ui.network.model.entities.LongUrlResponse;
import com.zenlador.ui.network.model.entities.NearByUserResponse;
import com.zenlador.ui.network.model.entities.PicId;
import com.zenlador.ui.network.model.entities.SaftyPicVerification;
import com.zenlador.ui.network.model.entities.SearchMyWbResult;
import com.zenlador.ui.network.model.entities.SearchUserResponse;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.network.model.entities.StatusCommentResponse;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.network.model.entities.TopicModel;
import com.zenlador.ui.network.model.entities.UnreadMsg;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.entities.Vip;
import com.zenlador.ui.network.model.entities.WxOrder;
import com.zenlador.ui.network.model.entities.card.CardListResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Implemented at runtime by Retrofit.create, which needs an RxJava 2 call adapter factory on that
 * Retrofit instance for these Observable return types.
 */
public interface WeicoService {

    /**
     * The absolute URL bypasses the base URL; all four values become query parameters, and a null
     * one is dropped.
     */
    @GET("https://api.weibo.com/oauth2/getaid.json")
    Observable<Aid> getAid(@Query("appkey") String appkey, @Query("mfp") String mfp,
                  @Query("packagename") String packagename, @Query("key_hash") String key_hash);

    /**
     * since_id and max_id are longs, so a 0 is sent literally rather than omitted; callers wanting
     * no bound must pass the value the server treats as unset.
     */
    @GET("2/statuses/friends_timeline")
    Observable<TimelineResponse> getAllGroupTimeline(@Query("since_id") long since_id, @Query("max_id") long max_id,
                                            @Query("count") int count, @Query("from") String from, @Query("base_app") int base_app,
                                            @Query("trim_user") int trim_user, @Query("advance_enable") boolean advance_enable);

    /**
     * Absolute form carrying access_token itself; list_id picks which group's timeline comes back.
     */
    @GET("https://api.weibo.com/2/friendships/groups/timeline.json")
    Observable<TimelineResponse> getGroupTimeline(@Query("access_token") String access_token, @Query("since_id") long since_id,
                                         @Query("max_id") long max_id, @Query("count") int count, @Query("list_id") String list_id);

    /**
     * Overload of the relative getAllGroupTimeline with a token; Java tells the two apart by
     * parameter list, so both can share the name.
     */
    @GET("https://api.weibo.com/2/statuses/friends_timeline.json")
    Observable<TimelineResponse> getAllGroupTimeline(@Query("access_token") String access_token, @Query("since_id") long since_id,
                                            @Query("max_id") long max_id, @Query("count") int count);

    /**
     * get FriendsGroup
     *
     */
    @GET("2/groups/allgroups")
    Observable<FriendsGroupResponse> getFriendsGroup(@Query("from") String from);

    /**
     * get other members
     *
     */
    @GET("2/groups/allmembers")
    Observable<FriendsResponse> getGroupMembers(@Query("list_id") String list_id, @Query("need_follow") int need_follow);

    /**
     * The body is sent verbatim, so its content type and form fields are whatever the caller
     * built.
     */
    @POST("2/groups/create")
    Observable<GroupResponse> addGroup(@Body RequestBody body);

    /**
     * Same body convention as addGroup; the group to remove is named inside the body.
     */
    @POST("2/groups/destroy")
    Observable<GroupResponse> deleteGroup(@Body RequestBody body);

    /**
     * The leading slash makes Retrofit resolve against the host root, discarding any path segment
     * in the base URL; the reply is handed back as a String.
     */
    @GET("/2/groups/update_lists")
    Observable<String> addToGroup(@Query("add_list_ids") String add_list_ids, @Query("uid") String uid,
                         @Query("s") String s, @Query("wm") String wm, @Query("from") String from);

    /**
     * isGetLongText is an int flag sent with the numeric status id.
     */
    @GET("2/statuses/show")
    Observable<Status> getLongWeibo(@Query("id") long id, @Query("isGetLongText") int isGetLongText, @Query("from") String from);

    /**
     * id is a String here, unlike the long ids taken by the status endpoints.
     */
    @GET("2/like/show")
    Observable<LikeUserResponse> getLikeUser(@Query("id") String id, @Query("count") int count);

    /**
     * Query keys differ from the Java parameter names, so the server sees act, op, total_fee, uid
     * and imei; fee is an int and always sent.
     */
    @GET("http://203.0.113.10/api/index.php")
    Observable<WxOrder> getWxOrder(@Query("act") String store, @Query("op") String weiphp_new, @Query("total_fee") int fee,
                          @Query("uid") String uid, @Query("imei") String imei);

    /**
     * Shares its path with getWxOrder, so only the act and op values the caller passes tell the
     * two requests apart; the reply is parsed as Vip.
     */
    @GET("http://203.0.113.10/api/index.php")
    Observable<Vip> getIsVip(@Query("act") String store, @Query("op") String payre,
                    @Query("uid") String uid, @Query("imei") String imei);

    /**
     * Absolute URL on the upload host; fid names the file whose metadata is fetched.
     */
    @GET("https://upload.api.weibo.com/2/mss/meta_query.json")
    Observable<DMThumbnails> getDirectMessageImage(@Query("access_token") String accessToken, @Query("fid") String fid);

    /**
     * Repost fields live in the caller-built body; the resulting Status is parsed from the reply.
     */
    @POST("https://api.weibo.com/2/statuses/repost.json")
    Observable<Status> repost(@Body RequestBody body);

    /**
     * Text-only post through the absolute URL, with all fields in the body.
     */
    @POST("https://api.weibo.com/2/statuses/update.json")
    Observable<Status> update(@Body RequestBody body);

    /**
     * Relative path; the status id goes in the body and the reply is parsed as Status.
     */
    @POST("2/statuses/destroy")
    Observable<Status> deleteStatus(@Body RequestBody body);

    /**
     * Although it reads a timeline, it is a POST, so its paging values travel in the body rather
     * than the query.
     */
    @POST("2/statuses/unread_hot_timeline")
    Observable<TimelineResponse> getDiscoverHotStatus(@Body RequestBody body);

    /**
     * First page of a comment thread: no max_id is sent, unlike getMoreFloorComment, which
     * continues from one.
     */
    @GET("2/comments/build_comments")
    Observable<StatusCommentResponse> getFloorComment(@Query("count") int count, @Query("id") long id,
                                             @Query("is_show_bulletin") int is_show_bulletin, @Query("page") int page,
                                             @Query("fetch_level") int fetch_level, @Query("from") String from,
                                             @Query("flow") int flow);

    /**
     * Adds max_id, max_id_type and anchor_id to the getFloorComment request; all are primitives,
     * so each is always present.
     */
    @GET("2/comments/build_comments")
    Observable<StatusCommentResponse> getMoreFloorComment(@Query("count") int count, @Query("id") long id,
                                                 @Query("is_show_bulletin") int is_show_bulletin, @Query("page") int page,
                                                 @Query("fetch_level") int fetch_level, @Query("from") String from,
                                                 @Query("flow") int flow, @Query("max_id") long max_id,
                                                 @Query("max_id_type") int max_id_type, @Query("anchor_id") long anchor_id);

    /**
     * Same path and parameters as getFloorComment; any difference between them comes only from the
     * values callers pass.
     */
    @GET("2/comments/build_comments")
    Observable<StatusCommentResponse> getStatusComment(@Query("count") int count, @Query("id") long id,
                                              @Query("is_show_bulletin") int is_show_bulletin, @Query("page") int page,
                                              @Query("fetch_level") int fetch_level, @Query("from") String from,
                                              @Query("flow") int flow);

    /**
     * Continuation like getMoreFloorComment but without anchor_id.
     */
    @GET("2/comments/build_comments")
    Observable<StatusCommentResponse> getMoreStatusComment(@Query("count") int count, @Query("id") long id,
                                              @Query("is_show_bulletin") int is_show_bulletin, @Query("page") int page,
                                              @Query("fetch_level") int fetch_level, @Query("from") String from,
                                              @Query("flow") int flow, @Query("max_id") long max_id,
                                                  @Query("max_id_type") int max_id_type);

    /**
     * Hot comments are paged by page number instead of by max_id.
     */
    @GET("2/comments/hot_timeline")
    Observable<StatusCommentResponse> getHotStatusComment(@Query("page") int page, @Query("count") int count,
                                                 @Query("id") long id, @Query("from") String from);

    /**
     * Root-relative path because of the leading slash; member and group go in the body, reply kept
     * as a String.
     */
    @POST("/2/groups/members_destroy")
    Observable<String> deleteMemberFromGroup(@Body RequestBody requestBody);

    /**
     * Absolute, token-carrying overload of getStatusRepost; since_id, max_id and page are all sent
     * on every call.
     */
    @GET("https://api.weibo.com/2/statuses/repost_timeline.json")
    Observable<StatusCommentResponse> getStatusRepost(@Query("access_token") String access_token,
                                             @Query("since_id") long since_id, @Query("max_id") long max_id,
                                             @Query("count") int count, @Query("id") long id, @Query("page") int page);

    /**
     * Body-based comment creation; weicoComment posts to the same path as a form.
     */
    @POST("2/comments/create")
    Observable<StatusComment> comment(@Body RequestBody body);

    /**
     * Each map entry becomes a form field through toString, and Retrofit throws
     * IllegalArgumentException while building the request if a key or value is null.
     */
    @FormUrlEncoded
    @POST("2/comments/create")
    Observable<StatusComment> weicoComment(@FieldMap Map<String, Object> map);

    /**
     * Removes the whole conversation with one user; the user is identified inside the body.
     */
    @POST("https://api.weibo.com/2/direct_messages/destroy_batch.json")
    Observable<DirectMessageResponse> deleteAllMessageWithUser(@Body RequestBody body);

    /**
     * Reply target and text are both in the body.
     */
    @POST("2/comments/reply")
    Observable<StatusComment> replyComment(@Body RequestBody body);

    /**
     * The comment id to remove is carried in the body.
     */
    @POST("2/comments/destroy")
    Observable<StatusComment> deleteComment(@Body RequestBody body);

    /**
     * Status likes use a POST body, whereas likeComment below sends everything as GET query
     * parameters.
     */
    @POST("2/like/set_like")
    Observable<String> like(@Body RequestBody body);

    /**
     * object_type is a caller-chosen String tag; the raw String reply is returned.
     */
    @GET("2/like/update")
    Observable<String> likeComment(@Query("object_id") long object_id, @Query("object_type") String object_type, @Query("from") String from);

    /**
     * Counterpart of like, also body-based, with a String reply.
     */
    @POST("2/like/cancel_like")
    Observable<String> cancelLike(@Body RequestBody body);

    /**
     * Which counter to reset is named in the body; the reply is parsed as UnreadMsg.
     */
    @POST("2/remind/set_count")
    Observable<UnreadMsg> clearUnreadMsg(@Body RequestBody body);

    /**
     * Absolute URL on a separate API host, so the base URL plays no part.
     */
    @POST("https://api.weibo.cn/blocks/create")
    Observable<String> blockUser(@Body RequestBody body);

    /**
     * follow and unfollow both parse the affected User from the reply.
     */
    @POST("2/friendships/create")
    Observable<User> follow(@Body RequestBody body);

    @POST("2/friendships/destroy")
    Observable<User> unfollow(@Body RequestBody body);

    /**
     * The method keeps the server's snake_case name; a null remark is dropped from the query,
     * while uid is always sent.
     */
    @GET("2/friendships/remark_update")
    Observable<User> remark_update(@Query("remark") String remark, @Query("uid") long uid, @Query("from") String from);

    @Multipart
    @POST("2/account/avatar_upload")
    Observable<User> avatarUpload(@QueryMap Map<String, String> options, @Part MultipartBody.Part file);

    /**
     * Profile fields are whatever the caller put into the body.
     */
    @POST("2/users/update")
    Observable<User> userUpdate(@Body RequestBody body);

    /**
     * OAuth token exchange, with grant fields in the body and the reply parsed as Account.
     */
    @POST("https://api.weibo.com/oauth2/access_token")
    Observable<Account> getAccessToken(@Body RequestBody body);

    /**
     * Login request whose reply stays a raw String for the caller to parse.
     */
    @POST("2/account/login")
    Observable<String> loginForGsid(@Body RequestBody body);

    /**
     * The picture-check request is built in the body; reply parsed as SaftyPicVerification.
     */
    @POST("2/captcha/get")
    Observable<SaftyPicVerification> getPicCpt(@Body RequestBody body);

    /**
     * SMS step of the login flow; the raw String reply is returned.
     */
    @POST("2/account/login_smsverify")
    Observable<String> sendSafetyVerificationCode(@Body RequestBody body);

    /**
     * Relative path that still passes access_token; topic is sent as the search string q.
     */
    @GET("2/search/statuses")
    Observable<TimelineResponse> getTopicStatus(@Query("access_token") String access_token, @Query("q") String topic,@Query("page") int page);

    /**
     * source, from and tuid go in the query and the image in the single part; tuid is a long, so
     * it is always sent.
     */
    @Multipart
    @POST("https://upload.api.weibo.com/2/mss/upload.json")
    Observable<String> uploadDMImage(@Query("access_token") String access_token, @Query("source") String source,
                            @Query("from") String from, @Query("tuid") long tuid, @Part MultipartBody.Part file);

    /**
     * page is a long here, unlike the int page used by most other calls.
     */
    @GET("https://api.weibo.com/2/favorites.json")
    Observable<FavoriteResponse> getFavoriteStatus(@Query("access_token") String access_token, @Query("count") int count, @Query("page") long page);

    /**
     * Relative variant of getFavoriteStatus without access_token but with from.
     */
    @GET("2/favorites")
    Observable<FavoriteResponse> getWeicoFavoriteStatus(@Query("count") int count, @Query("page") long page, @Query("from") String from);

    /**
     * Adding and removing favorites share AddFavoriteResponse; the status id goes in the body.
     */
    @POST("https://api.weibo.com/2/favorites/create.json")
    Observable<AddFavoriteResponse> addFavorite(@Body RequestBody body);

    /**
     * Counterpart of addFavorite on the destroy path.
     */
    @POST("https://api.weibo.com/2/favorites/destroy.json")
    Observable<AddFavoriteResponse> cancelFavorite(@Body RequestBody body);

    /**
     * Looks up a user by uid; getScreenNameUserInfo hits the same path by screen_name.
     */
    @GET("2/users/show")
    Observable<User> getUidUserInfo(@Query("access_token") String access_token, @Query("uid") String uid);

    /**
     * Each of the two lookups declares only one identifier, so a request never carries both.
     */
    @GET("2/users/show")
    Observable<User> getScreenNameUserInfo(@Query("access_token") String access_token, @Query("screen_name") String screen_name);

    /**
     * Expands one short link per call, passed as url_short.
     */
    @GET("https://api.weibo.com/2/short_url/info.json")
    Observable<LongUrlResponse> getLongUrl(@Query("access_token") String access_token, @Query("url_short") String url_short);

    /**
     * fid and container_id are ints here, while other cardlist calls pass containerid as a String;
     * the reply is parsed as StatusCommentResponse.
     */
    @GET("2/cardlist")
    Observable<StatusCommentResponse> getNewAlbum(@Query("count") int count, @Query("page") int page, @Query("fid") int fid, @Query("from") String from, @Query("containerid") int container_id, @Query("v_p") long v_p);

    /**
     * Same request as getNearByUser, but the reply is parsed as NearByUserResponse, so the method
     * chosen decides the result shape.
     */
    @GET("https://api.weibo.com/2/place/nearby_users/list.json")
    Observable<NearByUserResponse> getAllNearByUser(@Query("access_token") String access_token, @Query("lat") String lat, @Query("long") String lng, @Query("count") int count, @Query("page") long page);

    /**
     * lat and long are Strings, so the caller controls formatting; the Java name is lng because
     * long is a keyword.
     */
    @GET("https://api.weibo.com/2/place/nearby_timeline.json")
    Observable<TimelineResponse> getNearByStatus(@Query("access_token") String access_token, @Query("lat") String lat, @Query("long") String lng, @Query("count") int count, @Query("page") long page);

    /**
     * Identical request to getAllNearByUser, parsed as SearchUserResponse.
     */
    @GET("https://api.weibo.com/2/place/nearby_users/list.json")
    Observable<SearchUserResponse> getNearByUser(@Query("access_token") String access_token, @Query("lat") String lat, @Query("long") String lng, @Query("count") int count, @Query("page") long page);

    /**
     * Comments mentioning the account; this and the next two share since_id/max_id paging and
     * differ only by path.
     */
    @GET("2/comments/mentions")
    Observable<CommentResponse> getMentionComment(@Query("access_token") String access_token, @Query("count") int count, @Query("since_id") long since_id, @Query("max_id") long max_id);

    /**
     * Comments received by the account.
     */
    @GET("2/comments/to_me")
    Observable<CommentResponse> getCommentToMe(@Query("access_token") String access_token, @Query("count") int count, @Query("since_id") long since_id, @Query("max_id") long max_id);

    /**
     * Comments written by the account.
     */
    @GET("2/comments/by_me")
    Observable<CommentResponse> getCommentByMe(@Query("access_token") String access_token, @Query("count") int count, @Query("since_id") long since_id, @Query("max_id") long max_id);

    /**
     * Conversation list paged by cursor; every int flag is always sent, so callers must supply
     * each one even when it means off.
     */
    @GET("2/direct_messages/user_list")
    Observable<DirectMessageResponse> getDirectMessage(@Query("count") int count, @Query("cursor") long cursor,
                                              @Query("sendtype") int sendtype, @Query("with_page_group") int with_page_group,
                                              @Query("refresh_user_count") int refresh_user_count, @Query("from") String from,
                                              @Query("sflag") int sflag, @Query("with_voip") int with_voip);

    /**
     * Absolute, token-based listing of public messages, paged by page number.
     */
    @GET("https://api.weibo.com/2/direct_messages/public/messages.json")
    Observable<DirectGroup> getPublicDirectMessage(@Query("access_token") String access_token, @Query("count") int count,
                                          @Query("page") long page, @Query("source") String source,
                                          @Query("from") String from);

    /**
     * Messages with one user, bounded by since_id and max_id.
     */
    @GET("2/direct_messages/conversation")
    Observable<DirectMessageListModel> getConversation(@Query("uid") long uid, @Query("count") int count,
                                              @Query("since_id") long since_id, @Query("max_id") long max_id);

    /**
     * Recipient and text are carried in the caller-built body.
     */
    @POST("2/direct_messages/create")
    Observable<DirectMessage> sendDm(@Body RequestBody requestBody);

    /**
     * A GET that starts a file upload, with every file descriptor as a query value; length is a
     * long and always sent, and the reply stays a String.
     */
    @GET("https://upload.api.weibo.com/fileplatform/init.json")
    Observable<String> sendDmImage(@Query("gsid") String gsid, @Query("uid") String uid, @Query("s") String s,
                              @Query("wm") String wm, @Query("from") String from, @Query("type") String type,
                              @Query("check") String check, @Query("name") String name,
                              @Query("length") long length, @Query("extprops") String extprops,
                              @Query("mediaprops") String mediaprops);

    /**
     * cursor is an int; getFollowers sends the same parameters on the followers path.
     */
    @GET("2/friendships/friends")
    Observable<FriendsResponse> getFollows(@Query("access_token") String access_token, @Query("uid") String uid,
                                  @Query("cursor") int cursor, @Query("trim_status") int trim_status);

    /**
     * Mirror of getFollows for the opposite direction.
     */
    @GET("2/friendships/followers")
    Observable<FriendsResponse> getFollowers(@Query("access_token") String access_token, @Query("uid") String uid,
                                    @Query("cursor") int cursor, @Query("trim_status") int trim_status);

    /**
     * Suggestion search keyed by page_id, raw String reply.
     */
    @GET("2/page/get_search_suggest")
    Observable<String> searchCardAtUser(@Query("count") int count, @Query("page_id") String page_id,
                              @Query("from") String from);

    /**
     * Same request shape as searchCardStatus; the containerid string built by the caller decides
     * what the card list holds.
     */
    @GET("2/cardlist")
    Observable<CardListResult> searchCardUsers(@Query("count") int count, @Query("page") int page,
                                              @Query("from") String from, @Query("containerid") String containerid,
                                              @Query("v_f") int v_f);
    /**
     * Parsed into the same CardListResult type as searchCardUsers.
     */
    @GET("2/cardlist")
    Observable<CardListResult> searchCardStatus(@Query("count") int count, @Query("page") int page,
                                   @Query("from") String from, @Query("containerid") String containerid,
                                   @Query("v_f") int v_f);

    /**
     * Same suggest path as searchCardAtUser, adding v_f and omitting paging.
     */
    @GET("2/page/get_search_suggest")
    Observable<String> searchMyFollow(@Query("count") int count, @Query("from") String from,
                             @Query("page_id") String page_id, @Query("v_f") int v_f);

    /**
     * fid, containerid and container_ext together select the cards; v_p is a String here, unlike
     * getNewAlbum's long.
     */
    @GET("2/cardlist")
    Observable<SearchMyWbResult> searchUserWeibo(@Query("page") int page, @Query("count") int count,
                                        @Query("fid") String fid, @Query("containerid") String containerid,
                                        @Query("container_ext") String container_ext, @Query("v_p") String v_p,
                                        @Query("from") String from);

    /**
     * feature and trim_user are Strings, so passing null leaves them out of the query.
     */
    @GET("2/statuses/user_timeline")
    Observable<TimelineResponse> getWeicoUserStatus(@Query("since_id") long since_id, @Query("max_id") long max_id,
                                           @Query("count") int count, @Query("uid") long uid, @Query("feature") String feature,
                                           @Query("trim_user") String trim_user, @Query("from") String from);

    /**
     * Relative group timeline without access_token, counterpart of getGroupTimeline.
     */
    @GET("2/groups/timeline")
    Observable<TimelineResponse> getWeicoGroupTimeline(@Query("since_id") long since_id, @Query("max_id") long max_id,
                                              @Query("count") int count, @Query("list_id") String list_id, @Query("from") String from);

    /**
     * Absolute user timeline with a token and without feature or trim_user.
     */
    @GET("https://api.weibo.com/2/statuses/user_timeline.json")
    Observable<TimelineResponse> getUserStatus(@Query("access_token") String access_token, @Query("since_id") long since_id,
                                      @Query("max_id") long max_id, @Query("count") int count, @Query("uid") long uid);

    /**
     * Relative overload of getStatusRepost that drops access_token and adds from.
     */
    @GET("2/statuses/repost_timeline")
    Observable<StatusCommentResponse> getStatusRepost(@Query("since_id") long since_id, @Query("max_id") long max_id,
                                             @Query("count") int count, @Query("id") long id, @Query("page") int page,
                                             @Query("from") String from);

    /**
     * Statuses that mention the account, paged by since_id and max_id.
     */
    @GET("2/statuses/mentions")
    Observable<TimelineResponse> getMentionsToMe(@Query("access_token") String access_token, @Query("count") int count, @Query("since_id") long since_id, @Query("max_id") long max_id);

    /**
     * Likes received, paged by page; both with_ flags are ints and always sent.
     */
    @GET("2/like/to_me")
    Observable<LikeToMeResponse> getLikeToMe(@Query("with_common_attitude") int with_common_attitude, @Query("with_comment") int with_comment, @Query("count") int count, @Query("page") int page,
                                    @Query("from") String from);

    /**
     * cardlist request whose reply is parsed as LikeStatusResponse.
     */
    @GET("2/cardlist")
    Observable<LikeStatusResponse> getMyLike(@Query("containerid") String containerid,@Query("count") int count,@Query("page") int page,@Query("from") String from);

    /**
     *
     * @return user unread message count
     */
    @GET("/2/remind/unread_count")
    Observable<UnreadMsg> getUnreadMsg(@Query("uid") String uid, @Query("with_comment_attitude") int with_comment_attitude,
                              @Query("from") String from);

    /**
     * Takes no arguments: its key is fixed in the absolute URL template and the reply is parsed as
     * Location.
     */
    @GET("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY")
    Observable<Location> getLocation();

    @POST("https://api.weibo.com/2/statuses/upload_pic.json")
    Observable<PicId> uploadImage(@QueryMap Map<String, String> params, @Body MultipartBody info);

    /**
     * Multi-picture post built entirely in the body; the created Status is parsed from the reply.
     */
    @POST("https://api.weibo.com/2/statuses/upload_url_text.json")
    Observable<Status> updateMultiPic(@Body RequestBody body);

    /**
     * lat, lon and need_head_cards are Strings, so null values are dropped from the query.
     */
    @GET("2/cardlist")
    Observable<CardListResult> getWeicoNearLocationId(@Query("lat") String lat, @Query("lon") String lon,
                                   @Query("uid") String uid,
                                   @Query("containerid") String containerid,
                                   @Query("fid") String fid, @Query("need_head_cards") String need_head_cards);

    /**
     * Same cardlist path with count and a long page added.
     */
    @GET("2/cardlist")
    Observable<CardListResult> getWeicoNearByStatus(@Query("lat") String lat, @Query("lon") String lon,
                                           @Query("count") int count, @Query("page") long page,
                                           @Query("uid") String uid, @Query("containerid") String containerid,
                                           @Query("fid") String fid, @Query("need_head_cards") String need_head_cards);
    /**
     * get weibo list with hot topic
     */
    @GET("http://overseas.weico.cc/portal.php?a=get_topic_weibo&ct=feed")
    Observable<TopicModel> getHotTopic();

    /**
     * a and c come fixed from the URL template, and catlog_id and page are appended after them.
     */
    @GET("http://weicoapi.weico.cc/portal.php?a=get_cat_list_full&c=default")
    Observable<TimelineResponse> getHotStatusBatchIds(@Query("catlog_id") String batchId,
                                             @Query("page") int page);
    /**
     * get hot Status list by ids
     */
    @GET("https://api.weibo.com/2/statuses/show_batch.json")
    Observable<TimelineResponse> getHotStatus(@Query("access_token") String access_token, @Query("ids") String ids);

    /**
     * Fixed query in the URL and no arguments; reply parsed as HotSearchObject.
     */
    @GET("http://overseas.weico.cc/portal.php?a=search_topic&ct=feed")
    Observable<HotSearchObject> getHotSearch();
}
