/*
 * Keeps stickers in a list drawn in order, so later ones lie on top, and places each by its centre
 * and scale. A touch-down selects the topmost sticker under the finger. Moves then drag it by the
 * finger's change, and while a second finger is down they scale it by the ratio of the finger
 * spacing to its value when that finger landed. addSticker, removeSticker and the touch handler
 * share the selected field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Draws stickers over its area. One finger drags the sticker it touches, two fingers scale it.
 * The sticker last added or touched is the selected one, which removeSticker takes away.
 */
public class StickerView extends View {

    static class Sticker {
        final Drawable drawable;
        float centerX, centerY, scale;

        Sticker(Drawable drawable, float centerX, float centerY, float scale) {
            this.drawable = drawable;
            this.centerX = centerX;
            this.centerY = centerY;
            this.scale = scale;
        }

        float halfWidth() {
            return drawable.getIntrinsicWidth() * scale / 2;
        }

        float halfHeight() {
            return drawable.getIntrinsicHeight() * scale / 2;
        }

        /**
         * Hit test against the scaled box, edges included: a 100x60 sticker at scale 0.5 centred
         * at (200, 200) covers x 175..225 and y 185..215.
         */
        boolean contains(float x, float y) {
            return Math.abs(x - centerX) <= halfWidth() && Math.abs(y - centerY) <= halfHeight();
        }
    }

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private Sticker selected;
    /**
     * lastX and lastY are the previous single-finger position; startSpacing and startScale are
     * captured when a second finger lands, and startSpacing 0 means no pinch is active.
     */
    private float lastX, lastY, startSpacing, startScale;

    /**
     * frame is the layout the stickers are laid over; the view itself fills its parent.
     */
    public StickerView(Context context, AttributeSet attrs, RelativeLayout frame) {
        super(context, attrs);
    }

    /**
     * Adds the drawable at the centre, scaled down to at most half the view's width.
     */
    public void addSticker(Context context, Drawable drawable) {
        int side = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only shrinks: with a 400 px wide view and a 300 px drawable, 300 > 200, so scale is 200
        // / 300 ≈ 0.67. Before layout the width is 0 and scale stays 1.
        float scale = getWidth() > 0 && side > getWidth() / 2 ? getWidth() / 2f / side : 1;
        selected = new Sticker(drawable, getWidth() / 2f, getHeight() / 2f, scale);
        stickers.add(selected);
        invalidate();
    }

    public void addStickerResource(Context context, int drawableId) {
        addSticker(context, context.getResources().getDrawable(drawableId));
    }

    public void removeSticker() {
        stickers.remove(selected);
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) {
            s.drawable.setBounds((int) (s.centerX - s.halfWidth()), (int) (s.centerY - s.halfHeight()),
                    (int) (s.centerX + s.halfWidth()), (int) (s.centerY + s.halfHeight()));
            s.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The topmost sticker under the finger is the one to move.
            selected = null;
            for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                if (stickers.get(i).contains(event.getX(), event.getY())) {
                    selected = stickers.get(i);
                }
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returning false when no sticker was hit lets the touch reach views underneath, and the
        // rest of that gesture is then not delivered here.
        if (selected == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = ImageTouchListener.spacing(event);
                startScale = selected.scale;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpacing > 0) {
                    // Scale is relative to the pinch start, e.g. fingers 100 px apart spreading to
                    // 150 px turn scale 0.5 into 0.75.
                    selected.scale = startScale * ImageTouchListener.spacing(event) / startSpacing;
                } else {
                    selected.centerX += event.getX() - lastX;
                    selected.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging continues from the finger that stays down, so the sticker does not jump
                // by the distance between the two fingers; zero spacing ends the pinch.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                startSpacing = 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
        }
        invalidate();
        return true;
    }
}
