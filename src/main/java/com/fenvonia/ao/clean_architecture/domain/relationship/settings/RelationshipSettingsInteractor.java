/*
 * Declares the settings operations for one relationship. These load its stored info, publish
 * whether saving should be allowed by comparing a draft with that info, and save the differences
 * as one combined result.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.settings;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.DraftRelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoResult;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface RelationshipSettingsInteractor {
    Single<RelationshipInfo> getInfo(@NonNull String relationshipId);
    Observable<Boolean> getSaveButtonStateObservable();
    void controlSaveButton(@NonNull DraftRelationshipInfo draftCircleInfo, @NonNull RelationshipInfo info);
    Single<EditRelationshipInfoResult> saveChanges(@NonNull DraftRelationshipInfo draftCircleInfo, @NonNull RelationshipInfo info);
}
