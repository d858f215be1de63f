/*
 * Shows the image last saved by PIPActivity, found through AppConfig.savedPath, along with its
 * path and buttons to share it. Three buttons each target one app by package name after checking
 * that the package is installed. A fourth opens a general chooser, and home returns to
 * MainActivity. Every share builds a file URI from savedPath, so that field must be set before
 * this activity starts.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

import unnamed.AdRequest;
import unnamed.AppConfig;

import vbl.collagephotoeditor.splash.MainActivity;

public class ShareActivity extends Activity{
	private TextView pathText;
	RelativeLayout facebookButton;
	RelativeLayout instagramButton;
	RelativeLayout twitterButton;
	RelativeLayout moreButton;
	RelativeLayout homeButton;
	ImageView previewImage;

	private void shareToFacebook(){
		if(isAppInstalled("com.facebook.katana")) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text");
			Uri uri = Uri.fromFile(new File(AppConfig.savedPath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// Replaces the earlier text type, so the intent is sent as image/jpeg.
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// setPackage limits the chooser to that one app's targets.
			shareIntent.setPackage("com.facebook.katana");
			startActivity(Intent.createChooser(shareIntent, "send"));
		}else {
			Toast.makeText(ShareActivity.this,"Sorry You have No Application Installed",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true when the package manager finds the given package name and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean appInstalled;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			appInstalled =true;
		}
		catch (PackageManager.NameNotFoundException e) {
			appInstalled =false;
		}

		return appInstalled;
	}
	/**
	 * Same intent as shareToFacebook, restricted to the Instagram package after the same install
	 * check.
	 */
	private void shareToInstagram(){
		if(isAppInstalled("com.instagram.android")) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text");
			Uri uri = Uri.fromFile(new File(AppConfig.savedPath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setPackage("com.instagram.android");
			startActivity(Intent.createChooser(shareIntent, "send"));
		}
		else {
				Toast.makeText(this,"Sorry You have No Application Installed",Toast.LENGTH_SHORT).show();
			}

		}

	/**
	 * Same intent again, restricted to the Twitter package.
	 */
	private void shareToTwitter(){
		if(isAppInstalled("com.twitter.android")){
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text");
			Uri uri = Uri.fromFile(new File(AppConfig.savedPath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setPackage("com.twitter.android");
			startActivity(Intent.createChooser(shareIntent, "send"));
		}else {
			Toast.makeText(this,"Sorry You have No Application Installed",Toast.LENGTH_SHORT).show();
		}

	}
	private void shareToAny(){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		Uri uri = Uri.fromFile(new File(AppConfig.savedPath));
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share image using"));

	}

	/**
	 * Only calls the default behaviour, so back returns to the previous activity in the task.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);

		//ADS SHOWING




		LinearLayout mAdView = (LinearLayout)findViewById(R.id.adviewer);
		// The ad container is shown and loaded only when ads are enabled; otherwise GONE removes
		// it from the layout.
		if(AppConfig.isAdEnabled(this)){
			mAdView.setVisibility(View.VISIBLE);
			NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		}
		else {
			mAdView.setVisibility(View.GONE);
		}


		previewImage = (ImageView)findViewById(R.id.ivshareimage);
		pathText = (TextView)findViewById(R.id.txtpath);
		facebookButton = (RelativeLayout)findViewById(R.id.img_fb);
		instagramButton = (RelativeLayout)findViewById(R.id.img_instagram);
		twitterButton = (RelativeLayout)findViewById(R.id.img_twitter);
		moreButton = (RelativeLayout)findViewById(R.id.img_more);
		homeButton = (RelativeLayout)findViewById(R.id.img_home);


		// savedPath is read once when this screen is created and is not refreshed later.
		pathText.setText(AppConfig.savedPath);

		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToFacebook();
			}
		});
		instagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToInstagram();
			}
		});
		twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToTwitter();
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToAny();
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShareActivity.this.getApplicationContext(), MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task,
				// this one included, when there is one to return to.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareActivity.this.startActivity(i);
			}
		});

		// decodeFile returns null when the file cannot be read or decoded, and the preview is then
		// left empty.
		Bitmap bitmap = BitmapFactory.decodeFile(AppConfig.savedPath);
		previewImage.setImageBitmap(bitmap);

	}
}
