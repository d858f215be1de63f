/*
 * Builds a picture-in-picture composite. The photo held by Global is blurred and cut out by one of
 * 26 bundled overlay images, then shown in the preview under a matching frame, while the same
 * photo sits in a separate touch-driven view. A horizontal Gallery of thumbnails picks the
 * overlay, and the chosen position indexes three parallel 26-entry arrays, so they must stay the
 * same length and order. Two buttons open the system image picker, and onActivityResult uses the
 * pickForFrame and pickForBackground flags to decide whether the picked file replaces the movable
 * photo or the blurred background. Saving captures the whole drawing area to external storage and
 * hands over to ShareActivity through AppConfig's static fields.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AppConfig;
import unnamed.BannerAdView;
import unnamed.BitmapUtils;
import unnamed.ImageTouchListener;

import vbl.collagephotoeditor.splash.MainActivity;

public class PIPActivity extends Activity {


    private LinearLayout backButton;
    private LinearLayout saveButton;

    /**
     * variables
     */
    private String selectedPath;
    /**
     * Application object whose shared bitmap is the photo shown here. The background branch of
     * onActivityResult overwrites it, so later applyPipImage calls use the new photo.
     */
    Global appGlobal;
    /**
     * resultBitmap is the composite on screen and is recycled at the start of the next
     * applyPipImage call. maskBitmap and pipBitmap are only scratch values inside that method and
     * are recycled and cleared before it returns.
     */
    Bitmap resultBitmap, maskBitmap,pipBitmap;
    Gallery gallery;
    ImageView previewView, movView, frameView;
    GalleryAdapter adapter;
    private TextView pipImgButton, pipBgButton;
    private RelativeLayout drawingArea;
    /**
     * Records which picker button started the pending pick. onActivityResult reads them, runs the
     * frame branch first and clears both flags when that branch runs.
     */
    private boolean pickForFrame = false, pickForBackground = false;
    /**
     * Thumbnails shown by the Gallery. getCount uses this length, so each position must also be a
     * valid index into frameIds and pipImageIds.
     */
    Integer[] thumbnailIds = {
            R.drawable.pip001,
            R.drawable.pip002,
            R.drawable.pip003,
            R.drawable.pip004,
            R.drawable.pip005,
            R.drawable.pip006,
            R.drawable.pip007,
            R.drawable.pip008,
            R.drawable.pip009,
            R.drawable.pip0010,
            R.drawable.pip0011,
            R.drawable.pip0012,
            R.drawable.pip0013,
            R.drawable.pip0014,
            R.drawable.pip0015,
            R.drawable.pip0016,
            R.drawable.pip0017,
            R.drawable.pip0018,
            R.drawable.pip0019,
            R.drawable.pip0020,
            R.drawable.pip0021,
            R.drawable.pip0022,
            R.drawable.pip0023,
            R.drawable.pip0024,
            R.drawable.pip0025,
            R.drawable.pip0026
    };
    /**
     * Frame drawables set as the background of frameView, indexed by the same Gallery position as
     * thumbnailIds.
     */
    Integer[] frameIds = {
            R.drawable.pip1,
            R.drawable.pip2,
            R.drawable.pip3,
            R.drawable.pip4,
            R.drawable.pip5,
            R.drawable.pip6,
            R.drawable.pip7,
            R.drawable.pip8,
            R.drawable.pip9,
            R.drawable.pip10,
            R.drawable.pip11,
            R.drawable.pip12,
            R.drawable.pip13,
            R.drawable.pip14,
            R.drawable.pip15,
            R.drawable.pip16,
            R.drawable.pip17,
            R.drawable.pip18,
            R.drawable.pip19,
            R.drawable.pip20,
            R.drawable.pip21,
            R.drawable.pip22,
            R.drawable.pip23,
            R.drawable.pip24,
            R.drawable.pip25,
            R.drawable.pip26
    };
    /**
     * Overlay images whose opaque pixels are cut out of the blurred photo in applyPipImage, in the
     * same index order as the other two arrays.
     */
    Integer[] pipImageIds = {
            R.drawable.pip01,
            R.drawable.pip02,
            R.drawable.pip03,
            R.drawable.pip04,
            R.drawable.pip05,
            R.drawable.pip06,
            R.drawable.pip07,
            R.drawable.pip08,
            R.drawable.pip09,
            R.drawable.pip010,
            R.drawable.pip011,
            R.drawable.pip012,
            R.drawable.pip013,
            R.drawable.pip014,
            R.drawable.pip015,
            R.drawable.pip016,
            R.drawable.pip017,
            R.drawable.pip018,
            R.drawable.pip019,
            R.drawable.pip020,
            R.drawable.pip021,
            R.drawable.pip022,
            R.drawable.pip023,
            R.drawable.pip024,
            R.drawable.pip025,
            R.drawable.pip026
    };
    /**
     * selectedIndex remembers the last gallery position, so a new background pick is composited
     * with the overlay and frame already shown. blurRadius is the value passed to
     * BitmapUtils.blur.
     */
    int selectedIndex = 0, blurRadius = 25;

    /**
     * Request code 99 is the one onActivityResult checks. The data URI names the public Pictures
     * directory as the picker's starting location, and any image type is accepted.
     */
    private void openImagePicker(){
        Intent selectIntent = new Intent(Intent.ACTION_PICK);
        selectIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(selectIntent, 99);
    }

    /**
     * Saves the composed drawing area as a file under AppConfig.folderName, records its path in
     * AppConfig, and opens ShareActivity. An interstitial ad is shown at once if already loaded,
     * otherwise from onAdLoaded.
     */
    private void saveImage() {
        // The interstitial is shown here only if it reports loaded right after loadAd; otherwise
        // the listener attached below shows it once onAdLoaded fires. Saving continues whatever
        // the ad outcome.
        final AdManager adManager = new AdManager(PIPActivity.this);
        adManager.setAdUnitId(AppConfig.adManagerId);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.FLAG_TEST_DEVICE).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        adManager.loadAd(adRequest);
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
            public void onAdFailedToLoad(int i) {
            }

        });

        try{
            //GET RELATIVE LAYOUT BITMAP
            drawingArea.setDrawingCacheEnabled(true);
            // The drawing cache is a bitmap of the drawing area as currently laid out, with the
            // preview, frame and movable photo stacked in it. It is kept in AppConfig.savedBitmap.
            AppConfig.savedBitmap= drawingArea.getDrawingCache();

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            //CREATE THE OUTPUT FOLDER
            File folder = new File(extStorageDirectory+"/"+AppConfig.folderName);
            // mkdirs returns false when the folder already exists. That result is ignored, and a
            // real failure surfaces as an exception when the file is opened below.
            folder.mkdirs();

            //GET IMAGE NAME AS A TIME
            File file = new File(folder, AppConfig.folderName+String.valueOf(System.currentTimeMillis()) +".jpg");
            AppConfig.savedPath = file.getPath();
            // This path-based URI is only provisional; it is replaced with a file URI before the
            // media scan.
            AppConfig.savedUri = Uri.parse(AppConfig.savedPath);

            if (file.exists())
                file.delete();
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }


                FileOutputStream outStream = new FileOutputStream(file);

                // PNG is lossless, so the quality argument 80 has no effect on the output.
                AppConfig.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                outStream.close();
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
                drawingArea.setDrawingCacheEnabled(false);

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was written, so there is nothing to scan or share.
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }

            //"CODE FOR THE REFRESH MEDIA WHEN IMAGE SAVED"
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Uri.fromFile gives a file-scheme URI for the scan broadcast. ShareActivity builds
            // the same kind of URI again from savedPath.
            AppConfig.savedUri = Uri.fromFile(new File(AppConfig.savedPath) );
            mediaScanIntent.setData(AppConfig.savedUri);
            // Asks the media scanner to index the new file so it appears in gallery apps.
            this.sendBroadcast(mediaScanIntent);

            // ShareActivity reads AppConfig.savedPath, so that field must be set before this
            // start, as it is above.
            startActivity(new Intent(PIPActivity.this, ShareActivity.class));
        }catch (OutOfMemoryError outOfMemoryError){
            // An OutOfMemoryError from any step in the outer try, such as building the drawing
            // cache, ends the save with only a toast. ShareActivity is not opened in that case.
            Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales uniformly, matching each source side against the opposite target side: a portrait
     * source is scaled by h over its width, otherwise by w over its height. For a 400x600 bitmap
     * with w = h = 500, width < height gives 500/400 = 1.25 and a 500x750 result. The result can
     * exceed the target, and applyPipImage's canvas, sized to the overlay, does not draw the part
     * beyond it.
     */
    public Bitmap scaleBitmap(Bitmap b1, int w, int h){
        int width = b1.getWidth();
        int height = b1.getHeight();
        float scale = 1;
        if(width<height) scale = (float) h/width;
        else scale = (float) w/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(b1, 0, 0, width, height, matrix, false);
    }

    /**
     * Rebuilds the preview composite for one gallery entry. frameView gets the frame, the shared
     * photo is scaled to the overlay's size and blurred, and the overlay then removes the photo
     * where it is opaque. Only previewView receives the result; the imageView argument only has
     * its scale type changed.
     */
    public void applyPipImage(ImageView imageView, int pipId, int frameId){
        frameView.setBackgroundResource(frameId);
        // Frees the previous composite before a new one replaces it. On the first call, from
        // onCreate, there is none yet, and the resulting exception is caught and printed.
        try{resultBitmap.recycle();}catch (Exception e){e.printStackTrace();}
        pipBitmap = BitmapFactory.decodeResource(getResources(), pipId);
        resultBitmap = Bitmap.createBitmap(pipBitmap.getWidth(), pipBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        maskBitmap= appGlobal.getSharedBitmap();
        maskBitmap = scaleBitmap(maskBitmap, pipBitmap.getWidth(), pipBitmap.getHeight());
        maskBitmap = BitmapUtils.blur(maskBitmap, blurRadius);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the destination only where the source is transparent. Each result pixel is
        // the mask pixel times one minus the overlay's alpha, so a fully opaque overlay pixel
        // clears it and a transparent one leaves the blurred photo. The mask must be drawn first;
        // drawing the overlay first would leave nothing to cut.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Draw the mask onto the target
        canvas.drawBitmap(maskBitmap, 0, 0, null);

        // Draw the image on to the target with the mask
        canvas.drawBitmap(pipBitmap, 0, 0, paint);
        paint.setXfermode(null);

        // The composite stays in resultBitmap while displayed, which is why it is recycled only at
        // the start of the next call.
        previewView.setImageBitmap(resultBitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        try{
            // The overlay and the scaled, blurred mask were only needed for drawing, so they are
            // recycled here and repeated gallery taps do not keep them around.
            pipBitmap.recycle();
            pipBitmap = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            maskBitmap.recycle();
            maskBitmap = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any other request code, a cancelled pick or missing data goes to the toast branch
            // below, and the pick flags are left as they were.
            if(requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column. A null cursor throws here and is handled by the outer catch with a
                // toast.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                selectedPath = cursor.getString(columnIndex);

                cursor.close();
                // The frame branch runs first and clears both flags, so one pick never updates
                // both views.
                if (pickForFrame) {
                    movView.setImageBitmap(BitmapFactory.decodeFile(selectedPath));
                    pickForFrame = false;
                    pickForBackground = false;
                }
                if (pickForBackground){
                    if (!pickForFrame) {
                        // Replacing the shared bitmap before applyPipImage makes the new composite
                        // use the picked photo with the overlay and frame for selectedIndex.
                        // pickForBackground stays true afterwards.
                        appGlobal.setSharedBitmap(BitmapFactory.decodeFile(selectedPath));
                        applyPipImage(previewView, pipImageIds[selectedIndex], frameIds[selectedIndex]);
                    }
                }

            }else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this screen instead of using the default back
        // behaviour.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_layout);

        // The banner is created in code and added to the adView container only when ads are
        // enabled; otherwise the container stays empty.
        if(AppConfig.isAdEnabled(this)){
            BannerAdView adView = new BannerAdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.BANNER_AD_UNIT_ID);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        gallery = (Gallery)findViewById(R.id.gallery);
        pipImgButton = (TextView)findViewById(R.id.pipimg);
        pipBgButton = (TextView)findViewById(R.id.pipbg);
        adapter = new GalleryAdapter(this);
        gallery.setAdapter(adapter);
// find image view by id
        previewView = ((ImageView) findViewById(R.id.imageview_id));
        movView = (ImageView)findViewById(R.id.iv_mov);
        frameView = (ImageView)findViewById(R.id.mFrameIv);
        // Global must be read before applyPipImage, which takes the shared bitmap from it. The
        // movable view starts with that same photo.
        appGlobal = (Global)getApplication();
        movView.setImageBitmap(appGlobal.getSharedBitmap());

        // Shows the first overlay and frame at startup, matching selectedIndex's initial value of
        // 0.
        applyPipImage(previewView, pipImageIds[0], frameIds[0]);

        // Touch handling is attached only to movView; the composite preview gets none.
        movView.setOnTouchListener(new ImageTouchListener());
        // Selecting an item only records its index, while clicking also rebuilds the composite. An
        // item that is selected but not clicked still becomes the index used by the next
        // background pick.
        gallery.setOnItemSelectedListener(new GallerySelectListener());
        gallery.setOnItemClickListener(new GalleryClickListener());
        // drawingArea is used only by saveImage, so it just has to be found before the save button
        // can be pressed.
        drawingArea = (RelativeLayout)findViewById(R.id.rl);



        backButton = (LinearLayout)findViewById(R.id.back);
        saveButton = (LinearLayout)findViewById(R.id.save);


        //BACK BUTTON ACTION
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent i = new Intent(PIPActivity.this, MainActivity.class);
                startActivity(i);
                Toast.makeText(PIPActivity.this, "back", Toast.LENGTH_SHORT).show();
                finish();

            }

        });






        //SAVE BUTTON ACTION
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {saveImage();}

        });


        //pip_img BUTTON
        pipImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickForBackground is not cleared here; if this pick completes, the frame branch
                // in onActivityResult clears it.
                pickForFrame = true;
                openImagePicker();
            }
        });
        pipBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a cancelled pip image pick must not take over this pick
                pickForFrame = false;
                pickForBackground = true;
                openImagePicker();
            }
        });
    }

    //gallery adapter class
    public class GalleryAdapter extends BaseAdapter {
        /**
         * The activity used to create item views and passed to Picasso as its context.
         */
        private Activity context;
        private ImageView imageView;
        private ViewHolder holder; // to reference the child views for later actions

        public GalleryAdapter(Activity localContext) {
            context = localContext;
            // obtainStyledAttributes belongs to the enclosing activity. Index 0 of the Gallery1
            // styleable gives the item background, falling back to 1 if the theme does not set it.
            TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
            backgroundResId = typedArray.getResourceId(0, 1);
            typedArray.recycle();
        }

        @Override
        public int getCount() {
            // One item per thumbnail. The listeners use only the position, so getItem returns null
            // and getItemId returns 0.
            return thumbnailIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already carries its holder as a tag, so only new views are built.
            // Each call then reloads the thumbnail for the current position through Picasso.
            if (convertView == null) {
// if it's not recycled, initialize some attributes

                holder = new ViewHolder();
                imageView = new ImageView(context);
                imageView.setPadding(10, 10, 10, 10);
                convertView = imageView;

                holder.image = imageView;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


// associate the ImageView to be displayed to the Image ID
            Picasso.with(context)
                    .load(thumbnailIds[position])
                    .into(holder.image);

// set the size of the gallery item
            holder.image.setLayoutParams(new Gallery.LayoutParams(150, 150));

// the id of the drawable
            holder.image.setBackgroundResource(backgroundResId);

            return imageView;
        }

        class ViewHolder {
            ImageView image;
        }

        /**
         * Item background resource, read once in the constructor and applied to every item view.
         */
        int backgroundResId;
    }

    //GALLERY CLICK LISTENER
    class GalleryClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking rebuilds the composite first, then records the position so later background
            // picks reuse this overlay and frame.
            applyPipImage(previewView, pipImageIds[position], frameIds[position]);
            selectedIndex = position;
        }

    }

    //Gallery SELECT LISTENER
    class GallerySelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}
