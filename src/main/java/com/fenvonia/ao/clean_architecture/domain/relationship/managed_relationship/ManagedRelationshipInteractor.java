/*
 * Declares the domain operations behind editing managed relationships: loading managed users with
 * their selection state, creating, editing and removing relationships, and deciding whether saving
 * is allowed. controlSaveButton returns nothing; its verdict is read from the stream given by
 * getSaveButtonStateObservable, so that stream should be subscribed to first.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.entities.DraftManagedRelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.RelationshipUsers;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;

public interface ManagedRelationshipInteractor {

    /**
     * Compares the edited draft with the original snapshot and publishes whether saving is allowed
     * on the save-button stream.
     */
    void controlSaveButton(@NonNull DraftManagedRelationshipInfo draftInfo,
                           @NonNull DraftManagedRelationshipInfo originalInfo);

    /**
     * In ManagedRelationshipInteractorImpl this is a PublishSubject, so a subscriber only sees
     * verdicts produced after it subscribes.
     */
    Observable<Boolean> getSaveButtonStateObservable();

    /**
     * currentRelationshipId picks which users count as already selected; isAgent and isEditMode
     * decide whether the signed-in user is forced into the selection.
     */
    Single<RelationshipUsers> getManagedUsers(boolean isAgent,
                                              boolean isEditMode,
                                              @NonNull String currentRelationshipId);

    Completable removeRelationships(@NonNull String relationshipId,
                                    @NonNull HashSet<EditRelationshipUser> removeUsersSet);

    Single<EditRelationshipOperationResult> editRelationship(@NonNull EditRelationshipRequestInfo info);

    Single<EditRelationshipOperationResult> editRelationshipDefaultType(@NonNull EditRelationshipRequestInfo info);

    Single<ArrayList<CreatedRelationship>> createRelationship(@NonNull EditRelationshipRequestInfo draftInfo);
}
