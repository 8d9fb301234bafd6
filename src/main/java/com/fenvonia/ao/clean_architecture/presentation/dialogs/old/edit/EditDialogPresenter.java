package com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit;

import android.support.annotation.NonNull;

/**
 * Presenter for {@link EditDialog}.
 */

public class EditDialogPresenter {
    /**
     * Holds the view only between attachView and detachView. Every check method calls it, so it
     * needs an attached view.
     */
    private Validator mValidator;

    private EditView mView;

    public EditDialogPresenter() {
        mValidator = new Validator();
    }

    /**
     * Attach view to presenter.
     *
     * @param view {@link EditView}
     */
    public void attachView(@NonNull EditView view) {
        mView = view;
    }

    /**
     * Detach view from presenter.
     */
    public void detachView() {
        mView = null;
    }

    /**
     * Check if default operations are allowed.
     *
     * @param value field from dialog which value required for operation
     */
    public void checkDefaultEditAllowed(@NonNull String value) {
        boolean enableSaveButton = mValidator.isDefaultEditAllowed(value);

        mView.enablePositiveButton(enableSaveButton);
    }

    /**
     * Check if file rename option is allowed.
     *
     * @param newFileName new name of file
     */
    public void checkFileRenameAllowed(@NonNull String newFileName) {
        boolean enableSaveButton = mValidator.isFileRenameAllowed(newFileName);

        mView.enablePositiveButton(enableSaveButton);
    }

    /**
     * Check if folder creation option is allowed.
     *
     * @param newFolderName new name of folder
     */
    public void checkCreateFolderAllowed(@NonNull String newFolderName) {
        boolean enableSaveButton = mValidator.isCreateFolderAllowed(newFolderName);

        mView.enablePositiveButton(enableSaveButton);
    }

    /**
     * All three rules accept any non-empty text. A single space, for example, enables the button;
     * only "" disables it.
     */
    private static class Validator {
        public boolean isDefaultEditAllowed(@NonNull String value) {
            return !value.isEmpty();
        }

        public boolean isFileRenameAllowed(@NonNull String value) {
            return !value.isEmpty();
        }

        public boolean isCreateFolderAllowed(@NonNull String value) {
            return !value.isEmpty();
        }
    }
}
