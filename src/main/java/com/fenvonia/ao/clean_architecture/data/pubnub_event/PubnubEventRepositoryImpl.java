/*
 * Reacts to real-time PubNub events that change accounts, messages and conversation history.
 * accountManageEventReceived parses the JSON event: type "M" deletes a message with its local
 * attachment files and then announces the deletion on the shared subject, while other events are
 * routed by update type to relationship changes, server refreshes through AOService, or logout.
 * When the app is paused, refreshes are deferred by setting preference flags.
 * updateConverseHistory patches the stored history in the database or reloads it from the server.
 */
package com.fenvonia.ao.clean_architecture.data.pubnub_event;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.Analytics;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.io.models.converse.FilterItemState;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubUtils;
import com.fenvonia.ao.pubnub.models.AccountManageDescription;
import com.fenvonia.ao.pubnub.models.AccountManageEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.Constants;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.UserController;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PubnubEventRepositoryImpl implements PubnubEventRepository {

	private final Context context;
	private final ApplicationLogoutExecutor applicationLogoutExecutor;
	private final UserRemovedExecutor userRemovedExecutor;
	private final UserRelationshipDataSource userRelationshipDataSource;
	private final FileInteractor fileInteractor;
	/**
	 * Emits the id of each message removed by a type "M" event, after its database row is deleted.
	 */
	private final PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject;

	public PubnubEventRepositoryImpl(Context context,
									 ApplicationLogoutExecutor applicationLogoutExecutor,
									 UserRemovedExecutor userRemovedExecutor,
									 UserRelationshipDataSource relationshipDataSource,
									 FileInteractor fileInteractor,
									 PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject) {
		this.context = context;
		this.applicationLogoutExecutor = applicationLogoutExecutor;
		this.userRemovedExecutor = userRemovedExecutor;
		this.userRelationshipDataSource = relationshipDataSource;
		this.fileInteractor = fileInteractor;
		this.messageDeletedEventPublishSubject = messageDeletedEventPublishSubject;
	}

	@Override
	public void accountManageEventReceived(@Nullable String event) throws IOException {
		// A null payload is only logged to analytics; nothing is parsed.
		if (event == null) {
			Analytics.logEmptyPubnubEvent(AccountManageEvent.class.getSimpleName());
			return;
		}
		// Parse failures reach the caller as the declared IOException.
		AccountManageEvent manageEvent = AOApplication.getJsonParser().readValue(event, AccountManageEvent.class);
		// History is refreshed first; the deletion chain then runs on io, so the method returns
		// before anything is deleted.
		if (manageEvent.type.equals("M")){
			//Update Converse History
			updateConverseHistory(null);

			//Remove message by pubnub
			final String message_id = manageEvent.details.description.message_id;

			// Attachment files go first, then the message row, and only on completion is the event
			// published, so listeners see the message already gone.
			deleteMessage(message_id)
					.andThen(Completable.fromAction(() -> {
						String[] selArg = {message_id};
						context.getContentResolver().delete(AoContract.MessageLogContract.buildDeleteMessagedUri(),
								"mes_id = ?", selArg);
					}))
					.doOnComplete(() -> messageDeletedEventPublishSubject.onNext(new MessageDeletedEvent(message_id)))
					.subscribeOn(Schedulers.io())
					.subscribe();
		} else {
			switch (manageEvent.details.updateType) {
				case "L":
				case "M":
				case "H":
				case "I":
					// A fully handled subtype returns here, which also skips the history refresh
					// at the end.
					if (handleAccountManageDescription(manageEvent.details.description)) return;

					// While paused, a flag records that the account refresh is still due instead
					// of calling the server.
					if (AppForeground.get(context).isAppPaused()) {
						PrefsUtils.setNeedUpdateAccountManage(true);
					} else {
						// All three reloads use the stored system user name and auth token; the
						// flag is cleared after they are started.
						AOService.getManagedUsers(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
						AOService.getUserRelations(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
						AOService.getRelatedUsers(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
						UserController.updateConverseHistoryTotals(context);

						PrefsUtils.setNeedUpdateAccountManage(false);

						if (manageEvent.details.updateType.equals("L")) {
							AOService.getUserInfo(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), null);
						}
					}
					break;
				case "K":
					handleAccountChanges(manageEvent.details.description.subType);
					break;
			}
			//Update Converse History
			updateConverseHistory(null);
		}
	}

	/**
	 * Chains attachment cleanup for one message: ids from the message row, local paths from
	 * FileInteractor, one delete of the matching local_files rows, then each file removed from the
	 * device. With no paths, neither delete runs and the Completable completes.
	 */
	private Completable deleteMessage(@NonNull String messageId) {
		return getFileIdsFromMessageAttachments(messageId)
				.flatMap(fileIds -> fileInteractor.getFilesLocalPath(fileIds))
				.map(files -> {
					List<String> localPathList = new ArrayList<>();
					if (files.size() > 0) {
						for (Pair<String, String> file : files){
							localPathList.add(file.second);
						}
					}
					return localPathList;
				})
				.flatMap(filePaths -> {
					// Skipped for an empty list, since the IN clause would then have no
					// placeholders.
					if (filePaths.size() > 0) {
						// Each path goes in as its own selection argument, with one placeholder per
						// path. For example, paths a and b give {"a", "b"}.
						context.getContentResolver().delete(AoContract.LocalFileInfoContract.CONTENT_URI,
								"local_path IN (" + TextUtils.join(",", Collections.nCopies(filePaths.size(), "?")) + ")",
								filePaths.toArray(new String[0]));
					}
					return Single.just(filePaths);
				})
				.flattenAsObservable(filePaths -> filePaths)
				.flatMapCompletable(path -> fileInteractor.deleteFileFromDevice(path));
	}

	private Single<List<String>> getFileIdsFromMessageAttachments(@NonNull String messageId) {
		return Single.fromCallable(() -> {
			Uri uri = AoContract.MessageLogContract.buildDeleteMessageLocalFilesUri(messageId);
			Cursor cursor = context.getContentResolver()
					.query(uri, null, null, null, null);
			List<String> filesId = new ArrayList<>();
			// Each transformFilesId call moves the cursor back to its first row, so reading it
			// again here gives the same ids.
			if (transformFilesId(cursor).size() > 0) {
				filesId.addAll(transformFilesId(cursor));
			}
			if (cursor != null) {
				cursor.close();
			}
			return filesId;
		});
	}

	/**
	 * Per row, vault ids are added before the other ids; a null or empty column adds nothing.
	 */
	@NonNull
	private List<String> transformFilesId(@Nullable Cursor cursor) {
		List<String> attachedFilesList = new ArrayList<>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String aoFileIds = cursor.getString(cursor.getColumnIndex("attached_file_ids"));
					String vaultFileIds = cursor.getString(cursor.getColumnIndex("attached_vault_file_ids"));

					List<String> vaultAttachedFiles = new ArrayList<>();
					if (vaultFileIds != null && vaultFileIds.length() != 0) {
						vaultAttachedFiles = Constants.COMMA_SEPARATED_SPLITTER.splitToList(vaultFileIds);
					}

					List<String> aoAttachedFiles = new ArrayList<>();
					if (aoFileIds != null && aoFileIds.length() != 0) {
						aoAttachedFiles = Constants.COMMA_SEPARATED_SPLITTER.splitToList(aoFileIds);
					}
					if (vaultAttachedFiles.size() > 0) {
						attachedFilesList.addAll(vaultAttachedFiles);
					}
					if (aoAttachedFiles.size() > 0) {
						attachedFilesList.addAll(aoAttachedFiles);
					}
				} while (cursor.moveToNext());
			}
		}
		return attachedFilesList;
	}

	/**
	 * NE, PE and IE each log out with their own message resource; other subtypes do nothing.
	 */
	private void handleAccountChanges(@NonNull String subType) {
		switch (subType) {
			case "NE":
				processLogout(R.string.n_logout_elsewhere_username_message);
				break;
			case "PE":
				processLogout(R.string.n_logout_elsewhere_password_message);
				break;
			case "IE":
				processLogout(R.string.n_logout_elsewhere_pin_message);
				break;
		}
	}

	/**
	 * @return true if the event has been fully handled and no further updates are needed
	 */
	private boolean handleAccountManageDescription(@NonNull AccountManageDescription description) {
		// UR removes the whole relationship when the removed user is the signed-in user; otherwise
		// it removes only that user and returns false, so the caller still refreshes users and
		// history.
		switch (description.subType) {
			case "UF":
				updateOnlinePresence(description.user);
				return true;
			case "RI":
			case "RD":
				removeRelationship(description.relationId);
				return true;
			case "UR":
				if (description.user.equals(PrefsUtils.getSystemUserName())) {
					removeRelationship(description.relationId);
					return true;
				}
				removeUserFromRelationship(description.relationId, description.user);
				break;
		}
		return false;
	}

	private void updateOnlinePresence(@NonNull String userName) {
		// Always marks the user online; the write runs on io without the caller waiting.
		Completable.fromAction(() -> userRelationshipDataSource.updateUserOnlinePresence(userName, true))
				.subscribeOn(Schedulers.io())
				.subscribe();
	}

	private void removeRelationship(@NonNull String relationID) {
		userRemovedExecutor.removeRelationshipByPubnub(relationID);
	}

	private void removeUserFromRelationship(@NonNull String relationID, @NonNull String userName) {
		userRemovedExecutor.removeUserFromRelationshipByPubnub(relationID, userName);
	}

	@Override
	public void updateConverseHistory(@Nullable String pubnubMsg) throws IOException {
		// When paused, only the dashboard flag is set; nothing is read or posted.
		if (AppForeground.get(context).isAppPaused()) {
			PrefsUtils.setNeedUpdateDashboard(true);
			return;
		}

		if (PubnubUtils.needUpdateConverseHistory(context, pubnubMsg)) {
			// If the database update reports false, the full history is reloaded from the server
			// from the stored timestamp and the dashboard flag cleared; otherwise
			// ConvHistoryLoadedEvent is posted on the bus.
			if (!PubnubUtils.updateConverseHistoryEventInDb(context, pubnubMsg)) {
				AOService.getConverseHistory(context, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
						FilterItemState.ALL, PrefsUtils.getConvTimestamp(), 0L);
				PrefsUtils.setNeedUpdateDashboard(false);
			} else {
				BusProvider.getInstance().post(new ConvHistoryLoadedEvent());
			}
		}
	}

	@Override
	public void processLogout(int messageResId) {
		applicationLogoutExecutor.logoutUserAfterPubNubEvent(messageResId);
	}
}
