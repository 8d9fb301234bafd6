package com.fenvonia.ao.utils.item_decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around chat bubbles: the given offsets on every side, plus authorChangeSpace above a
 * bubble whose neighbour above is of the other side (mine or foreign). The chat list is laid out
 * from the bottom, so the neighbour above is the next adapter position.
 */
public class ChatMessageDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;
    private final int mAuthorChangeSpace;

    public ChatMessageDecoration(int left, int top, int right, int bottom, int authorChangeSpace) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mAuthorChangeSpace = authorChangeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeft, mTop, mRight, mBottom);

        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        int above = position + 1;
        if (above < adapter.getItemCount() && adapter.getItemViewType(above) != adapter.getItemViewType(position)) {
            outRect.top += mAuthorChangeSpace;
        }
    }
}
