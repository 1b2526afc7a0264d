/*
 * Downloads a URL with OkHttp on the calling thread and reports the outcome to a DownloadListener.
 * Each download builds its own client, whose interceptor wraps the response body in
 * ProgressResponseBody. Progress events therefore fire only as the listener reads the body in
 * onSuccess. The latest call is kept in the static currentCall, so cancel can stop it from another
 * thread.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileDownloader {

    /**
     * volatile so that cancel, running on another thread, sees the call stored by download. Only
     * the most recent call is kept.
     */
    private static volatile Call currentCall;

    static final Object lock = new Object();

    /**
     * Cancels only a call that has started and is not already canceled, then clears the field so a
     * repeated cancel does nothing.
     */
    public static synchronized void cancel() {
        if (currentCall != null && !currentCall.isCanceled() && currentCall.isExecuted()) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    public interface DownloadListener {
        /**
         * Notify success.
         *
         * @param body Response Body
         */
        void onSuccess(ResponseBody body);

        /**
         * Notify download progress.
         *
         * @param downloaded Downloaded size
         * @param total Total file size
         * @param done Finished download or not
         */
        void onProgress(long downloaded, long total, boolean done);

        /**
         * Notify failure.
         *
         * @param statusCode  Server's response code
         * @param  error error message
         */
        void onFailure(int statusCode, String error);
    }

    /**
     * Blocks in execute until the response headers arrive. A non-2xx response reports its status
     * code and closes the body. Any exception, including one thrown from the listener's onSuccess,
     * is reported as onFailure with code -1. On success the open body goes to the listener, which
     * reads it and is expected to close it.
     */
    public void download(final String url, final DownloadListener listener) throws Exception {
        // Every request is tagged with the same shared lock object.
        Request request = new Request.Builder().url(url).tag(lock).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // The interceptor replaces only the body; the status and headers pass
                        // through unchanged.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), listener))
                                .build();
                    }
                })
                .build();
        try {
            Call call = client.newCall(request);
            currentCall = call;
            Response response = call.execute();

            if (!response.isSuccessful()) {
                AdLog.e("DowloadProcess", response.code() + "_" + response.message());
                listener.onFailure(response.code(), response.message());
                response.body().close();
            } else {
                listener.onSuccess(response.body());
            }
        } catch (Exception e) {
            AdLog.e("DowloadProcess", "DowloadError: " + e.getMessage());
            listener.onFailure(-1, "DowloadError: " + e.getMessage());
        }
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;
        private final DownloadListener listener;
        private BufferedSource cachedSource;

        public ProgressResponseBody(ResponseBody delegate, DownloadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // stream and one running byte count.
            if (cachedSource == null) {
                cachedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return cachedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The -1 returned at end of stream is not added to the total; it only sets
                    // done to true. For example, a 1000-byte body read as 400, then 600, then -1
                    // reports (400,1000,false), (1000,1000,false) and (1000,1000,true).
                    bytesRead += read != -1 ? read : 0;
                    // contentLength can be -1 when the server does not send a length, and that
                    // value is passed on as total.
                    listener.onProgress(bytesRead, delegate.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
