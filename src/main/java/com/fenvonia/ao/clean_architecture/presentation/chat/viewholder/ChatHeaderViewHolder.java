/*
 * Holds the header row's loading spinner for the chat list, looked up once from the row view when
 * the holder is created.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.fenvonia.ao.R;

public class ChatHeaderViewHolder extends RecyclerView.ViewHolder
{
    public ProgressBar loading;

    public ChatHeaderViewHolder(View view)
    {
        super(view);
        this.loading = (ProgressBar) view.findViewById(R.id.pb_chat_item_header_loading);
    }
}
