/*
 * Disables change animations by default. If setSupportsChangeAnimations(true) is called later,
 * changes use DefaultItemAnimator's animation again.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.views;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class NotAlwaysBlinkingChangeItemAnimator extends DefaultItemAnimator {

    public NotAlwaysBlinkingChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop){

        if(getSupportsChangeAnimations()){
            return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
        }

        // When the same holder plays both roles, it is finished once as the old item, so a single
        // holder does not get two finish callbacks.
        if (oldHolder == newHolder) {
            if(oldHolder != null)
                dispatchChangeFinished(oldHolder, true);
        } else {
            if (oldHolder != null) {
                dispatchChangeFinished(oldHolder, true);
            }

            if (newHolder != null) {
                dispatchChangeFinished(newHolder, false);
            }
        }

        // False tells RecyclerView that no animation is pending, so runPendingAnimations is not
        // needed for this change.
        return false;
    }
}
