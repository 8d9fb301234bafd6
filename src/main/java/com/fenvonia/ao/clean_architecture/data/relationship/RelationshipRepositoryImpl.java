/*
 * Reads and edits relationship groups. Details come from a local data source, while renaming,
 * setting the default client and adding users call the server. Each edit maps its reply, success
 * or failure, into an EditRelationshipInfoChange with a localized message through
 * createRelationshipInfoChange. Only no-internet and URL-not-found failures reach subscribers as
 * errors, and any other failure is returned as a change marked unsuccessful. A successful rename
 * also updates the saved picked-relationship names in preferences.
 */
package com.fenvonia.ao.clean_architecture.data.relationship;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.RelationshipApi;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.ApiAddedUserToCircle;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.RelationshipDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.exceptions.DefaultException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.NoInternetException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UrlNotFoundException;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.entities.EditRelationshipInfoChange;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.AddedUserToCircle;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelationshipRepositoryImpl extends BaseHttpRepository implements RelationshipRepository {

    private final RelationshipDomainEntityMapper mRelationshipDomainEntityMapper;
    private final ResourceManager mResourceManager;
    /**
     * Holds the same AuthHolder passed to the base class; this private field hides the inherited
     * one within this class.
     */
    private final AuthHolder mAuthHolder;
    private final RelationshipApi mApi;
    /**
     * Local source for the relationship details that getInfo reads.
     */
    private final UserRelationshipDataSource mUserRelationshipDataSource;

    /**
     * Stores the collaborators. The base class receives the context, auth holder, exception mapper
     * and the logout and user-removed executors.
     */
    public RelationshipRepositoryImpl(Context context,
                                      RelationshipDomainEntityMapper domainEntityMapper,
                                      ResourceManager resourceManager,
                                      AuthHolder authHolder,
                                      RelationshipApi api,
                                      ExceptionMapper exceptionMapper,
                                      ApplicationLogoutExecutor applicationLogoutExecutor,
                                      UserRemovedExecutor userRemovedExecutor,
                                      UserRelationshipDataSource userRelationshipDataSource) {
        super(context,
                authHolder,
                exceptionMapper,
                applicationLogoutExecutor,
                userRemovedExecutor);
        mRelationshipDomainEntityMapper = domainEntityMapper;
        mResourceManager = resourceManager;
        mAuthHolder = authHolder;
        mApi = api;
        mUserRelationshipDataSource = userRelationshipDataSource;
    }

    @Override
    public Single<RelationshipInfo> getInfo(@NonNull String relId) {
        // A missing entry becomes a DefaultException with a localized not-found message, which
        // fromCallable delivers as the Single's error.
        return Single.fromCallable(() -> {
            RelationshipInfo relationshipInfo = mUserRelationshipDataSource.getRelationshipInfo(relId);
            if (relationshipInfo == null) {
                throw new DefaultException(mResourceManager.getString(R.string.error_relationship_users_not_found));
            }
            return relationshipInfo;
        });
    }

    @Override
    public Single<EditRelationshipInfoChange> setDisplayName(@NonNull String relId, @NonNull String displayName) {
        // On success the new name is first saved to preferences and only then mapped to a
        // successful DISPLAY_NAME change, so preferences change only after the server accepts the
        // rename.
        return mApi.editRelationshipName(mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relId,
                displayName)
                .doOnSuccess(apiResultSuccess -> saveNameIntoPreferences(relId, displayName))
                .map(apiResultSuccess -> createRelationshipInfoChange(
                        true,
                        EditRelationshipInfoChange.Field.DISPLAY_NAME,
                        null,
                        null))
                .onErrorResumeNext(throwable -> {
                    // The failure is first mapped to a domain exception to decide whether it is a
                    // connectivity or endpoint problem that the caller must see as an error.
                    DefaultException errorDomain = mExceptionMapper.transformHttpToDomain(throwable);
                    if (errorDomain instanceof NoInternetException || errorDomain instanceof UrlNotFoundException) {
                        return Single.error(errorDomain);
                    }
                    // Any other server failure becomes a normal emission with isSuccess false, so
                    // the subscriber shows the failure message instead of handling an error.
                    return Single.just(createRelationshipInfoChange(
                            false,
                            EditRelationshipInfoChange.Field.DISPLAY_NAME,
                            null,
                            null));
                });
    }

    /**
     * Always stores displayName as the picked relationship name. It then updates at most one
     * category name: the first of teams, colleagues, clients and notification whose saved id
     * equals relId. A null saved id never matches.
     */
    private void saveNameIntoPreferences(String relId, String displayName) {
        String retrievedRelationshipTeamsId = PrefsUtils.getPickedRelationshipTeamsId();
        String retrievedRelationshipColleagueId = PrefsUtils.getPickedRelationshipColleaguesId();
        String retrievedRelationshipClientsId = PrefsUtils.getPickedRelationshipClientsId();
        String retrievedRelationshipNotificationId = PrefsUtils.getPickedRelationshipNotificationId();

        PrefsUtils.setPickedRelationshipName(displayName);

        if (retrievedRelationshipTeamsId != null && relId.equals(retrievedRelationshipTeamsId)) {
            PrefsUtils.setPickedRelationshipTeamsName(displayName);
        } else if (retrievedRelationshipColleagueId != null && relId.equals(retrievedRelationshipColleagueId)) {
            PrefsUtils.setPickedRelationshipColleaguesName(displayName);
        } else if (retrievedRelationshipClientsId != null && relId.equals(retrievedRelationshipClientsId)) {
            PrefsUtils.setPickedRelationshipClientsName(displayName);
        } else if (retrievedRelationshipNotificationId != null && relId.equals(retrievedRelationshipNotificationId)) {
            PrefsUtils.setPickedRelationshipNotificationName(displayName);
        }
    }

    @Override
    public Single<EditRelationshipInfoChange> setDefaultClient(@NonNull String relId, @NonNull String clientType, boolean isDefaultClient) {
        // The server expects the flag as "Y" or "N". clientType only picks the message text and
        // must be non-null, since createRelationshipInfoChange calls equals on it.
        return mApi.setDefaultClientRelationship(
                mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relId,
                isDefaultClient ? "Y" : "N")
                .map(apiResultDefaultClientRelationship -> createRelationshipInfoChange(
                        true,
                        EditRelationshipInfoChange.Field.DEFAULT_CLIENT_INDEX,
                        clientType,
                        null))
                .onErrorResumeNext(throwable -> {
                    // Same error split as setDisplayName: connectivity and missing-URL failures
                    // propagate, and others become an unsuccessful change.
                    DefaultException errorDomain = mExceptionMapper.transformHttpToDomain(throwable);
                    if (errorDomain instanceof NoInternetException || errorDomain instanceof UrlNotFoundException) {
                        return Single.error(errorDomain);
                    }
                    return Single.just(createRelationshipInfoChange(
                            false,
                            EditRelationshipInfoChange.Field.DEFAULT_CLIENT_INDEX,
                            clientType,
                            null));
                });
    }

    @Override
    public Single<EditRelationshipInfoChange> addUsers(@NonNull String relId, @NonNull String relationshipId, @NonNull List<RelationshipUser> relationshipUsers) {
        // Usernames are sent as one semicolon-separated string built by joinUsernames. On success
        // the server's inviteUserList is forwarded so the mapper can turn it into domain items.
        return mApi.editRelationshipGroup(
                mAuthHolder.getToken(),
                mAuthHolder.getUsername(),
                relId,
                relationshipId,
                joinUsernames(relationshipUsers))
                .map(apiResultEditRelationship -> createRelationshipInfoChange(
                        true,
                        EditRelationshipInfoChange.Field.ADD_USERS,
                        null,
                        apiResultEditRelationship.editRelationship.inviteUserList))
                .onErrorResumeNext(throwable -> {
                    DefaultException errorDomain = mExceptionMapper.transformHttpToDomain(throwable);
                    if (errorDomain instanceof NoInternetException || errorDomain instanceof UrlNotFoundException) {
                        return Single.error(errorDomain);
                    }
                    // A failed add passes null for the user list, because no server reply is
                    // available.
                    return Single.just(createRelationshipInfoChange(
                            false,
                            EditRelationshipInfoChange.Field.ADD_USERS,
                            null,
                            null));
                });
    }

    /**
     * Joins usernames with ";" and no trailing separator. Users a, b and c give "a;b;c", one user
     * gives "a", and an empty list gives an empty string.
     */
    private static String joinUsernames(List<RelationshipUser> members) {
        StringBuilder result = new StringBuilder();
        Iterator<RelationshipUser> iterator = members.iterator();
        if (iterator.hasNext()) {
            result.append(iterator.next().getUsername());
            while (iterator.hasNext()) {
                RelationshipUser user = iterator.next();
                result.append(";");
                result.append(user.getUsername());
            }
        }

        return result.toString();
    }

    /**
     * Picks the localized message resource from the field and the outcome, maps the invited users
     * into domain items and wraps everything in an EditRelationshipInfoChange.
     */
    private EditRelationshipInfoChange createRelationshipInfoChange(boolean isSuccess,
                                                                    EditRelationshipInfoChange.Field field,
                                                                    @Nullable String clientType,
                                                                    @Nullable ArrayList<ApiAddedUserToCircle> users) {

        // Resource id of the chosen message, set by the switch below.
        int All_Cases = -1;

        switch (field) {
            case DISPLAY_NAME:
                All_Cases = isSuccess ? R.string.msg_succeeded_update_group_name : R.string.msg_failed_update_group_name;
                break;
            case DEFAULT_CLIENT_INDEX:
                // For DEFAULT_CLIENT_INDEX, clientType "SALESCLIENT" selects the client-status
                // strings and any other value selects the client-group strings. For example, a
                // failed update with "SALESCLIENT" uses
                // msg_failed_update_default_channel_client_status.
                All_Cases = isSuccess
                        ? (clientType.equals("SALESCLIENT") ? R.string.msg_succeeded_update_default_channel_client_status : R.string.msg_succeeded_update_default_channel_client_group_status)
                        : (clientType.equals("SALESCLIENT") ? R.string.msg_failed_update_default_channel_client_status : R.string.msg_failed_update_default_channel_client_group_status);
                break;
            case ADD_USERS:
                All_Cases = isSuccess ? R.string.msg_succeeded_adding_colleagues : R.string.msg_failed_adding_colleagues;
                break;
        }

        String message = mResourceManager.getLocalizedString(All_Cases);
        // users is null on every failure path and for rename and default-client changes, and it is
        // passed to the mapper as it is.
        ArrayList<AddedUserToCircle> addedUserToCircles = mRelationshipDomainEntityMapper.transformAddedUsers(users);
        return new EditRelationshipInfoChange(isSuccess, message, field, addedUserToCircles);
    }
}
