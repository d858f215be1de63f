/*
 * Runs the free-collage screen: a square RelativeLayout holds a StickerView, picked gallery photos
 * are decoded from their file path and added as stickers, and a texture cell tap sets the layout's
 * background. Saving captures the layout's drawing cache, writes it under AppConfig.folderName on
 * external storage, stores the path and Uri in AppConfig's static fields, asks the media scanner
 * to index the file and opens ShareActivity.
 */
package vbl.collagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConfig;
import unnamed.ShaderAdapter;
import unnamed.StickerView;

import vbl.collagephotoeditor.splash.MainActivity;

/**
 * Free collage: photos picked from the gallery lie on a square canvas as stickers that the
 * finger moves and pinches, over a background picked from the strip below.
 */
public class FreePhotoActivity extends Activity {

    /**
     * Request code matched in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 99;

    private RelativeLayout canvasLayout;
    private StickerView stickerView;

    private void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK);
        // The pick intent carries the public Pictures folder as its data and an image MIME type;
        // the chosen image comes back in onActivityResult under RESULT_LOAD_IMAGE.
        i.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Writes the canvas to a file in AppConfig.folderName, records it in AppConfig and opens
     * ShareActivity.
     */
    private void saveImage() {
        // The drawing cache must be enabled before getDrawingCache returns the rendered layout;
        // the finally block turns it off whether the write succeeds or not.
        canvasLayout.setDrawingCacheEnabled(true);
        AppConfig.savedBitmap = canvasLayout.getDrawingCache();
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        // The result of mkdirs is not checked; when the folder cannot exist, opening the stream
        // throws, and the catch shows the failure toast without starting ShareActivity.
        folder.mkdirs();
        // Appending the current time in milliseconds to the folder name keeps saves made at
        // different moments from overwriting each other.
        File file = new File(folder, AppConfig.folderName + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            AppConfig.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            canvasLayout.setDrawingCacheEnabled(false);
        }
        AppConfig.savedPath = file.getPath();
        AppConfig.savedUri = Uri.fromFile(file);
        Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, AppConfig.savedUri));
        startActivity(new Intent(this, ShareActivity.class));
    }

    /**
     * A picked photo, resolved to its file through MediaStore's DATA column, joins the canvas.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), filePathColumn,
                        null, null, null);
                // Any failure here, such as a null cursor or an empty result, throws into the
                // catch and shows the generic error toast.
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Bitmap photo = BitmapFactory.decodeFile(path);
                stickerView.addSticker(this, new BitmapDrawable(getResources(), photo));
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this screen, so the unsaved collage is dropped.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_photo);

        canvasLayout = (RelativeLayout) findViewById(R.id.free_canvas);
        // Square: both sides take the screen width, as in the editor.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // E.g. a 1080 px wide screen gives a 1080 x 1080 px canvas.
        canvasLayout.getLayoutParams().width = screenWidth;
        canvasLayout.getLayoutParams().height = screenWidth;
        // Added as a child of the canvas, so the background the layout draws lies beneath the
        // stickers and changing it leaves them in place.
        stickerView = new StickerView(this, null, canvasLayout);
        canvasLayout.addView(stickerView);

        HorizontalListView backgrounds = (HorizontalListView) findViewById(R.id.backgrounds);
        backgrounds.setAdapter(new ShaderAdapter(this, AppConfig.textureResIds));
        backgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same array the adapter was built from, so the
                // cell and the background match.
                canvasLayout.setBackgroundResource(AppConfig.textureResIds[position]);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }
}
