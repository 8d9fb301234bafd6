package com.fenvonia.ao.ui.views.recyclerview;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A handle along the side of a RecyclerView. The handle follows the list as it scrolls; dragging
 * it (or touching anywhere along this view) scrolls the list to the same share of its items, and
 * while dragging a bubble shows the text the adapter gives for that item, when the adapter is a
 * BubbleTextGetter.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    private RecyclerView mRecyclerView;
    private TextView mBubble;
    private View mHandle;
    private int mHeight;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // While the handle is held it follows the finger, not the list.
            if (mHandle != null && !mHandle.isSelected()) {
                updateHandleFromList();
            }
        }
    };

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The bubble is drawn beside the handle, so it must not be clipped.
        setClipChildren(false);
    }

    /**
     * Inflates the scroller's own layout into this view; bubbleId names the TextView for the
     * bubble and handleId the handle.
     */
    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        mBubble = (TextView) findViewById(bubbleResId);
        if (mBubble != null) {
            mBubble.setVisibility(INVISIBLE);
        }
        mHandle = findViewById(handleResId);
        updateHandleFromList();
    }

    public void setRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        updateHandleFromList();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mHandle == null || mRecyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mHandle.setSelected(true);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                setHandlePosition(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle.setSelected(false);
                if (mBubble != null) {
                    mBubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scrolls so that the item at the touched share of the height is at the top: the top edge
     * shows the first item and the bottom edge the last.
     */
    private void scrollListTo(float y) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || mHeight == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        float proportion = Math.max(0f, Math.min(1f, y / mHeight));
        int position = Math.min(itemCount - 1, (int) (proportion * itemCount));
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        if (mBubble != null && adapter instanceof BubbleTextGetter) {
            mBubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
            mBubble.setVisibility(VISIBLE);
        }
    }

    private void updateHandleFromList() {
        if (mRecyclerView == null || mHandle == null || mHeight == 0) {
            return;
        }
        int offset = mRecyclerView.computeVerticalScrollOffset();
        int scrollable = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float proportion = scrollable <= 0 ? 0f : (float) offset / scrollable;
        setHandlePosition(proportion * mHeight);
    }

    /**
     * Centres the handle on y, and puts the bubble's bottom at the same height, both kept inside
     * this view.
     */
    private void setHandlePosition(float y) {
        int handleHeight = mHandle.getHeight();
        mHandle.setY(clamp(y - handleHeight / 2f, 0, mHeight - handleHeight));
        if (mBubble != null) {
            int bubbleHeight = mBubble.getHeight();
            mBubble.setY(clamp(y - bubbleHeight, 0, mHeight - bubbleHeight));
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
