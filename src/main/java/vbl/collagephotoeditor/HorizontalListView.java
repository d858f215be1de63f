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

/**
 * Adapter view that lays items out left to right and scrolls them with a GestureDetector and a
 * Scroller. Only items that overlap the visible width exist as children, and views that scroll off
 * screen are handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	public boolean scrollable = true;
	protected ListAdapter adapter;
	/**
	 * Children always cover adapter positions leftIndex + 1 to rightIndex - 1. leftIndex is -1
	 * when the first item is showing, and rightIndex is the next position to add on the right.
	 */
	private int leftIndex = -1;
	private int rightIndex = 0;
	/**
	 * Left x of the first child, in view coordinates. It goes negative once the first child is
	 * partly scrolled off.
	 */
	private int leftEdgeOffset = 0;
	/**
	 * Set when the last adapter item is added in fillRight, never below 0. Until then reset()
	 * leaves it at Integer.MAX_VALUE, so the list scrolls before its end is known.
	 */
	private int maxScroll;
	protected int prevScroll;
	protected int scrollPos;
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	private Queue<View> recycledViews = new LinkedList<View>();
	private OnItemSelectedListener itemSelectedListener;
	private OnItemClickListener itemClickListener;
	private boolean dataChanged = false;
	private DataSetObserver dataObserver = new DataObserver();
	private GestureDetector.OnGestureListener gestureListener = new GestureHandler();

	public HorizontalListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		reset();
	}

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
	 * dx is the shift for this layout pass. New children are measured against the edges after the
	 * shift, and an empty view fills from x = 0.
	 */
	private void fillList(int paramInt) {
		View view = getChildAt(-1 + getChildCount());
		fillRight(view != null ? view.getRight() : 0, paramInt);
		View localView = getChildAt(0);
		fillLeft(localView != null ? localView.getLeft() : 0, paramInt);
	}

	private void fillRight(int paramInt1, int paramInt2) {
		// Adds items until the next slot would start past the right edge. Example for the last
		// item: prevScroll 0, its right edge at 1200 and width 1080 give maxScroll = 120. Items
		// narrower than the view give 0.
		while ((paramInt1 + paramInt2 < getWidth()) && (rightIndex < adapter.getCount())) {
			View localView = adapter.getView(rightIndex, recycledViews.poll(), this);
			addAndMeasure(localView, -1);
			paramInt1 += localView.getMeasuredWidth();
			if (rightIndex == -1 + adapter.getCount())
				maxScroll = Math.max(0, prevScroll + paramInt1 - getWidth());
			rightIndex = (1 + rightIndex);
		}
	}

	private void addAndMeasure(View paramView, int paramInt) {
		LayoutParams layoutParams = paramView.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new LayoutParams(-1, -1);
		addViewInLayout(paramView, paramInt, layoutParams, true);
		// AT_MOST with the view's own size, so a child never measures larger than this view.
		paramView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private synchronized void resetLayout() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Removes children that lie fully off screen after the dx shift. leftEdgeOffset grows by each
	 * removed width so the remaining children keep their place.
	 */
	private void removeOffscreenViews(int paramInt) {
		for (View view = getChildAt(0); (view != null)
				&& (paramInt + view.getRight() <= 0); view = getChildAt(0)) {
			leftEdgeOffset += view.getMeasuredWidth();
			recycledViews.offer(view);
			removeViewInLayout(view);
			leftIndex = (1 + leftIndex);
		}
		for (View localView = getChildAt(-1 + getChildCount()); (localView != null)
				&& (paramInt + localView.getLeft() >= getWidth()); localView = getChildAt(-1 + getChildCount())) {
			recycledViews.offer(localView);
			removeViewInLayout(localView);
			rightIndex = (-1 + rightIndex);
		}
	}

	/**
	 * Prepends items moving leftward, and moves leftEdgeOffset left by each added width.
	 */
	private void fillLeft(int left, int dx) {
		while ((left + dx > 0) && (leftIndex >= 0)) {
			View view = adapter.getView(leftIndex, recycledViews.poll(), this);
			addAndMeasure(view, 0);
			left -= view.getMeasuredWidth();
			leftIndex = (leftIndex - 1);
			leftEdgeOffset -= view.getMeasuredWidth();
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() > 0) {
			leftEdgeOffset += dx;
			int left = leftEdgeOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				// With five or fewer children that fit the width, children go into fixed slots i *
				// width, ignoring scroll, and each slot is 20 px wider on the right. Every slot
				// uses the current child's width.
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

	protected boolean handleDown(MotionEvent paramMotionEvent) {
		scroller.forceFinished(true);
		return true;
	}

	protected boolean handleFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		synchronized (this) {
			// Velocity is negated because a rightward fling moves back toward position 0. The
			// fling is bounded to 0..maxScroll.
			scroller.fling(scrollPos, 0, (int) -paramFloat1, 0, 0, maxScroll, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * Every touch goes to the gesture detector instead of the children. Taps reach items only
	 * through onSingleTapConfirmed.
	 */
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		return gestureDetector.onTouchEvent(paramMotionEvent);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public View getSelectedView() {
		return null;
	}

	protected synchronized void onLayout(boolean paramBoolean, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		if (adapter == null)
			return;
		// Rebuilds all children after a data change while keeping the scroll. reset() zeroes
		// prevScroll, so dx below becomes -scrollPos and refills the view at the old position.
		if (dataChanged) {
			int oldCurrentX = prevScroll;
			reset();
			removeAllViewsInLayout();
			scrollPos = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			scrollPos = scroller.getCurrX();
		if (scrollPos < 0) {
			scrollPos = 0;
			scroller.forceFinished(true);
		}
		if (scrollPos > maxScroll) {
			scrollPos = maxScroll;
			scroller.forceFinished(true);
		}
		// Example: prevScroll 300 and scrollPos 340 give dx = -40, so children shift 40 px left.
		int i = prevScroll - scrollPos;
		removeOffscreenViews(i);
		fillList(i);
		positionChildren(i);
		prevScroll = scrollPos;
		// Posts another layout while a fling runs, because each pass advances the scroller only
		// once.
		if (!scroller.isFinished())
			post(new LayoutTask());
	}

	public void setAdapter(ListAdapter paramListAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = paramListAdapter;
		adapter.registerDataSetObserver(dataObserver);
		resetLayout();
	}

	public void setOnItemClickListener(OnItemClickListener paramOnItemClickListener) {
		itemClickListener = paramOnItemClickListener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener paramOnItemSelectedListener) {
		itemSelectedListener = paramOnItemSelectedListener;
	}

	public void setSelection(int paramInt) {
	}

	class DataObserver extends DataSetObserver {
		DataObserver() {
		}

		public void onChanged() {
			synchronized (HorizontalListView.this) {
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		/**
		 * Unlike onChanged, this drops the scroll position and starts again from the first item.
		 */
		public void onInvalidated() {
			resetLayout();
			invalidate();
			requestLayout();
		}
	}

	class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		GestureHandler() {
		}

		public boolean onDown(MotionEvent paramMotionEvent) {
			return handleDown(paramMotionEvent);
		}

		public boolean onFling(MotionEvent e1,
				MotionEvent e2, float velocityX, float velocityY) {
			return handleFling(e1, e2, velocityX, velocityY);
		}

		public boolean onScroll(MotionEvent paramMotionEvent1,
				MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which advances the list.
				// Clamping happens in onLayout.
				scrollPos += (int) paramFloat1;
			}
			requestLayout();
			return true;
		}

		public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
			Rect localRect = new Rect();
			int j;
			// Child i is adapter position leftIndex + 1 + i.
			for (int i = 0; i < getChildCount(); i = j) {
				View localView = getChildAt(i);
				localRect.set(localView.getLeft(), localView.getTop(),
						localView.getRight(), localView.getBottom());
				j = i + 1;
				if (localRect.contains((int) paramMotionEvent.getX(),
						(int) paramMotionEvent.getY())) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(HorizontalListView.this, localView,
								leftIndex + 1 + i, adapter.getItemId(leftIndex + 1 + i));
					if (itemSelectedListener != null)
						itemSelectedListener.onItemSelected(HorizontalListView.this,
								localView, leftIndex + 1 + i, adapter.getItemId(leftIndex
										+ 1 + i));
					break;
				}
			}
			return true;
		}
	}

	class LayoutTask implements Runnable {
		LayoutTask() {
		}

		public void run() {
			requestLayout();
		}
	}
}
