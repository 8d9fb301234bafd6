/*
 * Forwards online-presence changes for other users to the relationship data source in the
 * background. updateOnlinePresence skips the signed-in system user and starts a Completable on the
 * io scheduler, so callers do not wait for the write and get no result back.
 */
package com.fenvonia.ao.clean_architecture.data.online_presence;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class OnlinePresenceRepositoryImpl implements OnlinePresenceRepository {

	private static final String TAG = OnlinePresenceRepositoryImpl.class.getSimpleName();
	private final UserRelationshipDataSource userRelationshipDataSource;
	private int count = 0;

	public OnlinePresenceRepositoryImpl(UserRelationshipDataSource userRelationshipDataSource) {
		this.userRelationshipDataSource = userRelationshipDataSource;
	}

	@Override
	public void updateOnlinePresence(@NonNull String userName, boolean online) {
		// Presence updates for the current user's own name are ignored.
		if (userName.equals(PrefsUtils.getSystemUserName())) return;

		showLogs(userName, online);
		// The subscription is not kept, so the write cannot be cancelled.
		Completable.fromAction(() -> userRelationshipDataSource.updateUserOnlinePresence(userName, online))
				.subscribeOn(Schedulers.io())
				.subscribe();
	}

	private void showLogs(@NonNull String userName, boolean online) {
	}
}
