/*
 * Operations the edit-relationship presenter calls to drive its screen: switcher visibility and
 * state, the name field, the save button, the user list, labels and closing.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;

import java.util.ArrayList;

public interface EditRelationshipView extends BasePermissionView {

    void showGroupSwitcher(boolean isVisible);

    void showDefaultSwitcher(boolean isVisible);

    /**
     * The first flag is the checked state and the second the enabled state; the presenter passes
     * (false, true) at exactly two members, (true, false) above two and (false, false) below.
     */
    void enableGroupSwitcher(boolean isChecked, boolean isEnabled);

    void populateRelationshipName(@NonNull String name);

    void setEditButtonEnabled(boolean isEnable);

    void disableSaveButton();

    void showUsers(@NonNull ArrayList<EditRelationshipUser> users);

    void setDefaultRelationship();

    void setDefaultLabels(@NonNull String title, @NonNull String info);

    void completeRelationProcessing();

    void finish();
}
