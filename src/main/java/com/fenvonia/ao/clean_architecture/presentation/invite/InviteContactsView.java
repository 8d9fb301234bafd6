/*
 * Contract for the contact-selection screen. Through it a caller shows vertical and horizontal
 * contact lists and an empty-state message, adds, removes or changes single contacts, offers an
 * email-or-mobile choice dialog, hands back the finished InviteContactsResult and toggles whether
 * adding is allowed. Refresh behaviour comes from BaseRefreshView.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.presentation.BaseRefreshView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("squid:S1214")
public interface InviteContactsView extends BaseRefreshView {
	
	void showVerticalContacts(@NonNull List<InviteContact> contactList);
	
	void showHorizontalContacts(@NonNull List<InviteContact> contactList);
	
	void showEmptyState(@NonNull String message);
	
	void hideEmptyState();
	
	void removeHorizontalContact(@NonNull InviteContact inviteContact);
	
	void addHorizontalContact(@NonNull InviteContact inviteContact);
	
	void showSelectEmailOrMobileDialog(@NonNull ArrayList<String> list, boolean isMobile);
	
	void changeVerticalContact(@NonNull InviteContact inviteContact);
	
	void returnAddedContacts(@NonNull InviteContactsResult result);
	
	void setAddingContactsEnabled(boolean value);
}
