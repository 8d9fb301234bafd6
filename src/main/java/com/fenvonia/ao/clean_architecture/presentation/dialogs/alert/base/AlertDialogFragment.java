/*
 * Base for the app's alert dialogs: builds an AlertDialog from values in the argument Bundle and
 * reports the outcome to the target fragment through onActivityResult. onCreateDialog first passes
 * the arguments to initContentComponents, which subclasses extend to read and validate their own
 * keys, and then builds the dialog. In onStart, after the dialog is shown, initDialogViews runs
 * once per view lifecycle: it calls the findViews and setListeners hooks for a custom layout and
 * tints the buttons with the theme colour. Button clicks, custom-view clicks and cancel all end in
 * returnResult, which notifies any target and dismisses the dialog.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.Button;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.utils.ThemeManager;

import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_CANCELED_ON_TOUCH_OUTSIDE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_LAYOUT_ID;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_MESSAGE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_NEGATIVE_BUTTON_MESSAGE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_POSITIVE_BUTTON_MESSAGE;
import static com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArguments.ARG_TITLE;

public class AlertDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * These differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a target fragment must
     * compare against these constants.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCELED = 2;

    @Nullable
    protected String mTitle;
    @Nullable
    protected String mMessage;
    @Nullable
    protected String mPositiveMessage;
    @Nullable
    protected String mNegativeMessage;
    @LayoutRes
    protected int mViewLayoutId = -1;
    protected boolean isCanceledOnTouchOutside;


    /**
     * Guards initDialogViews so it runs once per view lifecycle; initContentComponents and
     * onDestroyView reset it.
     */
    private boolean isViewCreated;

    public AlertDialogFragment() {
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so every instance needs an arguments Bundle set
        // before it is shown, even an empty one.
        initContentComponents(getArguments());
        final Dialog dialog = createDialog();
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return dialog;
    }

    @CallSuper
    public void initContentComponents(@NonNull Bundle args) {
        mTitle = args.getString(ARG_TITLE);
        mMessage = args.getString(ARG_MESSAGE);
        mPositiveMessage = args.getString(ARG_POSITIVE_BUTTON_MESSAGE);
        mNegativeMessage = args.getString(ARG_NEGATIVE_BUTTON_MESSAGE);
        // With no layout set this reads 0, and initDialogViews then skips the findViews and
        // setListeners hooks.
        mViewLayoutId = args.getInt(ARG_LAYOUT_ID, 0);
        // Cancelling on an outside touch defaults to true when the builder never set it.
        isCanceledOnTouchOutside = args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true);
        isViewCreated = false;
    }


    @NonNull
    private Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (mTitle != null) builder.setTitle(mTitle);
        if (mMessage != null) builder.setMessage(mMessage);
        if (mViewLayoutId != -1) builder.setView(mViewLayoutId);

        if (mPositiveMessage != null) {
            builder.setPositiveButton(mPositiveMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button reports RESULT_OK and the negative button
                    // RESULT_CANCELED. Each carries whatever createButtonClickedResult returns for
                    // that button, which is null in this class.
                    returnResult(createButtonClickedResult(which), RESULT_OK);
                }
            });
        }
        if (mNegativeMessage != null) {
            builder.setNegativeButton(mNegativeMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    returnResult(createButtonClickedResult(which), RESULT_CANCELED);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so getButton and the custom views are available only
        // after it. The flag keeps the binding from repeating on every later start.
        super.onStart();
        if (!isViewCreated) {
            isViewCreated = true;
            initDialogViews();
        }
    }

    private void initDialogViews() {
        final AlertDialog dialog = (AlertDialog) getDialog();
        final ThemeManager themeManager = ((AOApplication) getActivity().getApplication()).getThemeManager();

        // Only a custom layout gets the hooks, which matches the 0 default read in
        // initContentComponents.
        if (mViewLayoutId != 0) onDialogViewCreated(dialog, themeManager);

        if (mPositiveMessage != null) {
            final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(themeManager.getColor());
        }
        if (mNegativeMessage != null) {
            final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(themeManager.getColor());
        }
    }

    @CallSuper
    protected void onDialogViewCreated(@NonNull AlertDialog dialog, @NonNull ThemeManager themeManager) {
        findViews(dialog);
        setListeners();
    }

    protected void findViews(AlertDialog dialog) {

    }


    protected void setListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or an outside touch delivers RESULT_CANCELED with a null Intent.
        returnResult(null, RESULT_CANCELED);
    }

    protected final void returnResult(@Nullable Intent intent, int resultCode) {
        // With no target fragment the result is dropped, but the dialog is still dismissed.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    resultCode,
                    intent);
        }
        dismiss();
    }

    @Nullable
    protected Intent createButtonClickedResult(int resultCode) {
        return null;
    }

}
