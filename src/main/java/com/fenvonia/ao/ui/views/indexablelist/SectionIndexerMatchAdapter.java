package com.fenvonia.ao.ui.views.indexablelist;

/**
 * An adapter whose items have names, so a SectionIndexerMatchDelegate can index them by their
 * first letters.
 */
public interface SectionIndexerMatchAdapter {

    String getItemName(int position);

    int getItemCount();
}
