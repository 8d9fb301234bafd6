/*
 * Base for colleague list rows: each row gives its layout resource and its subheader letter.
 */
package com.fenvonia.ao.io.models.relations.colleague;

import android.support.annotation.LayoutRes;

public abstract class ColleagueViewItem {
    @LayoutRes
    public abstract int getLayout(boolean isAccount);

    public abstract String getSubheaderLetter();
}
