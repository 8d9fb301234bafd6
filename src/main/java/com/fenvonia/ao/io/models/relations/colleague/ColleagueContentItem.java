/*
 * One colleague row in the list, holding the colleague and the letter of the subheader it falls
 * under. It picks its layout from whether the list is shown for an account.
 */
package com.fenvonia.ao.io.models.relations.colleague;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;

public class ColleagueContentItem extends ColleagueViewItem {

    private Colleague colleague;
    private String subheaderLetter;

    public ColleagueContentItem(@NonNull Colleague colleague, @NonNull String subheaderLetter) {
        this.colleague = colleague;
        this.subheaderLetter = subheaderLetter;
    }

    @Override
    public String getSubheaderLetter() {
        return subheaderLetter;
    }

    @NonNull
    public Colleague getColleague() {
        return colleague;
    }

    /**
     * isAccount true gives the account row layout; false gives the plain relationship row.
     */
    @Override
    public int getLayout(boolean isAccount) {
        return isAccount ? R.layout.list_item_account_relationships : R.layout.list_item_relationships;
    }
}
