/*
 * Fragment that shows and edits one relationship's settings (display name, default-client switch
 * and member list) and leaves every decision to an injected presenter. onCreate injects the
 * presenter and attaches this view, and onActivityCreated reads the "rel_id" argument and starts
 * the presenter, which then fills the screen through the view callbacks such as applyEditRules,
 * showInfo, showUsers and setSaveButtonEnabled. Input flows back the other way: switch toggles,
 * name edits, the save item, long clicks, add clicks and contacts returned from the picker all go
 * to the presenter. clearFocusFromEditText makes a tap while the name field has focus only dismiss
 * the keyboard, so long clicks and add clicks reach the presenter only when that field is not
 * focused.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsResult;
import com.fenvonia.ao.clean_architecture.presentation.invite.SelectContactsActivity;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipEditRules;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.item_decorations.RelationshipUserItemDecoration;

import java.util.List;

import javax.inject.Inject;

/**
 * One object serves as the presenter's view and as every listener on the screen, so each callback
 * can clear the name field's focus before it delegates.
 */
public class RelationshipSettingsFragment extends BaseRelActionFragment implements RelationshipSettingsView, View.OnClickListener,
    RelationshipSettingsUsersAdapter.OnUserClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {

  // Views.
  private HelveticaNeueTextView mHtvDefaultChannelTitle;
  private HelveticaNeueTextView mHtvPendingDescription;
  private HelveticaNeueTextView mHtvPendingUserDescription;
  private LinearLayout mLlDefaultClientContainer;
  private RecyclerView mRvUsers;
  private SwitchCompat mSwcDefaultChannel;
  private TextInputEditText mTietEditName;
  private TextInputLayout mTilEditName;
  /**
   * Stays null until onCreateOptionsMenu runs, and setSaveButtonEnabled uses it without a null
   * check, so enabling or disabling save only works once the menu exists.
   */
  private MenuItem mMiSave;
  // Adapter.
  private RelationshipSettingsUsersAdapter mAdapter;

  /**
   * Package-private so the generated members injector can assign it; it is set inside onCreate
   * before attachView is called.
   */
  @Inject
  RelationshipSettingsPresenter mPresenter;

  // =============================================================
  // LIFECYCLE METHODS
  // =============================================================

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inject the dependencies of this screen.
    ((AOApplication) getActivity().getApplication())
            .getApplicationComponent()
            .plusUserRelationComponent(new RelationshipModule())
            .inject(this);
    // Attached right after injection, so the presenter has its view before onActivityCreated calls
    // viewCreated; onDestroy detaches it.
    mPresenter.attachView(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_relationship_settings, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Find the views to manipulate.
    findViews(view);
    setListeners();
    initListComponents();
    // Passing null is harmless because applyTheme in this class does nothing.
    applyTheme(null);
  }

  /**
   * Each cast must match the widget type in fragment_relationship_settings; a mismatch throws
   * ClassCastException when the view is created.
   */
  private void findViews(View view) {
    mRvUsers = (RecyclerView) view.findViewById(R.id.rv_relationship_settings_users);
    mHtvDefaultChannelTitle = (HelveticaNeueTextView) view.findViewById(R.id.htv_relationship_settings_default_client_title);
    mHtvPendingDescription = (HelveticaNeueTextView) view.findViewById(R.id.htv_relationship_settings_pending_relationship_description);
    mHtvPendingUserDescription =
        (HelveticaNeueTextView) view.findViewById(R.id.htv_relationship_settings_pending_user_relationship_description);
    mTietEditName = (TextInputEditText) view.findViewById(R.id.tiet_relationship_settings_edit_name);
    mTilEditName = (TextInputLayout) view.findViewById(R.id.til_relationship_settings_edit_name);
    mSwcDefaultChannel = (SwitchCompat) view.findViewById(R.id.swc_relationship_settings_default_client);
    mLlDefaultClientContainer = (LinearLayout) view.findViewById(R.id.ll_relationship_settings_default_client_container);
  }

  private void setListeners() {
    // The Done action is consumed (true) only if it actually removed focus from the name field;
    // otherwise false leaves the default IME handling in place.
    mTietEditName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        return clearFocusFromEditText();
      }
      return false;
    });
    mLlDefaultClientContainer.setOnClickListener(this);
    // On the first touch, if the name field has focus, the event is consumed so the switch does
    // not toggle; that tap only closes the keyboard, and a second tap toggles.
    mSwcDefaultChannel.setOnTouchListener((view, motionEvent) -> {
      if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        return clearFocusFromEditText();
      }
      return false;
    });
  }

  private void initListComponents() {
    // Turning off nested scrolling keeps the list from claiming scroll gestures for itself.
    mRvUsers.setNestedScrollingEnabled(false);
    mRvUsers.addItemDecoration(new RelationshipUserItemDecoration(getActivity()));
    mRvUsers.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter reports clicks, long clicks and add clicks back to this fragment through
    // OnUserClickListener.
    mAdapter = new RelationshipSettingsUsersAdapter(this);
    mRvUsers.setAdapter(mAdapter);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Screen has an options menu.
    setHasOptionsMenu(true);
    // Apply the navigation argument.
    final String relationshipId = this.getArguments().getString("rel_id");
    if (relationshipId == null) {
      throw new IllegalArgumentException("Provide relationshipId.");
    }
    // mUserController comes from the base fragment and supplies both the edit-rules resolver and
    // the company flag the presenter uses to work out what may be edited.
    mPresenter.viewCreated(
        relationshipId, mUserController.getRelationshipEditRulesResolver(), mUserController.isChatFOSSCompany());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mPresenter.detachView();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_relationship_settings, menu);
    mMiSave = menu.findItem(R.id.action_relationship_settings_save);
    // The selector pairs the theme's disabled and normal colours, so setSaveButtonEnabled also
    // changes how the icon looks.
    mMiSave.setIcon(Drawing.createDrawableSelector(
        getActivity(), R.drawable.ic_done, mThemeManager.getColorDisabled(), mThemeManager.getColor()));
    // Tells the presenter that mMiSave now exists, so it can set the save item's enabled state
    // from this point on.
    mPresenter.menuCreated();
  }

  @NonNull
  @Override
  protected String composeActionBarTitle(@NonNull RelationshipInfo relationshipInfo) {
    String localisedString;
    switch (relationshipInfo.getTypeIdent()) {
      case "COLLEAGUE":
        localisedString = getLocalisedString(R.string.msg_title_colleague_info);
        break;
      case "SALESCLIENT":
        localisedString = getLocalisedString(R.string.msg_title_client_info);
        break;
      case "CLIENTGROUP":
        localisedString = getLocalisedString(R.string.msg_title_client_group_info);
        break;
      case "TEAM":
        localisedString = getLocalisedString(R.string.msg_title_team_info);
        break;
      default:
        localisedString = super.composeActionBarTitle(relationshipInfo);
    }
    return localisedString;
  }

  // =============================================================
  // PRESENTER METHODS
  // =============================================================

  @Override
  public Context context() {
    return getActivity();
  }

  @Override
  public void showLoading(boolean andDialog) {
    // Only the dialog form is handled; a call with andDialog false does nothing here.
    if (andDialog) {
      ProgressManager.show(getActivity());
    }
  }

  @Override
  public void hideLoading(boolean andDialog) {
    if (andDialog) {
      ProgressManager.dismiss();
    }
  }

  @Override
  public void showSucceededMessage(@NonNull String message) {
    showSuccessMessage(message);
  }

  @Override
  public void showErrorMessage(@NonNull String message) {
    showErrorWithoutAction(message);
  }

  @Override
  public void showNoInternetError() {
    // No separate dialog is shown; the base class's internet-state handling is driven as if the
    // connection dropped.
    onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
  }

  @Override
  public void showUrlNotFoundError() {
    showUrlNotFoundDialog();
  }

  @Override
  public void setSaveButtonEnabled(boolean enabled) {
    mMiSave.setEnabled(enabled);
  }

  /**
   * Rules only ever disable or hide controls; a later call with looser rules does not re-enable
   * them, although canAddUsers is always passed to the adapter.
   */
  @Override
  public void applyEditRules(@NonNull RelationshipEditRules editRules) {
    mAdapter.setCanAddUsers(editRules.canAddUsers());
    if (!editRules.canEditName()) {
      mTilEditName.setEnabled(false);
    }
    if (!editRules.canSetDefaultClient()) {
      mSwcDefaultChannel.setEnabled(false);
    }
    if (!editRules.shouldShowDefaultClientStatus()) {
      mLlDefaultClientContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void setInfoInActionBar(@NonNull RelationshipInfo relationshipInfo) {
    setRelationshipInfoInActionBar(relationshipInfo);
  }

  @Override
  public void showInfo(@NonNull RelationshipInfo relationshipInfo) {
    setDefaultChannelTitle(relationshipInfo.getTypeIdent());
    setEditNameHint(relationshipInfo.getTypeIdent());
    setUsersTitle(relationshipInfo.getTypeIdent());
    // The second flag is true only when the user's status in the relationship is exactly "P"; each
    // flag controls its own description.
    setPendingDescriptionVisible(!relationshipInfo.isActive(), relationshipInfo.getUserStatusInRel().equals("P"));
    // -1 is passed as the selected header index on first display.
    mAdapter.setUsers(relationshipInfo.getUsers(), -1);
    mTietEditName.setText(relationshipInfo.getDisplayName());
    mSwcDefaultChannel.setChecked(relationshipInfo.isDefaultClient());
    // Listeners are attached only after the initial text and checked state are set, so filling in
    // the values does not fire defaultChannelEnabled or displayNameChanged.
    mSwcDefaultChannel.setOnCheckedChangeListener(this);
    mTietEditName.addTextChangedListener(this);
  }

  /**
   * Only SALESCLIENT and CLIENTGROUP replace the title; for any other type the text from the
   * layout stays.
   */
  private void setDefaultChannelTitle(String relationshipTypeIdent) {
    String stringFromResources;
    switch (relationshipTypeIdent) {
      case "SALESCLIENT":
        stringFromResources = getLocalisedString(R.string.msg_default_channel_client);
        break;
      case "CLIENTGROUP":
        stringFromResources = getLocalisedString(R.string.msg_default_channel_client_group);
        break;
      default:
        stringFromResources = null;
    }
    if (stringFromResources != null) {
      mHtvDefaultChannelTitle.setText(stringFromResources);
    }
  }

  /**
   * COLLEAGUE and SALESCLIENT get the contact hint, CLIENTGROUP and TEAM the group-name hint, and
   * any other type keeps the layout's hint.
   */
  private void setEditNameHint(String relationshipTypeIdent) {
    String stringFromResources;
    switch (relationshipTypeIdent) {
      case "COLLEAGUE":
      case "SALESCLIENT":
        stringFromResources = getLocalisedString(R.string.l_contact);
        break;
      case "CLIENTGROUP":
      case "TEAM":
        stringFromResources = getLocalisedString(R.string.misc_group_name);
        break;
      default:
        stringFromResources = null;
    }
    if (stringFromResources != null) {
      mTilEditName.setHint(stringFromResources);
    }
  }

  /**
   * Unknown types fall back to the same title as COLLEAGUE and SALESCLIENT, so a title is always
   * set.
   */
  private void setUsersTitle(String relationshipTypeIdent) {
    String stringFromResources;
    switch (relationshipTypeIdent) {
      case "COLLEAGUE":
      case "SALESCLIENT":
        stringFromResources = getLocalisedString(R.string.msg_title_client_users);
        break;
      case "CLIENTGROUP":
      case "TEAM":
        stringFromResources = getLocalisedString(R.string.msg_title_client_group_users);
        break;
      default:
        stringFromResources = getLocalisedString(R.string.msg_title_client_users);
    }
    // The second section title is the fixed, unlocalised text "Invitation List:".
    mAdapter.setSectionTitles(stringFromResources, "Invitation List:");
  }

  /**
   * Each description is only ever made visible, never hidden, so a later call with false leaves it
   * as it was.
   */
  private void setPendingDescriptionVisible(boolean pending, boolean pendingUser) {
    if (pending) {
      mHtvPendingDescription.setVisibility(View.VISIBLE);
    }
    if (pendingUser) {
      mHtvPendingUserDescription.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showUsers(@NonNull List<RelationshipUser> users, int selectedHeaderIndex) {
    // The header index from the presenter is handed to the adapter unchanged.
    mAdapter.setUsers(users, selectedHeaderIndex);
  }

  @Override
  public void navigateToSelectContacts(@NonNull RelationshipUserExcludeInfo excludeFromContacts) {
    // The extras say which users to leave out, that the picker draws on existing contacts, and
    // that it was opened from relationship settings; the result comes back in onActivityResult
    // under the same request code.
    Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
    intent.putExtra("ARG_RELATIONSHIP_SETTINGS_EXCLUDE_USER_INFO", excludeFromContacts);
    intent.putExtra("ARG_INVITE_CONTACT_TYPE", InviteContactSourceType.EXISTING);
    intent.putExtra("ARG_RELATIONSHIP_SETTINGS", true);
    startActivityForResult(intent, ActivityUtils.REQUEST_CODE_RELATIONSHIP_SETTINGS_ADD_USERS);
  }

  // =============================================================
  // GET SUCCESS/ERROR CALLBACKS FROM BASE METHOD
  // =============================================================

  @Override
  protected boolean shouldShowActionBarSubtitle() {
    return true;
  }

  @Override
  public void onNetworkConnectionError(NetworkConnectionErrorEvent error) {
    // The sticky event is only removed so it is not delivered again; no message is shown from
    // here.
    BusProvider.getInstance().removeStickyEvent(error);
  }

  @Override
  public void onRequestFailed(FailedResultEvent error) {
    BusProvider.getInstance().removeStickyEvent(error);
  }

  @Override
  public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
    // no need to implement
  }

  @Override
  public boolean isSupportingInternetStateBar() {
    return true;
  }

  // =============================================================
  // GET CALLBACKS AND DELEGATE TO PRESENTER
  // =============================================================

  @Override
  public void onClick(View view) {
    // Tapping the default-client row only clears the name field's focus; it does not toggle the
    // switch.
    if (view.getId() == R.id.ll_relationship_settings_default_client_container) {
      clearFocusFromEditText();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Saving is up to the presenter; other items return false so other handlers can still take
      // them.
      case R.id.action_relationship_settings_save:
        mPresenter.saveChangesClicked();
        return true;
      default:
        return false;
    }
  }

  @Override
  public void onUserClick(@NonNull RelationshipUser user, int position) {
    // A plain user tap has no action of its own besides dismissing the name editing.
    clearFocusFromEditText();
  }

  @Override
  public void onUserLongClick(@NonNull RelationshipUser user, int position) {
    // When the name field had focus, the long click only closes the keyboard and the presenter is
    // not told.
    if (!clearFocusFromEditText()) {
      mPresenter.userLongClicked(user, position);
    }
  }

  @Override
  public void onUserAddClick() {
    // Check if there is focus (on the edit text).
    if (!clearFocusFromEditText()) {
      mPresenter.addColleagueClicked();
    }
  }

  /**
   * Returns true only when the focused view is the name field, after clearing its focus and hiding
   * the keyboard; callers use that true to treat the gesture as consumed.
   */
  private boolean clearFocusFromEditText() {
    View currentFocus = getActivity().getCurrentFocus();
    if (currentFocus != null && currentFocus == mTietEditName) {
      mTietEditName.clearFocus();
      ActivityUtils.hideKeyboard(getActivity(), currentFocus);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // Only the default-channel switch is listened to, and it is registered in showInfo after its
    // initial state is set.
    if (compoundButton == mSwcDefaultChannel) {
      mPresenter.defaultChannelEnabled(checked);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    // nothing.
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // nothing.
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Fires after every edit with the field's full current text, not just the change.
    mPresenter.displayNameChanged(editable.toString());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Contacts received.
    if (requestCode == ActivityUtils.REQUEST_CODE_RELATIONSHIP_SETTINGS_ADD_USERS) {
      // A cancelled picker is ignored; other request codes are passed to the base class.
      if (resultCode == Activity.RESULT_OK) {
        // On RESULT_OK this relies on the picker having put an InviteContactsResult under
        // "ARG_INVITE_CONTACTS_RESULT"; a missing extra makes result null and the next line throw.
        InviteContactsResult result = (InviteContactsResult) data.getSerializableExtra("ARG_INVITE_CONTACTS_RESULT");
        mPresenter.contactsAdded(result.getContacts());
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
