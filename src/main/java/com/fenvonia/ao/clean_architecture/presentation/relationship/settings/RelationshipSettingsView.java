/*
 * Callbacks through which the settings presenter renders a relationship, toggles saving, lists
 * users and opens contact selection.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipEditRules;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;

import java.util.List;

public interface RelationshipSettingsView extends BaseView {

    /**
     * Called once loading finishes, before the info is shown.
     */
    void applyEditRules(@NonNull RelationshipEditRules rules);

    void showInfo(@NonNull RelationshipInfo info);

    void setInfoInActionBar(@NonNull RelationshipInfo info);

    void setSaveButtonEnabled(boolean isEnabled);

    /**
     * unconfirmedFirstPosition is the index in users where the unconfirmed section begins, or -1
     * when there is none.
     */
    void showUsers(@NonNull List<RelationshipUser> users, int unconfirmedFirstPosition);

    void navigateToSelectContacts(@NonNull RelationshipUserExcludeInfo excludeInfo);
}
