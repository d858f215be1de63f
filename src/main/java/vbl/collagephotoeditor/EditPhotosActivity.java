/*
 * Main photo editing screen. It shows a picked photo in a square canvas and lets the user apply
 * one of 21 preset filters, show a border, add emoji and text stickers, and save the composed
 * canvas as an image file. The static sourceBitmap is set in onActivityResult after the gallery
 * pick. It is the unfiltered original that every filter starts from, and most tool buttons do
 * nothing while it is null. The text tool opens a dialog: typing is mirrored into previewText, the
 * font, colour and shader controls change that view's paint, and saving renders it into a bitmap
 * sticker on stickerView. The blur and overlay tools copy photoView's size into static fields,
 * start another activity and finish this one.
 */
package vbl.collagephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConfig;
import unnamed.ColorAdapter;
import unnamed.ColorTintFilter;
import unnamed.ControlPoint;
import unnamed.EmojiAdapter;
import unnamed.ExposureFilter;
import unnamed.GrainFilter;
import unnamed.ImageFilter;
import unnamed.SaturationFilter;
import unnamed.ShaderAdapter;
import unnamed.StickerView;
import unnamed.ToneCurveFilter;
import unnamed.VignetteFilter;

import vbl.collagephotoeditor.splash.MainActivity;

public class EditPhotosActivity extends Activity {
   private int defaultTextColor = Color.YELLOW;
	private Dialog dialog;
	private int colorSelection = -1;
/**
 * Asset file names for the text fonts. FontAdapter previews them in this order, and
 * FontSelectListener maps list position 0–13 to the same names in the same order, so adding or
 * reordering a font means changing both places.
 */
private String[] fontFiles = { "a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF","g.TTF", "h.TTF", "i.TTF", "j.TTF", "k.TTF","l.TTF", "m.TTF", "n.OTF", "o.TTF"};


	/**
	 * Records which resource array the shader grid currently shows: 0 for AppConfig.shaderResIds,
	 * 1 for candyResIds, 2 for textureResIds. The grid click handler uses the clicked position to
	 * index the array this value selects, so it must change together with the grid's adapter.
	 */
	private int shaderMode = 0;

	private ShaderAdapter shaderAdapter;

	ImageView borderImage;

	/**
	 * Static so the values set here from photoView's size, just before the blur or overlay screen
	 * starts and this activity finishes, outlive this instance.
	 */
	static int imageWidth;
	static int imageHeight;
	/**
	 * Nine colour tiles for the text colour grid. Tiles 0–7 line up with textColors, and the last
	 * tile (index 8) opens a free colour picker instead of applying a fixed colour.
	 */
	private int[] colorDrawables = { R.drawable.color1, R.drawable.color2,
			R.drawable.color3, R.drawable.color4, R.drawable.color5,
			R.drawable.color6, R.drawable.color7, R.drawable.color8, R.drawable.color };

	private InputMethodManager mgr;
	Context context;

	/**
	 * Fixed text colours for grid positions 0–7. Position 8 never indexes this array, because
	 * ColorSelectListener sends it to the picker instead.
	 */
	private int[] textColors = { Color.parseColor("#0084FF"),
			Color.parseColor("#20CEF5"), Color.parseColor("#FFC300"),
			Color.parseColor("#FA3C4C"), Color.parseColor("#019587"),
			Color.parseColor("#13CF13"), Color.parseColor("#FF7E29"),
			Color.parseColor("#E68585") };
	private ImageView saveImage;

	StickerView stickerView;
	RelativeLayout borderLayout;
	/**
	 * Loads the native library when the class is first initialised. If it cannot be found, the
	 * class fails to load with an UnsatisfiedLinkError before any of this screen runs.
	 */
	static 
	{
		System.loadLibrary("NativeImageProcessor");
	}
	private Button shaderButton;
	private Button FontButton;

	private Button colorButton;

	private TextView previewText;

	private RelativeLayout textLayer;


	private EditText etext;

	private GridView colorGrid;
	private Gallery emojiGallery;
	private HorizontalScrollView borderScroll;
	private GridView shaderGrid;

	private LinearLayout shaderLayout;


	private LinearLayout textToolButton;

	private HorizontalScrollView filterScroll;

	private ListView FontList;

	private RelativeLayout textPreviewLayout;

	private ImageView dialogBackButton;

	private RelativeLayout canvasLayout;

	private LinearLayout stickerButton;

	private LinearLayout frameButton;

	private LinearLayout saveButton;

	private LinearLayout backButton;

	private Bitmap shaderBitmap;
	/**
	 * filterBitmap is a fresh ARGB_8888 copy of the original made before each filter runs;
	 * filteredBitmap holds the result currently shown in photoView.
	 */
	private Bitmap filterBitmap;
	private Bitmap filteredBitmap;

	private LinearLayout blurButton;

	private LinearLayout galleryButton;

	private LinearLayout overlayButton;

	private LinearLayout effectsButton;

	 

	/**
	 * Request code passed with the gallery pick; onActivityResult acts only when it gets this same
	 * value back.
	 */
	private static final int RESULT_LOAD_IMAGE = 99;


	public static String picturePath;
	/**
	 * Static, process-wide image state: picturePath and sourceBitmap are filled by
	 * onActivityResult, sourceBitmap is cleared by onBackPressed, and photoView is set in
	 * onCreate.
	 */
	static Bitmap sourceBitmap;
	static ImageView photoView; 

	private void pickImage() {
		 
		 Intent i = new Intent(Intent.ACTION_PICK);
		 String pictureDirectoryPath =
		 Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
		 .getPath();
		 
		 Uri data = Uri.parse(pictureDirectoryPath);
		 i.setDataAndType(data, "image/*");
		 startActivityForResult(i, RESULT_LOAD_IMAGE);
		
	}

	/**
	 * Captures canvasLayout (photo, border and stickers) through its drawing cache, writes it to
	 * AppConfig.folderName on external storage named from folderName plus the current time in
	 * milliseconds, then opens MyCreationActivity. A failed write only shows a toast.
	 */
	private void saveCanvasToFile() {
		



		try {

			 
			 scanTextLayer();
			
			// The drawing cache renders canvasLayout with all its children (photo, border and the
			// sticker layer) into one bitmap, which is what gets saved.
			canvasLayout.setDrawingCacheEnabled(true);
			AppConfig.savedBitmap  = canvasLayout.getDrawingCache();
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/" + AppConfig.folderName);
			myDir.mkdirs();
			// The file name is the folder name followed by the millisecond clock, so two saves
			// made in different milliseconds never share a name.
			String fname = AppConfig.folderName+System.currentTimeMillis() + ".jpg";
			File file = new File(myDir, fname);
			AppConfig.savedPath = file.getPath();
			AppConfig.savedUri = Uri.parse(AppConfig.savedPath);

			 

			if (file.exists()) file.delete();

			try {

				if (!file.exists()) // if file already exists will do nothing
				{
					file.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(file);
				// Bitmap.compress ignores the quality argument for PNG, because PNG is lossless.
				AppConfig.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.close();
				Toast.makeText(getApplicationContext(), "Save Successfully",
						Toast.LENGTH_SHORT).show();

				canvasLayout.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing was written, so the creations screen is not opened.
				Toast.makeText(getApplicationContext(), "Something went wrong",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// To Notify about save photo
			Intent imageNotifyIntent1 = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The media scanner is told about the new file so that gallery apps can list it.
			AppConfig.savedUri = Uri.fromFile(new File(AppConfig.savedPath));
			imageNotifyIntent1.setData(AppConfig.savedUri);
			sendBroadcast(imageNotifyIntent1);
			 
			Intent mImg = new Intent(EditPhotosActivity.this,
					MyCreationActivity.class);
			startActivity(mImg);

		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Out Of Memory",
					Toast.LENGTH_SHORT).show();
		}

	}

	

	// open the text dialog

	
	private void showTextDialog() {
		
		 
		scanTextLayer();
			     // A translucent, title-less full-screen dialog. A new one is built on every open
			     // and stored in the dialog field, which DismissDialogListener later uses.
			     dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			     dialog.setCancelable(true);
			     
			     dialog.setContentView(R.layout.addtext_dialogbox);
			     
			     etext = (EditText) dialog.findViewById(R.id.txtContent);
			     previewText = (TextView) dialog.findViewById(R.id.txtPreview);
			     FontList = (ListView) dialog.findViewById(R.id.lstFonts1);
			     shaderLayout = (LinearLayout) dialog.findViewById(R.id.shader_layout);
			     colorGrid = (GridView) dialog.findViewById(R.id.gridview_color);
			     FontButton = (Button) dialog.findViewById(R.id.btnFonts);
			     shaderButton = (Button) dialog.findViewById(R.id.btnShader);
			     colorButton = (Button) dialog.findViewById(R.id.btnColor);
			     saveImage = (ImageView) dialog.findViewById(R.id.btnSave);
			     textPreviewLayout = (RelativeLayout) dialog.findViewById(R.id.layout123456);
			     dialogBackButton = (ImageView) dialog.findViewById(R.id.backtext);
			     shaderGrid = (GridView) dialog.findViewById(R.id.gridview_shader);

			     // colorGrid must already be looked up from the dialog, because setupColorGrid
			     // sets its adapter and click listener.
			     setupColorGrid();

			     FontList.setAdapter(new FontAdapter(this, fontFiles));
			     FontList.setOnItemClickListener(new FontSelectListener());

			     // The shader grid opens on the shaderResIds set, with the same mode numbering
			     // that the tab buttons below switch between.
			     shaderAdapter = new ShaderAdapter(getApplicationContext(), AppConfig.shaderResIds); 
			     shaderGrid.setAdapter(shaderAdapter);
			     etext.addTextChangedListener(new TextChangeWatcher());

			     etext.setOnFocusChangeListener(new FocusHideKeyboardListener());

			     FontList.setOnItemClickListener(new FontSelectListener());

			     FontButton.setOnClickListener(new FontPanelClickListener());

			     shaderButton.setOnClickListener(new ShaderPanelClickListener());

			     colorButton.setOnClickListener(new ColorPanelClickListener());
			     dialogBackButton.setOnClickListener(new DismissDialogListener());
			     // The button with id candy installs ShaderTabClickListener (mode 0), the button
			     // with id metal installs CandyTabClickListener (mode 1), and the button with id
			     // text switches to mode 2 inline.
			     Button candy = (Button) dialog.findViewById(R.id.candy);
			     candy.setOnClickListener(new ShaderTabClickListener());
			     Button metal = (Button) dialog.findViewById(R.id.metal);
			     metal.setOnClickListener(new CandyTabClickListener());
			     Button texture = (Button) dialog.findViewById(R.id.text);
			     texture.setOnClickListener(new OnClickListener() {

			     
					public void onClick(View v) {
			      shaderMode = 2;
			      shaderAdapter = new ShaderAdapter(getApplicationContext(),
			        AppConfig.textureResIds);
			      shaderGrid.setAdapter(shaderAdapter);
			     }
			    });

			     shaderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			     
					public void onItemClick(AdapterView<?> parent, View view,
			      int position, long id) {

			      // The position is only valid in the array whose adapter is showing. For example,
			      // with shaderMode 1 a click on position 3 decodes candyResIds[3].
			      if (shaderMode == 0) {

			       shaderBitmap = BitmapFactory.decodeResource(
			         getResources(),
			         AppConfig.shaderResIds[position]);

			      } else if (shaderMode == 1) {
			       shaderBitmap = BitmapFactory.decodeResource(
			         getResources(), AppConfig.candyResIds[position]);

			      } else if (shaderMode == 2) {
			       shaderBitmap = BitmapFactory.decodeResource(
			         getResources(),
			         AppConfig.textureResIds[position]);

			      }
			      // MIRROR tiling repeats the decoded image, flipped at each edge, across the
			      // whole text area, so a small texture still fills large glyphs.
			      BitmapShader shader = new BitmapShader(shaderBitmap,
			        Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

			      // A paint shader overrides the paint colour, so the text now shows the texture.
			      // The colour handlers clear it again before setting a plain colour.
			      previewText.getPaint().setShader(shader);

			      previewText.invalidate();

			     }

			    });

			     saveImage.setOnClickListener(new SaveTextClickListener(dialog));

			     dialog.show();

	}

	private void updatePreviewText() {
		previewText.setText(etext.getText().toString());
	}

	/**
	 * Takes a View argument, which is the signature a layout onClick handler needs. btnbor0 hides
	 * the border; each btnborN shows the matching borN drawable over the photo. A view id not
	 * listed here changes nothing.
	 */
	public void setEffects(View view) {

		switch (view.getId()) {
		case R.id.btnbor0:
			borderImage.setVisibility(View.GONE);

			break;
		case R.id.btnbor1:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor1);

			break;
		case R.id.btnbor2:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor2);

			break;
		case R.id.btnbor3:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor3);
			break;
		case R.id.btnbor4:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor4);

			break;
		case R.id.btnbor5:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor5);

			break;
		case R.id.btnbor6:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor6);

			break;
		case R.id.btnbor7:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor7);

			break;
		case R.id.btnbor8:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor8);

			break;
		case R.id.btnbor9:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor9);

			break;
		case R.id.btnbor10:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor10);

			break;
		case R.id.btnbor11:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor11);

			break;
		case R.id.btnbor12:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor12);

			break;
		case R.id.btnbor13:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor13);

			break;
		case R.id.btnbor14:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor14);

			break;
		case R.id.btnbor15:
			borderImage.setVisibility(View.VISIBLE);
			borderImage.setImageResource(R.drawable.bor15);

			break;

		}

	}
 
	public void scanTextLayer() {
		 
		for (int b = 0; b < textLayer.getChildCount(); b++) {
			 

		}
	}

	/**
	 * Each case rebuilds filterBitmap from the unfiltered sourceBitmap before filtering, so
	 * filters never stack: picking Filter4 and then Filter5 shows only Filter5 applied to the
	 * original. A single ImageFilter is built per click with one sub-filter.
	 */
	public void applyFilter(View view) {

		try {

			switch (view.getId()) {
			case R.id.Filter0:

				// Filter0 only restores the original image, with no filter applied.
				captureFilterSource();
				break;
			case R.id.Filter1:

				captureFilterSource();
				ImageFilter f1 = new ImageFilter();
				f1.addFilter(new ExposureFilter(2.0f));
				filteredBitmap = f1.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);

				break;
			case R.id.Filter2:

				captureFilterSource();
				ImageFilter f2 = new ImageFilter();
				f2.addFilter(new ColorTintFilter(80, 0.6f, 0.4f, 0.5f));
				filteredBitmap = f2.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter3:

				captureFilterSource();
				ImageFilter f3 = new ImageFilter();
				f3.addFilter(new ColorTintFilter(100, 0.2f, 0.2f, 0.0f));
				filteredBitmap = f3.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter4:

				captureFilterSource();

				ImageFilter f4 = new ImageFilter();
				f4.addFilter(new SaturationFilter(1.2f));
				filteredBitmap = f4.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter5:

				captureFilterSource();
				ImageFilter f5 = new ImageFilter();
				f5.addFilter(new GrainFilter(30));
				filteredBitmap = f5.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter6:

				captureFilterSource();
				ImageFilter f6 = new ImageFilter();
				f6.addFilter(new ColorTintFilter(100, 0, 0.4f, 1.0f));
				filteredBitmap = f6.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter7:

				captureFilterSource();
				ImageFilter f7 = new ImageFilter();
				f7.addFilter(new ColorTintFilter(100, 0.5f, 0.5f, 0.5f));
				filteredBitmap = f7.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter8:

				captureFilterSource();
				ImageFilter f8 = new ImageFilter();
				f8.addFilter(new ColorTintFilter(100, 0.1f, 1.0f, 0.8f));
				filteredBitmap = f8.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter9:

				captureFilterSource();
				ImageFilter f9 = new ImageFilter();
				f9.addFilter(new ColorTintFilter(100, 0.3f, 0.5f, 0));
				filteredBitmap = f9.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter10:

				captureFilterSource();
				ImageFilter f10 = new ImageFilter();
				f10.addFilter(new ColorTintFilter(100, 0.8f, 0.0f, 0.5f));
				filteredBitmap = f10.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter11:
				captureFilterSource();
				ImageFilter f11 = new ImageFilter();
				// Filter11 and Filter13 pass identical arguments, so they produce the same image.
				f11.addFilter(new ColorTintFilter(100, 1.0f, 0.5f, 0));
				filteredBitmap = f11.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter12:
				captureFilterSource();
				ImageFilter f12 = new ImageFilter();
				f12.addFilter(new ColorTintFilter(100, 0, 0, 1.0f));
				filteredBitmap = f12.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter13:
				captureFilterSource();
				ImageFilter f13 = new ImageFilter();
				f13.addFilter(new ColorTintFilter(100, 1.0f, 0.5f, 0));
				filteredBitmap = f13.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter14:
				captureFilterSource();
				ImageFilter f14 = new ImageFilter();
				f14.addFilter(new ColorTintFilter(100, 0.3f, 0.0f, 0.8f));
				filteredBitmap = f14.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter15:
				captureFilterSource();
				ImageFilter f15 = new ImageFilter();
				f15.addFilter(new VignetteFilter(getApplicationContext(),
						500));
				filteredBitmap = f15.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter16:
				captureFilterSource();
				ImageFilter f16 = new ImageFilter();
				// One array of three control points is passed for the first curve argument, and
				// null for the other three.
				f16.addFilter(new ToneCurveFilter(new ControlPoint[] {
						new ControlPoint(0f, 0f),
						new ControlPoint(100f, 159f),
						new ControlPoint(255f, 255f) }, null, null, null));
				filteredBitmap = f16.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter17:
				captureFilterSource();
				ImageFilter f17 = new ImageFilter();
				f17.addFilter(new ColorTintFilter(100, 0.8f, 0, 0));
				filteredBitmap = f17.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter18:
				captureFilterSource();
				ImageFilter f18 = new ImageFilter();
				f18.addFilter(new ColorTintFilter(100, 0, 0.6f, 0));
				filteredBitmap = f18.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter19:
				captureFilterSource();
				ImageFilter f19 = new ImageFilter();
				f19.addFilter(new ToneCurveFilter(new ControlPoint[] {
						new ControlPoint(0f, 0f),
						new ControlPoint(100f, 200f),
						new ControlPoint(255f, 255f) }, null, null, null));
				filteredBitmap = f19.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;
			case R.id.Filter20:
				captureFilterSource();
				ImageFilter f20 = new ImageFilter();
				f20.addFilter(new ExposureFilter(4.3f));
				filteredBitmap = f20.apply(filterBitmap);
				photoView.setImageBitmap(filteredBitmap);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Choose image first..", Toast.LENGTH_SHORT)
					.show();
		}
		scanTextLayer();
	}

	/**
	 * Puts sourceBitmap back into photoView, then draws its drawable into a new ARGB_8888 bitmap
	 * of the drawable's intrinsic size. The filters then work on a copy, and sourceBitmap itself
	 * is never modified.
	 */
	public void captureFilterSource() {

		photoView.setImageBitmap(sourceBitmap);
		Drawable d = photoView.getDrawable();
		filterBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
				d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		Canvas cv = new Canvas(filterBitmap);
		d.draw(cv);

	}

	/**
	 * Turns the styled preview text into a sticker. The dialog is passed in so the one that
	 * created this listener is the one closed.
	 */
	class SaveTextClickListener implements OnClickListener {

	    private final Dialog dlg;

	    SaveTextClickListener(Dialog dlg) {
	     this.dlg = dlg;
	    }

	    
			public void onClick(View v) {

	     // Empty or whitespace-only text, such as "   ", adds no sticker but still closes the
	     // dialog.
	     if (previewText.getText() != null && previewText.getText().toString().trim().length() > 0) {

	      // previewText is drawn as it is now: its size, font, colour or shader all become part of
	      // the sticker bitmap.
	      Bitmap bmp = Bitmap.createBitmap(previewText.getWidth(),previewText.getHeight(), Bitmap.Config.ARGB_8888);
	      Canvas canvas = new Canvas(bmp);
	      previewText.draw(canvas);
	      BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
	      stickerView.addSticker(EditPhotosActivity.this,drawable);
	      scanTextLayer();
	     }

	     dlg.cancel();
	    }
	   }


	/**
	 * Switches the shader grid to the candy set. shaderMode and the adapter change together so
	 * that grid positions index the right array.
	 */
	class CandyTabClickListener implements OnClickListener {

	    
			public void onClick(View v) {
	     shaderMode = 1;
	     shaderAdapter = new ShaderAdapter(getApplicationContext(),
	       AppConfig.candyResIds);
	     shaderGrid.setAdapter(shaderAdapter);
	    }
	   }

	class ShaderTabClickListener implements OnClickListener {

	    
			public void onClick(View v) {

	     shaderMode = 0;
	     shaderAdapter = new ShaderAdapter(getApplicationContext(),
	       AppConfig.shaderResIds);
	     shaderGrid.setAdapter(shaderAdapter);
	    }
	   }

	/**
	 * This listener and the two after it each make exactly one of the three dialog panels visible
	 * (colours, shaders or fonts) and hide the other two.
	 */
	class ColorPanelClickListener implements OnClickListener {

	    
			public void onClick(View v) {

	     FontList.setVisibility(View.GONE);
	     shaderLayout.setVisibility(View.GONE);
	     colorGrid.setVisibility(View.VISIBLE);
	    }

	   }

	class ShaderPanelClickListener implements OnClickListener {

	    
			public void onClick(View v) {
	     FontList.setVisibility(View.GONE);
	     shaderLayout.setVisibility(View.VISIBLE);
	     colorGrid.setVisibility(View.GONE);

	    }

	   }

	class FontPanelClickListener implements OnClickListener {
	    
			public void onClick(View v) {
	     FontList.setVisibility(View.VISIBLE);
	     shaderLayout.setVisibility(View.GONE);
	     colorGrid.setVisibility(View.GONE);
	    }

	   }

	/**
	 * Hides the soft keyboard once the text field loses focus, using the InputMethodManager taken
	 * in onCreate.
	 */
	class FocusHideKeyboardListener implements View.OnFocusChangeListener {
	    
			public void onFocusChange(View view, boolean hasFocus) {
	     if (!hasFocus) {
	      mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	     }
	    }

	   }

	/**
	 * Only onTextChanged does work: it copies the whole field into previewText on every edit, so
	 * the preview always matches the field.
	 */
	class TextChangeWatcher implements TextWatcher {

	    
			public void afterTextChanged(Editable s) {
	    }

	    
			public void beforeTextChanged(CharSequence s, int start, int count,
	      int after) {
	    }

	    
			public void onTextChanged(CharSequence s, int start, int before,
	      int count) {
	     updatePreviewText();

	    }

	   }

	/**
	 * Loads the typeface for the clicked row straight from assets on each click. A position
	 * outside 0–13 leaves the font unchanged.
	 */
	class FontSelectListener implements AdapterView.OnItemClickListener {

	    
			public void onItemClick(AdapterView<?> parent, View view,
	      int position, long id) {
	     if (position == 0) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "a.ttf"));

	     } else if (position == 1) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "b.ttf"));

	     } else if (position == 2) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "c.ttf"));

	     } else if (position == 3) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "d.TTF"));

	     } else if (position == 4) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "e.TTF"));

	     } else if (position == 5) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "g.TTF"));

	     } else if (position == 6) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "h.TTF"));

	     } else if (position == 7) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "i.TTF"));

	     } else if (position == 8) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "j.TTF"));

	     } else if (position == 9) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "k.TTF"));

	     } else if (position == 10) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "l.TTF"));

	     } else if (position == 11) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "m.TTF"));

	     } else if (position == 12) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "n.OTF"));

	     } else if (position == 13) {
	      previewText.setTypeface(Typeface.createFromAsset(getAssets(),
	        "o.TTF"));

	     }	     

	    }
	   }

	class ColorSelectListener implements AdapterView.OnItemClickListener {

	    
			public void onItemClick(AdapterView<?> parent, View view,
	      int position, long id) {
	     // Position 8 is the last colour tile and opens the colour picker, starting at green;
	     // every other position takes its colour from textColors.
	     if (position == 8) {

	      new AmbilWarnaDialog(EditPhotosActivity.this, Color.GREEN,
	        true, new TextColorPickerListener()).show();

	     } else {
	      // The shader is cleared first, because otherwise a texture chosen earlier would keep
	      // overriding the new colour.
	      previewText.getPaint().setShader(null);
	      previewText.setTextColor(textColors[position]);

	     }
	    }

	    class TextColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

	     
					/**
					 * Cancelling the picker leaves the text colour and shader as they were.
					 */
					public void onCancel(AmbilWarnaDialog dialog) {
	     }

	     
					public void onOk(AmbilWarnaDialog dialog,
	       int selectedColor) {
	      previewText.getPaint().setShader(null);
	      previewText.setTextColor(selectedColor);

	     }

	    }

	   }

	/**
	 * Dismisses whichever dialog the dialog field holds, which is the text dialog most recently
	 * opened by showTextDialog.
	 */
	class DismissDialogListener implements OnClickListener {

	    
			public void onClick(View v) {
	     dialog.dismiss();

	    }

	   }

	/**
	 * List adapter for the font list: each row shows the fixed label "Text Font" drawn in that
	 * row's font.
	 */
	public class FontAdapter extends BaseAdapter {

	    String[] fonts;
	    Context context;

	    public FontAdapter(Context c, String[] f) {
	     fonts = f;
	     context = c;

	    }

	    @Override
			public int getCount() {
	     return fonts.length;
	    }

	    @Override
			public Object getItem(int position) {
	     // No item object is returned; the click listener works from the position alone.
	     return null;
	    }

	    @Override
			public long getItemId(int position) {
	     return position;
	    }

	    @SuppressLint("ViewHolder")
				@Override
			public View getView(int position, View convertView, ViewGroup parent) {

	     // A new row is inflated on every call and convertView is not reused, so each call also
	     // reloads the typeface from assets.
	     LayoutInflater inflater = getLayoutInflater();
	     View row = inflater.inflate(R.layout.spinner1, parent, false);
	     TextView tv = (TextView) row.findViewById(R.id.textViewFont);
	     tv.setText(fonts[position]);
	     Typeface fontItem = Typeface.createFromAsset(context.getAssets(), fonts[position]);
	     tv.setTypeface(fontItem);
	     // This replaces the file name set a few lines above, so the row shows the sample label,
	     // not the file name.
	     tv.setText("Text Font");
	     return row;
	    }

	   }

	/**
	 * Adds the tapped emoji as a sticker, taking the drawable from AppConfig.emojiResIds at the
	 * gallery position.
	 */
	class EmojiSelectListener implements AdapterView.OnItemClickListener {

	    
			public void onItemClick(AdapterView<?> parent, View view,
	      int position, long id) {

	     Drawable d = getResources().getDrawable(AppConfig.emojiResIds[position]);
	     stickerView.addSticker(EditPhotosActivity.this, d);

	    }
	   }
	/**
	 * Double-tapping the sticker layer asks for confirmation before a sticker is deleted, as long
	 * as stickerCount is not zero.
	 */
	class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	    
			@Override
	    public boolean onDoubleTap(MotionEvent e) {
	     if (stickerCount != 0) {
	      final Dialog d = new Dialog(EditPhotosActivity.this);
	      d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      d.setContentView(R.layout.dialog_delete);
	      // A transparent background, so only the drawn dialog_delete layout is visible.
	      d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	      // Taps outside do not close the dialog; it can be closed only with the yes or no button.
	      d.setCanceledOnTouchOutside(false);
	      Button yes = (Button) d.findViewById(R.id.yes);
	      Button no = (Button) d.findViewById(R.id.no);
	      yes.setOnClickListener(new ConfirmDeleteListener(d));
	      no.setOnClickListener(new CancelDeleteListener(d));
	      d.show();
	     }

	     return true;

	    }

	    class CancelDeleteListener implements OnClickListener {

	     final Dialog d;

	     CancelDeleteListener(Dialog dlg) {
	      d = dlg;
	     }

	     
						public void onClick(View v) {
	      d.dismiss();
	     }
	    }

	    class ConfirmDeleteListener implements OnClickListener {

	     final Dialog d;

	     ConfirmDeleteListener(Dialog dlg) {
	      d = dlg;
	     }

	     
						public void onClick(View v) {
	      stickerView.removeSticker();
	      d.dismiss();
	      // The counter goes down only after a confirmed delete; cancelling leaves it unchanged.
	      stickerCount--;
	     }
	    }
	   }
	/**
	 * Passes every touch on the sticker view to the gesture detector and returns its result as
	 * whether the event was consumed.
	 */
	class TouchGestureListener implements View.OnTouchListener {
	    
	    final GestureDetector gdt;

	    TouchGestureListener(GestureDetector g) {
	     gdt = g;
	    }
	    
			public boolean onTouch(View v, MotionEvent event) {
	     return gdt.onTouchEvent(event);

	    }
	   }
	
	protected void setupColorGrid() {
	    // Create an adapter to bind the items with the view
	    colorGrid.setAdapter(new ColorAdapter(getApplicationContext(), colorDrawables));
	    colorGrid.setOnItemClickListener(new ColorSelectListener());
	   }
	int[] stickerIds;
	/**
	 * Gate for the delete dialog. It starts at 1000, goes up by one in stickerClickListener and
	 * down by one after each confirmed delete; emoji added through EmojiSelectListener do not
	 * change it.
	 */
	int stickerCount = 1000;

	// adds the sticker whose index in stickerIds is the clicked view's tag
	View.OnClickListener stickerClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			stickerView.addStickerResource(EditPhotosActivity.this,
					stickerIds[(Integer) v.getTag()]);
			stickerCount++;
			Toast.makeText(EditPhotosActivity.this, "Double Tap To Delete",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Handles the gallery pick. It reads the file path from the MediaStore DATA column, decodes
	 * that file into sourceBitmap and opens the crop screen. A cancelled pick or a null result
	 * shows a toast. Any exception, such as a null cursor from the query, shows a generic error
	 * toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{ 
		super.onActivityResult(requestCode, resultCode, data);
		 try {
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
		 
		 Cursor cursor = getContentResolver().query(selectedImage,
		 filePathColumn, null, null, null); cursor.moveToFirst();
		 
		 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		 picturePath = cursor.getString(columnIndex);
		 // decodeFile decodes the image at its full size. The result is stored statically before
		 // the crop activity starts, so it is already set when that activity begins.
		 sourceBitmap=BitmapFactory.decodeFile(picturePath);
		 startActivity(new Intent(EditPhotosActivity.this,Crop_activity.class));
		 // The cursor is closed only after the path has been read; if an exception occurs earlier
		 // in the block, this line is skipped.
		 cursor.close();
		 
		} else { 
			Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
		 
		}
		 } catch (Exception e) {
		 Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
		 }
		 
	}
	/**
	 * super is not called, so back does not finish this activity by default. It drops the static
	 * image and starts MainActivity on top instead.
	 */
	@Override
	public void onBackPressed() {
		sourceBitmap=null;
		  startActivity(new Intent(EditPhotosActivity.this,MainActivity.class));
	}
	/**
	 * Binds the views, shows the ad banner when enabled, makes the canvas square, and wires every
	 * tool button. If a static sourceBitmap already exists, it is shown at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editphotos_layout);
		
		final RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adViewContainer_Banner);

		 if (AppConfig.isAdEnabled(EditPhotosActivity.this)) {
			 adContainer.setVisibility(View.VISIBLE);
			 AdView adView = new AdView(EditPhotosActivity.this,
					 AppConfig.bannerAdUnitId, AdSize.BANNER_320_50);

		    adContainer.addView(adView);
		 
		    // Request an ad
		    adView.loadAd();
		 }
		 galleryButton = (LinearLayout) findViewById(R.id.lin_gallery);
		photoView=(ImageView)findViewById(R.id.picimg);
		effectsButton = (LinearLayout) findViewById(R.id.effects);
		blurButton = (LinearLayout) findViewById(R.id.lin_back_blur);
		filterScroll = (HorizontalScrollView) findViewById(R.id.FilterEffectView);
		overlayButton = (LinearLayout) findViewById(R.id.overlay);
		textToolButton = (LinearLayout) findViewById(R.id.text1);
		canvasLayout = (RelativeLayout) findViewById(R.id.relimageo);
		textLayer = (RelativeLayout) findViewById(R.id.textimg);
		stickerButton = (LinearLayout) findViewById(R.id.sticker);
		frameButton = (LinearLayout) findViewById(R.id.frame);
		borderImage = (ImageView) findViewById(R.id.photoBorder);

		this.context = this;
		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		borderScroll = (HorizontalScrollView) findViewById(R.id.scrollborder);

		saveButton = (LinearLayout) findViewById(R.id.lin_save);
		backButton = (LinearLayout) findViewById(R.id.lin_back);
		borderLayout = (RelativeLayout) findViewById(R.id.border);
		// The sticker view is given borderLayout and placed in textLayer, inside canvasLayout, so
		// stickers are part of the saved capture.
		stickerView = new StickerView(context, null, borderLayout);
		textLayer.addView(stickerView);

		
		// Get the screen width and height
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;

		// The canvas is sized screenWidth by screenWidth. For example, on a 1080-pixel-wide screen
		// it is 1080×1080, whatever the photo's aspect ratio.
		canvasLayout.getLayoutParams().width = screenWidth;
		canvasLayout.getLayoutParams().height = screenWidth;

		// This button finishes the activity directly and does not clear sourceBitmap, unlike
		// onBackPressed.
		backButton.setOnClickListener(new OnClickListener() {

		     
					public void onClick(View v) {
		    finish();

		   }

		  });

		// Toggles the border strip and hides the filter and emoji panels. GONE frees their layout
		// space, while the other tools use INVISIBLE, which keeps it.
		frameButton.setOnClickListener(new OnClickListener() {

			    
			@Override
			public void onClick(View v) {

				if (sourceBitmap != null) {

					if (borderScroll.getVisibility() == View.VISIBLE) {
						borderScroll.setVisibility(View.INVISIBLE);
					} else {
						borderScroll.setVisibility(View.VISIBLE);

					}
					filterScroll.setVisibility(View.GONE);
					// emojiGallery is assigned further down in onCreate; no click can arrive
					// before onCreate returns, so it is set by the time this runs.
					emojiGallery.setVisibility(View.GONE);
				}
			}
		});

		// The detector is built from DoubleTapListener, so only double taps on the sticker layer
		// open the delete dialog.
		stickerView.setOnTouchListener(new TouchGestureListener(
				new GestureDetector(new DoubleTapListener())));

		galleryButton.setOnClickListener(new OnClickListener() {


			    
			@Override
			public void onClick(View v) {
				pickImage();

			}
		});

		// Shows or hides the filter strip and hides the emoji and border panels. The filter
		// buttons in it call applyFilter.
		effectsButton.setOnClickListener(new OnClickListener() {

			 
			@Override
			public void onClick(View v) {

				if (sourceBitmap != null) {
					emojiGallery.setVisibility(View.INVISIBLE);
					borderScroll.setVisibility(View.INVISIBLE);
					if (filterScroll.getVisibility() == View.VISIBLE) {
						filterScroll.setVisibility(View.INVISIBLE);
					} else {
						filterScroll.setVisibility(View.VISIBLE);

					}

				}

			}
		});

		blurButton.setOnClickListener(new OnClickListener() {

			     
					public void onClick(View v) {

				if (sourceBitmap != null) {

					// The size is read at click time, after layout, so it reflects photoView's
					// on-screen size and not zero.
					imageHeight = photoView.getHeight();
					imageWidth = photoView.getWidth();
					Intent blurIntent = new Intent(EditPhotosActivity.this,
							BlurActivity.class);

					startActivity(blurIntent);
					// This screen finishes, while the static fields keep the image and its size
					// for the next screen.
					finish();
				}

			}
		});
		photoView.setOnClickListener(new OnClickListener() {

			     
					public void onClick(View v) {


			    scanTextLayer();
			}
		});
		textToolButton.setOnClickListener(new OnClickListener() {

			    
			@Override
			public void onClick(View v) {

				scanTextLayer();

				// Without a picked image the text dialog does not open.
				if (sourceBitmap != null) {

					showTextDialog();

				}

			}
		});
		overlayButton.setOnClickListener(new OnClickListener() {


			    
			@Override
			public void onClick(View v) {
				scanTextLayer();
				if (sourceBitmap != null) {

					imageHeight =photoView.getHeight();
					imageWidth = photoView.getWidth();
					Intent overlayIntent = new Intent(EditPhotosActivity.this,
							OverlayActivity.class);

					startActivity(overlayIntent);
					finish();
				}

			}
		});

		// The gallery lists AppConfig.emojiResIds; EmojiSelectListener indexes that same array
		// with the clicked position.
		emojiGallery = (Gallery) findViewById(R.id.gview_Emogies);
		emojiGallery
				.setAdapter(new EmojiAdapter(this, AppConfig.emojiResIds));
		emojiGallery.setOnItemClickListener(new EmojiSelectListener());

		// Shows or hides the emoji gallery, and hides the filter strip (GONE) and border strip
		// (INVISIBLE) so that only one panel is showing.
		stickerButton.setOnClickListener(new OnClickListener() {


			    
			@Override
			public void onClick(View v) {

				if (sourceBitmap != null) {

					filterScroll.setVisibility(View.GONE);
					borderScroll.setVisibility(View.INVISIBLE);
					if (emojiGallery.getVisibility() == View.VISIBLE) {
						emojiGallery.setVisibility(View.INVISIBLE);
					} else {
						emojiGallery.setVisibility(View.VISIBLE);

					}

				}
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {

			     
					public void onClick(View v) {


			     scanTextLayer();
			    saveCanvasToFile();
			    // The interstitial is requested after the save has run and, unless the write failed,
			    // MyCreationActivity has been started.
			    AppConfig.showInterstitialAd(EditPhotosActivity.this);

			}
		});
		
		 try {

			 // When the activity is created again after cropping or after returning from another
			 // tool, the static sourceBitmap is shown; if it is still null, the view stays empty.
			 photoView.setImageBitmap(sourceBitmap);
		 } catch (Exception e) {
		 e.printStackTrace();
		 Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		 }
		
	}

}
