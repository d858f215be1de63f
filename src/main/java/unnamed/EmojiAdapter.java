/*
 * Shows sticker drawables as image cells, reusing ShaderAdapter's cell building unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * The editor's sticker strip.
 */
public class EmojiAdapter extends ShaderAdapter {

    public EmojiAdapter(Context context, int[] drawableIds) {
        super(context, drawableIds);
    }
}
