/*
 * Fetches direct messages from users the account does not follow, one page at a time, and hands
 * them to a ListView2. All three entry points share the private page() pipeline. It calls the
 * service's public-direct-message endpoint on the io scheduler, turns a null message list into an
 * empty one, prepares each message's layout, and delivers on the main thread. Each subscription
 * goes through addDisposable, and errors go to hideProgressOnError.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.DirectMessageView;
import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectGroup;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Messages from users the account does not follow, by page (from 1), PAGE_SIZE at a time.
 */
public class UnFollowMessagePresenter extends ListPresenter {
    private static final int PAGE_SIZE = 20;

    /**
     * The same object given to super, kept with its own element type so the callbacks get
     * DirectMessage lists without casts.
     */
    private final ListView2<DirectMessage> listView;

    @SuppressWarnings("unchecked")
    public UnFollowMessagePresenter(DirectMessageView dmView, ListView2<DirectMessage> listView) {
        // The raw cast lets a DirectMessage view through where the superclass takes a different
        // element type; this is the unchecked conversion the annotation above silences.
        super((ListView2) listView);
        this.listView = listView;
    }

    public void loadData() {
        addDisposable(page(1).subscribe(new Consumer<DirectGroup>() {
            @Override
            public void accept(DirectGroup group) throws Exception {
                // The first page replaces the list; total_number is the server's count of all such
                // messages, not the size of this page.
                listView.onNewDataSuccess(group.getDirect_messages(), group.getTotal_number());
            }
        }, hideProgressOnError()));
    }

    public void refresh() {
        addDisposable(page(1).subscribe(new Consumer<DirectGroup>() {
            @Override
            public void accept(DirectGroup group) throws Exception {
                listView.hideProgress();
                listView.onRefreshSuccess(group.getDirect_messages(), group.getTotal_number());
            }
        }, hideProgressOnError()));
    }

    /**
     * page is 1-based, as in loadData and refresh.
     */
    public void loadMessages(int page) {
        addDisposable(page(page).subscribe(new Consumer<DirectGroup>() {
            @Override
            public void accept(DirectGroup group) throws Exception {
                // Ends the bottom-loading state first, then appends the older page at the end.
                listView.loadComplete();
                listView.appendItems(group.getDirect_messages(), group.getTotal_number());
            }
        }, hideProgressOnError()));
    }

    private Observable<DirectGroup> page(int page) {
        return SinaRest.getInstance().getService()
                .getPublicDirectMessage(SettingsManager.getInstance().getAccessToken(), PAGE_SIZE, page, null, null)
                .map(new Function<DirectGroup, DirectGroup>() {
                    @Override
                    public DirectGroup apply(DirectGroup group) throws Exception {
                        // An empty list stands in when the server sends no messages, so the loop
                        // below and the view never see null.
                        if (group.getDirect_messages() == null) {
                            group.setDirect_messages(new ArrayList<DirectMessage>());
                        }
                        for (DirectMessage message : group.getDirect_messages()) {
                            // Runs inside map, before observeOn, so the layout work happens on the
                            // io thread.
                            message.createStatusLayout(false);
                        }
                        return group;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
