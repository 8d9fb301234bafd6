/*
 * Base class for the app's progress dialog fragments. In the fragment lifecycle, onCreateDialog
 * applies the cancel settings, onCreateView inflates the subclass's getLayoutId, and onViewCreated
 * hands the root view to the subclass's setupView. On dismissal it posts a DismissDialogEvent
 * tagged with the concrete subclass and resets ProgressManager.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.progress;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base.BaseDialogFragment;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.DismissDialogEvent;
import com.fenvonia.ao.utils.ProgressManager;

public abstract class ProcessingProgressDialog extends BaseDialogFragment
{
    /**
     * False unless setDialogCancelable is called. It is read only when the dialog is created, so
     * it must be set before the fragment is shown.
     */
    private boolean isDialogCancelable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ProgressManager holds only the instance it showed. A copy that the fragment manager
        // recreates, for example after a rotation, could never be dismissed, so it closes at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isDialogCancelableOutside());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
    {
        setupView(rootView, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // getClass gives the runtime subclass, so listeners can tell which kind of progress dialog
        // closed.
        BusProvider.getInstance().post(new DismissDialogEvent(this.getClass()));
        ProgressManager.reset();
    }

    public void setDialogCancelable(boolean isDialogCancelable)
    {
        this.isDialogCancelable = isDialogCancelable;
    }

    protected boolean isDialogCancelable()
    {
        return isDialogCancelable;
    }

    /**
     * Touching outside never cancels unless a subclass overrides this.
     */
    protected boolean isDialogCancelableOutside()
    {
        return false;
    }

    abstract void setupView(View rootView, @Nullable Bundle savedInstanceState);

    abstract int getLayoutId();
}
