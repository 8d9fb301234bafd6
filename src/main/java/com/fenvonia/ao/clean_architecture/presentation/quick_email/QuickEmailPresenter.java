/*
 * Drives a quick email compose screen: it loads contact suggestions, tracks the chips the user
 * picks as recipients, prepares a message id and upload paths for attachments, and sends the email
 * through the interactor. Each background call subscribes on the io scheduler, delivers its result
 * on the Android main thread and is held in mCompositeDisposable. viewCreated must run first,
 * because it creates the contact lists that later callbacks read and append to. The message id
 * from massageIdPrepared is kept and reused by attachment uploads, file preview and sending.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsResult;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipItem;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipsMapper;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.Chip;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.UserController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class QuickEmailPresenter extends BasePresenter<QuickEmailView> {
    private final QuickEmailInteractor interactor;
    private final ContactChipsMapper contactChipsMapper;
    private final ResourceManager resourceManager;
    private final Observable<PreviewFileAction> observablePreviewFileAction;
    private final Router router;
    private final UserController userController;

    /**
     * Every contact loaded so far, appended on each load; selectedContactAdded searches it to turn
     * a filterable chip into its full contact.
     */
    private ArrayList<ContactChipItem> contacts;
    /**
     * Recipients in the order they were chipped; this list is what sendQuickEmail sends to, and
     * composeContacts uses it to drop duplicates.
     */
    private ArrayList<ContactChipItem> selectedContacts;
    /**
     * Set only when massageIdPrepared succeeds, and null until then; uploads, preview items and
     * the send request all take this value.
     */
    private String msgId;
    private PreviewData previewData;
    /**
     * Once true, reloadContacts does nothing, so private contacts are loaded at most once per
     * presenter.
     */
    private boolean isPrivateContactsLoaded;
    private boolean canDisplayManagedUsers;
    /**
     * Set by reloadContacts just before it starts a load, so that load's callback re-applies the
     * current selection to the view and then clears the flag.
     */
    private boolean isContactsReload;

    public QuickEmailPresenter(QuickEmailInteractor interactor,
                               ContactChipsMapper contactChipsMapper,
                               ResourceManager resourceManager,
                               Observable<PreviewFileAction> observablePreviewFileAction,
                               Router router,
                               UserController userController) {
        this.interactor = interactor;
        this.contactChipsMapper = contactChipsMapper;
        this.resourceManager = resourceManager;
        this.observablePreviewFileAction = observablePreviewFileAction;
        this.router = router;
        this.userController = userController;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        // Only DELETE_FROM_SERVER actions reach the view; every other action type falls through
        // the switch and is ignored.
        mCompositeDisposable.add(observablePreviewFileAction.subscribe(this::handleLocalState));
    }

    private void handleLocalState(@NonNull PreviewFileAction previewFileAction) {
        switch (previewFileAction.getActionType()) {
            case DELETE_FROM_SERVER: {
                mView.removeOutdatedFiles(previewFileAction.getId());
                break;
            }
        }
    }

    public void viewCreated(boolean isPrivateContactsLoaded) {
        // Managed users are requested only when the user may both edit and delete relations.
        canDisplayManagedUsers = userController.canEditRelation() && userController.canDeleteRelation();
        contacts = new ArrayList<>();
        selectedContacts = new ArrayList<>();

        // The parameter is passed straight to the load, so the field assignment below does not
        // affect this first request.
        loadContacts(isPrivateContactsLoaded);
        this.isPrivateContactsLoaded = isPrivateContactsLoaded;
    }

    private void loadContacts(boolean isPrivateContactsLoaded) {
        mCompositeDisposable.add(interactor.loadContacts(canDisplayManagedUsers, isPrivateContactsLoaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(contactChipsMapper::transform)
                .subscribe(
                        contacts -> {
                            mView.setContacts(contacts);
                            // Appends rather than replaces, so after a reload the cache holds
                            // items from both loads.
                            this.contacts.addAll(contacts);

                            if (isContactsReload) {
                                mView.setSelectedChips(selectedContacts);
                                isContactsReload = false;
                            }
                        },
                        this::showErrorMessage
                ));
    }

    public void menuCreated() {
        // The button starts disabled and is enabled only through enteredDataChanged.
        mView.setSendEmailButtonEnabled(false);
    }

    public void uploadPathPrepareCalled(@NonNull List<FileInfo> fileInfos, int position) {
        mCompositeDisposable.add(interactor.prepareUploadPath(FileInfo.obtainPaths(fileInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        paths -> {
                            // The list is copied, but the FileInfo objects inside are not, so the
                            // path changes below are also visible through the caller's list.
                            List<FileInfo> preparedFileInfos = new ArrayList<>(fileInfos);
                            // Pairs each returned path with the FileInfo at the same index and
                            // uses it as the local path, preview path and full name.
                            for (int i = 0; i < paths.size(); i++) {
                                FileInfo fileInfo = preparedFileInfos.get(i);
                                fileInfo.localPath = paths.get(i);
                                fileInfo.previewPath = paths.get(i);
                                fileInfo.fullName = paths.get(i);
                            }
                            mView.uploadConverseFile(preparedFileInfos, position, msgId);
                        },
                        this::showErrorMessage
                ));
    }

    public void massageIdPrepared(@Nullable String subject, @Nullable String body, int position) {
        mCompositeDisposable.add(interactor.prepareMessageId("E", subject, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        id -> {
                            mView.setPreparedMessageId(id, position);
                            msgId = id;
                        },
                        throwable -> mView.removedAttachmentFromAdapter()
                ));
    }

    public void attachItemClicked() {
        mView.showAttachDialog();
    }

    public void expanderClicked() {
        mView.toggleExpanderLayout();
    }

    public void sendClicked(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, boolean hasAttachments) {
        // Without attachments there is no forward choice to make, so the email goes out at once
        // with forward set to false.
        if (!hasAttachments) {
            mView.hideKeyboard();
            sendQuickEmail(subject, body, relDisplayName, false);
        } else {
            // If the send prompt setting cannot be read or is off, the email is sent internal only.
            // If it is on, the dialog's choice arrives through sendMessageActionChosen.
            mCompositeDisposable.add(interactor.isSendPromptEnabled()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            sendPromptEnabled -> {
                                if (sendPromptEnabled) {
                                    mView.showSendMessageSelectDialog();
                                } else {
                                    mView.hideKeyboard();
                                    sendQuickEmail(subject, body, relDisplayName, false);
                                }
                            },
                            throwable -> {
                                mView.hideKeyboard();
                                sendQuickEmail(subject, body, relDisplayName, false);
                            }
                    ));
        }
    }

    private void sendQuickEmail(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, boolean forward) {
        mCompositeDisposable.add(interactor.sendQuickEmail(subject, body, relDisplayName, msgId, forward, contactChipsMapper.transformContactChipItems(selectedContacts))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoading(true))
                .doOnEvent((relation, throwable) -> mView.hideLoading(true))
                .subscribe(
                        relation -> {
                            String successMessage;
                            // A flag of "Y" selects the new relation message; both messages are
                            // format strings filled with the relation's display name.
                            if (relation.getIsNewRelFlag().equals("Y")) {
                                successMessage = String.format(
                                        resourceManager.getLocalizedString(R.string.n_quick_email_success_new_relation_created),
                                        relation.getDisplayName());
                            } else {
                                successMessage = String.format(
                                        resourceManager.getLocalizedString(R.string.n_quick_email_success),
                                        relation.getDisplayName());
                            }
                            mView.showSucceededMessage(successMessage);
                        },
                        throwable -> showErrorMessage(throwable)
                ));
    }

    public void sendMessageActionChosen(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, boolean forward) {
        sendQuickEmail(subject, body, relDisplayName, forward);
    }

    public void enteredDataChanged(boolean needToBeValidated, @NonNull List<? extends Chip> chips, @NonNull String text, @NonNull String subject, boolean canSend) {
        if (needToBeValidated) {
            // When validation is not requested, the button is disabled outright.
            mView.setSendEmailButtonEnabled(validateInfo(chips, text, subject, canSend));
        } else {
            mView.setSendEmailButtonEnabled(false);
        }
    }

    private boolean validateInfo(@NonNull List<? extends Chip> chips,
                                 @NonNull String recipient,
                                 @NonNull String subject,
                                 boolean canSend) {
        boolean hasRecipients = chips.size() > 0;
        boolean isRecipientsValidated = chipsValidated(chips);
        boolean hasSubject = !recipient.isEmpty();
        boolean hasBody = !subject.isEmpty();

        // True when there is at least one chip, every chip is valid, and at least one of these
        // holds: the typed recipient text is non-empty, canSend is true, or the subject text is
        // non-empty.
        return hasRecipients && isRecipientsValidated && (hasSubject || canSend || hasBody);
    }

    private boolean chipsValidated(@NonNull List<? extends Chip> chips) {
        // An empty list counts as not validated.
        if (chips.size() == 0) {
            return false;
        }

        boolean isValidated = true;

        int i = 0;
        // Stops at the first invalid chip; for chips valid, invalid, valid the loop checks two of
        // them and returns false.
        while (isValidated && i < chips.size()) {
            isValidated = chips.get(i).isValid();
            i++;
        }

        return isValidated;
    }

    public void itemClicked(int position, @NonNull List<FileInfo> fileInfoList, @NonNull String converseId) {
        // previewData is stored so that permissionGranted can navigate with the same data once the
        // permission arrives.
        composePreviewData(position, fileInfoList, converseId, msgId);
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
            router.navigateFromQuickEmailToPreviewView(previewData);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
        }
    }

    private void composePreviewData(int position, @NonNull List<FileInfo> fileInfoList, @NonNull String converseId, @NonNull String parentId) {
        List<PreviewItem> previewItemList = new ArrayList<>();

        // The clicked position becomes the selected id, so position 2 gives "2".
        String selectedItemId = String.valueOf(position);
        for (FileInfo fileInfo : fileInfoList) {
            // converseId is given in two argument slots, and the message id is given as the
            // parent.
            PreviewItem previewItem = new PreviewItem(null,
                    fileInfo.id,
                    fileInfo.name,
                    fileInfo.previewPath,
                    converseId,
                    parentId,
                    fileInfo.localPath,
                    converseId,
                    null);
            previewItemList.add(previewItem);
        }

        this.previewData = new PreviewData(previewItemList, selectedItemId);
    }

    public void permissionGranted(int requestCode) {
        // Other request codes are ignored here.
        if (requestCode == RequestPermissionHelper.REQUEST_PREVIEW) {
            router.navigateFromQuickEmailToPreviewView(previewData);
        }
    }

    public void addContactsListClicked(@NonNull InviteContactSourceType inviteContactSourceType) {
        router.navigateToSelectContactsActivity(inviteContactSourceType);
    }

    public void addNewUserClicked() {
        router.navigateToNewUserActivity();
    }

    public void newContactedAdded(@NonNull InviteContactsResult inviteContactsResult) {
        List<ContactChipItem> chipItems = new ArrayList<>(contactChipsMapper.transformInviteContact(inviteContactsResult.getContacts()));
        mView.addContacts(composeContacts(chipItems));
    }

    private List<ContactChipItem> composeContacts(List<ContactChipItem> chipItems) {
        for (ContactChipItem item: chipItems) {
            // Spaces are stripped from phone numbers, so "12 34" becomes "1234", before the
            // comparison below.
            if (item.getPhone() != null) item.setPhone(item.getPhone().replaceAll("[ ]", ""));
        }

        HashSet<ContactChipItem> hashSet = new HashSet<>(selectedContacts);

        // Drops any new item that equals an already selected contact, so the view is not offered
        // recipients that are already chosen.
        chipItems.removeAll(hashSet);

        return chipItems;
    }

    public void newContactedAdded(@NonNull InvitedUserInfo newUserInfo) {
        List<ContactChipItem> chipItems = new ArrayList<>(contactChipsMapper.transformInvitedUserInfo(newUserInfo));
        mView.addContacts(composeContacts(chipItems));
    }

    public void selectedContactAdded(Chip chip) {
        ContactChipItem chipItem = null;

        // A filterable chip is matched against the loaded contacts; any other chip is treated as
        // typed text and becomes an email contact if it matches the platform email pattern, or a
        // phone contact otherwise.
        if (chip.isFilterable()) {
            for (ContactChipItem contactChipItem : contacts) {
                if (isChipEqualsContactChipItem(contactChipItem, chip)) {
                    chipItem = contactChipItem;
                    break;
                }
            }
            // A contact added from the invite screens is not among the loaded contacts.
            if (chipItem == null && chip instanceof ContactChipItem) chipItem = (ContactChipItem) chip;
        } else {
            if (isEmail(chip.getTitle())) {
                chipItem = new ContactChipItem(null, null, chip.getTitle(), null);
            } else {
                chipItem = new ContactChipItem(null, null, null, chip.getTitle());
            }
        }

        // The new item takes its validity from the chip, which chipsValidated and the view rely
        // on.
        chipItem.setValid(chip.isValid());
        selectedContacts.add(chipItem);
    }

    private boolean isChipEqualsContactChipItem(@NonNull ContactChipItem chipItem, @NonNull Chip chip) {
        // Without a display name, a chip matches when its title equals the item's email or phone.
        if (chipItem.getDisplayName() == null) {
            return ((chipItem.getEmail() != null && chipItem.getEmail().equals(chip.getTitle())) ||
                    (chipItem.getPhone() != null && chipItem.getPhone().equals(chip.getTitle())));
        } else if (chipItem.getDisplayName().equals(chip.getTitle())) {
            // A name-only item matches only a chip with no subtitle; an item with a relation id
            // matches on the name alone, and otherwise the subtitle must equal its email or phone.
            if (chipItem.getRelationId() == null && chipItem.getEmail() == null && chipItem.getPhone() == null) {
                return (chipItem.getRelationId() == null && chipItem.getEmail() == null && chipItem.getPhone() == null && chip.getSubtitle() == null);
            } else {
                return (chipItem.getRelationId() != null || (chipItem.getEmail() != null && chipItem.getEmail().equals(chip.getSubtitle())) || (chipItem.getPhone() != null && chipItem.getPhone().equals(chip.getSubtitle())));
            }
        }

        return false;
    }

    private boolean isEmail(@NonNull String email) {
        return email.matches(Patterns.EMAIL_ADDRESS.pattern());
    }

    public void selectedContactRemoved(Chip chip) {
        // Removes only the first matching item; the break also ends the loop before the next
        // iteration can meet the list just changed, which would throw a
        // ConcurrentModificationException.
        for (ContactChipItem item : selectedContacts) {
            if (isChipEqualsContactChipItem(item, chip)) {
                selectedContacts.remove(item);
                break;
            }
        }
    }

    public void reloadContacts(boolean shouldLoadPrivateContacts) {
        if (isPrivateContactsLoaded) {
            return;
        }

        // Passing false leaves nothing loaded and keeps the flag unset, so a later call with true
        // can still load.
        if (shouldLoadPrivateContacts) {
            isContactsReload = true;
            loadContacts(shouldLoadPrivateContacts);
            isPrivateContactsLoaded = true;
        }
    }

    public boolean chipsUnfocused(@NonNull String recipientsText, int chipsCount) {
        // With three chips the replacer text is the recipients text followed by " and 2 more"; for
        // fewer than two chips nothing is replaced and false is returned.
        if (chipsCount >= 2) {
            mView.setChipsReplacerText(recipientsText, " and " + (chipsCount - 1) + " more");
            return true;
        }

        return false;
    }
}
