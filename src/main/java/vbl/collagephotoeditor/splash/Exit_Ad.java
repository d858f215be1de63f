/*
 * Shows an exit screen that asks the user to leave or stay, with a banner ad, a rating link and a
 * grid of apps taken from the lists that MainActivity fetches and saves. The grid uses the
 * in-memory MainActivity.backupApps when it is non-empty and a network is up. Otherwise it uses
 * the copy saved in preferences under gridBackKey. Leaving finishes the task's activities and
 * broadcasts ACTION_CLOSE, while staying returns to MainActivity. A tap on a grid entry opens that
 * entry's link only while a network is connected or connecting.
 */
package vbl.collagephotoeditor.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Collections;

import unnamed.AppConfig;
import unnamed.AppGridAdapter;

import vbl.collagephotoeditor.R;

public class Exit_Ad extends Activity {
    TextView yesView;
    TextView noView;
    AppGridAdapter adapter;

    TextView titleView;
    RelativeLayout ratingLayout;
    private GridView gridView;

    /**
     * Consumes the back key without calling super, so the screen closes only through the yes or no
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * True when the active network is connected or connecting; getActiveNetworkInfo returns null
     * when there is no network, which yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_layout1);

        gridView = (GridView) findViewById(R.id.list_exit);

        yesView = (TextView) findViewById(R.id.btnyes);
        noView = (TextView) findViewById(R.id.btnno);
        ratingLayout = (RelativeLayout) findViewById(R.id.btnRate);
        titleView = (TextView) findViewById(R.id.imageView1);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
        // The banner container is shown and filled only when online; offline it is set to GONE so
        // it takes no layout space.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this, AppConfig.bannerAdUnitId, AdSize.BANNER_320_50);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first; if no activity handles it,
                // startActivity throws ActivityNotFoundException and the same package page opens
                // over https instead. Offline taps only show a toast.
                if (isNetworkAvailable()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                } else {
                    Toast.makeText(Exit_Ad.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity; the ACTION_CLOSE broadcast reaches any registered receiver for
                // that action.
                try {
                    finishAffinity();
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and removes this
                // screen above it from the stack.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        try {
            // Picks the grid source: a non-empty in-memory backupApps when online, and the saved
            // gridBackKey list when offline or when backupApps is empty. Example: backupApps empty
            // and a saved list of 4 entries gives a 4-entry grid; a null or empty saved list
            // leaves the grid with no adapter. Any exception leaves the grid as it was set so far.
            if (MainActivity.backupApps.size() >= 1) {
                if (isNetworkAvailable()) {
                    adapter = new AppGridAdapter(Exit_Ad.this, MainActivity.backupApps);
                    gridView.setAdapter(adapter);
                } else {
                    adapter = new AppGridAdapter(Exit_Ad.this, MainActivity.loadList(Exit_Ad.this, MainActivity.gridBackKey));
                    gridView.setAdapter(adapter);
                }
                // Reorders the shared list after the grid was built, so the next reader of
                // backupApps sees a different order.
                Collections.shuffle(MainActivity.backupApps);
            } else {
                if (MainActivity.loadList(Exit_Ad.this, MainActivity.gridBackKey) != null) {
                    if (MainActivity.loadList(Exit_Ad.this, MainActivity.gridBackKey).size() > 0) {
                        adapter = new AppGridAdapter(Exit_Ad.this, MainActivity.loadList(Exit_Ad.this, MainActivity.gridBackKey));
                        gridView.setAdapter(adapter);
                    }
                }

            }
        } catch (Exception e) {
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Offline taps do nothing; a failure while parsing or opening the link shows a
                // toast instead.
                if (isNetworkAvailable()) {
                    try {
                        // The grid's own list: the cached one may differ from backupApps.
                        Uri uri = Uri.parse(adapter.getItem(position).getLink().toString());

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(Exit_Ad.this, "Start Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

}
