/*
 * Horizontally scrolling adapter view that keeps only the adapter items on screen as children and
 * recycles the rest. Touches go to a gesture detector: scroll and fling change scrollPos, then
 * request a layout. onLayout turns the change since prevScroll into a shift dx, removes children
 * that would leave the view, adds items on either side and places the children. leftIndex and
 * rightIndex bound the shown range from outside, and leftEdgeOffset is the x of the first child.
 * While the Scroller still runs, onLayout posts another layout pass, which is how a fling
 * animates.
 */
package vbl.collagephotoeditor;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
	public boolean scrollable = true;
	protected ListAdapter adapter;
	/**
	 * Adapter position just left of the first child, so -1 means the first child is item 0.
	 */
	private int leftIndex = -1;
	/**
	 * Adapter position the next item added on the right receives, one past the last child.
	 */
	private int rightIndex = 0;
	/**
	 * Left x of the first child; moved by each dx and by the width of each view added or removed
	 * at the left.
	 */
	private int leftEdgeOffset = 0;
	/**
	 * Set when the last adapter item is added in fillRight, never below 0. Until then reset()
	 * leaves it at Integer.MAX_VALUE, so the list scrolls before its end is known.
	 */
	private int maxScroll;
	/**
	 * Scroll position already applied by the last layout; each layout's shift is prevScroll minus
	 * scrollPos.
	 */
	protected int prevScroll;
	/**
	 * Requested scroll position in pixels; onLayout clamps it to 0..maxScroll.
	 */
	protected int scrollPos;
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views removed off screen, passed back to the adapter as convertView; poll gives null when
	 * empty, and the adapter then builds a new view.
	 */
	private Queue<View> recycledViews = new LinkedList<View>();
	private OnItemSelectedListener itemSelectedListener;
	private OnItemClickListener itemClickListener;
	private boolean dataChanged = false;
	private DataSetObserver dataObserver = new DataObserver();
	private GestureDetector.OnGestureListener gestureListener = new GestureHandler();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}

	/**
	 * Restores indices and scroll values and builds a new Scroller and GestureDetector, which
	 * drops any running fling. Children stay; resetLayout and onLayout remove them.
	 */
	private synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		leftEdgeOffset = 0;
		prevScroll = 0;
		scrollPos = 0;
		maxScroll = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * Fills right, then left, each starting from the edge of the outer child, or from 0 when there
	 * are no children.
	 */
	private void fillList(int dx) {
		View lastChild = getChildAt(getChildCount() - 1);
		fillRight(lastChild != null ? lastChild.getRight() : 0, dx);
		View firstChild = getChildAt(0);
		fillLeft(firstChild != null ? firstChild.getLeft() : 0, dx);
	}

	private void fillRight(int right, int dx) {
		// Adds items until the next slot would start past the right edge. Example for the last
		// item: prevScroll 0, its right edge at 1200 and width 1080 give maxScroll = 120. Items
		// narrower than the view give 0.
		while ((right + dx < getWidth()) && (rightIndex < adapter.getCount())) {
			View view = adapter.getView(rightIndex, recycledViews.poll(), this);
			addAndMeasure(view, -1);
			right += view.getMeasuredWidth();
			if (rightIndex == adapter.getCount() - 1)
				maxScroll = Math.max(0, prevScroll + right - getWidth());
			rightIndex++;
		}
	}

	/**
	 * Index -1 appends and 0 prepends; the list's width and height are upper bounds for measuring,
	 * and both are 0 before the first layout.
	 */
	private void addAndMeasure(View child, int index) {
		LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, index, layoutParams, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private synchronized void resetLayout() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * After the shift, a child whose right edge is at or left of 0 is recycled, adding its width
	 * to leftEdgeOffset. Example: with dx -300, a child at 0..250 ends at -50 and goes, but one at
	 * 200..500 ends at 200 and stays. Children starting at or past the width are also recycled,
	 * stepping rightIndex back.
	 */
	private void removeOffscreenViews(int dx) {
		for (View view = getChildAt(0); (view != null)
				&& (dx + view.getRight() <= 0); view = getChildAt(0)) {
			leftEdgeOffset += view.getMeasuredWidth();
			recycledViews.offer(view);
			removeViewInLayout(view);
			leftIndex++;
		}
		for (View view = getChildAt(getChildCount() - 1); (view != null)
				&& (dx + view.getLeft() >= getWidth()); view = getChildAt(getChildCount() - 1)) {
			recycledViews.offer(view);
			removeViewInLayout(view);
			rightIndex--;
		}
	}

	/**
	 * Prepends items while the first child's shifted left edge is still right of 0, stopping after
	 * item 0. leftEdgeOffset moves left by each width.
	 */
	private void fillLeft(int left, int dx) {
		while ((left + dx > 0) && (leftIndex >= 0)) {
			View view = adapter.getView(leftIndex, recycledViews.poll(), this);
			addAndMeasure(view, 0);
			left -= view.getMeasuredWidth();
			leftIndex--;
			leftEdgeOffset -= view.getMeasuredWidth();
		}
	}

	/**
	 * Adds dx to leftEdgeOffset once, then lays the children side by side from there. With five or
	 * fewer children that fit, child i goes at i times its own width, with 20 extra pixels on the
	 * right, ignoring the offset. Example: three 300-wide children in 1080 give lefts 0, 300, 600
	 * and rights 320, 620, 920.
	 */
	private void positionChildren(int dx) {
		if (getChildCount() > 0) {
			leftEdgeOffset += dx;
			int left = leftEdgeOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				if ((getChildCount() > 5) || (getChildCount() * width > getWidth())) {
					child.layout(left, 0, left + width, child.getMeasuredHeight());
					left += width;
				} else {
					child.layout(i * width, 0, width * (1 + i) + 20,
							child.getMeasuredHeight());
				}
			}
		}
	}

	/**
	 * Stops any fling so a touch halts the list; returning true keeps the detector reporting this
	 * gesture.
	 */
	protected boolean handleDown(MotionEvent event) {
		scroller.forceFinished(true);
		return true;
	}

	protected boolean handleFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Bounds the fling to 0..maxScroll. Velocity is negated because a leftward swipe is
			// negative but must raise scrollPos.
			scroller.fling(scrollPos, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * No touch reaches the children, so taps are matched to items in onSingleTapConfirmed.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public View getSelectedView() {
		return null;
	}

	protected synchronized void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		// Rebuilds from item 0 but carries the old prevScroll into scrollPos. dx below is then
		// minus the old scroll, and the list comes back at the same place.
		if (dataChanged) {
			int oldCurrentX = prevScroll;
			reset();
			removeAllViewsInLayout();
			scrollPos = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			scrollPos = scroller.getCurrX();
		// Clamping at either end also stops the fling, so it doesn't keep pushing past the bounds.
		if (scrollPos < 0) {
			scrollPos = 0;
			scroller.forceFinished(true);
		}
		if (scrollPos > maxScroll) {
			scrollPos = maxScroll;
			scroller.forceFinished(true);
		}
		// Example: prevScroll 100 and scrollPos 250 give dx -150, moving the content 150 pixels
		// left.
		int dx = prevScroll - scrollPos;
		removeOffscreenViews(dx);
		fillList(dx);
		positionChildren(dx);
		prevScroll = scrollPos;
		if (!scroller.isFinished())
			post(new LayoutTask());
	}

	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = listAdapter;
		adapter.registerDataSetObserver(dataObserver);
		resetLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	public void setSelection(int position) {
	}

	class DataObserver extends DataSetObserver {
		/**
		 * Only sets a flag; the next onLayout rebuilds the children and keeps the scroll position.
		 */
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		/**
		 * Unlike onChanged, this drops the scroll position at once.
		 */
		public void onInvalidated() {
			resetLayout();
			invalidate();
			requestLayout();
		}
	}

	class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		public boolean onDown(MotionEvent e) {
			return handleDown(e);
		}

		public boolean onFling(MotionEvent e1,
				MotionEvent e2, float velocityX, float velocityY) {
			return handleFling(e1, e2, velocityX, velocityY);
		}

		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive for a leftward drag, so scrollPos grows; onLayout clamps
				// it.
				scrollPos += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		/**
		 * Matches the tap to a child by its laid-out bounds and reports position leftIndex + 1 + i
		 * to both listeners. Example: leftIndex 3 and the third child, i 2, give 6.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect childRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				childRect.set(child.getLeft(), child.getTop(),
						child.getRight(), child.getBottom());
				if (childRect.contains((int) e.getX(),
						(int) e.getY())) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(HorizontalListView.this, child,
								leftIndex + 1 + i, adapter.getItemId(leftIndex + 1 + i));
					if (itemSelectedListener != null)
						itemSelectedListener.onItemSelected(HorizontalListView.this,
								child, leftIndex + 1 + i, adapter.getItemId(leftIndex
										+ 1 + i));
					break;
				}
			}
			return true;
		}
	}

	class LayoutTask implements Runnable {
		public void run() {
			requestLayout();
		}
	}
}
