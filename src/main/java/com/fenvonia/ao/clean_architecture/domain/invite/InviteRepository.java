package com.fenvonia.ao.clean_architecture.domain.invite;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;

import io.reactivex.Single;

import java.util.List;

/**
 * Responsible for loading and search contacts of various source types
 */
public interface InviteRepository {

    /**
     * Load relations contacts
     *
     * @return List of relations contacts
     */
    Single<List<InviteContact>> getRelations();

    /**
     * Load existing contacts
     *
     * @param forceLoad Loading option
     * @param cache     Loading option
     * @return List of existing contacts
     */
    Single<List<InviteContact>> getExistingContacts(boolean forceLoad, boolean cache);

    /**
     * Load private contacts
     *
     * @return List of private contacts
     */
    Single<List<InviteContact>> getPrivateContacts();

    /**
     * Load telephone contacts
     *
     * @return List of telephone contacts
     */
    Single<List<InviteContact>> getTelephoneContacts();

    /**
     * Searching invite contacts
     *
     * @param term Term to search invite contacts for
     * @return List of invite contacts
     */
    Single<List<InviteContact>> searchContacts(@NonNull String term);
}
