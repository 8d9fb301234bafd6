/*
 * Builds a screen for collecting people to invite, either as individual contacts or as members of
 * a named group, and sends the invitation through AOService. People come in from a contact-picker
 * activity, a new-user form or phone contacts, and are kept in one of two static sets chosen by
 * mInviteType. Each change rebuilds the list adapter and count label. The Create button validates
 * the current set before sending. When an InvitationSentEvent arrives, the set is cleared and a
 * summary dialog is shown whose OK result closes the activity.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummary;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryDialog;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsResult;
import com.fenvonia.ao.clean_architecture.presentation.invite.SelectContactsActivity;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserActivity;
import com.fenvonia.ao.eventbus.InvitationSentEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.adapters.SelectedUsersAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.invite_contact_validation.InviteContactValidationError;
import com.fenvonia.ao.utils.invite_contact_validation.InviteContactValidationResult;
import com.fenvonia.ao.utils.invite_contact_validation.InviteContactValidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class DeprecatedInviteFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Invite-type values read from the ARG_INVITE_TYPE argument; getInvitedUsers treats any value
     * other than TYPE_INVITE_CONTACTS as the group set.
     */
    public static final int TYPE_INVITE_CONTACTS = 1000;
    public static final int TYPE_INVITE_GROUP = 1001;
    /**
     * Positions of items in the popup_menu_invite menu resource, looked up with getItem(index), so
     * they must follow that resource's item order.
     */
    public static final int MENU_INDEX_ADD_FROM_EXISTING = 0;
    public static final int MENU_INDEX_ADD_FROM_RELATIONS = 1;
    public static final int MENU_INDEX_ADD_FROM_PRIVATE_CONTACT_LIST = 2;
    public static final int MENU_INDEX_ADD_FROM_MOBILE_CONTACTS = 3;
    public static final int MENU_INDEX_NEW_CONTACT = 4;

    private RadioGroup mRgInviteTabs;
    private TextView mTvTitle;
    private TextView mTvSelectedUsersCount;

    private LinearLayout mLlGroupName;
    private EditText mEtGroupName;
    private LinearLayout mLlInvitationSetting;

    private ListView mLvSelectedUsers;
    private TextView mTvListEmptyView;

    private RadioGroup mRgSendInvitationEmail;
    private Button mBtnCreate;
    private Button mBtnAddContact;

    private View mInviteHeader;


    /**
     * Static, so the chosen people outlive this fragment instance and are shared by every instance
     * until resetData clears them. Being HashSets, adding an entry equal to one already present
     * leaves the set unchanged.
     */
    private static Set<InvitedUserInfo> sContacts;
    private static Set<InvitedUserInfo> sGroupMembers;

    /**
     * Result of the last Create-button validation, read later by mOnErrorInfoListener to find the
     * message for a flagged row.
     */
    private InviteContactValidationResult mValidationResult;
    private int mInviteType;
    private SelectedUsersAdapter mAdapter;

    private String mSelectedUsersCountTitle;
    private InviteContactValidator mInviteContactValidator;
    private View.OnClickListener mOnRemoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter tags each row's buttons with its InvitedUserInfo, which is how the
            // clicked person is found in the current set.
            InvitedUserInfo userInfo = (InvitedUserInfo) view.getTag();
            getInvitedUsers().remove(userInfo);
            updateSelectedUsersList();
        }
    };

    private View.OnClickListener mOnEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InvitedUserInfo userInfo = (InvitedUserInfo) view.getTag();
            // Only people entered through the new-user form can be edited; the form is reopened in
            // edit mode with the old entry so the result can replace it in onActivityResult.
            if (userInfo.isNewUser()) {
                Intent intent = new Intent(getActivity(), NewUserActivity.class);
                intent.putExtra("ARG_EDIT_MODE", true);
                intent.putExtra("ARG_INVITE_TYPE", mInviteType);
                intent.putExtra("invited_user_info", userInfo);
                startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ADD_NEW_USER);
            } else {
                AoToast.makeText(getActivity(), R.string.n_edit_existing_user_message, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener mOnErrorInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            InvitedUserInfo userInfo = (InvitedUserInfo) view.getTag();
            // Matches by reference, so a row finds its error only when the validator's error holds
            // that same object taken from the set; the first match wins.
            for (int j = 0; j < mValidationResult.getErrors().size(); j++) {
                if (userInfo == mValidationResult.getErrors().get(j).getUserInfo()) {
                    int message = mValidationResult.getErrors().get(j).getError();
                    showErrorToast(message);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new user session empties both static sets before they are reused, so people chosen in
        // an earlier session do not carry over.
        if (PrefsUtils.isNewUserSession()) {
            resetData();
            PrefsUtils.setNewUserSession(false);
        }

        mInviteType = getArguments().getInt("ARG_INVITE_TYPE");
        // Sets are created lazily and only once, because they are static and may already hold
        // entries from an earlier instance.
        if (sContacts == null) {
            sContacts = new HashSet<>();
        }

        if (sGroupMembers == null) {
            sGroupMembers = new HashSet<>();
        }
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the screen opens, even though the group-name field
        // can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        View inviteView = inflater.inflate(R.layout.fragment_invite, container, false);

        mRgInviteTabs = (RadioGroup) inviteView.findViewById(R.id.rg_invite_tabs);
        mRgInviteTabs.setOnCheckedChangeListener(this);

        mTvTitle = (TextView) inviteView.findViewById(R.id.tv_title);

        mTvSelectedUsersCount = (TextView) inviteView.findViewById(R.id.tv_selected_users_count);

        mLlGroupName = (LinearLayout) inviteView.findViewById(R.id.ll_group_name);

        mLlInvitationSetting = (LinearLayout) inviteView.findViewById(R.id.ll_invitation_settings);

        mLvSelectedUsers = (ListView) inviteView.findViewById(R.id.lv_selected_users);
        mTvListEmptyView = (TextView) inviteView.findViewById(R.id.tv_selected_users_empty_view);

        mRgSendInvitationEmail = (RadioGroup) inviteView.findViewById(R.id.rg_send_email);

        mBtnCreate = (Button) inviteView.findViewById(R.id.btn_create);
        mBtnCreate.setOnClickListener(this);

        mBtnAddContact = (Button) inviteView.findViewById(R.id.btn_add_contact);
        mBtnAddContact.setOnClickListener(this);

        mEtGroupName = (EditText) inviteView.findViewById(R.id.et_group_name);

        // Inflated against the list so it gets the right layout params, but not attached yet;
        // onViewCreated adds it as the list header.
        mInviteHeader = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_invite, mLvSelectedUsers, false);
        inviteView.findViewById(R.id.invite_help_button).setOnClickListener(this);

        mInviteContactValidator = new InviteContactValidator();

        applyUserRights();
        // applyTheme here does not use its argument, so null is enough to style the radio groups
        // and buttons once the views exist.
        applyTheme(null);

        return inviteView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnCreate.setAllCaps(false);
        mBtnAddContact.setAllCaps(false);

        // The header is added before updateSelectedUsersList sets any adapter, which ListView
        // requires on older platform versions.
        mLvSelectedUsers.addHeaderView(mInviteHeader);
        // Tabs are hidden, so the mode comes only from the fragment argument. showGroupUI or
        // showContactUI must run before updateSelectedUsersList because they set
        // mSelectedUsersCountTitle, which the count label uses.
        mRgInviteTabs.setVisibility(View.GONE);
        if (mInviteType == TYPE_INVITE_GROUP) {
            showGroupUI();
        } else {
            showContactUI();
        }

        updateSelectedUsersList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the service, with the stored user name and auth token, whether the contact
        // directory is available, each time the host activity is created.
        AOService.getContactDirectoryAvailability(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_contact:
                showAddContactPopupMenu(view);
                break;
            case R.id.invite_help_button:
                int msg;
                if (mInviteType == TYPE_INVITE_CONTACTS) {
                    msg = R.string.inv_explain_contact_email;
                } else {
                    msg = R.string.inv_explain_group_email;
                }
                // The help text is HTML in the localised string; it is flattened to plain text for
                // the alert, and the request code routes the dismissal back to onActivityResult,
                // which ignores it.
                showSimpleAlertDialog(Html.fromHtml(getLocalisedString(msg)).toString(),
                        R.string.misc_ok, ActivityUtils.REQUEST_CODE_DIALOG_INVITE_HELP);
                break;
            case R.id.btn_create:
                // Nothing is sent when validation fails; the failing rows are highlighted instead.
                if (!isInvitedUsersInfoCorrect()) {
                    break;
                }
                sendInvitation();
                break;
        }
    }

    public boolean isInvitedUsersInfoCorrect() {
        // Validates whichever set the current invite type selects. On failure the person from each
        // error is collected so the adapter can flag those rows, and the full result stays in
        // mValidationResult for the error-info buttons.
        mValidationResult = mInviteContactValidator.validate(getInvitedUsers());
        if (!mValidationResult.isValidationSucceed()) {

            List<InvitedUserInfo> errorList = new ArrayList<>();
            for (int i = 0; i < mValidationResult.getErrors().size(); i++) {
                errorList.add(mValidationResult.getErrors().get(i).getUserInfo());

            }

            mAdapter.showErrorUser(errorList);
            return false;
        }
        return true;
    }

    private void showErrorToast(int errorId) {
        // Maps a validator error code to a toast; codes outside these five show nothing.
        switch (errorId) {
            case InviteContactValidationError.Error.PHONE_AND_EMAIL_AND_USERNAME_INVALID:
                AoToast.makeText(getActivity(), R.string.inv_validation_error, Toast.LENGTH_LONG).show();
                break;
            case InviteContactValidationError.Error.PHONE_AND_EMAIL_INVALID:
                AoToast.makeText(getActivity(), R.string.inv_invalid_phone_and_email, Toast.LENGTH_LONG).show();
                break;
            case InviteContactValidationError.Error.EMAIL_INVALID:
                AoToast.makeText(getActivity(), R.string.inv_invalid_email, Toast.LENGTH_LONG).show();
                break;
            case InviteContactValidationError.Error.PHONE_INVALID:
                AoToast.makeText(getActivity(), R.string.inv_invalid_mobile, Toast.LENGTH_LONG).show();
                break;
            case InviteContactValidationError.Error.NO_USER_ADDED:
                AoToast.makeText(getActivity(), R.string.inv_add_at_least_one_member, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_from_existing_contact_list:
                startSelectContactsActivity(InviteContactSourceType.EXISTING);
                return true;
            case R.id.action_add_from_private_contact_list:
                startSelectContactsActivity(InviteContactSourceType.PRIVATE_LIST);
                return true;
            case R.id.action_add_from_mobile_contacts:
                // Phone contacts need READ_CONTACTS. Without it only the permission request is
                // made and no picker opens, yet the item still counts as handled.
                if (RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    startSelectContactsActivity(InviteContactSourceType.TELEPHONE);
                    return true;
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionHelper.REQUEST_CONTACTS_INVITE);
                }
                return true;
            case R.id.action_enter_new_contact_details:
                // ARG_EDIT_MODE false tells the new-user form to create rather than edit; the
                // invite type is passed so the form can apply the matching rules.
                Intent intent = new Intent(getActivity(), NewUserActivity.class);
                intent.putExtra("ARG_EDIT_MODE", false);
                intent.putExtra("ARG_INVITE_TYPE", mInviteType);
                startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ADD_NEW_USER);
                return true;
        }
        return false;
    }

    public void startSelectContactsActivity(@NonNull InviteContactSourceType sourceType) {
        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
        // The source type tells SelectContactsActivity which list to offer; chosen contacts come
        // back under REQUEST_CODE_ADD_CONTACTS.
        intent.putExtra("ARG_INVITE_CONTACT_TYPE", sourceType);

        startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ADD_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ActivityUtils.REQUEST_CODE_ADD_NEW_USER:
                if (resultCode == Activity.RESULT_OK) {
                    // The form echoes back ARG_EDIT_MODE. In edit mode the old entry it was given
                    // is removed first, by set equality, so the edited person replaces it instead
                    // of sitting beside it.
                    boolean isEditMode = data.getBooleanExtra("ARG_EDIT_MODE", false);
                    InvitedUserInfo newUserInfo = data.getExtras().getParcelable("ARG_NEW_INVITED_USER_INFO");
                    if (isEditMode) {
                        InvitedUserInfo userInfo = data.getExtras().getParcelable("invited_user_info");
                        getInvitedUsers().remove(userInfo);
                    }
                    getInvitedUsers().add(newUserInfo);
                    updateSelectedUsersList();
                }
                break;

            case ActivityUtils.REQUEST_CODE_ADD_CONTACTS:
                if (resultCode == Activity.RESULT_OK) {

                    InviteContactsResult inviteResult = (InviteContactsResult) data.getSerializableExtra("ARG_INVITE_CONTACTS_RESULT");

                    // Each picked contact becomes one InvitedUserInfo using its selected email and
                    // number. For example, emails [a, b] with selected position 1 give b, and no
                    // mobile numbers leave mobile null. Every contact takes the result-wide
                    // isNewUser flag, and the list is rebuilt after each add.
                    for (InviteContact inviteContact : inviteResult.getContacts()) {
                        String mobile = null;
                        String email = null;

                        if (inviteContact.getEmails().size() > 0) {
                            email = inviteContact.getEmails().get(inviteContact.getSelectedEmailPosition());
                        }

                        if (inviteContact.getMobileNumbers().size() > 0) {
                            mobile = inviteContact.getMobileNumbers().get(inviteContact.getSelectedNumberPosition());
                        }

                        InvitedUserInfo invitedUserInfo = new InvitedUserInfo(inviteContact.getUsername(),
                                inviteContact.getName(), email, mobile, inviteResult.isNewUser());

                        getInvitedUsers().add(invitedUserInfo);
                        updateSelectedUsersList();
                    }
                }
                break;
            case ActivityUtils.REQUEST_CODE_DIALOG_INVITE_SUMMARY:
                // Invite summary dialog asks to close the screen
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    getActivity().finish();
                }
                break;
            case ActivityUtils.REQUEST_CODE_DIALOG_INVITE_HELP:
                // Help dialog dismissed, nothing to do
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void applyUserRights() {
        super.applyUserRights();
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        // Styles both radio groups as button sequences and the two action buttons as rounded
        // buttons using the company theme manager.
        mThemeManager.applyThemeBtnsSequence(mRgInviteTabs, mRgSendInvitationEmail);
        mThemeManager.applyThemeRoundedBtns(mBtnCreate);
        mThemeManager.applyThemeRoundedBtns(mBtnAddContact);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Changing the tab changes mInviteType, which also switches the backing set returned by
        // getInvitedUsers, so the list is rebuilt afterwards for the other set.
        switch (checkedId) {
            case R.id.rb_contact:
                mInviteType = TYPE_INVITE_CONTACTS;
                showContactUI();
                break;
            case R.id.rb_group:
                mInviteType = TYPE_INVITE_GROUP;
                showGroupUI();
                break;
        }
        updateSelectedUsersList();
    }


    private Set<InvitedUserInfo> getInvitedUsers() {
        // Single switch point between the two static sets; every read, add, remove and clear in
        // this class goes through it.
        return (mInviteType == TYPE_INVITE_CONTACTS) ? sContacts : sGroupMembers;
    }

    private void sendInvitation() {
        // The progress indicator stays up until inviteSent dismisses it when the service posts
        // InvitationSentEvent.
        ProgressManager.show(getActivity());

        // The email flag is "Y" when the rb_no button is checked and "N" otherwise. The contact
        // type is "G" for group invites and "O" otherwise; both are passed to the service as they
        // are.
        String sndEmailFlag = (mRgSendInvitationEmail.getCheckedRadioButtonId() == R.id.rb_no) ? "Y" : "N";
        String contactType = (mInviteType == TYPE_INVITE_GROUP) ? "G" : "O";
        AOService.sendCommunicateInvitation(getActivity(), PrefsUtils.getUserAuthToken(),
                PrefsUtils.getSystemUserName(),
                contactType,
                mEtGroupName.getText().toString().trim(), sndEmailFlag, getInvitedUsers());
    }

    private void updateSelectedUsersList() {
        // A new adapter is built on each call instead of updating the old one, so it always
        // reflects the current set and the current user-type visibility right.
        mAdapter = new SelectedUsersAdapter(getActivity(),
                getInvitedUsers(), mUserController.canShowUserType(), mOnRemoveClickListener, mOnEditClickListener, mOnErrorInfoListener);

        mLvSelectedUsers.setAdapter(mAdapter);
        updateSelectedUsersTvState(getInvitedUsers().size());
    }

    private void showContactUI() {
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.misc_compile_list_of_new_contacts);
        }

        // The empty-list hint is two localised parts separated by a blank line.
        mTvListEmptyView.setText(getLocalisedString(R.string.inv_empty_view_part1_contacts)
                .concat("\n")
                .concat("\n")
                .concat(getLocalisedString(R.string.inv_empty_view_part2_contacts)));

        mBtnCreate.setText(getText(R.string.inv_create_contacts));
        mBtnAddContact.setText(getText(R.string.inv_add_contact));

        mSelectedUsersCountTitle = getLocalisedString(R.string.inv_count_title_contacts);

        //Invitation settings are hidden for a personal company
        if (mUserController.isPersonalCompany()) {
            mLlInvitationSetting.setVisibility(View.GONE);
        } else {
            // Outside a personal company, the email setting row shows only if the user may control
            // invitations of this type.
            mLlInvitationSetting.setVisibility(mUserController.canControlInvitation(mInviteType) ? View.VISIBLE : View.GONE);
        }
        // Contact invites have no group name, so the field is hidden here and shown again by
        // showGroupUI.
        mLlGroupName.setVisibility(View.GONE);
    }

    private void showGroupUI() {
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.misc_compile_list_of_members);
        }

        // The group empty-list hint has three localised parts, each separated by a blank line.
        mTvListEmptyView.setText(getLocalisedString(R.string.inv_empty_view_part1_group)
                .concat("\n")
                .concat("\n")
                .concat(getLocalisedString(R.string.inv_empty_view_part2_group))
                .concat("\n")
                .concat("\n")
                .concat(getLocalisedString(R.string.inv_empty_view_part3_group)));

        mBtnCreate.setText(getText(R.string.inv_create_group));
        mBtnAddContact.setText(getText(R.string.inv_add_contact_g));

        mSelectedUsersCountTitle = getLocalisedString(R.string.inv_count_title_group);

        // Group invites need a name; its trimmed text goes to the service in sendInvitation and
        // into the summary in inviteSent.
        mLlGroupName.setVisibility(View.VISIBLE);

        //Invitation settings are hidden for a personal company
        if (mUserController.isPersonalCompany()) {
            mLlInvitationSetting.setVisibility(View.GONE);
        } else {
            mLlInvitationSetting.setVisibility(mUserController.canControlInvitation(mInviteType) ? View.VISIBLE : View.GONE);
        }
    }

    public void showAddContactPopupMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_invite, popup.getMenu());

        MenuItem existingUsersItem = popup.getMenu().getItem(MENU_INDEX_ADD_FROM_EXISTING);
        MenuItem privateContactsItem = popup.getMenu().getItem(MENU_INDEX_ADD_FROM_PRIVATE_CONTACT_LIST);
        MenuItem mobileContactsItem = popup.getMenu().getItem(MENU_INDEX_ADD_FROM_MOBILE_CONTACTS);
        MenuItem newContactItem = popup.getMenu().getItem(MENU_INDEX_NEW_CONTACT);
        MenuItem relations = popup.getMenu().getItem(MENU_INDEX_ADD_FROM_RELATIONS);
        // The relations item is always hidden, whatever the user's rights.
        relations.setVisible(false);

        // Re-localises the title taken from the menu resource, since this item and the new-contact
        // item keep the same text for both invite types.
        existingUsersItem.setTitle(getLocalisedString(existingUsersItem.getTitle().toString()));

        // The private-list and phone-contact items use different wording for contacts and for
        // groups.
        if (mInviteType == TYPE_INVITE_CONTACTS) {
            privateContactsItem.setTitle(getLocalisedString(R.string.inv_user_from_private_contact_list));
            mobileContactsItem.setTitle(getLocalisedString(R.string.inv_user_from_contacts));
        } else {
            privateContactsItem.setTitle(getLocalisedString(R.string.inv_user_from_private_contact_list_g));
            mobileContactsItem.setTitle(getLocalisedString(R.string.inv_user_from_contacts_g));
        }

        newContactItem.setTitle(getLocalisedString(newContactItem.getTitle().toString()));


        // Each source is hidden when the user controller denies it; some checks depend on the
        // invite type and others do not.
        if (!mUserController.canShowFromExistingUserList(mInviteType)) {
            existingUsersItem.setVisible(false);
        }

        if (!mUserController.canShowFromPrivateContactList()) {
            privateContactsItem.setVisible(false);
        }

        if (!mUserController.canShowFromPhonebookContact()) {
            mobileContactsItem.setVisible(false);
        }

        if (!mUserController.canEnterNewUser(mInviteType)) {
            newContactItem.setVisible(false);
        }

        popup.show();
    }

    private void updateSelectedUsersTvState(int selectedUsersSize) {
        // With no people the empty hint replaces the count. Otherwise the count reads the title,
        // two spaces, then the size, for example a title of "Contacts" and 3 people give "Contacts
        // 3".
        if (selectedUsersSize == 0) {
            mTvListEmptyView.setVisibility(View.VISIBLE);
            mTvSelectedUsersCount.setVisibility(View.GONE);
        } else {
            mTvSelectedUsersCount.setVisibility(View.VISIBLE);
            mTvSelectedUsersCount.setText(mSelectedUsersCountTitle
                    .concat(" ")
                    .concat(" ")
                    .concat(String.valueOf(selectedUsersSize)));
            mTvListEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * titleRes is used as the positive button label. The dialog targets this fragment, so its
     * result arrives in onActivityResult under targetRc.
     */
    private void showSimpleAlertDialog(@NonNull String dialogText, @StringRes int titleRes, int targetRc) {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setMessage(dialogText).setPositiveButtonMessage(titleRes);
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setArguments(builder.getArguments());
        dialogFragment.setTargetFragment(this, targetRc);
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Subscribe
    public void inviteSent(InvitationSentEvent event) {
        ArrayList<InvitedUserInfo> userInfos = new ArrayList<>(getInvitedUsers());
        String groupName;
        // A blank group-name field falls back to the name carried by the event.
        if (mEtGroupName.getText().toString().trim().isEmpty()) {
            groupName = event.groupName;
        } else {
            groupName = mEtGroupName.getText().toString().trim();
        }
        getInvitedUsers().clear();
        updateSelectedUsersList();
        mEtGroupName.setText(null);
        AoToast.makeText(getActivity(), R.string.misc_invitation_sent, Toast.LENGTH_SHORT).show();
        ProgressManager.dismiss();
        // The third summary argument is true for group invites. The dialog's OK result, sent under
        // REQUEST_CODE_DIALOG_INVITE_SUMMARY, makes onActivityResult finish the activity.
        InviteSummary summary = new InviteSummary(groupName, userInfos,
                mInviteType != TYPE_INVITE_CONTACTS, mUserController.isStandardCompany(), mUserController.isPersonalCompany());
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setViewLayoutId(R.layout.dialog_invite_summary);
        builder.setParcelable("ARG_DIALOG_INVITE_SUMMARY", summary);
        InviteSummaryDialog inviteSummaryDialog = new InviteSummaryDialog();
        inviteSummaryDialog.setArguments(builder.getArguments());
        inviteSummaryDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_INVITE_SUMMARY);
        inviteSummaryDialog.show(getFragmentManager(), InviteSummaryDialog.class.getSimpleName());
    }

    /**
     * Static so it can be called without an instance. The null checks cover calls made before any
     * onCreate has created the sets.
     */
    public static void resetData() {
        if (sContacts != null) {
            sContacts.clear();
        }
        if (sGroupMembers != null) {
            sGroupMembers.clear();
        }
    }
}
