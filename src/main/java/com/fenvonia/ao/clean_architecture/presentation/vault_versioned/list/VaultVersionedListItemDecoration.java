/*
 * Spaces out rows of the versioned-file list by giving each item except the first a top inset of 8
 * dp, which the constructor converts to pixels once.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class VaultVersionedListItemDecoration extends RecyclerView.ItemDecoration {

    @Px
    private final int offset;

    public VaultVersionedListItemDecoration(@NonNull final Context context) {
        // Example: at density 2.0, 8 dp becomes 16 px. The cast drops any fraction, so at density
        // 1.5 the offset is 12 px.
        this.offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view,
                               @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {

        final int adapterPosition = parent.getChildAdapterPosition(view);
        // Position 0 stays flush with the top. A view with no adapter position (-1) still gets the
        // offset.
        if (adapterPosition != 0) {
            outRect.top = offset;
        }
    }
}
