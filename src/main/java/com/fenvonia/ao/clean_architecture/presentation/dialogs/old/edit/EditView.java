package com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit;

/**
 * View for {@link EditDialog}.
 */

public interface EditView {
    /**
     * Set positive button enabled.
     *
     * @param enable true / false
     */
    void enablePositiveButton(boolean enable);
}
