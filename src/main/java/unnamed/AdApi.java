package unnamed;

import android.app.Activity;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Fetches the promoted-apps list (JSON, read into AdResponse) from the content server at
 * FileUtils.serverUrl. The callback runs on the UI thread of the activity passed in, since it
 * updates views.
 */
public class AdApi {
    public static final String LIST_PATH = "promo";

    interface Service {
        @GET(LIST_PATH)
        Call<AdResponse> list();
    }

    public void requestAds(final Activity activity, Callback<AdResponse> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FileUtils.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        activity.runOnUiThread(command);
                    }
                })
                .build();
        retrofit.create(Service.class).list().enqueue(callback);
    }
}
