/*
 * Lists invited users with name, email and mobile lines plus edit, remove and error-info controls.
 * The user set is copied into a list at construction and on update, so row order follows the set's
 * iteration order. Each control carries its InvitedUserInfo as the view tag and shares one
 * caller-supplied listener, which reads the tag to learn which user was tapped. showErrorUser
 * marks the rows whose user is in the given list and rebinds.
 */
package com.fenvonia.ao.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.ui.views.IconedTextView;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectedUsersAdapter extends BaseAdapter {

	private static class ViewHolder {
		IconedTextView mItvErrorInfo;
		TextView mTvUserName,mTvUserEmail, mTvUserMobile,mTvRemove,mTvUserEdit;
	}

	protected LocalisationManager mLocalisationManager;
	public static final int INDEX_OF_USERNAME = 0;
	private Context mContext;
	private List<InvitedUserInfo> mUsers;
	/**
	 * Entries are matched against row items by reference, so they must be the same objects held in
	 * mUsers.
	 */
	private List<InvitedUserInfo> mErrorUsers;
	private boolean mIsUserTypeVisible;
	private View.OnClickListener mOnRemoveClickListener;
	private View.OnClickListener mOnEditClickListener;
	private View.OnClickListener mOnErrorInfoListener;
	/**
	 * Taken from the mobile TextView of the most recently inflated row, then reapplied to the
	 * email and mobile lines on every bind.
	 */
	private ColorStateList defaultTextColor;

	public SelectedUsersAdapter(Context context, Set<InvitedUserInfo> users, boolean isUserTypeVisible,
								View.OnClickListener onRemoveClickListener, View.OnClickListener onEditClickListener,
								View.OnClickListener onErrorInfoListener) {
		this.mOnEditClickListener = onEditClickListener;
		this.mOnRemoveClickListener = onRemoveClickListener;
		this.mOnErrorInfoListener = onErrorInfoListener;
		mUsers = new ArrayList<>(users);
		mErrorUsers = new ArrayList<>();
		mContext = context;
		mIsUserTypeVisible = isUserTypeVisible;
		AOApplication application = AOApplication.getApplication(context);
		mLocalisationManager = application.getLocalisationManager();
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public InvitedUserInfo getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever update replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_picked_user, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mItvErrorInfo = (IconedTextView) convertView.findViewById(R.id.ib_error_info);
			viewHolder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.mTvUserEmail = (TextView) convertView.findViewById(R.id.tv_user_email);
			viewHolder.mTvUserMobile = (TextView) convertView.findViewById(R.id.tv_user_mobile);
			viewHolder.mTvRemove = (TextView) convertView.findViewById(R.id.tv_remove);
			viewHolder.mTvUserEdit = (TextView) convertView.findViewById(R.id.tv_user_edit);

			defaultTextColor = viewHolder.mTvUserMobile.getTextColors();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InvitedUserInfo invitedUserInfo = getItem(position);
		String name = invitedUserInfo.getPersonalName();
		String emailAddress = invitedUserInfo.getEmail();

		String mobileNumber = invitedUserInfo.getMobileNumber();
		String username = invitedUserInfo.getUserName();

		// The personal name comes first, then the username in brackets. For a username containing
		// ':' only the part before the first ':' is shown, so "bob:12" appears as "[bob]".
		String fullName = "";

		if (!TextUtils.isEmpty(name)) {
			fullName += name;
		}
		if (!TextUtils.isEmpty(username)) {
			if (!TextUtils.isEmpty(fullName)) {
				fullName += " ";
			}
			if (username.contains(":")) {
				fullName += " [" + username.split(":")[0] + "]";
			} else {
				fullName += " [" + username + "]";
			}
		}

		// Rows with neither a name nor a username hide the name line instead of showing empty
		// text.
		if (!TextUtils.isEmpty(fullName)) {
			viewHolder.mTvUserName.setText(fullName);
			viewHolder.mTvUserName.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mTvUserName.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(emailAddress)) {
			viewHolder.mTvUserEmail.setText(emailAddress);
			viewHolder.mTvUserEmail.setTextColor(defaultTextColor);
			viewHolder.mTvUserEmail.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mTvUserEmail.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mobileNumber)) {
			viewHolder.mTvUserMobile.setText(mobileNumber);
			viewHolder.mTvUserMobile.setTextColor(defaultTextColor);
			viewHolder.mTvUserMobile.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mTvUserMobile.setVisibility(View.GONE);
		}
		// The edit control is offered only for users flagged as new.
		viewHolder.mTvUserEdit.setVisibility(invitedUserInfo.isNewUser() ? View.VISIBLE : View.GONE);
		viewHolder.mTvUserEdit.setOnClickListener(mOnEditClickListener);
		viewHolder.mTvUserEdit.setTag(invitedUserInfo);
		viewHolder.mTvRemove.setTag(invitedUserInfo);
		viewHolder.mTvRemove.setOnClickListener(mOnRemoveClickListener);


		// Each branch sets the icon's visibility explicitly, so a recycled row does not keep
		// another user's error state.
		if (!mErrorUsers.isEmpty()) {
			for (InvitedUserInfo errorInvitedUser : mErrorUsers) {
				if (invitedUserInfo == errorInvitedUser) {
					viewHolder.mItvErrorInfo.setVisibility(View.VISIBLE);
					break;
				} else {
					viewHolder.mItvErrorInfo.setVisibility(View.GONE);
				}
			}
		} else {
			viewHolder.mItvErrorInfo.setVisibility(View.GONE);
		}

		viewHolder.mItvErrorInfo.setOnClickListener(mOnErrorInfoListener);
		viewHolder.mItvErrorInfo.setTag(invitedUserInfo);
		return convertView;
	}


	/**
	 * Replaces the list with a copy of the set and leaves mErrorUsers unchanged.
	 */
	public void update(Set<InvitedUserInfo> users) {
		mUsers = new ArrayList<>(users);
		notifyDataSetChanged();
	}

	/**
	 * Copies the list, so later changes to the caller's list do not affect which rows show the
	 * error icon.
	 */
	public void showErrorUser(List<InvitedUserInfo> errorUsers) {
		mErrorUsers = new ArrayList<>(errorUsers);
		notifyDataSetChanged();
	}
}
