package com.fenvonia.ao.utils.item_decorations;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps around the file tiles of a grid, and a gap below each row of a list; it follows the
 * layout manager the list has at the moment, so switching between grid and list needs no new
 * decoration.
 */
public class FileDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public FileDecoration(@NonNull Context context, int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int half = mSpace / 2;
            outRect.set(half, half, half, half);
        } else {
            outRect.set(0, 0, 0, mSpace);
        }
    }
}
