/*
 * Holds one shared instance, created on the first getInstance call, with a list of
 * RelationshipInfo observers. notifyObserver passes one RelationshipInfo to each subscribed
 * observer in the order they subscribed.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;

import java.util.ArrayList;

public class RelationshipInfoObservable {

    private static RelationshipInfoObservable sInstance;
    private ArrayList<RelationshipInfoObserver> mObservers = new ArrayList<>();

    public static RelationshipInfoObservable getInstance(){
        if (sInstance == null){
            sInstance = new RelationshipInfoObservable();
        }
        return sInstance;
    }

    private RelationshipInfoObservable(){

    }

    public void subscribe(@NonNull RelationshipInfoObserver observer){
        // Duplicates are not checked, so an observer subscribed twice is called twice. Each
        // unsubscribe call removes only the first equal entry.
        mObservers.add(observer);
    }

    public void unsubscribe(@NonNull RelationshipInfoObserver observer){
        mObservers.remove(observer);
    }

    public void notifyObserver(@NonNull RelationshipInfo relationshipInfo){
        // The list is iterated directly, so an observer must not subscribe or unsubscribe from
        // inside its callback.
        for (RelationshipInfoObserver observer : mObservers){
            observer.onRelationshipInfoChanged(relationshipInfo);
        }
    }
}
