/*
 * Backs a RecyclerView of invite contacts, with one row layout, horizontal or vertical, chosen for
 * the whole list at construction. The adapter owns its list. Callers replace it with
 * refreshContacts or edit it one item at a time with addContact, removeContact and changeContact,
 * and each of these sends the matching notify call so only the affected rows rebind. A tap on a
 * row looks up the holder's current position and reports that contact to the listener.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.presentation.invite.viewholder.InviteContactViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.invite.viewholder.InviteHorizontalContactViewHolder;
import com.fenvonia.ao.clean_architecture.presentation.invite.viewholder.InviteVerticalContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InviteContactsAdapter extends RecyclerView.Adapter<InviteContactViewHolder> {

    private static final String TAG = "InviteContactsAdapter";

    private final List<InviteContact> mItems;
    private final OnContactClickListener mOnClickListener;
    private final boolean isHorizontalList;

    public InviteContactsAdapter(OnContactClickListener onClickListener, boolean isHorizontalList){
        this.isHorizontalList = isHorizontalList;
        mItems = new ArrayList<>();
        mOnClickListener = onClickListener;
    }

    /**
     * Returns the layout resource id itself as the view type, so onCreateViewHolder can inflate
     * viewType directly and pick the holder class from it.
     */
    @Override
    public int getItemViewType(int position) {
        return isHorizontalList ? R.layout.list_item_invite_horizontal_contact : R.layout.list_item_invite_vertical_contact;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public InviteContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InviteContactViewHolder contactViewHolder;
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // Any type other than the vertical layout gets a horizontal holder.
        if(viewType == R.layout.list_item_invite_vertical_contact)
            contactViewHolder = new InviteVerticalContactViewHolder(view);
        else contactViewHolder = new InviteHorizontalContactViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than bind time, so it stays correct after
                // inserts and removals; -1 means the holder no longer has a position, and the
                // click is ignored.
                final int position = contactViewHolder.getAdapterPosition();

                if(position == -1) return;
                mOnClickListener.onContactClick(mItems.get(position));
            }
        });
        return contactViewHolder;
    }

    @Override
    public void onBindViewHolder(InviteContactViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect it; every row rebinds.
     */
    public void refreshContacts(@NonNull List<InviteContact> inviteContacts){
        mItems.clear();
        mItems.addAll(inviteContacts);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so the old size is the new item's index; with 4 items, the new one lands
     * at position 4.
     */
    public void addContact(@NonNull InviteContact inviteContact){
        final int size = mItems.size();
        mItems.add(inviteContact);
        notifyItemInserted(size);
    }

    /**
     * Locates the item through equals via indexOf; only the first match is removed, and a contact
     * not in the list is ignored.
     */
    public void removeContact(@NonNull InviteContact inviteContact){
        final int position = mItems.indexOf(inviteContact);

        if(position != -1){
            mItems.remove(position);
            notifyItemRemoved(position);
        }

    }

    /**
     * Finds the old entry by equality and replaces it with the passed instance, so rows can
     * refresh with new data for the same contact; unknown contacts are ignored.
     */
    public void changeContact(@NonNull InviteContact contact){
        final int position = mItems.indexOf(contact);

        if(position != -1){
            mItems.set(position, contact);
            notifyItemChanged(position);
        }

    }



    /**
     * Receives the contact behind a tapped row, resolved from the holder's position at the moment
     * of the click.
     */
    public interface OnContactClickListener{

        void onContactClick(@NonNull InviteContact inviteContact);

    }

}
