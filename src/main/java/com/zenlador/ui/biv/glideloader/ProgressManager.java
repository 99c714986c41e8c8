/*
 * Reports per-URL download progress for Glide requests fetched through OkHttp. setup adds a
 * network interceptor that wraps each response body in a ProgressResponseBody. Its source counts
 * bytes as they are read and reports them to a ProgressDispatcher. The dispatcher finds the
 * callback registered by put under the URL without its query string and turns byte counts into
 * whole percentages. It then calls start, progress and finish, and finishing or remove drops the
 * URL's entries. A callback must be put before bytes arrive, or those reads are ignored.
 */
package com.zenlador.ui.biv.glideloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Okio;
import okio.Source;

public class ProgressManager {

    /**
     * When a client is given, newBuilder keeps its settings and only adds the interceptor.
     */
    public static void setup(Glide glide, OkHttpClient okHttpClient) {
        OkHttpClient.Builder okBuilder;
        if (okHttpClient != null) {
            okBuilder = okHttpClient.newBuilder();
        } else {
            okBuilder = new OkHttpClient.Builder();
        }
        // A network interceptor runs only for responses fetched from the network, so responses
        // served from OkHttp's cache report no progress.
        okBuilder.addNetworkInterceptor(createInterceptor(new ProgressDispatcher()));
        // replace makes this Glide instance load every GlideUrl through the built client.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okBuilder.build()));
    }

    private static Interceptor createInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The body is wrapped without being read, so progress is reported as Glide
                // consumes it.
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }

    /**
     * Removes the mapping in the dispatcher between the given URL and its associated listener.
     *
     * @param url the target URL of the request
     */
    public static void remove(String url) {
        ProgressManager.ProgressDispatcher.remove(url);
    }

    /**
     * Maps the given URL to the given listener.
     *
     * @param url      the target URL of the request
     * @param callback the {@link ProgressCallback} to track this request
     */
    public static void put(String url, ProgressCallback callback) {
        ProgressManager.ProgressDispatcher.put(url, callback);
    }

    /**
     * A ResponseBody that emits progress to the provided {@link ProgressListener}.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final HttpUrl url;
        private final ResponseBody body;
        private final ProgressListener listener;
        private okio.BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body, ProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public okio.BufferedSource source() {
            // The buffered source is created once and reused, so repeated source() calls share one
            // byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new okio.ForwardingSource(source) {
                private long totalBytesRead = 0L;

                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long contentLength = body.contentLength();
                    if (bytesRead == -1) { // this source is exhausted
                        // At end of stream the total is set to the length, so the dispatcher sees
                        // bytesRead equal to totalBytes and finishes. For example, 9,800 bytes
                        // counted followed by -1 reports 10,000 of 10,000.
                        totalBytesRead = contentLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Called on every read, including the final -1 read, on whichever thread reads
                    // the body.
                    listener.onProgress(url, totalBytesRead, contentLength);
                    return bytesRead;
                }
            };
        }
    }

    public interface ProgressCallback {
        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadFinish();
    }

    /**
     * An internal progress listener.
     */
    private interface ProgressListener {
        void onProgress(HttpUrl url, long bytesRead, long totalBytes);
    }

    /**
     * An internal progress dispatcher that forwards the progress of each request to the callback registered for its URL.
     */
    private static class ProgressDispatcher implements ProgressListener {
        /**
         * Static, so all dispatcher instances made by repeated setup calls share one registry.
         * Synchronized because network reads and Glide callbacks touch the maps from different
         * threads.
         */
        private static final Map<String, ProgressCallback> listeners = Collections.synchronizedMap(new HashMap<String, ProgressCallback>());
        /**
         * Last reported percentage for each URL key. No entry means onDownloadStart has not been
         * sent yet.
         */
        private static final Map<String, Integer> percentages = Collections.synchronizedMap(new HashMap<String, Integer>());

        static void remove(String url) {
            // stripQuery is applied so that keys match those made in put and onProgress.
            listeners.remove(stripQuery(url));
            percentages.remove(stripQuery(url));
        }

        static void put(String url, ProgressCallback callback) {
            listeners.put(stripQuery(url), callback);
        }

        @Override
        public void onProgress(HttpUrl url, long bytesRead, long totalBytes) {
            String key = stripQuery(url.toString());
            ProgressCallback callback = listeners.get(key);
            if (callback == null) {
                return;
            }
            Integer lastProgress = percentages.get(key);
            // The first read for a registered URL triggers onDownloadStart once, because no
            // percentage is stored yet.
            if (lastProgress == null) {
                callback.onDownloadStart();
            }
            // For example, 10,000 of 10,000 bytes calls finish, and remove clears both maps so
            // later reads for that URL are ignored.
            if (totalBytes <= bytesRead) {
                callback.onDownloadFinish();
                remove(key);
            } else {
                // For example, 2,550 of 10,000 bytes gives 25.5, which is truncated to 25. The
                // value stays within 0 to 99 here, since bytesRead is below totalBytes.
                int percentage = (int) ((bytesRead * 1f / totalBytes) * 100f);
                // Only changed values reach the callback, so many small reads within one percent
                // produce a single call.
                boolean changed = lastProgress == null || percentage != lastProgress;
                if (changed) {
                    percentages.put(key, percentage);
                    callback.onDownloadProgress(percentage);
                }
            }
        }

        private static String stripQuery(String url) {
            return url.split("\\?")[0];
        }

    }
}
