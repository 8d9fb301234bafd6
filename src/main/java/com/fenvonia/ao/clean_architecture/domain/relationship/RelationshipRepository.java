/*
 * Declares reactive reads and updates for one relationship, addressed by relId: fetching its
 * RelationshipInfo, or adding users, setting the default-client flag or setting the display name,
 * each of which emits an EditRelationshipInfoChange.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoChange;

import io.reactivex.Single;

import java.util.List;

public interface RelationshipRepository
{
	Single<RelationshipInfo> getInfo(@NonNull String relId);

	/**
	 * Adds the whole user list in one call, together with tokenData.
	 */
	Single<EditRelationshipInfoChange> addUsers(@NonNull String relId, @NonNull String tokenData,
			@NonNull List<RelationshipUser> users);

	Single<EditRelationshipInfoChange> setDefaultClient(@NonNull String relId, @NonNull String info,
			boolean isDefault);

	Single<EditRelationshipInfoChange> setDisplayName(@NonNull String relId, @NonNull String info);
}
