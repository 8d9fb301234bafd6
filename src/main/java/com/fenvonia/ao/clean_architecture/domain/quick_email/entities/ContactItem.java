/*
 * Immutable holder for one quick-email contact entry: a display name, relation id, email and
 * phone, any of which may be null, set once in the constructor and read through getters.
 */
package com.fenvonia.ao.clean_architecture.domain.quick_email.entities;

import android.support.annotation.Nullable;

public class ContactItem
{
	private final String displayName;
	private final String relationId;
	private final String email;
	private final String phone;

	public ContactItem(final String displayName, final String relationId, final String email, final String phone)
	{
		this.displayName = displayName;
		this.relationId = relationId;
		this.email = email;
		this.phone = phone;
	}

	public @Nullable String getDisplayName()
	{
		return displayName;
	}

	public @Nullable String getRelationId()
	{
		return relationId;
	}

	public @Nullable String getEmail()
	{
		return email;
	}

	public @Nullable String getPhone()
	{
		return phone;
	}
}
