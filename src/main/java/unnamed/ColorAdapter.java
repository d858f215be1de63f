package unnamed;

import android.content.Context;

/**
 * The text dialog's colour cells.
 */
public class ColorAdapter extends ShaderAdapter {

    public ColorAdapter(Context context, int[] drawableIds) {
        super(context, drawableIds);
    }
}
