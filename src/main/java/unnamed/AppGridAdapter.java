/*
 * Builds each promoted-app grid cell in code as a vertical column with a square icon above a
 * centred name. It hands the icon URL to Picasso, which fills the ImageView when the image
 * arrives.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells of promoted apps: the icon, loaded by Picasso from the entry's icon URL, over the
 * app's name.
 */
public class AppGridAdapter extends ArrayAdapter<AppEntry> {

    public AppGridAdapter(Context context, ArrayList<AppEntry> apps) {
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        // Converts 56 dp to pixels with the screen density, e.g. 112 px at density 2.0, so the
        // icon keeps the same physical size across densities.
        int iconSize = (int) (56 * context.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setText(getItem(position).getName());
        cell.addView(name);
        Picasso.with(context).load(getItem(position).getIcon()).into(icon);
        return cell;
    }
}
