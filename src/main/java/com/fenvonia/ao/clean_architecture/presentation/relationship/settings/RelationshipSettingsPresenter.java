/*
 * Drives the relationship settings screen. It loads one relationship off the main thread and keeps
 * that loaded copy alongside an editable draft. Each user edit (display name, default-client
 * toggle, added or removed users) goes into the draft, and then the interactor is asked to
 * re-evaluate the save button; the button's state comes back on a separate stream. Saving sends
 * both draft and loaded copy to the interactor, copies every field that succeeded from the draft
 * into the loaded copy, and notifies the shared change observable. While the view is attached,
 * changes made elsewhere arrive through onRelationshipInfoChanged.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.DraftRelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoChange;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoResult;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObserver;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipEditRules;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipEditRulesResolver;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipSettingsPresentationEntityMapper;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelationshipSettingsPresenter extends BasePresenter<RelationshipSettingsView> implements RelationshipInfoObserver {

    private final RelationshipSettingsInteractor mInteractor;
    private final RelationshipSettingsPresentationEntityMapper mMapper;
    private final RelationshipInfoObservable mChangeObserver;

    /**
     * Last known saved state. Together with mDraftRelationship it is null until handleLoadInfo
     * runs, and every edit handler dereferences both.
     */
    private RelationshipInfo mRelationship;
    private DraftRelationshipInfo mDraftRelationship;
    private RelationshipEditRules mEditRules;
    /**
     * Decides what a successful user addition does: either the unconfirmed users are dropped from
     * the draft, or they are confirmed and merged into mRelationship.
     */
    private boolean isChatFossCompany;


    public RelationshipSettingsPresenter(RelationshipSettingsInteractor interactor, RelationshipSettingsPresentationEntityMapper mapper, RelationshipInfoObservable changeObserver) {
        mInteractor = interactor;
        mMapper = mapper;
        mChangeObserver = changeObserver;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mChangeObserver.subscribe(this);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Paired with the subscribe in onViewAttached, so outside changes reach this presenter
        // only while a view is attached.
        mChangeObserver.unsubscribe(this);
    }

    public void viewCreated(@NonNull String username, @NonNull RelationshipEditRulesResolver editRulesResolver, boolean isChatFossCompany) {
        // Both subscriptions go into the shared composite disposable; loading runs asynchronously,
        // so edits only become meaningful after handleLoadInfo has filled the draft.
        mCompositeDisposable.add(observeSaveButtonState());
        mCompositeDisposable.add(loadInfo(username, editRulesResolver));
        this.isChatFossCompany = isChatFossCompany;
    }

    public void menuCreated() {
        // The save button starts disabled until the interactor's save-button stream reports
        // otherwise.
        mView.setSaveButtonEnabled(false);
    }

    private Disposable loadInfo(String username, RelationshipEditRulesResolver editRulesResolver) {
        return mInteractor.getInfo(username)
                .map(relationshipInfo -> {
                    // Sorts the list returned by getUsers by personal name, in place and on the io
                    // thread, so saved users reach the screen already ordered.
                    Collections.sort(relationshipInfo.getUsers(), RelationshipUser.PERSONAL_NAME_COMPARATOR);
                    return relationshipInfo;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> handleLoadInfo(info, editRulesResolver), this::showErrorMessage);
    }

    private void handleLoadInfo(@NonNull RelationshipInfo info, RelationshipEditRulesResolver editRulesResolver) {
        mRelationship = info;
        // Edits only ever touch the draft; the untouched mRelationship stays as the baseline that
        // controlSaveButton and saveChanges compare against.
        mDraftRelationship = new DraftRelationshipInfo(info);
        // The rules are kept so addColleagueClicked can read whether clients must be excluded from
        // contact selection.
        mEditRules = editRulesResolver.resolve(info.getTypeIdent(), info.isDefaultClient());
        mView.applyEditRules(mEditRules);
        mView.setInfoInActionBar(info);
        mView.showInfo(info);
    }

    private Disposable observeSaveButtonState() {
        return mInteractor.getSaveButtonStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isEnabled -> mView.setSaveButtonEnabled(isEnabled));
    }

    public void displayNameChanged(@NonNull String name) {
        mDraftRelationship.setDisplayName(name);
        // The result is not returned here; it arrives through the save-button observable
        // subscribed in viewCreated.
        mInteractor.controlSaveButton(mDraftRelationship, mRelationship);
    }

    public void defaultChannelEnabled(boolean isEnabled) {
        mDraftRelationship.setDefaultClient(isEnabled);
        mInteractor.controlSaveButton(mDraftRelationship, mRelationship);
    }

    public void contactsAdded(@NonNull List<InviteContact> contacts) {
        List<RelationshipUser> users = mMapper.transformUsers(contacts);
        mDraftRelationship.addUsers(users);

        // The adapter starts an unconfirmed section at this index, so draft users from the saved
        // count onward show as unconfirmed. For example, 3 saved users plus 2 added gives 5
        // against 3, so the index is 3; equal counts give -1 and no section.
        int unconfirmedFirstPosition = mDraftRelationship.getUserCount() != mRelationship.getUserCount() ? mRelationship.getUserCount() : -1;
        mView.showUsers(mDraftRelationship.getUsers(), unconfirmedFirstPosition);
        mInteractor.controlSaveButton(mDraftRelationship, mRelationship);
    }

    public void saveChangesClicked() {
        // The loading indicator is hidden again on both the success path and the error path.
        mView.showLoading(true);
        mCompositeDisposable.add(saveChanges());
    }

    private Disposable saveChanges() {
        return mInteractor.saveChanges(mDraftRelationship, mRelationship)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<EditRelationshipInfoResult>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull EditRelationshipInfoResult result) {

                        // Fields are applied to mRelationship before notifying, so observers
                        // receive the updated object.
                        boolean shouldNotify = saveDraftChanges(result);
                        if (shouldNotify)
                            mChangeObserver.notifyObserver(mRelationship);

                        mView.hideLoading(true);
                        showSaveResultMessage(result);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                });
    }

    /**
     * Walks every reported change. Each succeeded change copies the draft's value into
     * mRelationship and marks the result for notification; a failed change leaves mRelationship as
     * it was, so the draft keeps its differing value.
     */
    private boolean saveDraftChanges(@NonNull EditRelationshipInfoResult result) {
        boolean shouldNotify = false;
        for (EditRelationshipInfoChange change : result.getChanges()) {
            switch (change.getField()) {
                case ADD_USERS:
                    if (change.isSucceeded()) {
                        shouldNotify = true;
                        // In this mode the pending users are only removed from the draft;
                        // mRelationship's user list is not changed.
                        if (isChatFossCompany) {
                            mDraftRelationship.removeUnconfirmedUsers();
                        } else {
                            mDraftRelationship.confirmUsers();
                            Collections.sort(mDraftRelationship.getUsers(), RelationshipUser.PERSONAL_NAME_COMPARATOR);
                            mRelationship.saveUsers(mDraftRelationship.getUsers());
                        }
                        // Shows the saved list with -1, so no unconfirmed section remains after a
                        // successful addition.
                        mView.showUsers(mRelationship.getUsers(), -1);
                    }
                    break;
                case DISPLAY_NAME:
                    if (change.isSucceeded()) {
                        shouldNotify = true;
                        mRelationship.setDisplayName(mDraftRelationship.getDisplayName());
                    }
                    break;
                case DEFAULT_CLIENT_INDEX:
                    if (change.isSucceeded()) {
                        shouldNotify = true;
                        mRelationship.setDefaultClient(mDraftRelationship.isDefaultClient());
                    }
                    break;
            }
        }

        return shouldNotify;
    }

    private void showSaveResultMessage(EditRelationshipInfoResult result) {
        // The first change is treated as the overall outcome and its message is shown, so the
        // result is expected to hold at least one change.
        EditRelationshipInfoChange generalChange = result.getChanges().get(0);
        if (generalChange.isSucceeded())
            mView.showSucceededMessage(generalChange.getMessage());
        else
            mView.showErrorMessage(generalChange.getMessage());
    }

    public void addColleagueClicked() {
        // Names come from the draft, so users added but not yet saved are also passed as names to
        // exclude.
        ArrayList<String> existUserNames = mMapper.transformExcludeUserNames(mDraftRelationship.getUsers());
        RelationshipUserExcludeInfo excludeInfo = new RelationshipUserExcludeInfo(mEditRules.shouldExcludeClients(), existUserNames);
        mView.navigateToSelectContacts(excludeInfo);
    }

    /**
     * Only unconfirmed users are removable. userPosition must be an index into the draft's users
     * list, which the adapter derives by subtracting its header rows.
     */
    public void userLongClicked(@NonNull RelationshipUser user, int userPosition) {
        if (!user.isConfirmed()) {
            mDraftRelationship.getUsers().remove(userPosition);

            int unconfirmedFirstPosition = mDraftRelationship.getUserCount() != mRelationship.getUserCount() ? mRelationship.getUserCount() : -1;
            mInteractor.controlSaveButton(mDraftRelationship, mRelationship);
            mView.showUsers(mDraftRelationship.getUsers(), unconfirmedFirstPosition);
        }
    }

    @Override
    public void onRelationshipInfoChanged(@NonNull RelationshipInfo info) {
        mRelationship = info;

        // The draft is rebased on the new info rather than recreated, and the save button is
        // re-evaluated against the new baseline.
        mDraftRelationship.updateRelationshipInfo(mRelationship);

        mInteractor.controlSaveButton(mDraftRelationship, mRelationship);
        // The action bar gets the draft, a RelationshipInfo subtype, so unsaved edits stay visible
        // there while the body shows the new saved info.
        mView.setInfoInActionBar(mDraftRelationship);
        mView.showInfo(mRelationship);

        int unconfirmedFirstPosition = mDraftRelationship.getUserCount() != mRelationship.getUserCount() ? mRelationship.getUserCount() : -1;
        mView.showUsers(mDraftRelationship.getUsers(), unconfirmedFirstPosition);
    }
}
