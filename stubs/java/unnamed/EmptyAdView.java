// Stand-in for the ad SDKs' views (see com.facebook.ads and NativeExpressAdView): an empty ad, which
// takes no room.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyAdView extends View {

    public EmptyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
