package com.zenlador.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.event.MagicOauthSuccess;
import com.zenlador.ui.event.RefreshHomeStatusEvent;
import com.zenlador.ui.event.SavePositionEvent;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Account;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.network.model.entities.Oauth;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.view.OauthActivity;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;

public class AccountUtils {

    /** Opens the sign-in page; a new account becomes the current one. */
    public static void startOauth(Activity activity) {
        activity.startActivity(new Intent(activity, OauthActivity.class));
    }

    /**
     * Exchanges the code from the sign-in redirect for a token, stores the account, makes it
     * current and saves its profile; finishes the activity when done. Errors show through
     * SinaError.
     */
    public static void signIn(String code, final Activity activity) {
        Oauth oauth = new Oauth(code);
        FormBody body = new FormBody.Builder()
                .add("client_id", oauth.client_id)
                .add("client_secret", oauth.client_secret)
                .add("grant_type", oauth.grant_type)
                .add("code", code)
                .add("redirect_uri", oauth.redirect_uri)
                .build();
        final WeicoService service = SinaRest.getInstance().getService();
        service.getAccessToken(body).flatMap(new Function<Account, ObservableSource<User>>() {
            @Override
            public ObservableSource<User> apply(Account account) {
                account.save();
                SettingsManager.getInstance().setUid(account.uid);
                SettingsManager.getInstance().setAccessToken(account.access_token);
                return service.getUidUserInfo(account.access_token, account.uid);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<User>(new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        User user = (User) data;
                        StatusCache.saveAccountInfo(user);
                        SettingsManager.getInstance().setAccountName(user.screen_name);
                        BusProvider.getBus().post(new MagicOauthSuccess());
                        activity.finish();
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

    /** Another stored account becomes the current one: the home page keeps its place, then loads its timeline. */
    public static void switchAccount(Activity activity, AccountInfo info) {
        BusProvider.getBus().post(new SavePositionEvent());
        SettingsManager.getInstance().setUid(info.uid);
        SettingsManager.getInstance().setAccessToken(AppUtils.loadAccount(activity).access_token);
        SettingsManager.getInstance().setAccountName(info.screen_name);
        StatusCache.loadFriendsGroups();
        BusProvider.getBus().post(new RefreshHomeStatusEvent());
    }

    /** Forgets the current account: its stored rows, token and uid. */
    public static void logout() {
        StatusCache.clearUserData();
        SettingsManager.getInstance().setUid("");
    }

    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
