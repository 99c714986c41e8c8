/*
 * Fetches one conversation's direct messages off the main thread, marks each as sent by the
 * signed-in account or not while laying it out, and hands the list to the fragment on the main
 * thread. loadMessages and refreshMessages differ only in the id bounds they send and the fragment
 * callback that gets the page. They share one error path, which hides progress and shows the
 * error.
 */
package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageListModel;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.fragment.ConversationFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The messages between the signed-in account and one user, newest first, PAGE_SIZE at a time.
 */
public class ConversationPresenter extends ListPresenter {
    private static final int PAGE_SIZE = 20;

    private final ConversationFragment fragment;

    @SuppressWarnings("unchecked")
    public ConversationPresenter(ConversationFragment fragment) {
        // The raw cast makes the fragment the inherited list view. A fragment that does not
        // implement ListView2 fails here with a ClassCastException.
        super((ListView2) fragment);
        this.fragment = fragment;
    }

    /** The messages between sinceId and maxId (0: no bound), added to the end of the list. */
    public void loadMessages(long uid, long sinceId, long maxId) {
        addDisposable(conversation(uid, sinceId, maxId).subscribe(new Consumer<List<DirectMessage>>() {
            @Override
            public void accept(List<DirectMessage> messages) throws Exception {
                fragment.hideProgress();
                // The total is passed as 0 for each page.
                fragment.onLoadMoreSuccess(messages, 0);
            }
        }, errorConsumer()));
    }

    /** The older messages: those below lastId, the oldest shown. */
    public void refreshMessages(long uid, long firstMid, long lastId) {
        // Example: lastId 1000 sends maxId 999, so the oldest message shown is not fetched twice.
        // lastId 0 sends no upper bound, which gives the newest page.
        addDisposable(conversation(uid, 0, lastId > 0 ? lastId - 1 : 0).subscribe(new Consumer<List<DirectMessage>>() {
            @Override
            public void accept(List<DirectMessage> messages) throws Exception {
                fragment.hideProgress();
                fragment.onRefreshSuccess(messages, 0);
            }
        }, errorConsumer()));
    }

    /** Runs a request off the main thread and reports to the observer on it. */
    public <T> void execute(Observable<T> request, Observer<T> observer) {
        // The subscription is not passed to addDisposable. The observer gets its Disposable
        // through onSubscribe.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                fragment.hideProgress();
                showError(throwable);
            }
        };
    }

    private Observable<List<DirectMessage>> conversation(long uid, long sinceId, long maxId) {
        // Read once, on the calling thread, before the request is made.
        final String self = SettingsManager.getInstance().getUid();
        return SinaRest.getInstance().getService().getConversation(uid, PAGE_SIZE, sinceId, maxId)
                .map(new Function<DirectMessageListModel, List<DirectMessage>>() {
                    @Override
                    public List<DirectMessage> apply(DirectMessageListModel model) throws Exception {
                        // A null message list becomes an empty one, so the fragment always gets a
                        // list.
                        List<DirectMessage> messages = model.getDirect_messages() != null
                                ? model.getDirect_messages() : new ArrayList<DirectMessage>();
                        for (DirectMessage message : messages) {
                            // sender_id is compared as a string with the stored uid, and the
                            // result is passed to the layout.
                            message.createStatusLayout(String.valueOf(message.sender_id).equals(self));
                        }
                        return messages;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
