/*
 * Callbacks the quick email presenter makes into its screen: enabling the send button, showing
 * dialogs, listing and selecting contact chips, and passing attachment ids and files back for
 * upload.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipItem;
import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.List;

public interface QuickEmailView extends BasePermissionView {

    void showAttachDialog();

    void setSendEmailButtonEnabled(boolean enabled);

    /**
     * position is the attachment position given to massageIdPrepared, so the view can tie the id
     * to that attachment.
     */
    void setPreparedMessageId(@NonNull String msgId, int position);

    void removedAttachmentFromAdapter();

    void uploadConverseFile(@NonNull List<FileInfo> list, int position, @NonNull String messageId);

    void toggleExpanderLayout();

    void showSendMessageSelectDialog();

    void setContacts(@NonNull List<ContactChipItem> list);

    void addContacts(@NonNull List<ContactChipItem> list);

    /**
     * andNMoreText is built by chipsUnfocused, for example " and 2 more" when three chips are
     * present.
     */
    void setChipsReplacerText(@NonNull String recipientsText, @NonNull String andNMoreText);

    void setSelectedChips(@NonNull List<ContactChipItem> selectedContacts);

    void removeOutdatedFiles(@NonNull String fileId);

    void hideKeyboard();
}
