/*
 * Immutable value describing one user in a relationship: confirmation and online flags, names and
 * contact details. confirm builds a confirmed copy rather than changing the original, equals and
 * hashCode cover all seven fields, and PERSONAL_NAME_COMPARATOR orders users by personal name
 * ignoring case.
 */
package com.fenvonia.ao.clean_architecture.domain.relationship.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Comparator;

public class RelationshipUser
{
	public final static Comparator<RelationshipUser> PERSONAL_NAME_COMPARATOR = new PersonalNameComparator();
	private final boolean confirmed;
	private final boolean online;
	@NonNull
	private final String personalName;
	@Nullable
	private final String shortName;
	@NonNull
	private final String username;
	@NonNull
	private final String email;
	@NonNull
	private final String mobileNumber;

	public RelationshipUser(boolean confirmed, boolean online, @NonNull String personalName, @Nullable String shortName,
							@NonNull String username, @NonNull String email, @NonNull String mobileNumber)
	{
		this.confirmed = confirmed;
		this.online = online;
		this.personalName = personalName;
		this.shortName = shortName;
		this.username = username;
		this.email = email;
		this.mobileNumber = mobileNumber;
	}

	/**
	 * Returns a new instance with confirmed set to true and every other field copied; the argument
	 * is left unchanged, and an already confirmed user yields an equal copy.
	 */
	public static RelationshipUser confirm(@NonNull RelationshipUser user)
	{
		return new RelationshipUser(true, user.online, user.personalName, user.shortName, user.username, user.email, user.mobileNumber);
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public boolean isOnline()
	{
		return online;
	}

	@NonNull
	public String getPersonalName()
	{
		return personalName;
	}

	@Nullable
	public String getShortName()
	{
		return shortName;
	}

	@NonNull
	public String getUsername()
	{
		return username;
	}

	@NonNull
	public String getEmail()
	{
		return email;
	}

	@NonNull
	public String getMobileNumber()
	{
		return mobileNumber;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof RelationshipUser)) return false;

		RelationshipUser that = (RelationshipUser) o;

		if (confirmed != that.confirmed) return false;
		if (online != that.online) return false;
		if (!personalName.equals(that.personalName)) return false;
		// shortName is the only nullable field, so two nulls count as equal and a null against a
		// value does not.
		if (shortName != null ? !shortName.equals(that.shortName) : that.shortName != null) return false;
		if (!username.equals(that.username)) return false;
		if (!email.equals(that.email)) return false;
		return mobileNumber.equals(that.mobileNumber);

	}

	@Override
	public int hashCode()
	{
		// Combines the same fields as equals with the usual multiply-by-31 scheme, so equal users
		// always share a hash; a null shortName contributes 0.
		int result = (confirmed ? 1 : 0);
		result = 31 * result + (online ? 1 : 0);
		result = 31 * result + personalName.hashCode();
		result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
		result = 31 * result + username.hashCode();
		result = 31 * result + email.hashCode();
		result = 31 * result + mobileNumber.hashCode();
		return result;
	}

	private static class PersonalNameComparator implements Comparator<RelationshipUser>
	{
		@Override
		public int compare(RelationshipUser o1, RelationshipUser o2)
		{
			// Both names are lowercased before comparing, so "alice" sorts before "Bob"; a plain
			// compareTo would put "Bob" first because 'B' is 66 and 'a' is 97. toLowerCase uses
			// the default locale.
			return o1.getPersonalName().toLowerCase().compareTo(o2.getPersonalName().toLowerCase());
		}
	}
}
