/*
 * A subheader row in the colleague list, holding a display name and the letter that groups the
 * colleague rows beneath it.
 */
package com.fenvonia.ao.io.models.relations.colleague;

import com.fenvonia.ao.R;

public class ColleagueSubheaderItem extends ColleagueViewItem {

    private String subheaderName;
    private String subheaderLetter;

    public ColleagueSubheaderItem(String subheaderName, String subheaderLetter) {
        this.subheaderName = subheaderName;
        this.subheaderLetter = subheaderLetter;
    }

    public String getSubheaderName() {
        return subheaderName;
    }

    @Override
    public String getSubheaderLetter() {
        return subheaderLetter;
    }

    /**
     * Ignores isAccount, so account and plain lists share this one subheader layout.
     */
    @Override
    public int getLayout(boolean isAccount) {
        return R.layout.list_item_subheader;
    }
}
