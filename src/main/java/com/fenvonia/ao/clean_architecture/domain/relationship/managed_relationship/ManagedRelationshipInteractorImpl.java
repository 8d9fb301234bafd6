/*
 * Implements the relationship domain logic on top of a repository: each edit request becomes one
 * or more repository calls whose results are merged into one. getManagedUsers joins the full
 * managed-user list with a relationship's selected users and marks each user. editRelationship
 * picks a path from the relationship type and the request's permission flags, and one-to-one edits
 * split further by which user lists are non-empty. Combined paths use Single.zip, so one result
 * arrives only after every inner call succeeds, and any failure fails the whole. Save-button state
 * is pushed through a shared PublishSubject.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.entities.DraftManagedRelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.RelationshipUsers;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashSet;

public class ManagedRelationshipInteractorImpl implements ManagedRelationshipInteractor {

    private final ManagedRelationshipRepository mManagedRelationshipRepository;
    private final AuthHolder mAuthHolder;
    /**
     * Carries save-button enablement. A PublishSubject keeps no last value, so
     * getSaveButtonStateObservable must be subscribed before controlSaveButton runs, or that
     * verdict is lost.
     */
    private final PublishSubject<Boolean> mSaveButtonStateObservable;

    public ManagedRelationshipInteractorImpl(ManagedRelationshipRepository managedRelationshipRepository,
                                             AuthHolder authHolder) {
        mManagedRelationshipRepository = managedRelationshipRepository;
        mAuthHolder = authHolder;
        mSaveButtonStateObservable = PublishSubject.create();
    }

    @Override
    public Observable<Boolean> getSaveButtonStateObservable() {
        return mSaveButtonStateObservable;
    }

    @Override
    public Single<RelationshipUsers> getManagedUsers(boolean isAgentRelationship,
                                                     boolean isEditMode,
                                                     @NonNull String currentRelationshipId) {
        // Both repository Singles must succeed; if either fails, the zipped Single fails and the
        // combiner never runs.
        return Single.zip(mManagedRelationshipRepository.getManagedUsers(),
                mManagedRelationshipRepository.getSelectedManagedUsers(currentRelationshipId),
                new BiFunction<ArrayList<EditRelationshipUser>,
                        ArrayList<EditRelationshipUser>, RelationshipUsers>() {
                    @Override
                    public RelationshipUsers apply(@NonNull ArrayList<EditRelationshipUser> allManagedUsers,
                                                   @NonNull ArrayList<EditRelationshipUser> selectedManagedUsers) throws Exception {
                        ArrayList<EditRelationshipUser> users = new ArrayList<>();
                        // Stays null unless the new-agent branch below matches; if several users
                        // share the signed-in name, the last one wins.
                        EditRelationshipUser agent = null;
                        for (EditRelationshipUser user : allManagedUsers) {
                            boolean selected = false;

                            // The else branch runs only for a new agent relationship
                            // (isAgentRelationship true, isEditMode false) and only for the
                            // signed-in user. For example, with users [a, b, me], selected [b] and
                            // a new agent relationship, the result is a=false, b=true, me=true,
                            // and agent=me.
                            if (!isAgentRelationship
                                    || isEditMode
                                    || !user.getUserName().equals(mAuthHolder.getUsername())) {
                                // Linear scan matching by user name only, so the cost is the
                                // product of the two list sizes.
                                for (EditRelationshipUser selectedUser : selectedManagedUsers) {
                                    if (selectedUser.getUserName().equals(user.getUserName())) {
                                        selected = true;
                                        break;
                                    }
                                }
                            } else {
                                // the current agent is always part of a new agent relationship
                                agent = user;
                                selected = true;
                            }

                            // Builds a fresh user carrying the computed flag, so the input objects
                            // are left unchanged and the output keeps the order of
                            // allManagedUsers.
                            users.add(new EditRelationshipUser(user.getUserName(),
                                    user.getPersonalName(),
                                    user.getUserRole(), selected));
                        }

                        // The original selected list is passed on alongside the marked list, so
                        // callers can tell what was selected before this edit.
                        return new RelationshipUsers(users,
                                selectedManagedUsers,
                                agent);
                    }
                });
    }

    @Override
    public Completable removeRelationships(@NonNull String relationshipId,
                                           @NonNull HashSet<EditRelationshipUser> removeUsersSet) {
        return mManagedRelationshipRepository.removeRelationships(relationshipId, removeUsersSet);
    }

    @Override
    public Single<EditRelationshipOperationResult> editRelationship(@NonNull EditRelationshipRequestInfo info) {
        // getRelationshipType is dereferenced, so it must be non-null. Only non-group SALESCLIENT
        // or COLLEAGUE relationships take the one-to-one path.
        if ((info.getRelationshipType().equals("SALESCLIENT")
                || info.getRelationshipType().equals("COLLEAGUE"))
                && !info.isGroupRelationship()) {

            return editOneToOneRelationship(info);
        } else if (info.isCanEditDefaultRelationshipType() || info.isGroupRelationship()
                && info.isCanEditGroupRelationshipType()) {

            // The enclosing else-if reads as canEditDefault || (isGroup && canEditGroup), because
            // && binds tighter than ||. This branch covers the case where all three flags are
            // true.
            if (info.isCanEditDefaultRelationshipType() && info.isGroupRelationship()
                    && info.isCanEditGroupRelationshipType()) {
                // Runs the group-type, main and default-type edits together and passes on only the
                // default-type result. The other two results are discarded, though a failure in
                // either still fails the whole.
                return Single.zip(mManagedRelationshipRepository.editRelationshipGroupType(info),
                        mManagedRelationshipRepository.editRelationship(info),
                        mManagedRelationshipRepository.editRelationshipDefaultType(info),
                        new Function3<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult3) throws Exception {
                                return editRelationshipOperationResult3;
                            }
                        });
            } else if (info.isCanEditDefaultRelationshipType()) {
                // Reached when the default type is editable but group-type editing does not apply.
                // For example, isGroup=true with canEditGroup=false lands here, and the
                // default-type result is returned.
                return Single.zip(mManagedRelationshipRepository.editRelationship(info),
                        mManagedRelationshipRepository.editRelationshipDefaultType(info),
                        new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                                return editRelationshipOperationResult2;
                            }
                        });
            } else {
                // Only a group with an editable group type and no default-type permission gets
                // here. The main edit's result is returned.
                return Single.zip(mManagedRelationshipRepository.editRelationshipGroupType(info),
                        mManagedRelationshipRepository.editRelationship(info),
                        new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                                return editRelationshipOperationResult2;
                            }
                        });
            }
        } else {
            // Fallback with no type permissions, for example a group SALESCLIENT relationship
            // where neither flag is set.
            return mManagedRelationshipRepository.editRelationship(info);
        }
    }

    /**
     * Adds a default-type update beside the one-to-one edit when that is permitted, and returns
     * the default-type result in that case.
     */
    private Single<EditRelationshipOperationResult> editOneToOneRelationship(EditRelationshipRequestInfo info) {
        if (!info.isCanEditDefaultRelationshipType()) {
            return editOneToOneRelationshipInternal(info);
        } else {
            return Single.zip(editOneToOneRelationshipInternal(info),
                    mManagedRelationshipRepository.editRelationshipDefaultType(info),
                    new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                        @Override
                        public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                     @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                            return editRelationshipOperationResult2;
                        }
                    });
        }
    }

    private Single<EditRelationshipOperationResult> editOneToOneRelationshipInternal(EditRelationshipRequestInfo info) {
        // With no membership change, only the name update is sent. Otherwise the name update is
        // zipped with the removals and/or additions, and the result of the last membership call is
        // returned.
        if (info.getRemoveUsersList().size() == 0 && info.getAddUsersList().size() == 0) {
            return mManagedRelationshipRepository.editRelationshipName(info);

        } else {
            // For example, one removal plus one addition gives three calls: name, unassign and
            // add.
            if (info.getRemoveUsersList().size() != 0 && info.getAddUsersList().size() != 0) {
                return Single.zip(mManagedRelationshipRepository.editRelationshipName(info),
                        unassignUsersFromRelation(info.getRelationshipId(), info.getRemoveUsersList()),
                        addUserToRelationship(info.getRelationshipId(), info.getAddUsersList()),
                        new Function3<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult3) throws Exception {
                                return editRelationshipOperationResult3;
                            }
                        });
            } else if (info.getRemoveUsersList().size() != 0) {
                return Single.zip(mManagedRelationshipRepository.editRelationshipName(info),
                        unassignUsersFromRelation(info.getRelationshipId(), info.getRemoveUsersList()),
                        new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                                return editRelationshipOperationResult2;
                            }
                        });
            } else {
                return Single.zip(mManagedRelationshipRepository.editRelationshipName(info),
                        addUserToRelationship(info.getRelationshipId(), info.getAddUsersList()),
                        new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                            @Override
                            public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                         @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                                return editRelationshipOperationResult2;
                            }
                        });
            }
        }
    }

    /**
     * A one-entry list makes one request. Any other size requests entries 0 and 1 and returns the
     * second result. An empty list throws IndexOutOfBoundsException at get(0) before any Single
     * exists, which is why editOneToOneRelationshipInternal calls this only with a non-empty list.
     */
    public Single<EditRelationshipOperationResult> unassignUsersFromRelation(@NonNull String relationshipId,
                                                                             @NonNull ArrayList<String> removeUsersList) {
        if (removeUsersList.size() == 1) {
            return mManagedRelationshipRepository.unassignUserFromRelation(relationshipId, removeUsersList.get(0));
        } else {
            return Single.zip(mManagedRelationshipRepository.unassignUserFromRelation(relationshipId, removeUsersList.get(0)),
                    mManagedRelationshipRepository.unassignUserFromRelation(relationshipId, removeUsersList.get(1)),
                    new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                        @Override
                        public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                     @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                            return editRelationshipOperationResult2;
                        }
                    });
        }
    }

    /**
     * Mirrors unassignUsersFromRelation: size 1 makes one call, otherwise entries 0 and 1 are
     * requested and the second result is returned. The list must not be empty.
     */
    public Single<EditRelationshipOperationResult> addUserToRelationship(@NonNull String relationshipId,
                                                                         @NonNull ArrayList<String> addUsersList) {
        if (addUsersList.size() == 1) {
            return mManagedRelationshipRepository.addUserToRelationship(relationshipId, addUsersList.get(0));
        } else {
            return Single.zip(mManagedRelationshipRepository.addUserToRelationship(relationshipId, addUsersList.get(0)),
                    mManagedRelationshipRepository.addUserToRelationship(relationshipId, addUsersList.get(1)),
                    new BiFunction<EditRelationshipOperationResult, EditRelationshipOperationResult, EditRelationshipOperationResult>() {
                        @Override
                        public EditRelationshipOperationResult apply(@NonNull EditRelationshipOperationResult editRelationshipOperationResult,
                                                                     @NonNull EditRelationshipOperationResult editRelationshipOperationResult2) throws Exception {
                            return editRelationshipOperationResult2;
                        }
                    });
        }
    }

    @Override
    public Single<EditRelationshipOperationResult> editRelationshipDefaultType(@NonNull EditRelationshipRequestInfo info) {
        // Plain delegation with no permission checks, unlike the default-type step inside
        // editRelationship.
        return mManagedRelationshipRepository.editRelationshipDefaultType(info);
    }

    @Override
    public Single<ArrayList<CreatedRelationship>> createRelationship(@NonNull EditRelationshipRequestInfo draftInfo) {
        return mManagedRelationshipRepository.createRelationship(draftInfo);
    }

    /**
     * Every call emits exactly one value, since each path either emits and returns or falls
     * through to the final false.
     */
    @Override
    public void controlSaveButton(@NonNull DraftManagedRelationshipInfo draftInfo,
                                  @NonNull DraftManagedRelationshipInfo originalInfo) {

        // The mode is read from originalInfo, not from the draft.
        if (originalInfo.isEditMode()){
            // Checked before the name comparison, so clearing a group's name disables saving even
            // though the name changed.
            if (draftInfo.getGroupName().isEmpty() && draftInfo.isGroup()) {
                mSaveButtonStateObservable.onNext(false);
                return;
            }

            // Any field difference enables saving. For example, renaming "A" to "B" emits true
            // here without looking at the user counts.
            if (!draftInfo.getGroupName().equals(originalInfo.getGroupName())) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }

            if (draftInfo.isClientGroup() != originalInfo.isClientGroup()) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }

            if (draftInfo.isGroup() != originalInfo.isGroup()) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }

            if (draftInfo.getCountAddedUsers() != 0) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }

            if (draftInfo.getCountRemovedUsers() != 0) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }

        }else {
            // A new relationship needs at least two added users: one added user emits false, two
            // emit true.
            if (draftInfo.getCountAddedUsers() >= 2) {
                mSaveButtonStateObservable.onNext(true);
                return;
            }
        }

        // Reached when nothing changed in edit mode, or when fewer than two users were added in
        // create mode.
        mSaveButtonStateObservable.onNext(false);
    }
}
