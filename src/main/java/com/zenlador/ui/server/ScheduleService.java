package com.zenlador.ui.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.UnreadMsg;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.MainActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The periodic job (id 1024) that AppUtils.rescheduleSync schedules: it fetches the unread counts
 * of the signed-in user, stores them and notifies of new direct messages and likes.
 */
public class ScheduleService extends JobService {
    private static final String CHANNEL = "unread";

    @Override
    public boolean onStartJob(final JobParameters params) {
        if (TextUtils.isEmpty(SettingsManager.getInstance().getAccessToken())) {
            return false;
        }
        SinaRest.getInstance().getService().getUnreadMsg(AppUtils.getUid(), 1, null)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UnreadMsg>() {
                    @Override
                    public void accept(UnreadMsg unread) {
                        UnreadMsg old = StatusCache.getUnreadMsg();
                        StatusCache.deleteUnreadMsg();
                        unread.uid = AppUtils.getUid();
                        unread.save();
                        SettingsManager settings = SettingsManager.getInstance();
                        if (settings.isDmNotificationEnabled() && unread.dm > old.dm) {
                            showNotification(1, getString(R.string.unread_dm, unread.dm));
                        }
                        if (settings.isLikeNotificationEnabled() && unread.attitude > old.attitude) {
                            showNotification(2, getString(R.string.unread_like, unread.attitude));
                        }
                        jobFinished(params, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        jobFinished(params, true);
                    }
                });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    private void showNotification(int id, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.notice_manager),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, MainActivity.class);
        builder.setSmallIcon(R.drawable.ic_comment)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
