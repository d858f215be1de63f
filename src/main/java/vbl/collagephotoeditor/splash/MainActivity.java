/*
 * Runs the home screen: it shows a native ad, fetches a JSON list of promoted apps from
 * AppConfig.defaultListUrl in PageLoadTask, and shows the first six in a grid. The first six
 * entries go to the static topApps and the rest to the static backupApps, and each list is also
 * saved as JSON in the default SharedPreferences, which Exit_Ad reads. When offline, initData
 * shows the saved list instead, and NetworkReceiver schedules a delayed refetch once a network
 * comes back. The buttons open the editing screens alongside ad requests, a gallery pick stores a
 * bitmap in Global before opening PIPActivity, and back opens Exit_Ad.
 */
package vbl.collagephotoeditor.splash;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.AppEntry;
import unnamed.AppGridAdapter;
import unnamed.AppNameTask;
import unnamed.JsonFetcher;

import vbl.collagephotoeditor.EditPhotosActivity;
import vbl.collagephotoeditor.FreePhotoActivity;
import vbl.collagephotoeditor.Global;
import vbl.collagephotoeditor.MyCreationActivity;
import vbl.collagephotoeditor.PIPActivity;
import vbl.collagephotoeditor.R;

public class MainActivity extends Activity {

    LinearLayout nativeAdView;
    private NativeAd nativeAd;
    private LinearLayout adContainer;
    private LinearLayout loadingAdView;
    private AppGridAdapter adapter;
    /**
     * Static so Exit_Ad and later instances see the fetched entries; topApps holds entries 0 to 5
     * of the fetched array and backupApps holds the rest.
     */
    public static ArrayList<AppEntry> topApps = new ArrayList<>();
    public static ArrayList<AppEntry> backupApps = new ArrayList<>();

    /**
     * Field names read from the fetched JSON: an object with an array under dataKey whose items
     * carry a name, link, icon and account link.
     */
    static String dataKey = "data";
    static String appNameKey = "app_name";
    static String appLinkKey = "app_link";
    static String appIconKey = "app_icon";
    static String accountLinkKey = "account_link";
    /**
     * Preference keys for the saved top list and the saved backup list; both live in the default
     * SharedPreferences, not in the named prefs file below.
     */
    public static String appListKey = "applistmain";
    public static String gridBackKey = "appgridback";

    String listUrl = AppConfig.defaultListUrl;
    GridView imageGrid;
    boolean pendingLoad = false;
    /**
     * Set true by PageLoadTask once a non-null JSON result arrives, and read by loadDelayed to
     * skip a refetch.
     */
    boolean dataLoaded = false;
    TextView policyText;
    int initStage = 0;

    String gmState;
    public ArrayList<String> paths;
    File tempPhotoFile;
    /**
     * Named preferences holding the gm flag; static, and reassigned in both onCreate and
     * checkGmSetting.
     */
    static SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    BroadcastReceiver networkReceiver;


    Global global;

    private String imagePath;
    int spareCount = 0;
    String appName;

    /**
     * Reads the JSON string saved by saveList and parses it with Gson into a list. When the key
     * was never saved, the string is null and the result is null, so callers check for null before
     * use.
     */
    public static ArrayList<AppEntry> loadList(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<AppEntry>>() {
        }.getType());
    }

    /**
     * Builds the native ad view only after the ad loads; on error the loading view stays visible
     * and nothing is added.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, AppConfig.nativeAdUnitId);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Hides the placeholder before filling the real container.
                loadingAdView.setVisibility(View.GONE);
                // Ad loaded callback
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                // Inflate the nativeAdLayout into the LinearLayout:
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // With attachToRoot true, inflate returns the root container itself, so the
                // lookups below search the container that now holds the inflated layout.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad, adContainer, true);


                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoicesView
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Set the Text.
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action views respond to clicks on the ad.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Chooses the grid source: the in-memory topApps if a fetch already filled it, a fresh fetch
     * when online, or the saved list when one exists. It needs imageGrid from setupViews first,
     * since showTopApps and showCachedList set that grid's adapter.
     */
    private void initData() {
        pendingLoad = true;
        if (topApps.size() == 0) {//Only load apps if list has not been loaded
            if (hasInternet()) //if app has internet connection
                new PageLoadTask(listUrl, this).execute();
            else { //app has no internet connection, show the cached list
                dataLoaded = false;

                // With nothing saved yet, a first offline launch leaves the grid without an
                // adapter.
                if (loadList(this, appListKey) != null) {
                    try {
                        showCachedList(this);

                    } catch (Exception e) {
                    }
                }
            }
        } else {
            showTopApps(this);
        }
        // Registered on every start so that a fetch can be retried once connectivity comes back,
        // and unregistered in onDestroy.
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        checkGmSetting();

    }

    /**
     * Keeps a one-time flag in the named preferences. An empty value on first run becomes "0". The
     * first online run that sees "0" starts AppNameTask with the app's name and stores "1", so the
     * task runs once per installation rather than once per launch. Offline runs leave "0" for a
     * later launch, and an exception while starting the task also leaves "0".
     */
    private void checkGmSetting() {
        prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        gmState = prefs.getString("gm", "");
        if (initStage == 0) {
            if (gmState.equals("")) {
                editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gmState = prefs.getString("gm", "");
            }
        }
        if (hasInternet()) {

            try {
                if (gmState.equals("0")) {
                    appName = getResources().getString(R.string.app_name);
                    new AppNameTask(this).execute(appName);
                    editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }


        }
    }

    private void setupViews() {
        imageGrid = (GridView) findViewById(R.id.imgGrid);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Offline taps show a toast; exceptions while opening the link are ignored.
                if (AppConfig.isOnline(MainActivity.this)) {
                    try {
                        // The position indexes the list that the grid shows, which is the cached
                        // one until a fetch fills topApps.
                        Uri uri = Uri.parse(adapter.getItem(position).getLink().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(MainActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        policyText = (TextView) findViewById(R.id.txtpolicy);

        // ORs the underline flag into the existing paint flags so the other flags stay set.
        policyText.setPaintFlags(policyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // opens the privacy policy page when online
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.isOnline(MainActivity.this)) {
                    Uri uri = Uri.parse(AppConfig.policyUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Each button opens its screen right away; ads are requested alongside and shown whenever they
     * become ready, so navigation never waits for an ad.
     */
    private void setupClickListeners() {
        findViewById(R.id.ivstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextActivity = new Intent(MainActivity.this, FreePhotoActivity.class);
                nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                final AdManager adManager = new AdManager(MainActivity.this);
                adManager.setAdUnitId(AppConfig.adManagerId);
                AdRequest r = new AdRequest.Builder()
                        .addTestDevice(AdRequest.FLAG_TEST_DEVICE)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                        .build();
                adManager.loadAd(r);
                // The isLoaded check right after loadAd covers a load that finished before the
                // listener below was attached; the listener covers a load that finishes later.
                if (adManager.isLoaded()) {
                    adManager.show();
                }
                adManager.setAdListener(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adManager.isLoaded()) {
                            adManager.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                });
                // Starts the next screen without waiting for the ad result.
                startActivity(nextActivity);
            }
        });

        findViewById(R.id.ivalbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent nextActivity = new Intent(MainActivity.this, MyCreationActivity.class);
                // showInterstitial returns at once; the ad is shown later only if it loads.
                showInterstitial();
                startActivity(nextActivity);
            }
        });
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(MainActivity.this, EditPhotosActivity.class);
                nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                final AdManager adManager = new AdManager(MainActivity.this);
                adManager.setAdUnitId(AppConfig.adManagerId);
                AdRequest r = new AdRequest.Builder()
                        .addTestDevice(AdRequest.FLAG_TEST_DEVICE)
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                        .build();
                adManager.loadAd(r);
                if (adManager.isLoaded()) {
                    adManager.show();
                }
                adManager.setAdListener(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adManager.isLoaded()) {
                            adManager.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                });
                startActivity(nextActivity);
            }
        });

        findViewById(R.id.pip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                openGallery();

            }
        });

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, 99);
    }


    /**
     * Request code 1 is the case handled in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Rebuilds the adapter over the shared topApps list; called after a fetch and from initData
     * when topApps is already filled.
     */
    void showTopApps(Context context) {
        adapter = new AppGridAdapter(context, topApps);
        imageGrid.setAdapter(adapter);
    }

    /**
     * Serializes the whole list to JSON with Gson and replaces any earlier value under the key.
     * commit writes synchronously, which matters because PageLoadTask calls this once per parsed
     * entry.
     */
    void saveList(Context context, ArrayList<AppEntry> lst, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String json = new Gson().toJson(lst);
        prefsEditor.putString(key, json);
        prefsEditor.commit();
    }

    /**
     * Does nothing offline. The ad is shown by whichever comes first: the check right after loadAd
     * or the onAdLoaded callback. Errors and dismissal are ignored.
     */
    void showInterstitial() {
        if (AppConfig.isOnline(MainActivity.this)) {
            final InterstitialAd interstitial = new InterstitialAd(this, AppConfig.interstitialAdUnitId);
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed

                    if (interstitial != null && interstitial.isAdLoaded()) {
                        interstitial.show();

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }
            });
            interstitial.loadAd();
            if (interstitial != null && interstitial.isAdLoaded()) {
                interstitial.show();

            }
        }
    }

    /**
     * Shows the saved top list; initData calls it only after checking that loadList returned
     * non-null.
     */
    void showCachedList(Context context) {
        adapter = new AppGridAdapter(context, loadList(MainActivity.this, appListKey));
        imageGrid.setAdapter(adapter);
    }

    /**
     * Same test as in Exit_Ad: an active network that is connected or connecting.
     */
    public boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Receives the Wi-Fi state and connectivity changes registered in initData. When Wi-Fi or
     * mobile is available and the active network is connected, it schedules loadDelayed.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Marks only the first delivery to this receiver instance.
         */
        boolean firstEvent = true;

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("Network Available ", "Flag No 11");
            if (firstEvent) {
                firstEvent = false;
                pendingLoad = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo n2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // either network type may be missing on the device
            if ((ni != null && ni.isAvailable()) || (n2 != null && n2.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (hasInternet()) {
                    Log.d("Network Available ", "Flag No 2");
                    // dataLoaded is cleared after posting, and the posted check runs 4000 ms
                    // later. It therefore sees false unless a fetch finished within that delay,
                    // and the topApps size check in loadDelayed then decides whether to fetch.
                    loadDelayed(context);
                    pendingLoad = false;
                    dataLoaded = false;
                }
            }
        }
    }

    /**
     * Waits 4000 ms on a Handler bound to the calling thread's looper. It then fetches only if no
     * result is marked loaded, a network is up and topApps is still empty. Several broadcasts
     * within the delay can each post their own check.
     */
    public void loadDelayed(final Context context) {
        System.out.println("DD-okok");

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dataLoaded && hasInternet()) {
                    //fetch data

                    try {
                        if (topApps.size() == 0)

                            new PageLoadTask(listUrl, context).execute();

                    } catch (Exception e) {

                    }

                }
            }
        }, 4000);//end delay
    }

    /**
     * Checked against the application context; onCreate requests the permission when it is missing
     * but continues either way.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fetches the list URL off the main thread and parses the result on the main thread in
     * onPostExecute. The execute parameters are unused; the URL comes from the constructor.
     */
    class PageLoadTask extends AsyncTask<String, Void, JSONObject> {
        JSONArray items = new JSONArray();
        String url;
        Context context;

        PageLoadTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return new JsonFetcher().fetch(url);

        }

        /**
         * Clears both shared lists before the fetch starts, so a failed fetch leaves them empty
         * and a later loadDelayed check can fetch again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            topApps.clear();
            backupApps.clear();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleResult(json);
        }

        /**
         * A null result, as from a failed fetch, changes nothing that is shown.
         */
        protected void handleResult(JSONObject json) {
            if (json != null) {
                dataLoaded = true;//Don't run this again
                // A second fetch can start before this one answers, so each answer replaces the
                // lists instead of adding to them.
                topApps.clear();
                backupApps.clear();
                try {
                    items = json.getJSONArray(dataKey);
                    for (int i = 0; i < items.length(); i++) {
                        AppEntry app = new AppEntry();
                        JSONObject item = items.getJSONObject(i);
                        String name = item.getString(appNameKey);
                        String link = item.getString(appLinkKey);
                        String account = item.getString(accountLinkKey);
                        String url = item.getString(appIconKey);
                        app.setName(name);
                        app.setLink(link);
                        app.setAccountLink(account);
                        app.setIcon(url);
                        // Indexes 0 to 5 go to topApps and every later one goes to backupApps;
                        // each add reshuffles and resaves the whole list. Example: 10 items give 6
                        // top and 4 backup entries and 10 saves. A missing field throws
                        // JSONException, which stops the loop and skips showTopApps. The entries
                        // added so far stay in the lists and preferences.
                        if (i < 6) {
                            topApps.add(app);
                            Collections.shuffle(topApps);
                            saveList(context, topApps, appListKey);
                        } else if (i > 5) {
                            backupApps.add(app);
                            Collections.shuffle(backupApps);
                            saveList(context, backupApps, gridBackKey);

                        }
                    }
                    //reload
                    showTopApps(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }//end class

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
        // Order matters: loadingAdView must be set before loadNativeAd so its callback can hide
        // it, and setupViews must run before initData, which may set the grid adapter.
        loadingAdView = (LinearLayout) findViewById(R.id.native_ad_container1);
        loadNativeAd();
        paths = new ArrayList<String>();
        paths.clear();
        setupViews();
        initData();
        // global is read only in onActivityResult, so assigning it after initData is enough.
        global = (Global) getApplication();
        setupClickListeners();
        // The temp file goes on external storage when it is mounted, and otherwise in the app's
        // internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in initData.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 1 matches requestStoragePermission; only the first result is checked because one
        // permission was requested.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any other result, including a cancelled pick, shows the not-picked toast. The path
            // is read from the MediaStore DATA column of the returned URI and decoded into a
            // bitmap, which is stored in Global before PIPActivity starts. Any exception, such as
            // a null cursor, shows a generic toast.
            if (requestCode == 99 && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                global.setSharedBitmap(BitmapFactory.decodeFile(imagePath));
                Intent nextActivity = new Intent(MainActivity.this, PIPActivity.class);
                startActivity(nextActivity);
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Back never closes this screen directly; it opens Exit_Ad, whose buttons decide whether to
     * leave.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, Exit_Ad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
