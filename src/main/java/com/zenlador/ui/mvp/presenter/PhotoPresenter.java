package com.zenlador.ui.mvp.presenter;

import com.zenlador.ui.mvp.view.ListView2;
import com.zenlador.ui.mvp.view.PhotoView;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusPic;
import com.zenlador.ui.network.model.entities.TimelineResponse;
import com.zenlador.ui.network.model.entities.Url;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a user's photos: the pictures of the user's statuses that have any (user_timeline with
 * feature 2), newest first, a page of statuses at a time. A photo's id is its status's id.
 */
public class PhotoPresenter extends ListPresenter {
    private static final int PAGE = 20;

    private final PhotoView photoView;
    private final ListView2<StatusPic> listView;
    /** Photos loaded so far, for the total. */
    private int loaded;

    public PhotoPresenter(PhotoView photoView, ListView2<StatusPic> listView) {
        // There is no status list view here: photos go to listView and photoView, and only
        // showError of ListPresenter is used.
        super(null);
        this.photoView = photoView;
        this.listView = listView;
    }

    /** The photos of the statuses older than the status maxId (0: from the newest). */
    public void loadPhotos(long uid, final long maxId) {
        // A load from the newest starts the photo count again.
        if (maxId <= 0) {
            loaded = 0;
        }
        // maxId - 1 leaves out the status maxId, which is already shown; 0 stays 0 for the newest.
        // PAGE counts statuses, not photos.
        addDisposable(SinaRest.getInstance().getService()
                .getWeicoUserStatus(0, maxId > 0 ? maxId - 1 : 0, PAGE, uid, "2", "0", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TimelineResponse>() {
                    @Override
                    public void accept(TimelineResponse response) throws Exception {
                        // One StatusPic per picture, each with its status's id, so several photos
                        // can share an id.
                        List<StatusPic> photos = new ArrayList<StatusPic>();
                        List<Status> statuses = response.getStatuses();
                        int count = statuses == null ? 0 : statuses.size();
                        for (int i = 0; i < count; i++) {
                            Status status = statuses.get(i);
                            if (status.pic_urls == null) {
                                continue;
                            }
                            for (Url url : status.pic_urls) {
                                StatusPic pic = new StatusPic();
                                pic.setId(status.id);
                                pic.setUrl(Status.picUrlForQuality(url.thumbnail_pic));
                                photos.add(pic);
                            }
                        }
                        // Counted before the total below is made from it.
                        loaded += photos.size();
                        listView.hideProgress();
                        photoView.onLoadComplete();
                        // Each status still to come has one photo at least; none to come: all are here.
                        int rest = count < PAGE ? 0 : Math.max(response.getTotal_number() - count, 1);
                        // Example: 20 statuses, total_number 50 and 30 photos loaded give 30 + 30
                        // = 60. With total_number 20 it is still 30 + 1, so one more load is
                        // tried; a page of 12 statuses gives 30 + 0.
                        photoView.onPhotosLoaded(photos, loaded + rest);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // loaded is left as it is, so a retry with the same maxId counts on from
                        // it.
                        listView.hideProgress();
                        photoView.onLoadComplete();
                        photoView.onLoadFailed();
                        showError(throwable);
                    }
                }));
    }
}
