/*
 * Feeds an AdapterView with image cells, one for each drawable id, and is the base of ColorAdapter
 * and EmojiAdapter. Click handlers map a position back to the same array index, as
 * FreePhotoActivity's background strip does.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Image cells, one for each drawable id; a cell's position is its index in the array.
 */
public class ShaderAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawableIds;

    public ShaderAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed drawable id at that position, not a view or bitmap.
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is assumed to be one of these ImageViews; the padding is in raw pixels.
        ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(context);
        cell.setPadding(6, 6, 6, 6);
        cell.setImageResource(drawableIds[position]);
        return cell;
    }
}
