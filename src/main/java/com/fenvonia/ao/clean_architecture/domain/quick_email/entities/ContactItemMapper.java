/*
 * Flattens invite contacts and relations into ContactItem lists. Each invite contact yields one
 * item per email and one per phone, so a contact with two emails and one phone gives three items
 * sharing its name; relations map one-to-one with only name and relation id set.
 */
package com.fenvonia.ao.clean_architecture.domain.quick_email.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.quick_email.entities.RelationItem;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;

import java.util.ArrayList;
import java.util.List;

public class ContactItemMapper
{
	@NonNull
	public List<ContactItem> transformInviteContacts(@NonNull final List<InviteContact> contactList)
	{
		final boolean shouldContainContactsWithoutEmailAndPhone = true;
		final List<ContactItem> resultList = new ArrayList<>();

		for (InviteContact contact : contactList)
		{
			String displayName = contact.getName();
			// An empty name is stored as null, the same as a missing one.
			if (displayName == null || displayName.isEmpty())
			{
				displayName = null;
			}
			boolean hasEmail = false;
			for (String email : contact.getEmails())
			{
				resultList.add(new ContactItem(displayName, null, email, null));
				hasEmail = true;
			}
			boolean hasPhone = false;
			for (String phone : contact.getMobileNumbers())
			{
				// Removes whitespace, parentheses and hyphens, so "+1 (23) 45-6" is stored as
				// "+123456".
				phone = phone.replaceAll("[\\s()-]", "");
				resultList.add(new ContactItem(displayName, null, null, phone));
				hasPhone = true;
			}

			// The flag is fixed at true, so a contact with neither email nor phone still yields
			// one item holding only its name.
			if (shouldContainContactsWithoutEmailAndPhone && !(hasEmail || hasPhone))
				resultList.add(new ContactItem(displayName, null, null, null));
		}
		return resultList;
	}

	@NonNull
	public List<ContactItem> transformRelations(@NonNull final List<RelationItem> relationList)
	{
		final List<ContactItem> resultList = new ArrayList<>();
		for (RelationItem relation : relationList)
		{
			resultList.add(new ContactItem(relation.getDisplayName(), relation.getRelId(), null, null));
		}
		return resultList;
	}
}
