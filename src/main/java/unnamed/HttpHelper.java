/*
 * Sends form POST requests through one static AsyncHttpClient created when the class loads. Each
 * post sets the shared client's timeout to 15000 ms before sending, and the response is delivered
 * asynchronously to the handler.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {
    private static AsyncHttpClient client;
    private static int timeout = 15000;
    static {
        client = new AsyncHttpClient();
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(timeout);
        client.post(url, params, responseHandler);
    }


}
