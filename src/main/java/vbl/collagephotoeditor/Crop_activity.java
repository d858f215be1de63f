/*
 * Crops the editor's current photo and hands the result back. onCreate loads
 * EditPhotosActivity.sourceBitmap into a CropImageView in square mode, and the buttons switch the
 * crop shape or rotate the image by 90 degrees. Done starts the crop, which writes to one fixed
 * file in the cache directory; the save callback then decodes that file, puts the bitmap into both
 * sourceBitmap and photoView, and closes the screen.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.IOException;

import unnamed.CropResultCallback;
import unnamed.CropSaveCallback;

public class Crop_activity extends Activity implements View.OnClickListener {

    private final CropResultCallback cropCallback = new CropResultCallback() {
        @Override public void onSuccess(Bitmap cropped) {
        }
        @Override public void onError() {
        }
    };
    /**
     * Runs once the cropped image has been written to outputUri, the URI passed to startCrop.
     */
    private final CropSaveCallback saveCallback = new CropSaveCallback() {
        @Override public void onSuccess(Uri outputUri) {
            // If loading fails, the editor keeps its photo and this screen stays open.
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(Crop_activity.this.getContentResolver(), outputUri); //Uri로 bitmap 정의.
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(Crop_activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            EditPhotosActivity.sourceBitmap = bitmap;
            // photoView shows the decoded bitmap: every crop goes to the same URI, which setImageURI would not reload.
            EditPhotosActivity.photoView.setImageBitmap(bitmap);
            Crop_activity.this.finish();
        }

        @Override
        public void onError() {

        }
    };
    private CropImageView cropView;
    private Button squareButton;
    private Button circleButton;
    private Button circleSquareButton;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    private ImageView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_main);
        this.cropView = ((CropImageView) this.findViewById(R.id.cropImageView));
        this.squareButton = ((Button) this.findViewById(R.id.button1_1));
        this.circleButton = ((Button) this.findViewById(R.id.buttonCircle));
        this.circleSquareButton = ((Button) this.findViewById(R.id.buttonShowCircleButCropAsSquare));
        this.rotateLeftButton = ((ImageView) this.findViewById(R.id.buttonRotateLeft));
        this.rotateRightButton = ((ImageView) this.findViewById(R.id.buttonRotateRight));
        this.doneButton = ((ImageView) this.findViewById(R.id.buttonDone));

        // Loads the editor's photo only when the view holds no image yet, so an image the view
        // already has is kept.
        if (cropView.getImageBitmap() == null) {
            cropView.setImageBitmap(EditPhotosActivity.sourceBitmap);
        }

        // Square is the starting crop shape, matching the first button.
        this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
        this.squareButton.setOnClickListener(this);
        this.circleButton.setOnClickListener(this);
        this.circleSquareButton.setOnClickListener(this);
        this.rotateLeftButton.setOnClickListener(this);
        this.rotateRightButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            // ROTATE_M90D turns the image 90 degrees anticlockwise and ROTATE_90D turns it 90
            // degrees clockwise.
            case R.id.buttonRotateLeft: {
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            }
            case R.id.buttonRotateRight: {
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            }
            case R.id.buttonDone: {
                // Passes the output URI together with both callbacks; the result reaches the
                // editor only through saveCallback.
                this.cropView.startCrop(this.getOutputUri(), cropCallback, saveCallback);
                break;
            }
            case R.id.button1_1: {
                this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            }
            case R.id.buttonCircle: {
                this.cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            }
            // Shows a circular frame but produces a square crop.
            case R.id.buttonShowCircleButCropAsSquare: {
                this.cropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;
            }
        }
    }


    /**
     * Always the same file named cropped in the app's cache directory, so each crop overwrites the
     * previous one.
     */
    public Uri getOutputUri() {
        return Uri.fromFile(new File(this.getApplicationContext().getCacheDir(), "cropped"));
    }
}
