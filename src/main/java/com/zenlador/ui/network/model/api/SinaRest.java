/*
 * Builds one shared OkHttp client and Retrofit service, and wraps a few service calls that screens
 * use directly. An interceptor on the client handles every request, from the service or from
 * getLongUrlInfo. It moves the request to the configured server, if any, and adds the access
 * token. toServer chooses the server: first the system property, then the saved setting, and when
 * both are empty the url is left as it is.
 */
package com.zenlador.ui.network.model.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.DirectMessageResponse;
import com.zenlador.ui.network.model.entities.Location;
import com.zenlador.ui.network.model.entities.LongUrlResponse;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.util.SettingsManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the service and the few calls that screens make directly. Every request gets the access
 * token, and goes to the server named by the system property "welike.server" or
 * SettingsManager.getServerUrl() when one is set, whatever host the service names.
 */
public class SinaRest {

    /**
     * The Retrofit base and the prefix for getLongUrlInfo; when a server is configured the
     * interceptor replaces its host.
     */
    private static final String BASE_URL = "https://api.weibo.com/";

    /**
     * Created lazily; getInstance is synchronized so that concurrent first calls still build only
     * one client.
     */
    private static SinaRest instance;

    private final OkHttpClient client;
    private final WeicoService service;

    public static synchronized SinaRest getInstance() {
        if (instance == null) {
            instance = new SinaRest();
        }
        return instance;
    }

    private SinaRest() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl.Builder url = toServer(request.url()).newBuilder();
                String token = SettingsManager.getInstance().getAccessToken();
                // A token already in the request's query is kept; the saved token is added only
                // when one exists and the request has none or an empty one.
                if (!isEmpty(token) && isEmpty(request.url().queryParameter("access_token"))) {
                    url.setQueryParameter("access_token", token);
                }
                return chain.proceed(request.newBuilder().url(url.build()).build());
            }
        }).build();
        // Uses the same client, so each service call passes through the interceptor; fastjson
        // parses the bodies and the RxJava2 adapter returns Observables.
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WeicoService.class);
    }

    public WeicoService getService() {
        return service;
    }

    /** The url moved to the configured server's scheme, host and port; unchanged when none is set. */
    public String toServerUrl(String url) {
        return toServer(HttpUrl.get(url)).toString();
    }

    private static HttpUrl toServer(HttpUrl url) {
        // The system property wins over the saved setting; the first non-empty one is used.
        String server = System.getProperty("welike.server");
        if (isEmpty(server)) {
            server = SettingsManager.getInstance().getServerUrl();
        }
        if (isEmpty(server)) {
            return url;
        }
        HttpUrl to = HttpUrl.get(server);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public Observable<Status> getLongWeibo(long id) {
        return service.getLongWeibo(id, 1, null);
    }

    public Observable<User> followUser(boolean following, long uid, String screenName) {
        // A null screen name goes out as an empty field rather than failing the form builder.
        FormBody body = new FormBody.Builder()
                .add("uid", String.valueOf(uid))
                .add("screen_name", screenName == null ? "" : screenName)
                .build();
        // following is the current state, so true sends unfollow and false sends follow.
        return following ? service.unfollow(body) : service.follow(body);
    }

    public Observable<DirectMessageResponse> deleteMessagesWithUser(long uid) {
        return service.deleteAllMessageWithUser(new FormBody.Builder().add("uid", String.valueOf(uid)).build());
    }

    public Observable<String> blockUser(long uid) {
        return service.blockUser(new FormBody.Builder().add("uid", String.valueOf(uid)).build());
    }

    public Observable<DirectMessage> sendDirectMessage(long uid, String text) {
        return service.sendDm(new FormBody.Builder().add("uid", String.valueOf(uid)).add("text", text).build());
    }

    /** A message carrying an uploaded file (fid from the file platform). */
    public Observable<DirectMessage> sendGroupDirectMessage(long uid, String text, String fid) {
        return service.sendDm(new FormBody.Builder().add("uid", String.valueOf(uid)).add("text", text)
                .add("fids", fid).build());
    }

    /** Asks the file platform for an upload ticket (JSON with fileToken, length, urlTag); blocks. */
    public String uploadPic(long uid, String filePath) {
        File file = new File(filePath);
        // blockingFirst holds the calling thread until the first emission and throws if the call
        // fails; tuid is sent as a small JSON object built from uid.
        return service.sendDmImage(null, SettingsManager.getInstance().getUid(), null, null, null,
                "dm_attachment_pic", null, file.getName(), file.length(), "{\"tuid\":" + uid + "}", null)
                .blockingFirst();
    }

    public Observable<Location> getLocation() {
        return service.getLocation();
    }

    /** "url_short=a&url_short=b" for the non-null urls. */
    public String buildShortUrlQuery(String[] urls) {
        StringBuilder query = new StringBuilder();
        for (String url : urls) {
            // Null entries are skipped, and the separator depends on what was already appended, so
            // leading nulls do not produce a stray "&".
            if (url == null) continue;
            try {
                // Each url is UTF-8 form-encoded; the checked exception cannot happen for UTF-8,
                // so it is rethrown unchecked.
                query.append(query.length() == 0 ? "" : "&").append("url_short=").append(URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return query.toString();
    }

    /** Expands the short urls in the query synchronously; null when the call fails. */
    public LongUrlResponse getLongUrlInfo(String query) {
        // Goes through the shared client, so the server rewrite and the token still apply.
        Request request = new Request.Builder().url(BASE_URL + "2/short_url/info.json?" + query).build();
        try {
            Response response = client.newCall(request).execute();
            try {
                // The body is read only on a successful status; the finally closes the response on
                // both paths.
                return response.isSuccessful() ? JSON.parseObject(response.body().string(), LongUrlResponse.class) : null;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            // A network failure gives null, like a non-success status.
            return null;
        }
    }

    /** Same as getLongUrlInfo; the JSON array repeats the query's urls and is not needed. */
    public LongUrlResponse expandShortUrl(String query, String json) {
        // json is not read; only the query decides the request.
        return getLongUrlInfo(query);
    }
}
