/*
 * load() builds one request per user type and passes it through subscribe(), which runs it off the
 * main thread and hands the answer to a CallbackWrapper on it. On success the answer's next_cursor
 * is stored in the shared cursor field, which loadMoreFriends reads. A cursor of 0 means there are
 * no more pages and shows the empty view. loadFriends resets the cursor before its first request.
 * With one cursor per presenter, it pages one list at a time.
 */
package com.zenlador.ui.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.mvp.view.FriendsView;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.FriendUser;
import com.zenlador.ui.network.model.entities.FriendsResponse;
import com.zenlador.ui.network.model.entities.SearchUserResponse;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.util.LocationHelper;
import com.zenlador.ui.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads users by type: 1 the uid's followings, 2 its followers (both paged by cursor), 4 the
 * users near the last known location (paged, the cursor being the next page), 5 the members of
 * the group whose id is passed as uid (all at once).
 */
public class FriendsPresenter extends BasePresenter {
    /**
     * Page size for nearby users. It is also used to tell from the total whether there is a
     * further page.
     */
    private static final int NEAR_BY_COUNT = 20;
    private final FriendsView view;
    /**
     * 0 means both "start from the beginning" for the follow requests and "no further page" for
     * loadMoreFriends.
     */
    private int cursor;

    public FriendsPresenter(FriendsView view) {
        this.view = view;
    }

    public void loadFriends(String uid, int type, int newFollowers) {
        // Reset so the follow and follower requests start from the beginning, and so a stale
        // cursor from another list is not used.
        cursor = 0;
        view.showLoading();
        load(uid, type, true);
    }

    public void loadMoreFriends(String uid, int type) {
        if (cursor == 0) {
            // no further page
            view.showEmptyView();
            return;
        }
        load(uid, type, false);
    }

    private void load(String uid, int type, final boolean first) {
        WeicoService service = SinaRest.getInstance().getService();
        String token = SettingsManager.getInstance().getAccessToken();
        Observable<FriendsResponse> request;
        if (type == 5) {
            // The group request does not send the cursor.
            request = service.getGroupMembers(uid, 1);
        } else if (type == 4) {
            // The first load asks for page 1, and later loads ask for the page number stored as
            // the cursor.
            final int page = first ? 1 : cursor;
            request = service.getNearByUser(token, LocationHelper.getInstance().getLatitude(),
                    LocationHelper.getInstance().getLongitude(), NEAR_BY_COUNT, page)
                    .map(new Function<SearchUserResponse, FriendsResponse>() {
                        @Override
                        public FriendsResponse apply(SearchUserResponse response) throws Exception {
                            // the found users as rows of the list
                            FriendsResponse friends = JSON.parseObject(JSON.toJSONString(response), FriendsResponse.class);
                            // Example: with total 45, page 2 gives 2*20=40<45, so the next cursor
                            // is 3. Page 3 gives 60 ≥ 45, so it is 0.
                            friends.setNext_cursor(page * NEAR_BY_COUNT < response.getTotal_number() ? page + 1 : 0);
                            return friends;
                        }
                    });
        } else if (type == 2) {
            // Followers are sent the stored cursor, 0 on the first load.
            request = service.getFollowers(token, uid, cursor, 0);
        } else {
            // Type 1, and any type not handled above, loads the followings.
            request = service.getFollows(token, uid, cursor, 0);
        }
        subscribe(request, new CallbackWrapper<FriendsResponse>(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                FriendsResponse response = (FriendsResponse) data;
                List<FriendUser> users = response.getUsers() == null
                        ? new ArrayList<FriendUser>() : response.getUsers();
                // The cursor is stored before the view callbacks, so a load-more started from them
                // already sees it.
                cursor = response.getNext_cursor();
                view.hideLoading();
                if (first) {
                    view.onRefreshData(users);
                } else {
                    view.onLoadMoreData(users);
                }
                // The empty view is also shown after the last page's rows have been passed on.
                if (cursor == 0) {
                    view.showEmptyView();
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.hideLoading();
                view.showErrorView();
                // The error message goes to SinaError after the views have been updated.
                SinaError.parseErrorCode(msg);
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /** Runs the request off the main thread and hands its answer to the wrapper there. */
    @SuppressWarnings("unchecked")
    public void subscribe(Observable observable, CallbackWrapper wrapper) {
        // Raw types are used so any request and wrapper pair fits, which is why the unchecked
        // warning is suppressed.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(wrapper);
    }
}
