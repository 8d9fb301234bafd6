/*
 * Handles removal of a relationship, or of one user from it, by deleting local data on an io
 * thread. Outcomes are announced on two shared PublishSubjects: one asks the UI to show the
 * removal dialog, the other asks it to refresh contact and dashboard lists. App lifecycle is
 * tracked from the visibility observable given to the constructor. If a removal arrives while the
 * app is launched but in the background, the data is deleted at once but the dialog check waits
 * for the next resume. All subscriptions are held in one CompositeDisposable.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.exceptions.RelationshipNotFoundException;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.io.models.ApplicationVisibilityEvent;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;
import com.fenvonia.ao.pubnub.models.RemoveUserPubnubEvent;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class UserRemovedExecutor {

    /**
     * Set true by any activity-created event and false by any activity-destroyed event, so it
     * reflects the latest such event rather than a count of live activities.
     */
    private boolean isAppLaunched;
    /**
     * True from an activity-stopped event until the next activity-resumed event.
     */
    private boolean isAppInBackground;
    private final CompositeDisposable compositeDisposable;
    private final PublishSubject<RemoveUserPubnubEvent> removeUserPubnubEvent;
    private final PublishSubject<NotifyContactAndDashboardListsPubnubEvent> notifyContactAndDashboardListsEvent;
    private String currentActivityName;
    /**
     * Marks a removal that arrived in the background. It is consumed, and reset, on the next
     * resume.
     */
    private boolean isRelationWasRemoved;
    private final UserRelationshipDataSource mUserRelationshipDataSource;
    private final AONotificationManager notificationManager;
    private final RelationshipInfoObservable relationshipInfoObservable;
    private final ResourceManager resourceManager;

    public UserRemovedExecutor(Observable<ApplicationVisibilityEvent> applicationVisibilityObservable,
                               PublishSubject<NotifyContactAndDashboardListsPubnubEvent> notifyContactAndDashboardListsEvent,
                               PublishSubject<RemoveUserPubnubEvent> removeUserPubnubEvent,
                               UserRelationshipDataSource mUserRelationshipDataSource,
                               AONotificationManager notificationManager,
                               RelationshipInfoObservable relationshipInfoObservable,
                               ResourceManager resourceManager) {
        this.notifyContactAndDashboardListsEvent = notifyContactAndDashboardListsEvent;
        this.removeUserPubnubEvent = removeUserPubnubEvent;
        this.compositeDisposable = new CompositeDisposable();
        this.mUserRelationshipDataSource = mUserRelationshipDataSource;
        this.notificationManager = notificationManager;
        this.relationshipInfoObservable = relationshipInfoObservable;
        this.currentActivityName = "";
        this.resourceManager = resourceManager;

        // Lifecycle events are observed on the main thread, the same thread the completion
        // callbacks below run on.
        compositeDisposable.add(applicationVisibilityObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleApplicationVisibilitySubject));
    }

    /**
     * Each event is handled as exactly one of created, resumed, stopped or destroyed, with the
     * first matching check winning.
     */
    private void handleApplicationVisibilitySubject(ApplicationVisibilityEvent event) {
        currentActivityName = event.getCurrentActivityName();
        if (event.isActivityCreated()) {
            isAppLaunched = true;
            // Creating or destroying ContactActionsActivity resets the stored delete-started flag.
            // This keeps a leftover flag from blocking canShowDialog later.
            if (currentActivityName.equals(ContactActionsActivity.class.getSimpleName())) {
                PrefsUtils.setDeleteRelationshipStarted(false);
            }
        } else if (event.isActivityResumed()) {
            isAppInBackground = false;
            // The flag is cleared before the check runs, so one background removal triggers at
            // most one check, on the first resume after it.
            if (isRelationWasRemoved) {
                isRelationWasRemoved = false;
                showRemoveDialog();
            }
        } else if (event.isActivityStopped()) {
            isAppInBackground = true;
        } else if (event.isActivityDestroyed()) {
            if (currentActivityName.equals(ContactActionsActivity.class.getSimpleName())) {
                PrefsUtils.setDeleteRelationshipStarted(false);
            }
            isAppLaunched = false;
        }
    }

    /**
     * Looks up the currently picked relationship on an io thread. Only if the lookup returns null,
     * and canShowDialog passes on the main thread, does it emit the removal event.
     */
    private void showRemoveDialog() {
        compositeDisposable.add(Single.fromCallable(() -> {
            final RelationshipInfo relationshipInfo = mUserRelationshipDataSource.getRelationshipInfo(PrefsUtils.getPickedRelationshipId());
            return relationshipInfo == null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRelationRemoved -> {
                    if (isRelationRemoved && canShowDialog()) {
                        removeUserPubnubEvent.onNext(new RemoveUserPubnubEvent());
                    }
                }));
    }

    /**
     * True only when a picked relationship name is stored (non-empty) and the
     * delete-relationship-started flag is not set.
     */
    private boolean canShowDialog() {
        return !TextUtils.isEmpty(PrefsUtils.getPickedRelationshipName()) && !PrefsUtils.isDeleteRelationshipStarted();
    }

    /**
     * Shares handling with removeRelationshipByHttpException; the two entry points differ only in
     * their callers.
     */
    public void removeRelationshipByPubnub(@NonNull final String relationshipId) {
        handleRemoveUserEvent(relationshipId);
    }

    /**
     * Emits the removal event directly, without the launch, id or canShowDialog checks used
     * elsewhere.
     */
    public void relationshipNotFound() {
        removeUserPubnubEvent.onNext(new RemoveUserPubnubEvent());
    }

    public void removeRelationshipByHttpException(@NonNull final String relationshipId) {
        handleRemoveUserEvent(relationshipId);
    }

    /**
     * In the background, the dialog is deferred and the data deleted. Otherwise the event is
     * emitted right away only if the app is launched, the id matches the picked relationship and
     * canShowDialog passes. Either way the data is deleted. For example, when no activity has been
     * created yet, nothing is emitted and only the deletion runs.
     */
    private void handleRemoveUserEvent(@NonNull String relationshipId) {
        if (isAppLaunched && isAppInBackground) {
            isRelationWasRemoved = true;
            deleteRelationshipInfo(relationshipId);
        } else {
            if (isAppLaunched && relationshipId.equals(PrefsUtils.getPickedRelationshipId()) && canShowDialog()) {
                removeUserPubnubEvent.onNext(new RemoveUserPubnubEvent());
            }
            deleteRelationshipInfo(relationshipId);
        }
    }

    /**
     * If the stored notification relationship id equals this one, that notification is cancelled
     * and the stored id cleared. This happens synchronously, before the io deletion.
     */
    private void deleteRelationshipInfo(@NonNull String relationshipId) {
        final String relationshipIdFromPrefs = PrefsUtils.getNotificationRelId();
        if (!TextUtils.isEmpty(relationshipIdFromPrefs) && relationshipIdFromPrefs.equals(relationshipId)) {
            notificationManager.cancelNotification(1005000);
            PrefsUtils.setNotificationRelId(null);
        }
        compositeDisposable.add(Completable.fromAction(() -> mUserRelationshipDataSource.deleteRelationshipInfo(relationshipId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The list refresh is emitted only if an activity is still considered launched
                    // when the deletion completes.
                    if (isAppLaunched) {
                        notifyContactAndDashboardListsEvent.onNext(new NotifyContactAndDashboardListsPubnubEvent());
                    }
                }));
    }

    /**
     * Deletes the user, then re-reads the relationship in the same io task. If nothing is found,
     * the thrown RelationshipNotFoundException goes to the error handler, which drops it, so
     * nothing is emitted.
     */
    public void removeUserFromRelationshipByPubnub(@NonNull String relationshipId, @NonNull String userId) {
        compositeDisposable.add(Single.fromCallable(() -> {
            mUserRelationshipDataSource.deleteUserFromRelationship(relationshipId, userId);
            final RelationshipInfo relationshipInfo = mUserRelationshipDataSource.getRelationshipInfo(relationshipId);
            if (relationshipInfo == null) {
                throw new RelationshipNotFoundException(resourceManager.getLocalizedString(R.string.error_relationship_users_not_found));
            }
            return relationshipInfo;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(relationshipInfo -> {
                    // Observers are notified only when the changed relationship is the one
                    // currently picked in preferences.
                    if (relationshipId.equals(PrefsUtils.getPickedRelationshipId())) {
                        relationshipInfoObservable.notifyObserver(relationshipInfo);
                    }
                }, throwable -> {
                    //ignore
                }));
    }
}
