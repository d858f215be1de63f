/*
 * Lets the user keep one shape of a photo sharp while the rest of it is shown blurred or in gray.
 * onCreate scales the editor's photo to its view size, builds a blurred copy and a gray copy from
 * it, and adds a BlurView. Each frame of that view draws the photo, then an overlay holding the
 * active copy with the chosen shape cut out, so the photo shows through the hole. Dragging moves
 * the shape and pinching resizes it, while buttons and the seek bar change the shared fields
 * shape, blurMode, grayMode and blurredBitmap, which onDraw reads on its next frame.
 */
package vbl.collagephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * The lint suppression covers onDraw, which allocates a Canvas, Points, Rects and a Paint on every
 * frame.
 */
@SuppressLint("DrawAllocation")
public class BlurActivity extends Activity {
    FrameLayout container;
    Paint fillPaint;
    /**
     * Photo scaled to the editor view's size: the source of both derived copies, and drawn
     * unchanged under the overlay each frame.
     */
    Bitmap originalBitmap;
    /**
     * Desaturated copy of originalBitmap, built once in onCreate; it must exist before BlurView is
     * constructed, because its size sets the overlay's size.
     */
    Bitmap grayBitmap;
    DashPathEffect dashEffect;
    int viewWidth;
    int viewHeight;
    float offsetX;
    float offsetY;
    ImageView rectButton, circleButton, triangleButton, polygonButton, shapeButton, blurButton, grayButton, saveButton, ovalButton;
    RelativeLayout shapeLayout;
    RelativeLayout saveLayout;
    SeekBar blurSeekBar;
    /**
     * Blurred copy of originalBitmap, replaced by a new bitmap on every seek bar change.
     */
    Bitmap blurredBitmap;
    BlurView shapeView;
    boolean initialized;
    /**
     * Compared by string in onDraw; only circle, oval, rect, triangle and polygon draw anything.
     */
    String shape = "circle";
    /**
     * The blur and gray buttons always set these two opposite to each other, and onCreate starts
     * with blur on, so onDraw paints the overlay from one copy at a time.
     */
    boolean blurMode = false;
    boolean grayMode = false;
    int shapeMode = 1;

    /**
     * Degrees the triangle is turned; 270 carries its first corner from the right-hand side to
     * straight up, so the triangle points upward.
     */
    private float triangleAngle = 270;
    /**
     * Size multiplier for every shape, kept between 0.1 and 5 by ScaleListener; at the starting
     * value 3 the circle's radius is 360 px.
     */
    private float scale = 3;

    /**
     * Size of originalBitmap, which BlurView.onMeasure takes as its own size.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private LinearLayout backButton;

    /**
     * Multiplies scale by each pinch step's factor and clamps the result, e.g. scale 4 with factor
     * 1.5 gives 6, which is cut to 5. Returning true tells the detector the factor was used, so
     * the next factor is measured from this event.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();

            scale = Math.max(0.1f, Math.min(scale, 5.0f));

            // Called after each scale change; its body is empty, so BlurView's continual redraw is
            // what shows the new size.
            onScaleUpdated();

            return true;
        }
    }

    /**
     * Returns a new bitmap of bmp's size, Gaussian-blurred by the RenderScript blur intrinsic; bmp
     * itself is left unchanged.
     */
    private Bitmap blurBitmap(Bitmap bmp, float radius){

        // The intrinsic only accepts radii above 0 and up to 25, so 0 from the seek bar becomes
        // 0.1 and anything above 25 becomes 25.
        if (radius <= .0f) {
            radius = 0.1f;
        } else if (radius > 25.0f) {
            radius = 25.0f;
        }

        Bitmap outputBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        // A RenderScript context is created on every call and destroyed at the end, so each seek
        // bar step pays its setup cost.
        RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bmp);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);


        // U8_4 matches the four bytes per pixel of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);

        // forEach leaves the result in the allocation; this copies it into outputBitmap.
        tmpOut.copyTo(outputBitmap);

        renderScript.destroy();

        return outputBitmap;

    }

    /**
     * Renders the view into a new bitmap of its current size, background first (white when it has
     * none). The view must already be laid out, because a zero width or height makes createBitmap
     * throw.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable =view. getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the photo plus the effect overlay and moves the shape by touch. It reads and writes
     * the activity's fields directly, so it can only be built after onCreate has prepared the
     * bitmaps.
     */
    public class BlurView extends View {

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path shapePath = new Path();
        /**
         * getWidth() and getHeight() return 0 before layout, so the shape starts at the top-left
         * corner until the first move.
         */
        int centerX = getWidth(), centerY = getHeight();
        ScaleGestureDetector scaleDetector;
        /**
         * Reused across frames and never erased; each frame paints the blurred or gray copy over
         * it before cutting out the shape.
         */
        Bitmap overlayBitmap;
        /**
         * Id of the finger that moves the shape, or -1 when none is down.
         */
        public int pointerId;

        public BlurView(Context context) {
            super(context);

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

            // Clears the selected shape out of the overlay so the original image shows through
            borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // SOLID keeps the inside of the shape solid and blurs outside its edge, so the cleared
            // hole fades out over about 40 px instead of ending sharply.
            borderPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.SOLID));

            // Same size as grayBitmap, which matches originalBitmap, so the overlay and the photo
            // line up at (0, 0).
            overlayBitmap = Bitmap.createBitmap(grayBitmap.getWidth(), grayBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            // Sets the activity's fillPaint, which onDraw uses to fill the shape before that area
            // is cleared.
            fillPaint = new Paint();
            dashEffect = new DashPathEffect(new float[]{10, 10}, 1);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(4);
        }

        @Override
        @SuppressLint("DrawAllocation")
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Wraps overlayBitmap so the copies and shapes are drawn into the overlay, not onto
            // the screen.
            Canvas canvasOverlay = new Canvas(overlayBitmap);

            // The untouched photo goes down first and shows wherever the overlay is later cleared.
            canvas.drawBitmap(originalBitmap, 0, 0, null);

            // Gray mode covers the overlay with the gray copy and then fills the shape with
            // fillPaint; blur mode below does the same with the blurred copy.
            if (grayMode) {
                canvasOverlay.drawBitmap(grayBitmap, 0, 0, null);

            if (shapeMode == 1) {
                if (shape.equals("circle")) {
                    // Circle of radius 120 * scale, which is 360 px at scale 3.
                    canvasOverlay.drawCircle(centerX, centerY, 120 * scale, fillPaint);
                }
                if(shape.equals("oval")) {
                    Point center = new Point(centerX, centerY);
                    int halfObjectWidth = (int) (200 * scale);
                    int halfObjectHeight = (int) (200 * scale);
                    int left = center.x - halfObjectWidth;
                    int top = center.y - halfObjectHeight / 2;
                    int right = center.x + halfObjectWidth;
                    int bottom = center.y + halfObjectHeight / 2;
                    // Half as tall as wide and centred on the touch: at scale 3 the oval spans
                    // 1200 px across and 600 px down.
                    canvasOverlay.drawOval(new RectF(left, top, right, bottom), fillPaint);
                }

                if (shape.equals("rect")) {
                    Point center = new Point(centerX, centerY);

                    // Despite the names these are full side lengths, halved below, so the square
                    // is 200 * scale across, 600 px at scale 3.
                    int halfObjectWidth = (int) (200 * scale);
                    int halfObjectHeight = (int) (200 * scale);
                    int left = center.x - halfObjectWidth / 2;
                    int top = center.y - halfObjectHeight / 2;
                    int right = center.x + halfObjectWidth / 2;
                    int bottom = center.y + halfObjectHeight / 2;
                    canvasOverlay.drawRect(new Rect(left, top, right, bottom), fillPaint);
                }


                if(shape.equals("triangle")) {
                    // Triangle of circumradius 200 * scale, turned by triangleAngle so that it
                    // points up.
                    drawShape(canvasOverlay, centerX, centerY, 200 * scale, 3, triangleAngle, true,
                            fillPaint);
                }

                if(shape.equals("polygon")) {
                    // Hexagon drawn without rotation, so one corner points right.
                    drawShape(canvasOverlay, centerX, centerY, 200 * scale, 6, 0, true,
                            fillPaint);
                }
            }
                // Calling invalidate() from onDraw queues another frame, so the view redraws
                // continually and picks up changes to shape, the modes and blurredBitmap, even
                // though the buttons and the seek bar never invalidate it.
                invalidate();
            }

            if (blurMode) {
                canvasOverlay.drawBitmap(blurredBitmap, 0, 0, null);

            if (shapeMode == 1) {
                if (shape.equals("circle")) {
                    canvasOverlay.drawCircle(centerX, centerY, 120 * scale, fillPaint);
                }
                if(shape.equals("oval")) {
                    Point center = new Point(centerX, centerY);
                    int halfObjectWidth = (int) (200 * scale);
                    int halfObjectHeight = (int) (200 * scale);
                    int left = center.x - halfObjectWidth;
                    int top = center.y - halfObjectHeight / 2;
                    int right = center.x + halfObjectWidth;
                    int bottom = center.y + halfObjectHeight / 2;
                    canvasOverlay.drawOval(new RectF(left, top, right, bottom), fillPaint);
                }

                if (shape.equals("rect")) {
                    Point center = new Point(centerX, centerY);

                    int halfObjectWidth = (int) (200 * scale);
                    int halfObjectHeight = (int) (200 * scale);
                    int left = center.x - halfObjectWidth / 2;
                    int top = center.y - halfObjectHeight / 2;
                    int right = center.x + halfObjectWidth / 2;
                    int bottom = center.y + halfObjectHeight / 2;
                    canvasOverlay.drawRect(new Rect(left, top, right, bottom), fillPaint);
                }


                if(shape.equals("triangle")) {
                    drawShape(canvasOverlay, centerX, centerY, 200 * scale, 3, triangleAngle, true,
                            fillPaint);
                }

                if(shape.equals("polygon")) {
                    drawShape(canvasOverlay, centerX, centerY, 200 * scale, 6, 0, true,
                            fillPaint);
                }
            }
                invalidate();
            }


            // Cuts the chosen shape out of the overlay with borderPaint, at the same size and
            // place as the fills above; this runs in either mode, so the photo shows through.
            if (shape.equals("circle")) {
                canvasOverlay.drawCircle(centerX, centerY, 120 * scale, borderPaint);
            }

            if(shape.equals("oval")) {
                Point center = new Point(centerX, centerY);
                int halfObjectWidth = (int) (200 * scale);
                int halfObjectHeight = (int) (200 * scale);
                int left = center.x - halfObjectWidth;
                int top = center.y - halfObjectHeight / 2;
                int right = center.x + halfObjectWidth;
                int bottom = center.y + halfObjectHeight / 2;

                canvasOverlay.drawOval(new RectF(left, top, right, bottom), borderPaint);

            }

            if (shape.equals("rect")) {
                Point center = new Point(centerX, centerY);

                int halfObjectWidth = (int) (200 * scale);
                int halfObjectHeight = (int) (200 * scale);
                int left = center.x - halfObjectWidth / 2;
                int top = center.y - halfObjectHeight / 2;
                int right = center.x + halfObjectWidth / 2;
                int bottom = center.y + halfObjectHeight / 2;
                canvasOverlay.drawRect(new Rect(left, top, right, bottom), borderPaint);
            }


            if(shape.equals("triangle")) {
                drawShape(canvasOverlay, centerX, centerY, 200 * scale, 3, triangleAngle, true,
                        borderPaint);
            }

            if(shape.equals("polygon")) {
                drawShape(canvasOverlay, centerX, centerY, 200 * scale, 6, 0, true,
                        borderPaint);
            }


            // Set only after the shapes have been drawn, so the first frame fills with Paint's
            // default black and later frames fill with blurBorder.
            fillPaint.setColor(getResources().getColor(R.color.blurBorder));
            invalidate();
            // The overlay goes on top of the photo, and its cleared shape reveals the original
            // underneath.
            canvas.drawBitmap(overlayBitmap , 0, 0 , new Paint());

            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs and takes exactly the bitmap's size, so view
            // touch coordinates equal bitmap pixel coordinates.
            viewWidth = bitmapWidth;

            viewHeight = bitmapHeight;

            setMeasuredDimension(viewWidth, viewHeight);

        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // Every event goes to the scale detector first, so a pinch is seen even while a finger
            // also drags.
            scaleDetector.onTouchEvent(ev);

            // Masking strips the pointer-index bits that multi-touch actions such as
            // ACTION_POINTER_UP carry.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Remembers the first finger; later moves follow this id rather than pointer
                    // index 0.
                    pointerId = ev.getPointerId(0);

                    invalidate();

                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    // find the index of the active pointer and fetch its position
                    final int pointerIndex =
                            ev.findPointerIndex(pointerId);

                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    if (!scaleDetector.isInProgress()) {
                        // Calculate the distance moved
                        final float dx = x - centerX;
                        final float dy = y - centerY;

                        offsetX += dx;
                        offsetY += dy;

                        invalidate();
                    }
                    // The shape's centre follows the active finger on every move, including during
                    // a pinch.
                    centerX = (int) x;
                    centerY = (int) y;
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    pointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    final int liftedPointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                    // When the tracked finger lifts, the other of the first two fingers becomes
                    // active and the centre jumps to it, e.g. lifting index 0 hands over to index
                    // 1.
                    if (liftedPointerId == pointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        centerX = (int) MotionEventCompat.getX(ev, newPointerIndex);
                        centerY = (int) MotionEventCompat.getY(ev, newPointerIndex);
                        pointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);

                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    pointerId = -1;
                    break;
                }
            }
            // Always consumes the event, so the view keeps receiving the rest of the gesture.
            return true;
        }
    }

    protected void onScaleUpdated() {


    }

    /**
     * Returns a gray copy made by drawing bmp through a colour matrix with saturation 0, which
     * turns each pixel's colour into its luminance; bmp is unchanged.
     */
    public Bitmap toGrayscale(Bitmap bmp){
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmp, 0, 0, paint);
        return bmpGrayscale;
    }

    // Draws a regular polygon with numPoints corners centred on (x, y)
    private void drawShape(Canvas canvas,float x, float y, float radius, float numPoints,
                           float rotation, boolean counterClockwise, Paint paint) {

        // Fewer than three corners cannot enclose an area, so nothing is drawn.
        if (numPoints < 3) {
            return;
        }

        // When counterClockwise is true the angle is negative, so vertices run counter-clockwise on
        // screen.
        float angleRads = (2 * (float) Math.PI / numPoints)
                * (counterClockwise ? -1 : 1);

        // save() and restore() bracket the translate and rotate, so the caller's canvas transform
        // is unchanged afterwards; the path itself is built around the origin.
        canvas.save();
        canvas.translate(x,y);
        canvas.rotate(rotation);

        Path path = new Path();

        // The first corner sits at radius on the x axis, and each next one is angleRads further
        // round; with 6 corners the step is 60 degrees, giving corners at 0, -60, -120 degrees and
        // so on.
        path.moveTo(radius, 0);
        for (int i = 1; i < numPoints; i++) {
            path.lineTo(radius * (float) Math.cos(angleRads * i),
                    radius * (float) Math.sin(angleRads * i));
        }
        // close() joins the last corner back to the first.
        path.close();

            canvas.drawPath(path, paint);

       canvas.restore();


    }

    /**
     * Snapshots saveLayout, a square as wide as the screen, into the editor's shared sourceBitmap,
     * then reopens the editor and finishes this screen.
     */
    private void saveAndReturn() {

        EditPhotosActivity.sourceBitmap = captureView(saveLayout);

        Intent i = new Intent(BlurActivity.this, EditPhotosActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaves without a snapshot; sourceBitmap still holds the scaled copy that onCreate set.
        Intent i = new Intent(BlurActivity.this, EditPhotosActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);

        saveLayout = (RelativeLayout) findViewById(R.id.relsave);

        blurMode = true;

        grayMode = false;

        container = (FrameLayout) findViewById(R.id.mainContainer);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Makes the captured area a square as wide as the screen.
        saveLayout.getLayoutParams().height = width;
        saveLayout.getLayoutParams().width = width;

        // Replaces the shared sourceBitmap with the photo view's bitmap scaled to the view's
        // on-screen size. The view must hold a BitmapDrawable and be laid out, or the cast or the
        // scaling fails.
        EditPhotosActivity.sourceBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) EditPhotosActivity.photoView.getDrawable()).getBitmap(), EditPhotosActivity.photoView.getWidth(), EditPhotosActivity.photoView.getHeight(), false);

        // originalBitmap and sourceBitmap now refer to the same bitmap.
        originalBitmap = EditPhotosActivity.sourceBitmap;

        bitmapHeight = originalBitmap.getHeight();
        bitmapWidth = originalBitmap.getWidth();

        initialized = true;

        // Starts at radius 12, where the seek bar is set below.
        blurredBitmap = blurBitmap(originalBitmap, 12);

        grayBitmap = toGrayscale(originalBitmap);

        // Built after grayBitmap because the constructor sizes its overlay from it.
        shapeView = new BlurView(this);

        shapeButton = (ImageView) findViewById(R.id.btn_shape);

        container.addView(shapeView);

        ovalButton = (ImageView) findViewById(R.id.imgoval);
        circleButton = (ImageView) findViewById(R.id.imgcircle);
        rectButton = (ImageView) findViewById(R.id.imgrect);
        triangleButton = (ImageView) findViewById(R.id.imgtryangle);
        polygonButton = (ImageView) findViewById(R.id.imgpolygon);
        blurSeekBar = (SeekBar) findViewById(R.id.seekbar);

        blurButton = (ImageView) findViewById(R.id.btn_blur);
        grayButton = (ImageView) findViewById(R.id.btn_gray);
        saveButton = (ImageView) findViewById(R.id.btn_save);
        shapeLayout = (RelativeLayout) findViewById(R.id.shapeRel);

        backButton = (LinearLayout) findViewById(R.id.lyback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BlurActivity.this, EditPhotosActivity.class);
                startActivity(i);
                finish();
            }
        });

        // A maximum of 25 equals the blur cap, and a start of 12 matches the first blurred copy.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(12);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change blurs originalBitmap afresh rather than the previous result, so
                // blurs do not stack; progress 0 is raised to 0.1 by blurBitmap.
                float radius = seekBar.getProgress();

                blurredBitmap = blurBitmap(originalBitmap, radius);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blur mode shows the radius seek bar and hides the shape picker.
                shapeLayout.setVisibility(View.GONE);

                blurSeekBar.setVisibility(View.VISIBLE);

                blurMode = true;
                grayMode = false;

            }
        });

        grayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shapeLayout.setVisibility(View.GONE);

                // Gray mode has no radius, so the seek bar is hidden.
                blurSeekBar.setVisibility(View.GONE);

                grayMode = true;
                blurMode = false;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveAndReturn();
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only shows the shape picker; the current mode is kept.
                shapeLayout.setVisibility(View.VISIBLE);

                blurSeekBar.setVisibility(View.GONE);

            }
        });

        ovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each shape button just sets the string that onDraw compares, and the next frame
                // draws the new shape.
                shape = "oval";

            }
        });

        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shape = "circle";

            }
        });

        rectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shape = "rect";

            }
        });

        triangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shape = "triangle";

            }
        });

        polygonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shape = "polygon";

            }
        });


    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
