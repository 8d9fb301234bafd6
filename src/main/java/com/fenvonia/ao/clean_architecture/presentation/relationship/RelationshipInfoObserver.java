/*
 * Callback that RelationshipInfoObservable.notifyObserver calls with each changed
 * RelationshipInfo.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;

public interface RelationshipInfoObserver {
    void onRelationshipInfoChanged(@NonNull RelationshipInfo relationshipInfo);
}
