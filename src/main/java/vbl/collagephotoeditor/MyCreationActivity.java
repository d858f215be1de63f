/*
 * Lists image files from the app folder on external storage in a Gallery and opens the tapped one
 * in ShareActivity. onCreate first loads a native express ad when a network is up, or shows an
 * offline banner otherwise. It then binds imagePaths to the gallery through GalleryAdapter, fills
 * it from the folder and shows the empty placeholder as needed. The chosen image goes over through
 * static AppConfig fields, not intent extras.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdLoadListener;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.GalleryAdapter;
import unnamed.VideoController;
import unnamed.VideoOptions;

public class MyCreationActivity extends Activity {

    Gallery gallery;
    GalleryAdapter imageAdapter;

    private Bitmap selectedBitmap;
    ArrayList<String> imagePaths;

    ImageView backButton;
    ImageView emptyView;

    VideoController videoController;
    NativeExpressAdView adView;

    ImageView offlineBanner;

    /**
     * False when there is no active network; otherwise true only if it is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        offlineBanner = (ImageView) findViewById(R.id.offline_banner);
        LinearLayout adviewer = (LinearLayout) findViewById(R.id.adviewer);

        // Online, the banner is hidden and the ad loads. Offline, the whole ad container is hidden
        // and the banner shown in its place.
        if (isNetworkAvailable()) {
            offlineBanner.setVisibility(View.GONE);

            // Start loading the ad.
            adView = (NativeExpressAdView) findViewById(R.id.adView);

            // Set the video options.
            adView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());

            // Kept in a field because the ad-loaded callback reads it.
            videoController = adView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            adView.setAdListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    if (videoController.hasVideoContent()) {
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adviewer.setVisibility(View.GONE);
            offlineBanner.setVisibility(View.VISIBLE);
        }

        backButton = (ImageView) findViewById(R.id.imgback_creation);
        emptyView = (ImageView) findViewById(R.id.img_mycreation);

        imagePaths = new ArrayList<>();
        gallery = (Gallery) findViewById(R.id.grv_mycreation);
        // imagePaths is handed to the adapter and also read by the click handler and the empty
        // check; files are added through imageAdapter.add below.
        imageAdapter = new GalleryAdapter(this, R.layout.grid_mycreation_gridadpater, imagePaths);
        imageAdapter.notifyDataSetChanged();
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                // Decodes the whole file on the UI thread and publishes the bitmap and its path
                // through AppConfig for ShareActivity. The position indexes imagePaths directly.
                selectedBitmap = BitmapFactory.decodeFile(imagePaths.get(position));
                AppConfig.selectedBitmap = selectedBitmap;
                AppConfig.savedPath = imagePaths.get(position);
                // CLEAR_TOP reuses a ShareActivity already in the task, finishing the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        try {
            File folder;
            String path;
            String DirectoryPath = Environment.getExternalStorageDirectory().toString();

            path = DirectoryPath + "/" + AppConfig.folderName;
            folder = new File(path);
            // Creates the folder if it is missing, so the listing below normally finds a
            // directory; the result is not checked.
            folder.mkdirs();

            String targetPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + AppConfig.folderName;
            File targetDirector = new File(targetPath);
            // listFiles returns null when the path can't be listed. The loop then throws and the
            // empty catch ends loading, keeping whatever was added.
            File[] files = targetDirector.listFiles();
            // Adds every plain file, not filtered by type, in the order listFiles returns, which
            // is not sorted.
            for (File file : files) {
                if (!file.isDirectory())
                    imageAdapter.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
        }

        if (!imagePaths.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts ACTION_CLOSE before finishing, so receivers registered for that
                // action are told.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
            }
        });
    }
}
