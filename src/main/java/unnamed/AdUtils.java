/*
 * Collects static helpers for an ad feature: string constants, intents that open store pages and
 * links, and checks for installed packages, network state and the app signature. It also requests
 * the storage permission and loads ads. loadAds fetches the ad list through AdApi and a Retrofit
 * callback. It fills AdStore.ads with items whose packages are not installed, and stores the value
 * of the item naming this app in AdPrefs. When the caller is a VAdGui, the load result either
 * finishes that activity or calls its onAdsLoaded. The MODE constants share the digit strings, so
 * the stored preference value can be compared to them directly.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.adv.more.ui.AiMessageToast;
import com.pelravo.adv.more.ui.VAdGui;
import com.pelravo.videoeditor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdUtils 
{
    /**
     * The digit constants are one-character strings built from char arrays; DIGIT_0 to DIGIT_4
     * back the MODE constants below.
     */
    public static final String DIGIT_6 = String.valueOf(new char[]{'6'});
    public static final String PART_B = String.valueOf(new char[]{});
    public static final String PART_C = String.valueOf(new char[]{});
    public static final String PART_D = String.valueOf(new char[]{});
    public static final String PART_E = String.valueOf(new char[]{});
    public static final String PART_F = String.valueOf(new char[]{});
    public static final String PART_G = String.valueOf(new char[]{});
    public static final String PART_H = String.valueOf(new char[]{});
    public static final String PART_I = String.valueOf(new char[]{});
    public static final String PART_J = String.valueOf(new char[]{});
    public static final String PART_K = String.valueOf(new char[]{});
    public static final String PART_L = String.valueOf(new char[]{});
    public static final String DIGIT_0 = String.valueOf(new char[]{'0'});
    public static final String DIGIT_1 = String.valueOf(new char[]{'1'});
    public static final String DIGIT_2 = String.valueOf(new char[]{'2'});
    public static final String DIGIT_3 = String.valueOf(new char[]{'3'});
    public static final String DIGIT_4 = String.valueOf(new char[]{'4'});

    /**
     * Unlike the PART and key constants, the TEXT fields are not final and can be reassigned at
     * runtime.
     */
    public static String TEXT_R = String.valueOf(new char[]{});
    public static String TEXT_S = String.valueOf(new char[]{});
    public static String TEXT_T = String.valueOf(new char[]{});
    public static String TEXT_U = String.valueOf(new char[]{});
    public static String TEXT_V = String.valueOf(new char[]{});
    public static String TEXT_W = String.valueOf(new char[]{});
    public static String TEXT_X = String.valueOf(new char[]{});
    public static String TEXT_Y = String.valueOf(new char[]{});
    public static String TEXT_Z = String.valueOf(new char[]{});
    public static String TEXT_A = String.valueOf(new char[]{});
    public static String TEXT_B = String.valueOf(new char[]{});

    public static final String appKey = String.valueOf(new char[]{});
    public static final String secretKey = String.valueOf(new char[]{});
    public static final String licenseKey = String.valueOf(new char[]{});
    public static final String APPSFLYER_KEY = String.valueOf(new char[]{});
    public static final String TRACK_PRIMARY = String.valueOf(new char[]{});
    public static final String TRACK_SECONDARY = String.valueOf(new char[]{});
    public static final String TRACK_TERTIARY = String.valueOf(new char[]{});

    public static final String INTERSTITIAL_ID = String.valueOf(new char[]{});
    public static final String INTERSTITIAL_LAUNCH_ID = String.valueOf(new char[]{});
    public static final String BANNER_ID = String.valueOf(new char[]{});
    public static final String BANNER_INFO_ID = String.valueOf(new char[]{});
    public static final String BANNER_LAUNCH_ID = String.valueOf(new char[]{});
    public static final String FB_PLACEMENT_ID = String.valueOf(new char[]{});

    public static final String EVENT_AD_ERROR = String.valueOf(new char[]{});
    public static final String EVENT_OTHER_AD_SHOWN = String.valueOf(new char[]{});
    public static final String EVENT_ACTIVITY_AD_SHOWN = String.valueOf(new char[]{});
    public static final String EVENT_AD_CLICK = String.valueOf(new char[]{});
    public static final String EVENT_MORE_CLICK = String.valueOf(new char[]{});
    public static final String moreAppEvent = String.valueOf(new char[]{});

    public static final String playAction = String.valueOf(new char[]{});
    public static final String playerPackage = String.valueOf(new char[]{});

    /**
     * The modes are the strings "0" to "4". AdPrefs.getValue defaults to DIGIT_0, so a value that
     * was never stored reads as MODE_NONE, and defaultValue matches that default.
     */
    public static final String MODE_NONE = DIGIT_0;
    public static final String MODE_BANNER_ONLY = DIGIT_1;
    public static final String MODE_SECONDARY = DIGIT_2;
    public static final String MODE_TERTIARY = DIGIT_3;
    public static final String MODE_ALL = DIGIT_4;
    public static final String defaultValue = DIGIT_0;

    /**
     * hasSignature compares this field by substring containment against the app's first signing
     * certificate.
     */
    private static String expectedSignature = String.valueOf(new char[]{});

    /**
     * Builds a VIEW intent whose URI is a fixed prefix followed by packageName. If no activity can
     * handle it, the exception is swallowed and nothing visible happens.
     */
    public static void openMarketLink(final Context context, String packageName)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.valueOf(new char[]{}) + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Uri.parse does not validate its input, so any string reaches startActivity. A link that no
     * app handles fails only with the swallowed ActivityNotFoundException.
     */
    public static void openLink(final Context context, String link){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
        }catch(ActivityNotFoundException e)
        {
        }
    }

    /**
     * getInstallerPackageName throws IllegalArgumentException for a package that is not installed.
     * Reaching the next line therefore means the package is installed, and the returned installer
     * name itself is ignored.
     */
    public static final boolean isPackageInstalled(final Activity activity,  String packageName){
        boolean installed = false;
        try {
            activity.getPackageManager().getInstallerPackageName(packageName);
            installed = true;
        } catch (IllegalArgumentException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Both the intent action and its data are fixed strings. A failure to find a handler is
     * printed and otherwise ignored.
     */
    public static void openStorePage(final Context context){
        try{
            Intent intent = new Intent(String.valueOf(new char[]{}));
            intent.setData(Uri.parse(String.valueOf(new char[]{})));
            context.startActivity(intent);
        }catch(ActivityNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Fetches only when AdStore.ads is empty or force is true. Without a network it returns
     * silently, so a VAdGui caller is neither finished nor notified in that case.
     */
    public static void loadAds(final Activity activity, final boolean force){


        if(AdStore.ads.isEmpty() || force){
            if(!isNetworkAvailable(activity)){
                return;
            }
            AdApi api = new AdApi();
            // With Retrofit's default Android executor, these callbacks run on the main thread,
            // which allows the activity calls and toast below.
            api.requestAds(activity, new Callback<AdResponse>() {
                @Override
                public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                    try{
                        if(response.isSuccessful() && response.body() != null){
                            // The list is cleared only for a successful response with a body. For
                            // example, a forced reload that gets an HTTP error keeps the previous
                            // ads, and a VAdGui caller still gets onAdsLoaded if that old list is
                            // non-empty.
                            AdStore.ads.clear();
                            if(response.body().getAds() != null && !response.body().getAds().isEmpty()){
                                for(AdItem item : response.body().getAds()){
                                    if(item == null){
                                        continue;
                                    }
                                    final String packageName = item.getPackageName();

                                    // Only ads for apps that are not installed are kept. An
                                    // installed package is used only when it is this app itself,
                                    // and then only as the source of the stored value; other
                                    // installed packages are dropped.
                                    if(!isPackageInstalled(activity, packageName)){
                                        AdStore.ads.add(item);
                                    }else{
                                        // check if the installed app is the current one
                                        if(activity.getPackageName().equals(packageName)
                                                && !TextUtils.isEmpty(item.getValue())){
                                            // Trimming lets a served value such as " 2 " match
                                            // MODE_SECONDARY exactly.
                                            AdPrefs.getInstance().setValue(item.getValue().trim());
                                            // AdStore.loaded is set only when this app's own entry
                                            // carried a non-empty value.
                                            AdStore.loaded = true;
                                        }
                                    }
                                }
                            }
                        }
                        if(activity != null
                                && activity instanceof VAdGui){
                            // An empty result closes the ad screen and shows the connection error;
                            // otherwise the screen is told that ads are ready.
                            if(AdStore.ads.isEmpty()){
                                activity.finish();
                                AiMessageToast.showMessage(activity, R.string.error_connect);
                            }else{
                                ((VAdGui) activity).onAdsLoaded();
                            }
                        }
                    }catch(Exception e)
                    {
                        // Any exception, including one thrown from onAdsLoaded, is printed.
                        // AdStore.ads may then be left cleared or partly filled.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdResponse> call, Throwable t) {
                    // On a network or parsing failure, a VAdGui caller is finished without a
                    // toast, and other activities see no effect.
                    if(activity != null
                            && activity instanceof VAdGui){
                        activity.finish();
                    }
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStoragePermission(Activity activity, boolean wait){
        // Below API 23 storage permission is granted at install, so nothing is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The user's answer arrives in the activity's onRequestPermissionsResult with
                // request code 0.
                activity.requestPermissions(permissions, 0);

                // The main thread is never held (the answer needs it), and a denied request ends
                // the wait when the activity finishes or the waiting thread is interrupted.
                if(wait && Looper.myLooper() != Looper.getMainLooper()){
                    while(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && !activity.isFinishing()){
                        try {
                            // Each poll sleeps one second and then rechecks both the permission
                            // and whether the activity is finishing.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        }
    }

    /*
    Method checks if the device has an Internet connection at the moment
    */
    public static boolean isNetworkAvailable(Context context)
    {
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // All three checks must pass. For example, a Wi-Fi network that is still connecting gives
        // a non-null info whose isConnected is false, so the result is false.
        if (networkInfo == null)
        {
            return false;
        }
        else if (!networkInfo.isConnected())
        {
            return false;
        }
        else if (!networkInfo.isAvailable())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static boolean hasSignature(Context context) {
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES fills packageInfo.signatures with the app's signing certificates.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first certificate is checked, as its ASCII hex text from toChars, and any match
        // of expectedSignature as a substring counts.
        boolean contain =  new String(signatures[0].toChars()).contains(String.valueOf(expectedSignature));

        return contain;
    }
}
