/*
 * Feeds a RecyclerView list of EditRelationshipUser rows from the adapter's own list. Each row is
 * inflated from list_item_related_users and wrapped in an EditRelationshipViewHolder, which is
 * given the user controller and the checkbox listener so that row clicks reach the listener. On
 * bind, the holder fills itself from the user at that position. setUserData replaces the whole
 * list.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.utils.UserController;

import java.util.ArrayList;

public class EditRelationshipAdapter extends RecyclerView.Adapter {

    /**
     * Only this adapter changes the list. setUserData copies the caller's entries into it, so
     * later changes to the caller's list do not show up here.
     */
    private final ArrayList<EditRelationshipUser> mUsers = new ArrayList<>();
    private final OnCheckboxClickListener mCheckboxClickListener;
    private final UserController mUserController;

    public EditRelationshipAdapter(@NonNull OnCheckboxClickListener checkboxClickListener,
                                   @NonNull UserController userController){
        super();
        mCheckboxClickListener = checkboxClickListener;
        mUserController = userController;
    }

    public interface OnCheckboxClickListener {
        void onCheckboxClick(boolean isChecked, @NonNull EditRelationshipUser user);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View context = inflater.inflate(R.layout.list_item_related_users, parent, false);
        return new EditRelationshipViewHolder(context, mUserController, mCheckboxClickListener);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates EditRelationshipViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EditRelationshipViewHolder) holder).populateContentItem(mUsers.get(position));
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public EditRelationshipUser getItem(int position){
        return mUsers.get(position);
    }

    public void setUserData(@NonNull ArrayList<EditRelationshipUser> users){
        // Clearing before addAll makes the call a full replacement. An empty list empties the
        // view. notifyDataSetChanged then rebinds every visible row.
        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

}
