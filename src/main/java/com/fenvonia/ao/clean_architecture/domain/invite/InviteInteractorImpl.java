/*
 * Produces invite contact lists, either from one of several repository sources or from a search,
 * and filters out users that should not be offered. getContacts picks one repository call by
 * source type, searchContacts passes the term to the repository, and both send the resulting
 * Single through filterContacts. The filter reads the exclusion info stored by
 * injectRelationshipUserExcludeInfo when each contact is tested at subscription time, not when the
 * Single is built, so info injected after getContacts but before subscribing still applies.
 * Without injected info every contact passes.
 */
package com.fenvonia.ao.clean_architecture.domain.invite;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;

import io.reactivex.Single;

import java.util.List;

public class InviteInteractorImpl implements InviteInteractor {

    /**
     * Invite repository reference
     */
    private final InviteRepository mInviteRepository;

    /**
     * Holding a reference to data regarding which users should be excluded
     * from returning values
     * <p>
     * This is a nullable reference
     */
    @Nullable
    private RelationshipUserExcludeInfo mUserExcludeInfo;

    /**
     * Interactor constructor with dependencies
     *
     * @param repository Data repository for invites
     */
    public InviteInteractorImpl(InviteRepository repository) {
        mInviteRepository = repository;
    }

    @Override
    public void injectRelationshipUserExcludeInfo(@NonNull RelationshipUserExcludeInfo userExcludeInfo) {
        mUserExcludeInfo = userExcludeInfo;
    }

    @Override
    public Single<List<InviteContact>> getContacts(@NonNull InviteContactSourceType type, boolean forceLoad, boolean cache) {
        // Any type other than RELATIONS, EXISTING or TELEPHONE falls through to private contacts;
        // forceLoad and cache reach only the EXISTING source.
        Single<List<InviteContact>> contacts =
                type == InviteContactSourceType.RELATIONS ? mInviteRepository.getRelations() :
                        type == InviteContactSourceType.EXISTING ? mInviteRepository.getExistingContacts(forceLoad, cache) :
                                type == InviteContactSourceType.TELEPHONE ? mInviteRepository.getTelephoneContacts() :
                                        mInviteRepository.getPrivateContacts();

        return filterContacts(contacts);
    }

    @Override
    public Single<List<InviteContact>> searchContacts(@NonNull String term) {
        return filterContacts(mInviteRepository.searchContacts(term));
    }

    /**
     * Filter out excluded users and, if requested, clients
     *
     * @param list List to be filtered
     * @return Result after the filter
     */
    private Single<List<InviteContact>> filterContacts(Single<List<InviteContact>> list) {
        // Splits the list into single contacts, drops the rejected ones and collects the rest back
        // into a list in source order; an empty source list gives an empty result.
        return list.flattenAsObservable(contacts -> contacts)
                .filter(inviteContact -> {
                    if (mUserExcludeInfo == null) {
                        return true;
                    } else {
                        // The username check comes first, so a listed user is dropped whatever
                        // their role.
                        if (mUserExcludeInfo.getUserNames().contains(inviteContact.getUsername())) {
                            return false;
                        } else {
                            // The role check runs only when client exclusion is requested and
                            // matches the exact, case-sensitive text "CLIENT"; for example a role
                            // of "CLIENT" is kept when shouldExcludeClients returns false.
                            if (mUserExcludeInfo.shouldExcludeClients() && inviteContact.getRole().equals("CLIENT")) {
                                return false;
                            }
                        }
                    }

                    return true;
                })
                .toList();
    }
}
