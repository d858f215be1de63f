/*
 * Lays one of fifteen texture drawables over the photo in EditPhotosActivity.sourceBitmap and lets
 * the user set its transparency. Each thumbnail swaps the overlay drawable and resets alpha to
 * 100, while the seek bar sets alpha directly. Saving renders saveLayout to a new bitmap, stores
 * it back in EditPhotosActivity.sourceBitmap and returns to EditPhotosActivity. The back button
 * and the back key return without touching that field, so the photo stays as it was.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class OverlayActivity extends Activity {

    /**
     * Thumbnails 1 to 15 map in order to drawables noise_001 through noise_0015.
     */
    ImageView    backgroundImage , thumbnail1 , thumbnail2 , thumbnail3 , thumbnail4 ,
                                   thumbnail5,thumbnail6,thumbnail7,thumbnail8,thumbnail9,thumbnail10
                                  ,thumbnail11,thumbnail12,thumbnail13,thumbnail14,thumbnail15;
    private LinearLayout backLayout;
    ImageView    saveButton;
    RelativeLayout parentLayout , saveLayout;

    ImageView overlayImage;
    SeekBar alphaSeekBar;

    /**
     * Draws the view's background, or white if it has none, then the view itself, into an
     * ARGB_8888 bitmap of the view's current size. The view must be laid out, because createBitmap
     * throws for a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Replaces the shared photo with the composite before starting EditPhotosActivity, so that
     * screen shows the overlay applied. finish takes this screen off the back stack.
     */
    private void saveAndReturn(){
        EditPhotosActivity.sourceBitmap = captureView(saveLayout);
        Intent intent = new Intent(this , EditPhotosActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(this , EditPhotosActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);

        backgroundImage = (ImageView)findViewById(R.id.imgbk);

        thumbnail1 = (ImageView)findViewById(R.id.i1);
        thumbnail2 = (ImageView)findViewById(R.id.i2);
        thumbnail3 = (ImageView)findViewById(R.id.i3);
        thumbnail4 = (ImageView)findViewById(R.id.i4);
        thumbnail5 = (ImageView)findViewById(R.id.i5);
        thumbnail6 = (ImageView)findViewById(R.id.i6);
        thumbnail7 = (ImageView)findViewById(R.id.i7);
        thumbnail8 = (ImageView)findViewById(R.id.i8);
        thumbnail9 = (ImageView)findViewById(R.id.i9);
        thumbnail10 = (ImageView)findViewById(R.id.i10);
        thumbnail11 = (ImageView)findViewById(R.id.i11);
        thumbnail12 = (ImageView)findViewById(R.id.i12);
        thumbnail13 = (ImageView)findViewById(R.id.i13);
        thumbnail14 = (ImageView)findViewById(R.id.i14);
        thumbnail15 = (ImageView)findViewById(R.id.i15);


        saveButton = (ImageView)findViewById(R.id.imgsave);
        parentLayout = (RelativeLayout)findViewById(R.id.rlParent);
        // The container captured on save; only what it holds ends up in the result.
        saveLayout = (RelativeLayout)findViewById(R.id.relsave);
        overlayImage = (ImageView)findViewById(R.id.imgoverlay);
        backLayout = (LinearLayout)findViewById(R.id.ly_back);

        alphaSeekBar=(SeekBar)findViewById(R.id.seekbar);

        // Starts with the same look as tapping thumbnail1. ImageView's int setAlpha uses 0 to 255,
        // so 100 is about 39 percent opaque.
        backgroundImage.setImageBitmap(EditPhotosActivity.sourceBitmap);
        overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_001));
        overlayImage.setAlpha(100);

        // Same as the back key: leaves without saving.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OverlayActivity.this , EditPhotosActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Every thumbnail listener follows this pattern with its own drawable. The seek bar thumb
        // is not moved, so after a tap it may not match the overlay's alpha until dragged again.
        thumbnail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_001));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_002));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_003));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_004));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_005));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_006));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_007));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_008));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_009));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0010));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0011));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0012));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0013));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0014));
                overlayImage.setAlpha(100);
            }
        });

        thumbnail15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.noise_0015));
                overlayImage.setAlpha(100);
            }
        });

        // Saving only updates the shared bitmap; this screen writes no file.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndReturn();
            }
        });

        // With a maximum of 200, the seek bar can't reach the full 255 opacity. setProgress runs
        // before the listener is attached, so progress 10 is not applied and the overlay stays at
        // 100 until the user drags.
        alphaSeekBar.setMax(200);
        alphaSeekBar.setProgress(10);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used as the alpha as it is; for example, progress 150 gives about 59
                // percent opacity.
                overlayImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
