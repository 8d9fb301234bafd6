/*
 * Turns relationship query cursors and server user lists into domain and presentation objects.
 * transformRelationshipInfo folds a joined result with one row per member into a single
 * RelationshipInfo, transformRelationshipIds collects the rel_id column, and transformAddedUsers
 * copies API users one to one. None of the methods closes a cursor, so the caller owns it.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.AddedUserToCircle;

import java.util.ArrayList;

public class RelationshipDomainEntityMapper {

	/**
	 * Called once per row to derive each member's short name from personal_name.
	 */
	private final UserShortNameCreator mUserShortNameCreator;

	public RelationshipDomainEntityMapper(UserShortNameCreator mUserShortNameCreator) {
		this.mUserShortNameCreator = mUserShortNameCreator;
	}

	/**
	 * Relationship-level fields are read from the first row only, while every row, the first
	 * included, adds one member. A null or empty cursor gives null.
	 */
	public @Nullable RelationshipInfo transformRelationshipInfo(@Nullable Cursor cursor) {
		if (cursor == null) return null;
		if (!cursor.moveToFirst()) return null;

		String id;
		String identifier;
		String displayName;
		String userName;
		String personalName;
		String shortName;
		String isOnlineStatus;
		String isDefaultClient;
		String userStatusInRel;
		String email;
        String phoneNumbers;
		boolean isClientDefault;
		boolean isActive;
		boolean isOnline;
		int onlineCount = 0;

		id = cursor.getString(cursor.getColumnIndex("rel_id"));
		identifier = cursor.getString(cursor.getColumnIndex("type_ident"));
		displayName = cursor.getString(cursor.getColumnIndex("display_name"));
		isDefaultClient = cursor.getString(cursor.getColumnIndex("is_client_default"));
		userStatusInRel = cursor.getString(cursor.getColumnIndex("UserStatusInRel"));
		// Only the exact strings "Y" and "A" turn into true; any other value of is_client_default
		// or status gives false.
		isClientDefault = isDefaultClient.equals("Y");
		isActive = cursor.getString(cursor.getColumnIndex("status")).equals("A");

		ArrayList<RelationshipUser> userList = new ArrayList<>();
		do {
			userName = cursor.getString(cursor.getColumnIndex("user_name"));
			personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
			shortName = mUserShortNameCreator.createShortName(personalName);
			isOnlineStatus = cursor.getString(cursor.getColumnIndex("is_online"));
			// Only "1" counts as online; for example rows with is_online 1, 0, 1 give onlineCount
			// 2 and a member count of 3.
			isOnline = isOnlineStatus.equals("1");
			email = cursor.getString(cursor.getColumnIndex("email"));
			phoneNumbers = cursor.getString(cursor.getColumnIndex("phone_numbers"));

			if (isOnline) onlineCount++;

			userList.add(new RelationshipUser(true, isOnline, personalName, shortName, userName, email, phoneNumbers));
		} while (cursor.moveToNext());

		return new RelationshipInfo(onlineCount, userList.size(), isClientDefault, id, displayName, identifier, userList, isActive, userStatusInRel);
	}

	/**
	 * Returns null for a null list and an empty list for an empty one, keeping input order; the
	 * constructor takes the user name first and the login name last.
	 */
	public @Nullable ArrayList<AddedUserToCircle> transformAddedUsers(ArrayList<ApiAddedUserToCircle> users) {
		if (users == null) return null;

		ArrayList<AddedUserToCircle> returnArray = new ArrayList<>();
		for (ApiAddedUserToCircle apiAddedUserToCircle : users) {
			AddedUserToCircle addedUserToCircle = new AddedUserToCircle(apiAddedUserToCircle.userName,
					apiAddedUserToCircle.personalName,
					apiAddedUserToCircle.loginUserName);

			returnArray.add(addedUserToCircle);
		}

		return returnArray;
	}

	/**
	 * Unlike the managed-user mapper, a null or empty cursor yields null rather than an empty
	 * list; duplicate ids are kept as read.
	 */
	public @Nullable ArrayList<String> transformRelationshipIds(@Nullable Cursor cursor) {
		if (cursor == null || !cursor.moveToFirst()) return null;

		ArrayList<String> userList = new ArrayList<>();
		do {
			userList.add(cursor.getString(cursor.getColumnIndex("rel_id")));
		} while (cursor.moveToNext());

		return userList;
	}
}
