/*
 * Binds one selectable user row and turns taps on the whole row into check toggles.
 * populateContentItem must run before the row is tapped, because the click handler reads the user
 * it stores. Each toggle updates that user object, the checkbox and the adapter's listener
 * together, so all three agree.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.utils.UserController;

public class EditRelationshipViewHolder extends RecyclerView.ViewHolder {

    private UserController mUserController;
    private EditRelationshipUser mUser;
    private TextView tvName;
    private TextView tvUserRole;
    private CheckBox cbUser;

    public EditRelationshipViewHolder(@NonNull View itemView, @NonNull UserController userController,
                                      @NonNull EditRelationshipAdapter.OnCheckboxClickListener onCheckboxClickListener) {
        super(itemView);
        mUserController = userController;
        findViews();
        setListeners(onCheckboxClickListener);
    }

    private void findViews() {
        tvName = itemView.findViewById(R.id.tv_edit_relationship_name);
        tvUserRole = itemView.findViewById(R.id.tv_edit_relationship_role);
        cbUser = itemView.findViewById(R.id.cb_edit_relationship_selected_user);
    }

    private void setListeners(@NonNull final EditRelationshipAdapter.OnCheckboxClickListener onCheckboxClickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && binds tighter than ||, a user who is neither client nor agent may
                // toggle any row, while a client or agent may toggle every row except their own.
                if (!mUserController.isClient() && !mUserController.isAgent() || !mUser.getUserName().equals(mUserController.getUserInfo().userName)) {
                    // The user object holds the selection state, and the checkbox is set to match
                    // it rather than read.
                    boolean newCheckState = !mUser.isChecked();
                    mUser.setChecked(newCheckState);
                    cbUser.setChecked(newCheckState);
                    onCheckboxClickListener.onCheckboxClick(newCheckState, mUser);
                }
            }
        });
    }

    public void populateContentItem(@NonNull EditRelationshipUser user) {
        mUser = user;

        tvName.setText(mUser.getPersonalName());
        tvUserRole.setText(mUser.getUserRole());
        cbUser.setChecked(mUser.isChecked());
        cbUser.setTag(mUser.getUserName());
    }
}
