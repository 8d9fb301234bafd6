/*
 * Immutable snapshot of the new-user form: invite type, the optional email, mobile, username and
 * name, and the UserController needed to judge them. NewUserFragment builds one from its current
 * field values each time it asks the presenter whether the entered data is valid. Note that the
 * constructor order is email, mobile, username, name, which differs from the field order.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.utils.UserController;

public class NewUser {
	
	private final int inviteType;
	private final String username;
	private final String name;
	private final String email;
	private final String mobile;
	private final UserController userController;
	
	public NewUser(int inviteType,
				   @Nullable String email,
				   @Nullable String mobile,
				   @Nullable String username,
				   @Nullable String name,
				   @NonNull UserController userController) {
		this.inviteType = inviteType;
		this.email = email;
		this.mobile = mobile;
		this.username = username;
		this.name = name;
		this.userController = userController;
	}
	
	public int getInviteType() {
		return inviteType;
	}
	
	@Nullable
	public String getEmail() {
		return email;
	}
	
	@Nullable
	public String getMobile() {
		return mobile;
	}
	
	@Nullable
	public String getUsername() {
		return username;
	}
	
	@Nullable
	public String getName() {
		return name;
	}
	
	@NonNull
	public UserController getUserController() {
		return userController;
	}

}
