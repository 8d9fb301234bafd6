/*
 * Declares asynchronous operations for relationships and the users managed within them: listing
 * managed users, adding or unassigning a user, and creating, editing and removing relationships.
 * Each query and change returns a Single emitting a result object, except removal, which is a
 * Completable that only signals success or error.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.CreatedRelationship;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipOperationResult;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipRequestInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.entity.EditRelationshipUser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;

public interface ManagedRelationshipRepository
{
	Single<ArrayList<EditRelationshipUser>> getManagedUsers();

	/**
	 * Takes a relationship id, unlike getManagedUsers, so the selection is scoped to one
	 * relationship.
	 */
	Single<ArrayList<EditRelationshipUser>> getSelectedManagedUsers(@NonNull final String relId);

	Single<EditRelationshipOperationResult> addUserToRelationship(@NonNull final String relationshipId,
			@NonNull final String userName);

	Single<EditRelationshipOperationResult> unassignUserFromRelation(@NonNull final String relationshipId,
			@NonNull final String userName);

	Single<EditRelationshipOperationResult> editRelationship(
			@NonNull final EditRelationshipRequestInfo requestInfo);

	Single<ArrayList<CreatedRelationship>> createRelationship(
			@NonNull final EditRelationshipRequestInfo requestInfo);

	/**
	 * Users are passed as a HashSet, so duplicates are merged according to EditRelationshipUser's
	 * equals and hashCode.
	 */
	Completable removeRelationships(@NonNull String relationshipId, @NonNull HashSet<EditRelationshipUser> set);

	/**
	 * Like editRelationship, these three take the whole EditRelationshipRequestInfo rather than
	 * single fields.
	 */
	Single<EditRelationshipOperationResult> editRelationshipDefaultType(
			@NonNull final EditRelationshipRequestInfo requestInfo);

	Single<EditRelationshipOperationResult> editRelationshipGroupType(
			@NonNull final EditRelationshipRequestInfo requestInfo);

	Single<EditRelationshipOperationResult> editRelationshipName(
			@NonNull final EditRelationshipRequestInfo requestInfo);
}
