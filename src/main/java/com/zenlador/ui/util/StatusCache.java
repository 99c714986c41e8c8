/*
 * Caches account data in a local ActiveAndroid database as a set of static helpers: home timeline
 * statuses, comments, direct messages, friend groups, account rows, unread counts, search history,
 * drafts, recent mentions, hot searches and ad pages. Saves run on the RxJava io scheduler and
 * return at once; most of them delete the matching rows and then insert the new ones inside one
 * transaction, so each save replaces the earlier one. Loads take one of three forms: they return
 * directly, run on a plain thread and reply through a callback or the event bus, or return a
 * Disposable that delivers on the main thread. Per-account tables are filtered by the uid from
 * SettingsManager or AppUtils, and statuses, comments and messages are stored as fastjson strings
 * that loads parse back into objects.
 */
package com.zenlador.ui.util;

import android.app.Activity;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.callback.CommentCallback;
import com.zenlador.ui.event.LoadFriendsGroup;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.AdPageInfo;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.CommentModel;
import com.zenlador.ui.network.model.entities.CommentResponse;
import com.zenlador.ui.network.model.entities.DMModel;
import com.zenlador.ui.network.model.entities.DirectMessageUserModel;
import com.zenlador.ui.network.model.entities.DividerStatus;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.network.model.entities.FriendsGroupResponse;
import com.zenlador.ui.network.model.entities.HomeModel;
import com.zenlador.ui.network.model.entities.HotSearch;
import com.zenlador.ui.network.model.entities.HotSearchObject;
import com.zenlador.ui.network.model.entities.MagicAccount;
import com.zenlador.ui.network.model.entities.RecentAt;
import com.zenlador.ui.network.model.entities.SearchHistory;
import com.zenlador.ui.network.model.entities.ShortUrlType;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.UnreadMsg;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.richtext.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 处理本地关于数据库的操作，包括增，删，改，查
 */

public class StatusCache {
    /**
     * Returns as soon as the work is subscribed; the delete and inserts happen later on a
     * background io thread, so callers cannot assume the cache is updated when this returns.
     */
    public static synchronized void saveHomeStatuses(final List<BaseStatus> statuses, final String uid, final String listId, final int statusCount){
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                Logger.log("log saveHomeStatus");
                // The list is copied when the background task starts, and the loop below reads
                // only from this copy.
                List<BaseStatus> dbStatuses = new ArrayList<>(statuses.size());
                dbStatuses.addAll(statuses);
                // Only the first 20 entries are cached; a positive statusCount lowers the cap
                // further, for example 35 statuses with statusCount 12 stores 12, while zero or a
                // negative count leaves the cap at 20.
                int dbCount = Math.min(dbStatuses.size(), 20);
                if (statusCount > 0) {
                    dbCount = Math.min(dbCount, statusCount);
                }
                // Deleting this uid and list's rows first makes the save a full replacement; the
                // delete runs before the transaction opens, so it stays in effect even if the
                // inserts are rolled back.
                new Delete().from(HomeModel.class).where("uid = ?", uid).where("list_id=?", listId).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < dbCount;i++) {
                        // Each entry is cast to Status, and null entries or entries whose type is
                        // not 0 are skipped but still count toward dbCount; for example, 20
                        // entries with 3 of type 1 store 17 rows.
                        Status status = (Status) dbStatuses.get(i);
                        if (status != null && status.type == 0) {
                            HomeModel homeModel = new HomeModel();
                            homeModel.uid = uid;
                            homeModel.list_id = listId;
                            homeModel.status_id = status.idstr;
                            // The stored JSON is what loadHomeStatuses parses back and what
                            // updateHomeStatus overwrites.
                            homeModel.json = JSON.toJSONString(status, true);
                            homeModel.save();
                        }
                    }
                    // If an exception is thrown before this point, endTransaction in the finally
                    // block rolls back every insert of this batch, leaving no rows for the list
                    // because the delete already ran.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Deletes home rows for every uid and list id, not just the current account, and runs on the
     * caller's thread.
     */
    public static void clearHomeStatuses(){
        new Delete().from(HomeModel.class).execute();
    }

    /**
     * Uses the same delete-then-insert pattern with a fixed cap of 20; rows are keyed by uid and
     * tag, so several comment lists per account can be cached side by side.
     */
    public static void saveComments(final List<Comment> comments, final String uid, final String tag){
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                final int count = comments.size();
                List<Comment> commentsCopy = new ArrayList<>(count);
                commentsCopy.addAll(comments);
                int dbCount = count > 20 ? 20 : count;
                new Delete().from(CommentModel.class).where("uid = ?", uid).where("tag = ?", tag).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < dbCount;i++) {
                        Comment comment = commentsCopy.get(i);
                        if (comment != null) {
                            CommentModel commentModel = new CommentModel();
                            commentModel.uid = uid;
                            commentModel.json = JSON.toJSONString(comment, true);
                            commentModel.tag = tag;
                            commentModel.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // Only the local copy is cleared; the caller's list is left as it was.
                    commentsCopy.clear();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Queries on a new raw thread and hands the result to the activity's UI thread, so the
     * activity stays referenced until then; an empty cache still yields a response holding an
     * empty list.
     */
    public static void loadComments(final Activity activity, final CommentCallback callback, final String uid, final String tag){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CommentModel> commentModels = new Select().from(CommentModel.class).where("uid = ?", uid).where("tag = ?", tag).execute();
                ArrayList<Comment> comments = new ArrayList<>(commentModels.size());
                for (CommentModel model : commentModels) {
                    // The select has no orderBy, so comments arrive in whatever order the query
                    // returns the rows.
                    comments.add(JSON.parseObject(model.json, Comment.class));
                }
                final CommentResponse response = new CommentResponse();
                response.setComments(comments);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComment(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Rows are keyed only by uid, so each save replaces all of the account's cached messages, and
     * every stored row gets the same nextCursor; saving 30 conversations with cursor 40 keeps 20
     * rows, each holding 40.
     */
    public static void saveDirectMessages(final List<DirectMessageUserModel> dms, final String uid, final int nextCursor){
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e){
                final int count = dms.size();
                List<DirectMessageUserModel> dmsCopy = new ArrayList<>(count);
                dmsCopy.addAll(dms);
                int dbCount = count > 20 ? 20 : count;
                new Delete().from(DMModel.class).where("uid = ?", uid).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < dbCount;i++) {
                        DirectMessageUserModel directMessage = dmsCopy.get(i);
                        if (directMessage != null) {
                            DMModel dmModel = new DMModel();
                            dmModel.uid = uid;
                            dmModel.next_cursor = nextCursor;
                            dmModel.json = JSON.toJSONString(directMessage, true);
                            dmModel.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    dmsCopy.clear();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The source emits one list and then nothing more, and errors are swallowed, so onSuccess is
     * the only callback that can run; disposing the returned handle before delivery cancels it.
     */
    public static Disposable loadHomeStatuses(Consumer<List<Status>> onSuccess, final String uid, final String listId){
        return Observable.create(new ObservableOnSubscribe<List<Status>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Status>> e) throws Exception {
                List<HomeModel> homeModels = new Select().from(HomeModel.class).where("uid = ?", uid).where("list_id=?", listId).execute();
                List<Status> dbStatuses = new ArrayList<>(homeModels.size());
                // The app-wide short URL map is emptied and refilled from the cached statuses, so
                // entries from earlier loads are dropped; the map is changed on the io thread.
                HashMap<String, ShortUrlType> shortUrlTypeMap = WeLikeApp.getInstance().getShortUrlMap();
                shortUrlTypeMap.clear();
                for (HomeModel model : homeModels) {
                    final Status status = JSON.parseObject(model.json, Status.class);
                    if (status != null) {
                        status.refreshCreateTime();
                        // Statuses with a non-zero type are announced on the event bus as a
                        // DividerStatus and still added to the returned list.
                        if (status.type != 0) {
                            BusProvider.getInstance().post(new DividerStatus(status));
                        }
                        putShortUrls(shortUrlTypeMap, status);
                        if (status.retweeted_status != null) {
                            putShortUrls(shortUrlTypeMap, status.retweeted_status);
                        }
                        dbStatuses.add(status);
                    }
                }
                // Layouts are built on the io thread before emitting, so the main thread receives
                // statuses that are ready to display.
                ShortUrlHelper.buildStatusLayouts(dbStatuses);
                e.onNext(dbStatuses);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onSuccess, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // errors are ignored
                }
        });
    }

    /**
     * Tags each short URL with the id of the status that holds it and skips empty URLs; because
     * the map is keyed by URL, a later put replaces an earlier one, so a retweeted status handled
     * after its parent wins for a shared URL.
     */
    private static void putShortUrls(HashMap<String, ShortUrlType> shortUrlTypeMap, Status status) {
        if (status.getShortUrlTypeList() != null) {
            for (ShortUrlType urlType : status.getShortUrlTypeList()) {
                if (!TextUtils.isEmpty(urlType.getShortUrl())) {
                    urlType.setId(status.id);
                    shortUrlTypeMap.put(urlType.getShortUrl(), urlType);
                }
            }
        }
    }

    /**
     * Stores every group with no cap and saves the caller's own FriendsGroup objects after setting
     * their uid, so those objects are changed; the uid is read when the background task runs.
     */
    public static void saveFriendsGroups(final List<FriendsGroup> groups){
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e){
                final String uid = SettingsManager.getInstance().getUid();
                final int count = groups.size();
                new Delete().from(FriendsGroup.class).where("uid = ?", uid).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < count; i++) {
                        FriendsGroup item = groups.get(i);
                        item.setUid(uid);
                        item.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Runs synchronously on the caller's thread and removes only the current account's group with
     * this id.
     */
    public static void deleteFriendsGroup(String listId){
        final String uid = SettingsManager.getInstance().getUid();
        new Delete().from(FriendsGroup.class).where("uid = ?", uid).where("group_id = ?", listId).execute();
    }

    /**
     * Replies through the event bus: an empty or null result posts LoadFriendsGroup, and otherwise
     * a response marked as coming from the database is posted from this background thread.
     */
    public static void loadFriendsGroups(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = SettingsManager.getInstance().getUid();
                List<FriendsGroup> groups = new Select().from(FriendsGroup.class).where("uid = ?", uid).execute();
                if (groups == null || groups.isEmpty()) {
                    BusProvider.getInstance().post(new LoadFriendsGroup());
                } else {
                    FriendsGroupResponse response = new FriendsGroupResponse();
                    response.setFromDatabase(true);
                    response.setLists(groups);
                    BusProvider.getInstance().post(response);
                }
            }
        }).start();
    }

    /**
     * Runs the query on the calling thread.
     */
    public static List<FriendsGroup> getFriendsGroups() {
        String uid = SettingsManager.getInstance().getUid();
        return new Select().from(FriendsGroup.class).where("uid = ?", uid).execute();
    }

    public static void deleteAccount(){
        new Delete().from(Account.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
    }

    /**
     * clear the current user's data and account settings
     */
    public static void clearUserData(){
        // All deletes run first, each filtered by the uid SettingsManager returns at that moment;
        // only then are the access token, refresh token and account name set to empty strings.
        deleteAccount();
        deleteAccountInfo();
        deleteMagicAccount();
        clearUserTables();
        SettingsManager.getInstance().setAccessToken("");
        SettingsManager.getInstance().setRefreshToken("");
        SettingsManager.getInstance().setAccountName("");
    }

    /**
     * Wipes the per-uid tables synchronously; search history, drafts, recent mentions, hot
     * searches and ad pages have no uid filter here and are left in place.
     */
    private static void clearUserTables() {
        new Delete().from(HomeModel.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
        new Delete().from(CommentModel.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
        new Delete().from(UnreadMsg.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
        new Delete().from(FriendsGroup.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
        new Delete().from(DMModel.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
    }

    private static void deleteAccountInfo() {
        new Delete().from(AccountInfo.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
    }

    public static void deleteMagicAccount(){
        new Delete().from(MagicAccount.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
    }

    /**
     * Removes every history row whose q column equals the query.
     */
    public static void deleteSearchHistory(String query){
        new Delete().from(SearchHistory.class).where("q = ?", query).execute();

    }

    public static List<SearchHistory> getSearchHistory() {
        // Descending id puts the most recently inserted entries first.
        return  new Select().from(SearchHistory.class).orderBy("id desc").execute();
    }

    public static void clearSearchHistory() {
        new Delete().from(SearchHistory.class).execute();
    }

    /**
     * Looks the row up under the list id currently held in SettingsManager, matched against
     * status_id; only the first match is rewritten, and when nothing matches no new row is
     * inserted.
     */
    public static void updateHomeStatus(final Status status) {

        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e){
                String uid = SettingsManager.getInstance().getUid();
                String listId = SettingsManager.getInstance().getListId();
                List<HomeModel> homeModels = new Select().from(HomeModel.class).where("uid = ?", uid).where("list_id=?", listId).where("status_id=?", status.id).execute();
                if (homeModels != null && !homeModels.isEmpty()) {
                    HomeModel homeModel = homeModels.get(0);
                    homeModel.json = JSON.toJSONString(status, true);
                    homeModel.save();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * Always deletes the AccountInfo row for SettingsManager's uid, then inserts a row keyed by
     * user.idstr only when the id, large avatar and screen name are all non-empty, so a user
     * missing any of them leaves no row.
     */
    public static Disposable saveAccountInfo(final User user) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) {
                deleteAccountInfo();
                if (! TextUtils.isEmpty(user.idstr) && !TextUtils.isEmpty(user.avatar_large) && ! TextUtils.isEmpty(user.screen_name)){
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.avatar_url = user.avatar_large;
                    accountInfo.screen_name = user.screen_name;
                    accountInfo.uid = user.idstr;
                    accountInfo.save();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Filters by AppUtils.getUid rather than SettingsManager and returns the first row, or null
     * when there is none.
     */
    public static AccountInfo getAccountInfo() {
        List<AccountInfo> lists =  new Select().from(AccountInfo.class).where("uid = ?", AppUtils.getUid()).execute();
        return lists != null && !lists.isEmpty() ? lists.get(0) : null;
    }

    public static void deleteUnreadMsg(){
        new Delete().from(UnreadMsg.class).where("uid = ?", SettingsManager.getInstance().getUid()).execute();
    }

    /**
     * Never returns null: with no stored row it returns a new UnreadMsg that is not saved.
     */
    public static UnreadMsg getUnreadMsg() {
        List<UnreadMsg> msgs = new Select().from(UnreadMsg.class).where("uid = ?", AppUtils.getUid()).execute();
        return msgs != null && !msgs.isEmpty() ? msgs.get(0) : new UnreadMsg();
    }

    /**
     * Does the same lookup as getUnreadMsg but on the io thread, delivers on the main thread and
     * ignores errors.
     */
    public static Disposable loadUnreadMsg(Consumer<UnreadMsg> onSuccess) {
        return Single.create(new SingleOnSubscribe<UnreadMsg>() {
            @Override
            public void subscribe(SingleEmitter<UnreadMsg> e) throws Exception {
                List<UnreadMsg> msgs = new Select().from(UnreadMsg.class).where("uid = ?", AppUtils.getUid()).execute();
                e.onSuccess(msgs != null && !msgs.isEmpty() ? msgs.get(0) : new UnreadMsg());
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onSuccess, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    public static List<RecentAt> getRecentAts(){
        // Newest rows first, by descending id.
        return new Select().from(RecentAt.class).orderBy("id desc").execute();
    }

    public static List<Draft> getDrafts() {
        // Returns every draft with no ordering and no account filter.
        return new Select().from(Draft.class).execute();
    }

    public static void deleteDraft(String content){
        // Deletes every draft whose content matches exactly, so identical drafts are all removed.
        new Delete().from(Draft.class).where("content = ?", content).execute();
    }

    /**
     * An empty cache is reported through onError rather than as an empty success, so callers can
     * treat onError as a cache miss; the table is not filtered by uid.
     */
    public static Disposable loadHotSearches(Consumer<HotSearchObject> onSuccess, Consumer<Throwable> onError){
        return Single.create(new SingleOnSubscribe<HotSearchObject>() {
            @Override
            public void subscribe(SingleEmitter<HotSearchObject> e) throws Exception {
                List<HotSearch> hotSearches = new Select().from(HotSearch.class).execute();
                if (hotSearches != null && ! hotSearches.isEmpty()){
                    HotSearchObject object = new HotSearchObject();
                    object.setData(hotSearches);
                    e.onSuccess(object);
                }else{
                    e.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onSuccess, onError);
    }

    /**
     * Replaces the whole table: all rows are deleted, then each item is saved inside one
     * transaction.
     */
    public static void saveHotSearches(final List<HotSearch> hotSearches) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e){
                new Delete().from(HotSearch.class).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < hotSearches.size();i++){
                        hotSearches.get(i).save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * Uses the same full-table replacement as saveHotSearches, saving the caller's AdPageInfo
     * objects directly.
     */
    public static void saveAdPages(final List<AdPageInfo> pages) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                new Delete().from(AdPageInfo.class).execute();
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0,size = pages.size();i < size;i++){
                        pages.get(i).save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Like loadHotSearches, an empty or null result goes to onError, while a non-empty list is
     * passed to onSuccess on the main thread.
     */
    public static Disposable loadAdPages(Consumer<List<AdPageInfo>> onSuccess, Consumer<Throwable> onError){
        return Single.create(new SingleOnSubscribe<List<AdPageInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<AdPageInfo>> e) throws Exception {
                List<AdPageInfo> pages = new Select().from(AdPageInfo.class).execute();
                if (pages != null && !pages.isEmpty()) {
                    e.onSuccess(pages);
                } else {
                    e.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onSuccess, onError);
    }

}
