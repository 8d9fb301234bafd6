package com.fenvonia.ao.utils.item_decorations;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Divider lines between the user rows of a relationship's settings.
 */
public class RelationshipUserItemDecoration extends DividerItemDecoration {

    public RelationshipUserItemDecoration(@NonNull Context context) {
        super(context, VERTICAL);
    }
}
