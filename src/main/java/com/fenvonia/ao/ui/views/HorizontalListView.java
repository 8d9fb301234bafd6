/*
 * Lays out every adapter item as a child, side by side at its measured width, and moves the whole
 * row with scrollTo. A data change or a new adapter sets mDataChanged. The next measure or layout
 * then rebuilds the children through populate, offering the old ones back as convert views.
 * onLayout places the children and derives mMaxScrollX, the limit that each scroll applies through
 * scrollToClamped. Touches first pass onInterceptTouchEvent, which takes the gesture once it
 * passes the touch slop. onTouchEvent then drags, flings with the Scroller (advanced in
 * computeScroll), or treats a touch that never dragged as a click on the item under it.
 */
package com.fenvonia.ao.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter view that lays its items out in one row, left to right, and scrolls them sideways by
 * drag and fling. A tap on an item reports it to the OnItemClickListener. Every item has a child
 * view (the lists shown here are short, attachment previews), and views are handed back to the
 * adapter as convert views when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Registered with mDataObserver while set; replaced only through setAdapter.
     */
    private ListAdapter mAdapter;
    // View type of each child, by position, so children can be reused as convert views.
    private final List<Integer> mChildViewTypes = new ArrayList<>();
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean mDataChanged = true;
    /**
     * Height spec from the last onMeasure, kept so that onLayout can rebuild and remeasure
     * children outside a measure pass.
     */
    private int mLastHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    /**
     * Furthest scrollX allowed: the content's right edge plus right padding, minus the view's
     * width, and never below 0. It is set in onLayout.
     */
    private int mMaxScrollX;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled when a gesture ends without a drag, or on up
     * or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * The down event's x is the point the touch slop is measured from.
     */
    private float mDownX;
    /**
     * x at the last applied drag step; each move scrolls by the difference from it.
     */
    private float mLastX;
    private boolean mIsDragging;

    /**
     * The observer only marks the data as stale and schedules a pass, so several changes in a row
     * cost one populate at the next measure or layout.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The touch slop and fling limits come scaled to the screen density.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from reaching this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter's views never serve as convert views for the old one's positions.
        removeAllViewsInLayout();
        mChildViewTypes.clear();
        // Any running fling is stopped and the scroll reset, so the new content starts at its left
        // edge.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    /**
     * There is no selection in this row; a tap reports the item and selects nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at position starts at the left edge, as far as the row allows.
     */
    @Override
    public void setSelection(int position) {
        // populate makes one child per position, so a position is also a child index, and one
        // beyond the children does nothing.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        mScroller.forceFinished(true);
        // Example: a child whose left is 300 with a left padding of 16 asks for scrollX 284, which
        // is then capped at mMaxScrollX.
        scrollToClamped(getChildAt(position).getLeft() - getPaddingLeft());
    }

    /**
     * Rebuilds the child views from the adapter, one per position. The old children are offered
     * back as convert views, matched by view type.
     */
    private void populate() {
        // Old children are grouped by view type. mChildViewTypes is parallel to the children,
        // index for index.
        SparseArray<List<View>> scrap = new SparseArray<>();
        for (int i = 0; i < getChildCount(); i++) {
            int type = mChildViewTypes.get(i);
            List<View> views = scrap.get(type);
            if (views == null) {
                views = new ArrayList<>();
                scrap.put(type, views);
            }
            views.add(getChildAt(i));
        }
        // The InLayout variants do not request another layout, which this must not do while it
        // runs inside measure or layout.
        removeAllViewsInLayout();
        mChildViewTypes.clear();
        // Cleared before the null check, so a null adapter also counts as built and leaves no
        // children.
        mDataChanged = false;
        if (mAdapter == null) {
            return;
        }
        for (int position = 0; position < mAdapter.getCount(); position++) {
            int type = mAdapter.getItemViewType(position);
            // Views of an ignored (negative) type are never handed back.
            List<View> views = type >= 0 ? scrap.get(type) : null;
            // Takes the last view of the matching type. Scrap left over once every position has a
            // view is dropped.
            View convertView = (views == null || views.isEmpty()) ? null : views.remove(views.size() - 1);
            View child = mAdapter.getView(position, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Without params from the adapter, an item is as wide as its content and as tall
                // as the row.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // Adding with true as the last argument does not request a layout either.
            addViewInLayout(child, -1, params, true);
            mChildViewTypes.add(type);
        }
    }

    private void measureItems(int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // The width is unbounded so each item takes its own width however wide the row is. The
            // height follows the row's spec, less the vertical padding.
            int widthSpec = getChildMeasureSpec(unspecified, 0, params.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            populate();
        }
        // Stored for onLayout, which may have to remeasure new children after a data change.
        mLastHeightMeasureSpec = heightMeasureSpec;
        measureItems(heightMeasureSpec);

        int itemsWidth = 0;
        int itemsHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            itemsWidth += getChildAt(i).getMeasuredWidth();
            itemsHeight = Math.max(itemsHeight, getChildAt(i).getMeasuredHeight());
        }
        // Example: three items 100 wide with padding 16 on each side need 332; under AT_MOST 300
        // this gives 300, and under EXACTLY 400 it gives 400.
        int width = resolveSize(itemsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemsHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Data may have changed after the last measure, so the rebuilt children are measured here
        // before they are placed.
        if (mDataChanged) {
            populate();
            measureItems(mLastHeightMeasureSpec);
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: five items 100 wide starting at padding 16 end at x 516; adding the right
        // padding of 16 and subtracting a width of 300 gives a maximum scroll of 232.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        // After the content shrinks, the view is pulled back so it does not stay scrolled past the
        // end.
        if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    private void scrollToClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling is over, which ends the animation loop.
        if (mScroller.computeScrollOffset()) {
            scrollToClamped(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // The range is the content width, and the offset is scrollX, so scroll bars show the share
        // of the row that is visible.
        return mMaxScrollX + getWidth();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get taps; a sideways drag past the touch slop is taken over for scrolling.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch that stops a running fling starts a drag at once.
                mIsDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                // Each gesture starts from a cleared tracker, so an earlier gesture's speed does
                // not affect the fling.
                trackVelocity(ev, true);
                // Returning true takes the rest of the gesture away from the children.
                return mIsDragging;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                startDraggingIfPastSlop(ev.getX());
                return mIsDragging;
            // On up or cancel without a drag, the children keep the gesture and the tracker is
            // released.
            default:
                if (!mIsDragging) {
                    releaseVelocityTracker();
                }
                return mIsDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already taken the down event's state.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                startDraggingIfPastSlop(ev.getX());
                if (mIsDragging) {
                    // A finger moving left raises scrollX, which moves the content left. For
                    // example, going from mLastX 200 to x 180 scrolls 20 further right.
                    scrollToClamped(getScrollX() + Math.round(mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                if (mIsDragging) {
                    // The velocity is in pixels per second, capped at the device's maximum fling
                    // speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocityX) > mMinFlingVelocity) {
                        // The velocity is negated because a finger moving right lowers scrollX;
                        // the fling stays between 0 and mMaxScrollX.
                        mScroller.fling(getScrollX(), 0, -velocityX, 0, 0, mMaxScrollX, 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // A touch that never passed the slop is a tap.
                    clickItemAt(ev.getX(), ev.getY());
                }
                mIsDragging = false;
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void startDraggingIfPastSlop(float x) {
        // The slop is measured from the down point and not from the last move, so slow drift still
        // starts a drag once the total distance passes it.
        if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mIsDragging = true;
            mLastX = x;
            if (getParent() != null) {
                // Once dragging starts, the parents, such as a pager, can no longer take the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void clickItemAt(float x, float y) {
        if (mAdapter == null) {
            return;
        }
        // Children are laid out in content coordinates; the touch is in view coordinates.
        int contentX = (int) x + getScrollX();
        int contentY = (int) y + getScrollY();
        // A child index equals an adapter position, so the index found here goes straight to
        // performItemClick.
        for (int position = 0; position < getChildCount(); position++) {
            View child = getChildAt(position);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                performItemClick(child, position, mAdapter.getItemId(position));
                return;
            }
        }
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        // A tracker is created on the first event of a gesture; after that, only restart clears
        // it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (restart) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
