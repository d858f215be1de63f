/*
 * Lists image file paths and shows each one as a bitmap decoded from its file, in an ImageView
 * inflated from the supplied layout, whose root must be an ImageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image files, each shown from its path in an ImageView inflated from the given layout.
 */
public class GalleryAdapter extends ArrayAdapter<String> {
    private final int layoutId;

    public GalleryAdapter(Context context, int layoutId, ArrayList<String> paths) {
        super(context, layoutId, paths);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false));
        // decodeFile returns null for a missing or undecodable file, which leaves the cell empty.
        image.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
        return image;
    }
}
