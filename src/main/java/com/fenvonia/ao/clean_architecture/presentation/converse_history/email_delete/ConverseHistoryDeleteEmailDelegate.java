/*
 * Lets a fragment delete an email from the conversation history. It checks that a selected row is
 * a deletable email, asks the user to confirm in an alert dialog, and passes the delete to its
 * presenter when online. onAttach must run first, because it injects the presenter and attaches
 * this object as its view; onDetach detaches it. The presenter calls back through the view
 * methods, and refreshes and deleted ids reach the host through the nested callback interface.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete;

import android.content.Context;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import javax.inject.Inject;

public class ConverseHistoryDeleteEmailDelegate implements ConverseHistoryDeleteEmailDelegateView {

    @Inject
    ConverseHistoryDeleteEmailDelegatePresenter presenter;

    private ConverseHistoryDeleteEmail converseHistoryDeleteEmail;
    private final BaseFragment fragment;
    private final LocalisationManager localisationManager;

    /**
     * Set from outside through setInternetConnected; while it is false, both deleteEmail overloads
     * do nothing and show no error.
     */
    private boolean isInternetConnected;
    /**
     * Id of the item being deleted. It is set when a row passes the cursor check or by
     * deleteEmail(String), and is later used to filter out the deleted event for that same item.
     */
    private String deletedItemId;

    public ConverseHistoryDeleteEmailDelegate(BaseFragment fragment,
                                              LocalisationManager localisationManager,
                                              ConverseHistoryDeleteEmail converseHistoryDeleteEmail) {
        this.fragment = fragment;
        this.localisationManager = localisationManager;
        this.converseHistoryDeleteEmail = converseHistoryDeleteEmail;
    }

    /**
     * Must run once the fragment has an activity, because the application component is reached
     * through it; the presenter field stays null until then.
     */
    public void onAttach() {

        ((AOApplication) fragment.getActivity().getApplicationContext())
                .getApplicationComponent()
                .plusConverseHistoryDeleteEmailDelegateComponent(new ConverseHistoryDeleteEmailDelegateModule())
                .inject(this);

        presenter.attachView(this);
    }

    public void onDetach() {
        presenter.detachView();
    }

    public void setInternetConnected(boolean internetConnected) {
        isInternetConnected = internetConnected;
    }

    public void displayDeleteConformationDialog() {

        DialogArgumentsBuilder dialogArgumentsBuilder = DialogArgumentsBuilder.builder(localisationManager);

        dialogArgumentsBuilder.setTitle(localisationManager.getValueIfExists(R.string.msg_delete_conformation))
                .setMessage(localisationManager.getValueIfExists(R.string.msg_delete_conformation_message))
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel);

        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(dialogArgumentsBuilder.getArguments());
        // Ties the dialog to this fragment with the delete-email request code, so its answer can
        // be matched to this action.
        alertDialogFragment.setTargetFragment(fragment, ActivityUtils.REQUEST_CODE_DIALOG_DELETE_EMAIL);
        alertDialogFragment.show(fragment.getFragmentManager(),
                AlertDialogFragment.TAG);
    }

    /**
     * Expects the cursor on a row with type, can_delete_flag and item_id columns. Example: type
     * "E" with flag "Y" stores the item id, opens the dialog and returns true; type "S" or flag
     * "N" returns false and leaves the stored id unchanged.
     */
    public boolean displayDeleteConformationDialog(@Nullable Cursor cursor) {
        if (cursor != null) {
            if (cursor.getString(cursor.getColumnIndex("type")).equals("E")) {
                if (cursor.getString(cursor.getColumnIndex("can_delete_flag")).equals("Y")) {

                    deletedItemId = cursor.getString(cursor.getColumnIndex("item_id"));
                    displayDeleteConformationDialog();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes the id stored by the last accepted cursor row, as after the confirmation dialog.
     */
    public void deleteEmail() {
        if (isInternetConnected) {
            presenter.deleteEmailClicked(deletedItemId);
        }
    }

    public void deleteEmail(@NonNull String messageId) {
        if (isInternetConnected) {
            deletedItemId = messageId;
            presenter.deleteEmailClicked(messageId);
        }
    }

    @Override
    public void updateEvents() {
        converseHistoryDeleteEmail.updateEvents(false);
    }

    @Override
    public void receiveMessageDeletedEvent(@NonNull String messageId) {
        // An event for the id this delegate deleted itself is not forwarded, because its own
        // success path already calls updateEvents.
        if (!messageId.equals(deletedItemId)) {
            converseHistoryDeleteEmail.receiveMessageDeletedEvent(messageId);
        }
    }

    @Override
    public void showNoInternetError() {
        fragment.onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {

    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        fragment.showErrorWithoutAction(message);
    }

    @Override
    public void showSucceededMessage(@NonNull String message) {

    }

    @Override
    public void showLoading(boolean loading) {
        // Only true shows progress; false does nothing here, and hiding goes through hideLoading.
        if (loading) {
            ProgressManager.show(fragment.getActivity());
        }
    }

    @Override
    public void hideLoading(boolean show) {
        if (show)
            ProgressManager.dismiss();
    }

    @Override
    public Context context() {
        return fragment.getActivity();
    }

    /**
     * Implemented by the host to refresh its list (always passed false here) and to drop rows
     * deleted elsewhere.
     */
    public interface ConverseHistoryDeleteEmail {
        void updateEvents(boolean isState);

        void receiveMessageDeletedEvent(@NonNull String messageId);
    }
}
