/*
 * Supplies invite-contact lists as RxJava Singles from four sources: the app's user table (managed
 * or related users, optionally refreshed from the server), the device address book, a server-side
 * private contact list and stored relations. Database and address-book reads run inside
 * Single.fromCallable, so each query happens on subscription. Remote user lists are first applied
 * to local storage through the users handlers and then read back from the database. Each loader
 * replaces cachedContacts with its successful result, and searchContacts filters whatever list was
 * loaded last, so a load must complete before a search returns anything.
 */
package com.fenvonia.ao.clean_architecture.data.invite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.invite.entity.InviteEntityMapper;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.InviteApi;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.io.handlers.ManagedUsersHandler;
import com.fenvonia.ao.io.handlers.RelatedUsersHandler;
import com.fenvonia.ao.provider.AoContract;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class InviteRepositoryImpl extends BaseHttpRepository implements InviteRepository {

    private final InviteApi inviteApi;
    private final InviteEntityMapper inviteEntityMapper;
    private final RelatedUsersHandler relatedUsersHandler;
    private final ManagedUsersHandler managedUsersHandler;
    /**
     * Holds the last list delivered by any loader. It is cleared and refilled on each success,
     * left alone on error, and read by searchContacts.
     */
    private final ArrayList<InviteContact> cachedContacts;

    public InviteRepositoryImpl(
            Context context,
            AuthHolder authHolder,
            ExceptionMapper exceptionMapper,
            InviteApi inviteApi,
            InviteEntityMapper inviteEntityMapper,
            ManagedUsersHandler managedUsersHandler,
            RelatedUsersHandler relatedUsersHandler,
            ApplicationLogoutExecutor reauthExecutor,
            UserRemovedExecutor userRemovedExecutor
    ) {
        super(context, authHolder, exceptionMapper, reauthExecutor, userRemovedExecutor);
        this.inviteApi = inviteApi;
        this.inviteEntityMapper = inviteEntityMapper;
        this.managedUsersHandler = managedUsersHandler;
        this.relatedUsersHandler = relatedUsersHandler;
        this.cachedContacts = new ArrayList<>();
    }

    @Override
    public Single<List<InviteContact>> getExistingContacts(boolean managed, boolean onlyRemote) {
        if (onlyRemote) {
            // Errors are passed to the base class's handleSingleRequestHttpError, including ones
            // from the database read-back after the remote fetch.
            return getRemoteContacts(managed)
                    .onErrorResumeNext((Function<Throwable, SingleSource<? extends List<InviteContact>>>) this::handleSingleRequestHttpError)
                    .doOnSuccess(inviteContacts -> {
                        // An error that still reaches the subscriber after the handler leaves the
                        // previous cache untouched.
                        cachedContacts.clear();
                        cachedContacts.addAll(inviteContacts);
                    });
        } else {
            // firstOrError takes the first non-empty list emitted. An empty database result is
            // skipped, so local data is returned without waiting for the network when it exists.
            return
                    Single.concat(
                            getContactsFromDb(managed),
                            getRemoteContacts(managed))
                            .filter(inviteContacts -> !inviteContacts.isEmpty())
                            .firstOrError()
                            .onErrorResumeNext((Function<Throwable, SingleSource<? extends List<InviteContact>>>) throwable -> {
                                // firstOrError cancels after the first non-empty list, so the
                                // remote Single is subscribed only when the database list is
                                // empty. NoSuchElementException means both the database list and
                                // the refreshed list were empty, and that case yields an empty
                                // list instead of an error.
                                if(throwable instanceof NoSuchElementException) {
                                    return Single.just(new ArrayList<>());
                                }
                                else {
                                    // Any other failure, from the database read or the network,
                                    // goes to the base class's handler.
                                    return handleSingleRequestHttpError(throwable);
                                }
                            })
                            .doOnSuccess(inviteContacts -> {
                                // This runs after recovery, so the empty fallback list also
                                // replaces the cache.
                                cachedContacts.clear();
                                cachedContacts.addAll(inviteContacts);
                            });
        }
    }

    /**
     * Fetches the managed or related user list for the signed-in user and lets the matching
     * handler apply it. It then returns a fresh database read of the same kind, so callers get
     * table rows rather than the raw response. Token and username are read from mAuthHolder when
     * this Single is built.
     */
    private Single<List<InviteContact>> getRemoteContacts(boolean managed) {
        if (managed) {
            return inviteApi.getManagedUsersList(mAuthHolder.getToken(), mAuthHolder.getUsername())
                    .flatMap(managedUsers -> {
                        managedUsersHandler.parseAndApply(managedUsers);
                        return getContactsFromDb(true);
                    });
        } else {
            return inviteApi.getRelatedUsersList(mAuthHolder.getToken(), mAuthHolder.getUsername())
                    .flatMap(relUserList -> {
                        relatedUsersHandler.parseAndApply(relUserList);
                        return getContactsFromDb(false);
                    });
        }
    }

    /**
     * Reads users of the requested kind from CONTENT_MANAGED_URI, excluding the signed-in
     * username. The managed flag is written into the selection as a literal 1 or 0, while the
     * username is bound as a ? argument. A null cursor maps to an empty list.
     */
    private Single<List<InviteContact>> getContactsFromDb(boolean managed) {
        return Single.fromCallable(() -> {
            Uri contactsUri = AoContract.UsersContract.CONTENT_MANAGED_URI;
            // Returns every column, plus complany_id aliased as _id.
            String[] projection = new String[]{"complany_id as _id", "*"};
            StringBuilder selectionStringBuilder =
                    new StringBuilder()
                            .append("user_name").append(" != ?")
                            .append(" AND ")
                            .append("managed").append(" = ");
            if (managed) {
                selectionStringBuilder.append(1);
            } else {
                selectionStringBuilder.append(0);
            }
            String[] selectionArgs = new String[]{mAuthHolder.getUsername()};
            Cursor cursor = mContext.getContentResolver().query(contactsUri, projection, selectionStringBuilder.toString(), selectionArgs, null);

            List<InviteContact> inviteContacts = inviteEntityMapper.transformExistingContacts(cursor);
            // The cursor is closed only after the mapper has copied every row into InviteContact
            // objects.
            if (cursor != null) {
                cursor.close();
            }
            return inviteContacts;
        });
    }

    @Override
    public Single<List<InviteContact>> getTelephoneContacts() {
        return Single.fromCallable(() -> {
            Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
            Cursor cursor = mContext.getContentResolver().query(contactsUri, null, null, null, null);

            List<InviteContact> inviteContacts = inviteEntityMapper.transformTelephoneContacts(cursor, mContext.getContentResolver());
            if (cursor != null) {
                cursor.close();
            }
            return inviteContacts;
        }).doOnSuccess(inviteContacts -> {
            cachedContacts.clear();
            cachedContacts.addAll(inviteContacts);
        });
    }

    @Override
    public Single<List<InviteContact>> getPrivateContacts() {
        // Private contacts come straight from the server response; the mapper builds and sorts
        // them, and nothing is written to the database.
        return inviteApi.getPrivateContactList(mAuthHolder.getToken(), mAuthHolder.getUsername())
                .map(inviteEntityMapper::transformPrivateContacts)
                .onErrorResumeNext((Function<Throwable, SingleSource<? extends List<InviteContact>>>) this::handleSingleRequestHttpError)
                .doOnSuccess(inviteContacts -> {
                    cachedContacts.clear();
                    cachedContacts.addAll(inviteContacts);
                });
    }

    @Override
    public Single<List<InviteContact>> searchContacts(@NonNull String query) {
        return Observable
                .fromIterable(cachedContacts)
                .filter(inviteContact -> {
                    String name = inviteContact.getName();
                    String email = inviteContact.getEmails().isEmpty()
                            ? null
                            : inviteContact.getEmails().get(0);
                    return (name != null && name.toLowerCase().contains(query.toLowerCase()))
                            || (email != null && email.toLowerCase().contains(query.toLowerCase()));
                })
                .toList();
    }

    @Override
    public Single<List<InviteContact>> getRelations() {
        // Relations come from the all-relations URI; the mapper leaves them in cursor order rather
        // than sorting them.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.RelationshipsContract.CONTENT_ALL_RELATIONS_URI;
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

            List<InviteContact> inviteContacts = inviteEntityMapper.transformRelations(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return inviteContacts;
        }).doOnSuccess(inviteContacts -> {
            cachedContacts.clear();
            cachedContacts.addAll(inviteContacts);
        });
    }
}
