/*
 * A RecyclerView adapter that keeps its own list of recipients and inflates one e-sign response
 * row for each. The holder fills the row from the recipient at that position.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-sign responses of a message's recipients, one row each.
 */
public class ESignRecipientAdapter extends RecyclerView.Adapter<ESingResponseViewHolder> {

    /**
     * Only setESignRecipients changes it; the item count and the bound rows read from it.
     */
    private final List<ESignRecipient> mRecipients = new ArrayList<>();

    /**
     * Replaces the rows with these recipients.
     */
    public void setESignRecipients(@NonNull List<ESignRecipient> recipients) {
        // The list is copied in, so later changes to the caller's list do not reach the adapter
        // until it is set again. notifyDataSetChanged then rebinds every row.
        mRecipients.clear();
        mRecipients.addAll(recipients);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ESingResponseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_e_sign_response, parent, false);
        return new ESingResponseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ESingResponseViewHolder holder, int position) {
        holder.bind(mRecipients.get(position));
    }

    @Override
    public int getItemCount() {
        return mRecipients.size();
    }
}
