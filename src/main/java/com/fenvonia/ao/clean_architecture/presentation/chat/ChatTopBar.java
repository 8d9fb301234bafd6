/*
 * A FrameLayout that inflates its own layout and shows one date string, which is passed in through
 * setDate.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvonia.ao.R;

public class ChatTopBar extends FrameLayout {
    private TextView mTvDate;

    public ChatTopBar(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTopBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views to the bar, so the findViewById
        // below finds the text view inside it.
        View.inflate(context, R.layout.view_chat_top_bar, this);
        mTvDate = findViewById(R.id.tv_chat_top_bar_date);
    }

    /**
     * Replaces the shown text with the given string as is; no formatting happens here.
     */
    public void setDate(@NonNull String date) {
        mTvDate.setText(date);
    }
}
