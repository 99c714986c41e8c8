/*
 * Shows the statuses that mention the signed-in account by reusing the timeline screen with its
 * own presenter. The presenter's timeline call requests a page between sinceId and maxId, using
 * the saved access token and load count. Before results reach the main thread, it resolves short
 * links and builds each status's text layout. The first page is requested as soon as the view is
 * made.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.ListPresenter;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ShortUrlHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The statuses that mention me (@name), paged like the home timeline.
 */
public class MentionToMeFragment extends TimelineFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded here rather than when the page becomes visible, so the list starts filling once
        // its view exists.
        presenter.loadFirstPage();
    }

    @Override
    protected void createPresenter() {
        presenter = new ListPresenter(this) {
            @Override
            protected Observable<TimelineResponse> timeline(long sinceId, long maxId) {
                SettingsManager settings = SettingsManager.getInstance();
                return SinaRest.getInstance().getService()
                        .getMentionsToMe(settings.getAccessToken(), settings.getLoadCount(), sinceId, maxId)
                        .map(new Function<TimelineResponse, TimelineResponse>() {
                            @Override
                            public TimelineResponse apply(TimelineResponse response) throws Exception {
                                // The map runs on the io thread selected by subscribeOn below, so
                                // resolving links and building layouts stay off the main thread.
                                ShortUrlHelper.resolveStatusShortUrls(response.getStatuses());
                                ShortUrlHelper.buildStatusLayouts(response.getStatuses());
                                return response;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Empty: this screen does nothing when the toolbar moves.
     */
    @Override
    public void onMove(int toolbarOffset, int totalOffset) {
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }
}
