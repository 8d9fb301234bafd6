/*
 * Mutable model of one relationship: identity and type are final, while display name,
 * default-client flag, user list and user count can change. The count is a separate field that
 * only setUsers and saveUsers keep in step with the list; setUserCount changes it alone.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.entities;

import android.support.annotation.NonNull;

import java.util.List;

public class RelationshipInfo
{
	@NonNull
	protected final String id;
	protected boolean defaultClient;
	/**
	 * userOnlineCount has no setter and stays as constructed.
	 */
	protected int userCount, userOnlineCount;
	@NonNull
	protected final String typeIdent;
	@NonNull
	protected String displayName;
	@NonNull
	protected List<RelationshipUser> users;
	@NonNull
	protected final boolean active;
	@NonNull
	private final String userStatusInRel;

	public RelationshipInfo(int userOnline, int userCount, boolean defaultClient, @NonNull
			String id, @NonNull String displayName, @NonNull String typeIdent, @NonNull List<RelationshipUser> users,
							boolean active, @NonNull String userStatusInRel)
	{
		this.userOnlineCount = userOnline;
		this.userCount = userCount;
		this.defaultClient = defaultClient;
		this.id = id;
		this.displayName = displayName;
		this.typeIdent = typeIdent;
		this.users = users;
		this.active = active;
		this.userStatusInRel = userStatusInRel;
	}

	@NonNull
	public String getId()
	{
		return id;
	}

	public boolean isDefaultClient()
	{
		return defaultClient;
	}

	/**
	 * True when the online count is at least one; a count of zero or below gives false.
	 */
	public boolean isAnybodyOnline()
	{
		return userOnlineCount > 0;
	}

	public int getUserCount()
	{
		return userCount;
	}

	public int getUserOnlineCount()
	{
		return userOnlineCount;
	}

	@NonNull
	public String getTypeIdent()
	{
		return typeIdent;
	}

	@NonNull
	public String getDisplayName()
	{
		return displayName;
	}

	@NonNull
	public List<RelationshipUser> getUsers()
	{
		return users;
	}

	@NonNull
	public String getUserStatusInRel()
	{
		return userStatusInRel;
	}

	public void setUserCount(int userCount)
	{
		this.userCount = userCount;
	}

	public void setDefaultClient(boolean defaultClient)
	{
		this.defaultClient = defaultClient;
	}

	public void setDisplayName(@NonNull String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Replaces the list reference, so a list returned earlier by getUsers no longer reflects this
	 * object.
	 */
	public void setUsers(@NonNull List<RelationshipUser> users)
	{
		this.users = users;
		userCount = users.size();
	}

	/**
	 * Copies into the existing list instead, so anyone holding the list from getUsers sees the new
	 * contents; the count follows the new size, so three users give 3.
	 */
	public void saveUsers(@NonNull List<RelationshipUser> usersTemp)
	{
		this.users.clear();
		users.addAll(usersTemp);
		userCount = usersTemp.size();
	}

	@NonNull
	public boolean isActive()
	{
		return active;
	}
}
