package com.fenvonia.ao.clean_architecture.domain.invite;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Loads and searches invite contacts. The implementation applies the injected exclude info to
 * every list that getContacts and searchContacts return, so inject it before subscribing to those
 * results.
 */
public interface InviteInteractor {

    /**
     * Keep a reference of the user info to exclude from contacts. Used to exclude given users
     * and, optionally, clients from the returned contacts
     *
     * @param userExcludeInfo Full information for the users to exclude from results
     */
    void injectRelationshipUserExcludeInfo(@NonNull RelationshipUserExcludeInfo userExcludeInfo);

    /**
     * Loading the contacts based on the type (source) and additional options
     *
     * @param type      Contact type
     * @param forceLoad Loading option passed on to the existing contacts source
     * @param cache     Loading option passed on to the existing contacts source
     * @return List of contacts from source
     */
    Single<List<InviteContact>> getContacts(@NonNull InviteContactSourceType type, boolean forceLoad, boolean cache);

    /**
     * Searching contacts based on term
     *
     * @param term Term to search
     * @return List of search results
     */
    Single<List<InviteContact>> searchContacts(@NonNull String term);
}
