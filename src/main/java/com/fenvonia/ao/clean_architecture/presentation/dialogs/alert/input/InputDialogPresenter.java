/*
 * Decides whether the input dialog's positive button is enabled: each check method runs the
 * matching Validator rule on the text and sends the result to the attached view.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.input;

import android.support.annotation.NonNull;

public class InputDialogPresenter {

    private InputView mView;

    private Validator mValidator = new Validator();

    public void attachView(@NonNull final InputView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Call only between attachView and detachView, since mView is null otherwise.
     */
    public void checkDefaultEditAllowed(@NonNull String text) {
        mView.enablePositiveButton(mValidator.isDefaultEditAllowed(text));
    }

    public void checkFileRenameAllowed(@NonNull String text) {
        mView.enablePositiveButton(mValidator.isFileRenameAllowed(text));
    }

    public void checkCreateFolderAllowed(@NonNull String text) {
        mView.enablePositiveButton(mValidator.isCreateFolderAllowed(text));
    }

    private static class Validator {

        /**
         * All three rules accept any non-empty text: " " passes and "" fails.
         */
        public boolean isDefaultEditAllowed(@NonNull String text) {
            return !text.isEmpty();
        }

        public boolean isFileRenameAllowed(@NonNull String text) {
            return !text.isEmpty();
        }

        public boolean isCreateFolderAllowed(@NonNull String text) {
            return !text.isEmpty();
        }
    }
}
