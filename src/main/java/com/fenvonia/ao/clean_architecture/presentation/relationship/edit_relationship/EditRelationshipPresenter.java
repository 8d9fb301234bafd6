/*
 * Drives the screen for creating or editing a relationship. viewCreated reads the screen
 * arguments, builds the start and draft snapshots, subscribes to the interactor's save-button
 * stream and loads the users. After that, each checkbox, name or switcher change updates the draft
 * and hands both snapshots to the interactor. Member changes are kept as sets of pending additions
 * and removals against the current members, so the resulting count is current plus added minus
 * removed. Saving validates that count and the name, then either edits (with a separate removal
 * call when users were unchecked) or creates (with a default-type edit when allowed), closing the
 * view on success and showing an error on failure.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.entities.DraftManagedRelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.RelationshipUsers;
import com.fenvonia.ao.utils.UserController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;

public class EditRelationshipPresenter extends BasePresenter<EditRelationshipView> {

    /**
     * Smallest member total accepted when creating, and also the exact total at which the group
     * switcher is enabled but unchecked; any total above it forces the switcher on.
     */
    private static final int MIN_USERS_COUNT = 2;

    private final ManagedRelationshipInteractor mInteractor;
    private final ResourceManager mResourceManager;

    /**
     * Members the relationship already has, filled by getUsersFromDb; it stays empty until that
     * load succeeds and is the base of every member count.
     */
    private final ArrayList<EditRelationshipUser> mUsersInRelationship;

    /**
     * Pending changes relative to mUsersInRelationship: onCheckedChanged moves users between these
     * two sets, so checking a user undoes a pending removal and unchecking undoes a pending
     * addition.
     */
    private final HashSet<EditRelationshipUser> mAddUsersSet;
    private final HashSet<EditRelationshipUser> mRemoveUsersSet;

    /**
     * mStartInfo records what the screen opened with (name, mode, flags, zero added and removed),
     * while mDraftInfo is changed by every edit and compared against it to decide the save button.
     */
    private DraftManagedRelationshipInfo mStartInfo;
    private DraftManagedRelationshipInfo mDraftInfo;
    private String mRelationshipId;
    private String mRelationshipName;
    private String mRelationshipType;
    private boolean isDefaultRelationship;
    private boolean isNameEntered;
    /**
     * True when a non-empty relationship id was passed; createRelationship also sets it after a
     * create that goes on to set the default type.
     */
    private boolean isEditMode;
    /**
     * Holds the outcome of the last checkIfClientsSelected run, not a fresh call of the method
     * with the same name, and is what saveButtonClicked sends as the default-type permission.
     */
    private boolean canEditDefaultType;
    private UserController mUserController;

    public EditRelationshipPresenter(@NonNull ManagedRelationshipInteractor interactor,
                                     @NonNull ResourceManager resourceManager) {
        mInteractor = interactor;
        mResourceManager = resourceManager;
        mUsersInRelationship = new ArrayList<>();
        mAddUsersSet = new HashSet<>();
        mRemoveUsersSet = new HashSet<>();
    }

    /**
     * Must run before any other public call, because it sets mUserController, both snapshots and
     * the save-button subscription that the other methods use. With null arguments every field
     * keeps its default, so the screen opens in create mode with no type.
     */
    public void viewCreated(@Nullable Bundle arguments, @NonNull UserController userController) {
        mUserController = userController;

        if (arguments != null) {
            mRelationshipId = arguments.getString("rel_id");
            mRelationshipName = arguments.getString("rel_dn");
            mRelationshipType = arguments.getString("relation_type");
            isDefaultRelationship = arguments.getBoolean("ARG_DEFAULT_RELATIONSHIP_TYPE");
            isNameEntered = arguments.getBoolean("ARG_RELATIONSHIP_NAME_ENTERED");
            isEditMode = !TextUtils.isEmpty(mRelationshipId);
        }
        // Only the CLIENTGROUP and TEAM types count as already being a group; a null type gives
        // false.
        boolean isGroup = mRelationshipType != null && (mRelationshipType.equals("CLIENTGROUP")
                || mRelationshipType.equals("TEAM"));

        mStartInfo = new DraftManagedRelationshipInfo(mRelationshipName == null ? "" : mRelationshipName, isEditMode, isDefaultRelationship, isGroup, 0, 0);
        mDraftInfo = new DraftManagedRelationshipInfo(isEditMode, isDefaultRelationship, isGroup);

        // The save button's enabled state is set only from this stream, so it is subscribed before
        // anything can change the draft.
        mCompositeDisposable.add(observeSaveButtonState());
        mView.showGroupSwitcher(canEditGroupType());
        // Starts unchecked and disabled; the loaded member count or later toggles set its real
        // state, and the default switcher stays hidden until checkIfClientsSelected finds a
        // client.
        mView.enableGroupSwitcher(false, false);
        mView.showDefaultSwitcher(false);
        if (isEditMode && isNameEntered)
            mView.populateRelationshipName(mRelationshipName);

        getUsersFromDb();

        if (isDefaultRelationship)
            mView.setDefaultRelationship();

        if (isEditMode)
            mView.setDefaultLabels(mResourceManager.getLocalizedString(R.string.misc_edit_team_switcher),
                    mResourceManager.getLocalizedString(R.string.misc_edit_team_info));
        else
            mView.setDefaultLabels(mResourceManager.getLocalizedString(R.string.misc_create_team_switcher),
                    mResourceManager.getLocalizedString(R.string.misc_create_team_info));
    }

    private Disposable observeSaveButtonState() {
        return mInteractor.getSaveButtonStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isEnable) throws Exception {
                        mView.setEditButtonEnabled(isEnable);
                    }
                });
    }

    /**
     * Because && binds tighter than ||, this is true either when editing a COLLEAGUE or
     * SALESCLIENT relationship with edit rights in a standard company, or when creating with
     * create rights in a standard company, whatever the type.
     */
    private boolean canEditGroupType() {
        return isEditMode && mUserController.canEditRelation() && mUserController.isStandardCompany()
                && (mRelationshipType.equals("COLLEAGUE")
                || mRelationshipType.equals("SALESCLIENT"))
                || !isEditMode && mUserController.canCreateRelation() && mUserController.isStandardCompany();

    }

    /**
     * Loads the selectable users and current members for this mode and id on the io scheduler; the
     * loading indicator shown here is hidden on both success and error.
     */
    private void getUsersFromDb() {
        mView.showLoading(true);

        mCompositeDisposable.add(mInteractor.getManagedUsers(mUserController.isAgent(), isEditMode, mRelationshipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RelationshipUsers>() {
                    @Override
                    public void onSuccess(@NonNull RelationshipUsers relationshipUsers) {
                        // Clearing first keeps a repeated load from duplicating members.
                        mUsersInRelationship.clear();
                        mUsersInRelationship.addAll(relationshipUsers.getUsersInRelationship());

                        // A returned current user counts as a pending addition, so in create mode
                        // selecting one other user already reaches the minimum total of two.
                        if (relationshipUsers.getCurrentUser() != null)
                            mAddUsersSet.add(relationshipUsers.getCurrentUser());

                        // Exactly two existing members: the switcher is unchecked and enabled, as
                        // in onCheckedChanged.
                        if (mUsersInRelationship.size() == MIN_USERS_COUNT)
                            mView.enableGroupSwitcher(false, true);

                        mView.showUsers(relationshipUsers.getManagedUsers());
                        // Runs after the members are known so that the default switcher reflects
                        // them.
                        checkIfClientsSelected();
                        mView.hideLoading(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                }));
    }

    /**
     * Shows the default switcher only if a CLIENT is among the pending additions or among current
     * members not pending removal, and canEditDefaultType() allows it. Example: one CLIENT member
     * that has been unchecked, with no client added, gives false and hides the switcher.
     */
    private void checkIfClientsSelected() {
        boolean isClient = false;

        for (EditRelationshipUser user : mAddUsersSet) {
            if (user.getUserRole().equals("CLIENT")) {
                isClient = true;
                break;
            }
        }
        // Removed members are matched by user name through containsInRemovedList, not by set
        // lookup.
        for (EditRelationshipUser user : mUsersInRelationship) {
            if (!containsInRemovedList(user) && user.getUserRole().equals("CLIENT")) {
                isClient = true;
                break;
            }
        }
        if (isClient && canEditDefaultType()) {
            mView.showDefaultSwitcher(true);
            canEditDefaultType = true;
        } else {
            canEditDefaultType = false;
            mView.showDefaultSwitcher(false);
        }
    }

    /**
     * Compares user names, so a different object with the same name still counts as removed; an
     * empty set returns false.
     */
    private boolean containsInRemovedList(EditRelationshipUser user) {
        for (EditRelationshipUser relationshipUser : mRemoveUsersSet) {
            if (relationshipUser.getUserName().equals(user.getUserName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * In edit mode only the edit right and company support matter; in create mode the type must
     * also be unset and the current user must be neither agent nor client.
     */
    private boolean canEditDefaultType() {
        return isEditMode && mUserController.canEditRelation() && mUserController.isCompanyWithDefaultRelationships()
                || !isEditMode && mUserController.canCreateRelation() && mUserController.isCompanyWithDefaultRelationships() && mRelationshipType == null
                && !mUserController.isAgent() && !mUserController.isClient();
    }

    /**
     * Editing without edit rights turns the save button off directly, regardless of the draft
     * comparison.
     */
    public void optionsMenuCreate() {
        if (isEditMode && !mUserController.canEditRelation())
            mView.disableSaveButton();
    }

    /**
     * Nothing is sent when validation fails, because checkInputInfo has already shown the message.
     */
    public void saveButtonClicked(@NonNull String relationshipName, boolean isGroup, boolean isDefaultRelationship) {
        if (checkInputInfo(relationshipName, isGroup)) {
            ArrayList<String> addUserName = convertToNameList(mAddUsersSet);
            ArrayList<String> removeUserName = convertToNameList(mRemoveUsersSet);
            // Same total as in checkInputInfo: for example, 3 members with 1 added and 2 removed
            // gives 2.
            int countUsers = mUsersInRelationship.size() + addUserName.size() - removeUserName.size();
            // The group-type permission is recomputed here, but the default-type permission is the
            // field cached by checkIfClientsSelected.
            EditRelationshipRequestInfo info = new EditRelationshipRequestInfo(canEditGroupType(), isGroup, canEditDefaultType,
                    isDefaultRelationship, countUsers, mRelationshipType, mRelationshipId, relationshipName,
                    addUserName, removeUserName);
            if (isEditMode)
                editRelationship(info);
            else
                createRelationship(info);
        }
    }

    private ArrayList<String> convertToNameList(HashSet<EditRelationshipUser> userHashSet) {
        ArrayList<String> resultList = new ArrayList<>();
        for (EditRelationshipUser user : userHashSet) {
            resultList.add(user.getUserName());
        }
        return resultList;
    }

    /**
     * Runs both checks and shows each failing message instead of stopping at the first; it returns
     * false if either check failed.
     */
    private boolean checkInputInfo(@NonNull String relationshipName, boolean isGroup) {
        int addUserCount = mAddUsersSet.size();
        int removeUserCount = mRemoveUsersSet.size();
        int countUsers = mUsersInRelationship.size() + addUserCount - removeUserCount;
        boolean isCorrect = true;

        // This check applies only when creating. Example: no current members and only the current
        // user added gives 1 added and a total of 1, both below 2, so the error is shown.
        if (addUserCount < MIN_USERS_COUNT && countUsers < MIN_USERS_COUNT && !isEditMode) {
            mView.showErrorMessage(mResourceManager.getLocalizedString(R.string.msg_select_at_least_two_users));
            isCorrect = false;
        }
        // An empty name is refused only when editing something that is or will become a group,
        // meaning either the switcher is available and on, or the type is already CLIENTGROUP or
        // TEAM.
        if (isEditMode && relationshipName.isEmpty() && ((canEditGroupType() && isGroup)
                || mRelationshipType.equals("CLIENTGROUP") || mRelationshipType.equals("TEAM"))) {
            mView.showErrorMessage(mResourceManager.getLocalizedString(R.string.msg_group_name_required));
            isCorrect = false;
        }
        return isCorrect;
    }

    /**
     * Edits first and removes unchecked users only afterwards, so the loading indicator stays up
     * across both calls and the view closes after the last one.
     */
    private void editRelationship(@NonNull EditRelationshipRequestInfo requestInfo) {
        mView.showLoading(true);

        mCompositeDisposable.add(mInteractor.editRelationship(requestInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<EditRelationshipOperationResult>() {
                    @Override
                    public void onSuccess(@NonNull EditRelationshipOperationResult result) {
                        if (mRemoveUsersSet.size() > 0) {
                            removeRelationships(mRelationshipId, mRemoveUsersSet);
                        } else {
                            mView.hideLoading(true);
                            mView.completeRelationProcessing();
                            mView.finish();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                }));
    }

    /**
     * doOnError runs before onErrorComplete turns a failure into completion, so the bare
     * subscribe() never receives an error. doOnComplete sits above that operator, so it sees only
     * a real completion.
     */
    private void removeRelationships(String relationshipId, HashSet<EditRelationshipUser> removedUsers) {
        // An error is shown without closing. The screen finishes solely from doOnComplete.
        mCompositeDisposable.add(mInteractor.removeRelationships(relationshipId, removedUsers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.hideLoading(true);
                        mView.completeRelationProcessing();
                        mView.finish();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                })
                .onErrorComplete()
                .subscribe());
    }

    /**
     * When the default type may be edited, the first created relationship's id, name and type are
     * copied into the fields and the request, and a second call sets its default type; otherwise
     * the view closes at once.
     */
    private void createRelationship(EditRelationshipRequestInfo requestInfo) {
        mView.showLoading(true);

        mCompositeDisposable.add(mInteractor.createRelationship(requestInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ArrayList<CreatedRelationship>>() {
                    @Override
                    public void onSuccess(@NonNull ArrayList<CreatedRelationship> relationships) {

                        if (requestInfo.isCanEditDefaultRelationshipType()) {
                            mRelationshipId = relationships.get(0).getId();
                            mRelationshipName = relationships.get(0).getDisplayName();
                            mRelationshipType = relationships.get(0).getTypeIdent();
                            requestInfo.setRelationshipId(mRelationshipId);
                            requestInfo.setRelationshipName(mRelationshipName);
                            requestInfo.setRelationshipType(mRelationshipType);
                            editRelationshipDefaultType(requestInfo);
                            // From here on the presenter treats the relationship as existing, so
                            // later checks take their edit-mode branches.
                            isEditMode = true;
                        } else {
                            mView.hideLoading(true);
                            mView.completeRelationProcessing();
                            mView.finish();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                }));
    }

    /**
     * Sets the default type of a relationship just created; this call alone decides whether the
     * view closes or an error is shown.
     */
    private void editRelationshipDefaultType(@NonNull EditRelationshipRequestInfo requestInfo) {
        mView.showLoading(true);

        mCompositeDisposable.add(mInteractor.editRelationshipDefaultType(requestInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<EditRelationshipOperationResult>() {
                    @Override
                    public void onSuccess(@NonNull EditRelationshipOperationResult result) {
                        mView.hideLoading(true);
                        mView.completeRelationProcessing();
                        mView.finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                }));
    }

    /**
     * Turns a row toggle into pending-set changes, updates the group switcher from the new total,
     * rechecks the default switcher and passes the counts to the interactor. Example: unchecking
     * an existing member puts it in mRemoveUsersSet, and checking it again removes it from that
     * set instead of adding it.
     */
    public void onCheckedChanged(boolean isChecked, @NonNull EditRelationshipUser user) {
        if (isChecked) {
            if (mRemoveUsersSet.contains(user)) {
                mRemoveUsersSet.remove(user);
            } else {
                mAddUsersSet.add(user);
            }
        } else {
            if (mAddUsersSet.contains(user)) {
                mAddUsersSet.remove(user);
            } else {
                mRemoveUsersSet.add(user);
            }
        }

        //group switcher logic
        if (canEditGroupType()) {
            // The resulting total decides the switcher: exactly two leaves it unchecked and
            // enabled, more than two checks and locks it, fewer unchecks and disables it. The
            // draft group flag follows the checked state.
            if ((mUsersInRelationship.size() + mAddUsersSet.size() - mRemoveUsersSet.size()) == MIN_USERS_COUNT) {
                mView.enableGroupSwitcher(false, true);
                mDraftInfo.setGroup(false);
            } else if ((mUsersInRelationship.size() + mAddUsersSet.size() - mRemoveUsersSet.size()) > MIN_USERS_COUNT) {
                // Example: 2 members plus 1 added and none removed gives 3, so this branch checks
                // and locks the switcher and marks the draft as a group.
                mView.enableGroupSwitcher(true, false);
                mDraftInfo.setGroup(true);
            } else {
                mView.enableGroupSwitcher(false, false);
                mDraftInfo.setGroup(false);
            }
        }
        // Runs on every toggle because adding or removing a client can show or hide the default
        // switcher.
        checkIfClientsSelected();

        //save button logic
        mDraftInfo.setCountAddedUsers(mAddUsersSet.size());
        mDraftInfo.setCountRemovedUsers(mRemoveUsersSet.size());
        // Only the counts of pending users are stored in the draft, not which users they are.
        mInteractor.controlSaveButton(mDraftInfo, mStartInfo);
    }

    //save button logic
    public void nameChanged(@NonNull String relationshipName) {
        // Each name edit updates the draft and re-evaluates the save button against the start
        // snapshot.
        mDraftInfo.setGroupName(relationshipName);
        mInteractor.controlSaveButton(mDraftInfo, mStartInfo);
    }

    /**
     * The group and default switchers update the draft the same way; the default switcher's state
     * is stored through setClientGroup.
     */
    public void groupSwitcherCheckedChanged(boolean isChecked) {
        mDraftInfo.setGroup(isChecked);
        mInteractor.controlSaveButton(mDraftInfo, mStartInfo);
    }

    public void defaultStatusSwitcherCheckedChanged(boolean isChecked) {
        mDraftInfo.setClientGroup(isChecked);
        mInteractor.controlSaveButton(mDraftInfo, mStartInfo);
    }
}
