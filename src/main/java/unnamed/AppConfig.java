package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import vbl.collagephotoeditor.R;

/**
 * Settings the screens read and the state they hand to one another through static fields.
 */
public class AppConfig {
    /**
     * The app-list server MainActivity fetches from and AppNameTask reports to. Runs and tests
     * point it at the stand-in server on this machine.
     */
    public static String defaultListUrl = "http://localhost:8000/apps.json";
    public static String policyUrl = "https://example.com/privacy-policy";
    /** The private preferences file that holds the "gm" state. */
    public static String prefsName = "collage_prefs";
    /** The folder on external storage that saved images go to and My Creations lists. */
    public static String folderName = "CollagePhotoEditor";

    public static String nativeAdUnitId = "native_ad_placement";
    public static String interstitialAdUnitId = "interstitial_ad_placement";
    public static String bannerAdUnitId = "banner_ad_placement";
    public static String adManagerId = "interstitial_ad_unit";
    public static String BANNER_AD_UNIT_ID = "banner_ad_unit";

    /** The last saved or chosen image, as the share screen shows it. */
    public static String savedPath;
    public static Uri savedUri;
    public static Bitmap savedBitmap;
    public static Bitmap selectedBitmap;

    public static int[] shaderResIds = {R.drawable.shader1, R.drawable.shader2,
            R.drawable.shader3, R.drawable.shader4};
    public static int[] candyResIds = {R.drawable.candy1, R.drawable.candy2,
            R.drawable.candy3, R.drawable.candy4};
    public static int[] textureResIds = {R.drawable.texture1, R.drawable.texture2,
            R.drawable.texture3, R.drawable.texture4};
    public static int[] emojiResIds = {R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3,
            R.drawable.emoji4, R.drawable.emoji5, R.drawable.emoji6};

    /**
     * True while a network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Ads are requested only when online.
     */
    public static boolean isAdEnabled(Context context) {
        return isOnline(context);
    }

    public static void showInterstitialAd(Activity activity) {
        if (isAdEnabled(activity)) {
            AdManager adManager = new AdManager(activity);
            adManager.setAdUnitId(adManagerId);
            adManager.loadAd(new AdRequest.Builder().build());
            if (adManager.isLoaded()) {
                adManager.show();
            }
        }
    }
}
