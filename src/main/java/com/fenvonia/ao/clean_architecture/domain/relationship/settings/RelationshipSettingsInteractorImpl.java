/*
 * Compares a draft of a relationship's settings against its stored info. It both decides whether
 * saving is allowed and turns each differing field into one repository call. controlSaveButton
 * pushes its verdict into a subject that getSaveButtonStateObservable exposes. saveChanges zips
 * the per-field calls into one result whose changes follow the order the calls were added. The
 * three private predicates are shared by both paths.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.settings;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.DraftRelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoChange;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class RelationshipSettingsInteractorImpl implements RelationshipSettingsInteractor {
    private final RelationshipRepository mRepository;
    /**
     * A PublishSubject keeps no last value, so a subscriber that joins after a controlSaveButton
     * call sees nothing until the next call.
     */
    private final PublishSubject<Boolean> mSaveButtonStateObservable;

    public RelationshipSettingsInteractorImpl (RelationshipRepository repository) {
        mRepository = repository;
        mSaveButtonStateObservable = PublishSubject.create();
    }

    @Override
    public Single<RelationshipInfo> getInfo(@NonNull String relationshipId) {
        return mRepository.getInfo(relationshipId);
    }

    @Override
    public Observable<Boolean> getSaveButtonStateObservable() {
        return mSaveButtonStateObservable;
    }

    @Override
    public void controlSaveButton(@NonNull DraftRelationshipInfo draftCircleInfo, @NonNull RelationshipInfo info) {
        // Checks run in order and the first match wins, so an empty or whitespace-only name
        // disables saving even when other fields changed. For example, the name "  " with a
        // changed user list emits false.
        if (draftCircleInfo.getDisplayName().isEmpty()) {
            mSaveButtonStateObservable.onNext(false);
        } else if (draftCircleInfo.getDisplayName().trim().isEmpty()) {
            mSaveButtonStateObservable.onNext(false);
        } else if (isClientDefaultDiffer(draftCircleInfo.isDefaultClient(), info.isDefaultClient())) {
            mSaveButtonStateObservable.onNext(true);
        } else if (isDisplayNameDiffer(draftCircleInfo.getDisplayName().trim(), info.getDisplayName())) {
            mSaveButtonStateObservable.onNext(true);
        } else if (isUserListDiffer(draftCircleInfo.getUsers(), info.getUsers())) {
            mSaveButtonStateObservable.onNext(true);
        } else {
            mSaveButtonStateObservable.onNext(false);
        }
    }

    @Override
    public Single<EditRelationshipInfoResult> saveChanges(@NonNull DraftRelationshipInfo draftCircleInfo, @NonNull RelationshipInfo info) {
        // Holds one Single per changed field, added in the order default client, display name,
        // users.
        List<Single<EditRelationshipInfoChange>> singleList = new ArrayList<>();
        if (isClientDefaultDiffer(draftCircleInfo.isDefaultClient(), info.isDefaultClient())) {
            singleList.add(mRepository.setDefaultClient(info.getId(), info.getTypeIdent(), draftCircleInfo.isDefaultClient()));
        }
        // Compares the untrimmed draft name but sends the trimmed one, so a trailing space alone
        // triggers a rename call.
        if (isDisplayNameDiffer(draftCircleInfo.getDisplayName(), info.getDisplayName())) {
            singleList.add(mRepository.setDisplayName(info.getId(), draftCircleInfo.getDisplayName().trim()));
        }
        if (isUserListDiffer(draftCircleInfo.getUsers(), info.getUsers())) {
            // Users to add are the draft users minus those already stored, compared by equals. For
            // example, a draft of [A,B,C] against a stored [A,B] sends [C], and stored users
            // missing from the draft are not removed here.
            List<RelationshipUser> usersToAdd = new ArrayList<>(draftCircleInfo.getUsers());
            usersToAdd.removeAll(info.getUsers());
            singleList.add(mRepository.addUsers(info.getId(), draftCircleInfo.getDisplayName(), usersToAdd));
        }
        // Zip waits for every call, and an error from any one of them fails the whole result.
        return Single.zip(
                singleList,
                new Function<Object[], EditRelationshipInfoResult>() {
                    @Override
                    public EditRelationshipInfoResult apply(@io.reactivex.annotations.NonNull Object[] objects) throws Exception {
                        List<EditRelationshipInfoChange> changeList = new ArrayList<>();
                        // The array holds the values in source order, and each one is cast back to
                        // the change type the repository calls emit.
                        for (Object obj : objects) {
                            changeList.add((EditRelationshipInfoChange) obj);
                        }
                        return new EditRelationshipInfoResult(changeList);
                    }
                });
    }

    private static boolean isDisplayNameDiffer(@NonNull String displayName, @NonNull String infoDisplayName) {
        return !displayName.equals(infoDisplayName);
    }

    private static boolean isUserListDiffer(@NonNull List<RelationshipUser> users, @NonNull List<RelationshipUser> infoUsers) {
        // Sizes must match and every draft user must appear in the stored list. With duplicates,
        // the draft [A,A] against the stored [A,B] counts as unchanged.
        return users.size() != infoUsers.size() || !infoUsers.containsAll(users);
    }

    private static boolean isClientDefaultDiffer(boolean isDefaultClient, boolean isInfoDefaultClient) {
        return isDefaultClient != isInfoDefaultClient;
    }
}
