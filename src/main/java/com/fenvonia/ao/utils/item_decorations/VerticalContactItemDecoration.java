package com.fenvonia.ao.utils.item_decorations;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Divider lines between the rows of the vertical contact list, inset at both ends.
 */
public class VerticalContactItemDecoration extends DividerItemDecoration {

    private static final int MARGIN_DP = 16;

    public VerticalContactItemDecoration(@NonNull Context context) {
        super(context, VERTICAL, true, MARGIN_DP);
    }
}
