/*
 * Base type for list rows; each subclass reports its layout resource id as its view type.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.LayoutRes;

public abstract class RelationshipUserItem {
    @LayoutRes
    public abstract int getViewType();
}
