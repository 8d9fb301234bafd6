/*
 * Turns off RecyclerView change animations. Each change is reported finished at once, and false is
 * returned so nothing is queued to run. Refusing to reuse an updated holder means a change always
 * gets separate old and new holders.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class NonBlinkingChangeItemAnimator extends DefaultItemAnimator{

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {

        if(oldHolder != null) {
            // The old holder is finished as the old item and the new holder as the new one, which
            // lets RecyclerView recycle the old one.
            dispatchChangeFinished(oldHolder, true);
        }

        if(newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }

        return false;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return false;
    }

}
