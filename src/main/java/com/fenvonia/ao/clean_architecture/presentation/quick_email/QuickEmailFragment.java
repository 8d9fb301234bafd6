/*
 * Drives a compose screen where the user picks recipients as chips, types a subject, body and
 * optional group name, attaches files and sends. The fragment is the passive view of the injected
 * presenter: edits, chip changes, attachment-count changes and connectivity changes all feed
 * presenter.enteredDataChanged, and the presenter answers through the QuickEmailView methods to
 * enable the send button, show dialogs or set chips. Attachments arrive as activity results and
 * are added to the preview adapter. A message id is then obtained once from the presenter, the
 * files are uploaded, and event-bus callbacks report progress and completion. The
 * isChipFormBeforeMinimize flag is shared by click, tap, chip-selection and chips-layout callbacks
 * to decide when the recipient field collapses into a name-plus-count summary.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.SendMessageActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.CompatibilityBaseUploadFragment;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsResult;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.entities.ContactChipItem;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.utils.ContactChipValidator;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.Chip;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.ChipDataSource;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.ChipsInputLayout;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.UploadProgressEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.adapters.PreviewAdapter;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;
import com.fenvonia.ao.ui.views.HelveticaNeueEditText;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.ui.views.HorizontalListView;
import com.fenvonia.ao.ui.views.IconedButton;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements many listener interfaces itself, so one instance handles text edits on three fields,
 * clicks, popup menu choices, touches and chips-layout callbacks. The view-facing methods depend
 * on fields bound in initViews, so they work only between onViewCreated and onDestroyView.
 */
public class QuickEmailFragment extends CompatibilityBaseUploadFragment implements QuickEmailView, TextWatcher, View.OnClickListener, PreviewAdapter.OnItemsCountChangeListener, PopupMenu.OnMenuItemClickListener, View.OnTouchListener, ChipsInputLayout.OnChipKeyboardActionDoneListener, ChipsInputLayout.OnChipLayoutFocusChangeListener, ChipsInputLayout.OnChipLayoutMinimizeFinishListener {

	/**
	 * Injected in onCreate, attached there and detached in onDestroy, so its lifetime spans view
	 * recreation.
	 */
	@Inject
	QuickEmailPresenter presenter;

	private EditText etSubject;
	private EditText etGroupName;
	private EditText etBody;
	private HorizontalListView hlvPreview;
	private PreviewAdapter previewAdapter;
	private TextView tvSend;
	private IconedButton ibAttachment;
	/**
	 * Last known connectivity, seeded in init from NetworkUtils and updated by
	 * notifyInternetConnected; it is passed into every enteredDataChanged call.
	 */
	private boolean internetConnected;
	/**
	 * Set to true in init and read only by keyboardLayoutListener.
	 */
	private boolean isKeyboardOpenForToField;

	/**
	 * Indicates either that "To:" field chips input has already created any chip within specific text change operation
	 * <p>
	 * This flag helps to track when {@link ChipsInputLayout} was switched to view mode:
	 * when some another element has gained the focus or when the minimized chips list was tapped
	 */
	private boolean isChipFormBeforeMinimize;

	/**
	 * Non-zero while a request code recorded by permissionGranted waits for the next onResume,
	 * which resets it to zero.
	 */
	private int permissionRequest;

	/**
	 * Null until the presenter supplies an id through setPreparedMessageId. Once set, later
	 * attachments skip the id step, and the id keys preview paths and the saved local upload
	 * paths.
	 */
	private String preparedMessageId;

	private ExpandableLayout expandableLinearLayout;
	private LinearLayout llExpander;
	private IconedButton ibAdd;
	private ChipsInputLayout chipsInputLayout;
	/**
	 * Together with tvChipsReplacerMore, shown in place of chipsInputLayout while the recipients
	 * are minimized; their text comes from setChipsReplacerText.
	 */
	private HelveticaNeueTextView tvChipsReplacerName;
	private HelveticaNeueTextView tvChipsReplacerMore;
	private View vDividerAttachmentsAndMessageBody;

	/**
	 * {@link android.view.GestureDetector GestureDetector} for handling tap gestures on the group name, subject and body fields.
	 */
	private GestureDetectorCompat gestureDetector;

	private ScrollView scrollView;
	/**
	 * {@link android.view.ViewTreeObserver.OnGlobalLayoutListener OnGlobalLayoutListener} for listening to layout changes such as the appearance of the keyboard. While the "To" field has focus and non-empty input, scrollView is scrolled to the "To" field input.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// heightDiff is the root view height minus the scroll view height, and contentTop is
			// the top offset of the window's content frame; both are recomputed on every layout
			// pass.
			int heightDiff = scrollView.getRootView().getHeight() - scrollView.getHeight(), contentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
			if (chipsInputLayout.hasFocus() && (!isKeyboardOpenForToField || heightDiff <= contentTop || isKeyboardOpenForToField || heightDiff > contentTop) && !chipsInputLayout.isChipsInputEmpty()) {
				// Scroll so the chips text input sits at the top, then have the chips layout
				// resize its filtered suggestion list. The scroll is skipped whenever the chips
				// input text is empty.
				scrollView.scrollTo(0, chipsInputLayout.mChipsInput.getTop());
				chipsInputLayout.resizeFilteredList();
			}
		}
	};

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AOApplication) getActivity().getApplication()).getApplicationComponent().plusQuickEmailComponent(new QuickEmailModule()).inject(this);
		presenter.attachView(this);
		// Zero means no granted permission is waiting for onResume.
		permissionRequest = 0;
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_quick_email, container, false);
	}

	/**
	 * Called immediately after {@link #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 * onCreateView()} has returned, but before any saved state has been restored in to the view.
	 * This gives subclasses a chance to initialize themselves once they know their view hierarchy
	 * has been completely created.  The fragment's view hierarchy is not however attached to its parent at this point.
	 *
	 * @param view               The View returned by {@link #onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 *                           onCreateView()}.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
	 */
	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Order matters: initViews binds the fields that setListeners and init use, and init calls
		// presenter.viewCreated, which may call back into view methods that touch those fields.
		initViews(view);
		setListeners(view);
		init();
		// The result argument is not read; this only tints the two icon buttons and the two
		// summary texts.
		applyTheme(null);
		// The options menu is built later and creates tvSend, which stays null until then;
		// setSendEmailButtonEnabled and notifyInternetConnected both check for that.
		setHasOptionsMenu(true);
	}

	private void initViews(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scrv_quick_email);
		etSubject = (EditText) view.findViewById(R.id.et_message_subject);
		// The cast to HelveticaNeueEditText only checks the view type; the field keeps the plain
		// EditText type.
		etBody = (HelveticaNeueEditText) view.findViewById(R.id.hedt_input_message);
		hlvPreview = (HorizontalListView) view.findViewById(R.id.rv_preview);
		ibAttachment = (IconedButton) view.findViewById(R.id.ib_attachment);
		ibAdd = (IconedButton) view.findViewById(R.id.ib_add);
		etGroupName = (EditText) view.findViewById(R.id.et_group_name);
		expandableLinearLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);
		llExpander = (LinearLayout) view.findViewById(R.id.ll_expander);
		chipsInputLayout = (ChipsInputLayout) view.findViewById(R.id.chips_input);
		tvChipsReplacerName = (HelveticaNeueTextView) view.findViewById(R.id.tv_chips_replacer_name);
		tvChipsReplacerMore = (HelveticaNeueTextView) view.findViewById(R.id.tv_chips_replacer_more);
		vDividerAttachmentsAndMessageBody = view.findViewById(R.id.v_divider_attachments_and_message_body);
	}

	private void setListeners(View view) {
		etGroupName.addTextChangedListener(this);
		etBody.addTextChangedListener(this);
		etSubject.addTextChangedListener(this);
		ibAttachment.setOnClickListener(this);
		ibAdd.setOnClickListener(this);
		llExpander.setOnClickListener(this);
		tvChipsReplacerName.setOnClickListener(this);
		tvChipsReplacerMore.setOnClickListener(this);
		((TextView) view.findViewById(R.id.htv_to)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.htv_channel_name)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.htv_subject)).setOnClickListener(this);
		// Touches on these three fields go through gestureDetector, so a confirmed single tap on
		// any of them runs GestureListener.onSingleTapConfirmed.
		etGroupName.setOnTouchListener(this);
		etBody.setOnTouchListener(this);
		etSubject.setOnTouchListener(this);
		chipsInputLayout.setOnClickListener(this);
		chipsInputLayout.setOnChipKeyboardActionDoneListener(this);
		chipsInputLayout.setOnChipLayoutFocusChangeListener(this);
		chipsInputLayout.setOnChipLayoutMinimizeFinishListener(this);
	}

	private void init() {
		ibAdd.setTypeface(AOApplication.getIconedStayPrivateTypeface(getActivity()));
		ibAttachment.setTypeface(AOApplication.getIconedStayPrivateTypeface(getActivity()));
		// The second argument is passed as true; the adapter reports count changes back through
		// onItemsCountChanged.
		previewAdapter = new PreviewAdapter(getActivity(), true);
		previewAdapter.setOnItemsCountChangeListener(this);
		hlvPreview.setAdapter(previewAdapter);
		if (previewAdapter.getCount() > 0) hlvPreview.setVisibility(View.VISIBLE);
		// A preview tap passes its position and the adapter's full file list to the presenter,
		// together with the same "E" tag used for uploads and preview paths.
		hlvPreview.setOnItemClickListener((parent, view, position, id) -> presenter.itemClicked(position, previewAdapter.getFiles(), "E"));
		internetConnected = NetworkUtils.isNetworkAvailable(context());
		presenter.viewCreated(internetConnected);
		gestureDetector = new GestureDetectorCompat(getActivity(), new GestureListener());
		// Registered here and removed in onDestroyView, so each view instance adds it once.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		isKeyboardOpenForToField = true;
		isChipFormBeforeMinimize = false;
		// Typed text is checked by ContactChipValidator before it can become a chip.
		chipsInputLayout.setChipValidator(new ContactChipValidator());
		chipsInputLayout.addSelectionObserver(new ChipDataSource.SelectionObserver() {

			// After a chip is added, scroll to the bottom of the chips layout, record the contact
			// in the presenter and recompute the send-button state.
			@Override public void onChipSelected(Chip chip) {
				scrollView.scrollTo(0, chipsInputLayout.getBottom());
				presenter.selectedContactAdded(chip);
				// A size of exactly 1 means this chip was the first one, so the input hint is
				// cleared.
				if (chipsInputLayout.getSelectedChips().size() == 1) chipsInputLayout.setInputHint("");
				presenter.enteredDataChanged(internetConnected, chipsInputLayout.getSelectedChips(), etSubject.getText().toString(), etBody.getText().toString(), previewAdapter.getCount() > 0);
				// Minimizes when the chips layout is hidden, for example chips added through
				// addContacts while the summary is showing, or when the chip was just formed from
				// typed text as focus left (isChipFormBeforeMinimize).
				if (chipsInputLayout.getVisibility() == View.GONE) minimizeChips();
				else if (isChipFormBeforeMinimize) minimizeChips();
			}

			@Override public void onChipDeselected(Chip chip) {
				presenter.selectedContactRemoved(chip);
				// Clears the input hint once the last chip is removed.
				if (chipsInputLayout.getSelectedChips().size() == 0) chipsInputLayout.setInputHint("");
				presenter.enteredDataChanged(internetConnected, chipsInputLayout.getSelectedChips(), etSubject.getText().toString(), etBody.getText().toString(), previewAdapter.getCount() > 0);
			}

		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_quick_email, menu);
		// tvSend is a custom action view inside the send menu item. presenter.menuCreated is
		// called only after tvSend is bound, so the presenter can set its enabled state.
		tvSend = ((TextView) menu.findItem(R.id.action_send).getActionView().findViewById(R.id.tv_send));
		tvSend.setOnClickListener(this);
		mThemeManager.applyThemeTextColor(tvSend);
		presenter.menuCreated();
	}

	@Override public void onResume() {
		super.onResume();

		// a permission was granted since the last resume
		if (permissionRequest != 0) {
			permissionGrantedOnResume();
		}
	}

	/**
	 * Only records the request code; the next onResume consumes it.
	 */
	public void permissionGranted(int permissionRequest) {
		this.permissionRequest = permissionRequest;
	}

	/**
	 * Resets the pending code so a later resume does not act on the same grant again.
	 */
	private void permissionGrantedOnResume() {
		permissionRequest = 0;
	}

	@Override public void onDestroyView() {
		// The global layout listener added in init is removed here, while the view is still
		// attached.
		scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
		super.onDestroyView();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Pairs with attachView in onCreate.
		presenter.detachView();
	}

	/**
	 * Receives results from target-fragment dialogs and from launched activities. Any request code
	 * not matched below is treated as a file source and posted to a new Handler, so it runs as a
	 * later main-loop message after this callback returns.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked for the attach dialog; attachActionSelected falls back to
		// action 0 when the extra is missing.
		if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_ATTACH) attachActionSelected(data);
		else if (requestCode == ActivityUtils.REQUEST_CODE_ADD_CONTACTS) {
			if (resultCode == Activity.RESULT_OK) {
				InviteContactsResult invitedContactsResult = (InviteContactsResult) data.getExtras().getSerializable("ARG_INVITE_CONTACTS_RESULT");
				presenter.newContactedAdded(invitedContactsResult);
			}
		} else if (requestCode == ActivityUtils.REQUEST_CODE_ADD_NEW_USER) {
			if (resultCode == Activity.RESULT_OK) {
				InvitedUserInfo invitedUserInfo = data.getExtras().getParcelable("ARG_NEW_INVITED_USER_INFO");
				presenter.newContactedAdded(invitedUserInfo);
			}
		} else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT) {
			// The target-fragment dialogs report result code 1 here, not Activity.RESULT_OK, so
			// Activity.RESULT_OK would never match.
			if (resultCode == AlertDialogFragment.RESULT_OK) {
				int result = data.getExtras().getInt("ARG_SEND_MESSAGE_ACTION");
				// The last argument is true for any chosen action other than
				// SendMessageActionDialog.SEND.
				presenter.sendMessageActionChosen(etSubject.getText().toString(), etBody.getText().toString(), etGroupName.getText().toString(), result != SendMessageActionDialog.SEND);
			}
		} else if (requestCode == ActivityUtils.REQUEST_CODE_QUICK_EMAIL_SENT) {
			if (resultCode == AlertDialogFragment.RESULT_OK) {
				// Once the success dialog's OK button is pressed, the keyboard is hidden before
				// the hosting activity finishes.
				hideKeyboard();
				getActivity().finish();
			}
		} else new Handler().post(() -> processFileSelection(requestCode, resultCode, data));
	}

	private void processFileSelection(int requestCode, int resultCode, Intent data) {
		// Nothing happens unless the source returned RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			List<FileInfo> files = new ArrayList<>();
			String path = null;
			switch (requestCode) {
				case ActivityUtils.REQUEST_CODE_IMAGE_CAPTURE:
					// The camera writes to mUploadingFileUri, which the base upload fragment
					// holds, so the path comes from there and not from data.
					path = mUploadingFileUri.getPath();
					break;

				case ActivityUtils.REQUEST_CODE_VIDEO_RECORD:
					path = IOUtils.getVideoPath(data.getData(), getActivity().getContentResolver());
					break;

				case ActivityUtils.REQUEST_CODE_FILE_SELECT:
					// The file picker can return several paths. Unsupported ones are dropped and
					// the rest are added directly, with path left null.
					List<String> pathList = IOUtils.getMultiplePaths(getActivity(), data);
					removeUnsupportedPaths(pathList);
					files.addAll(parseFilePaths(pathList));
					break;

				case ActivityUtils.REQUEST_CODE_AUDIO_RECORD:
					path = ((RecordVoiceMessageInfo.RecordMsgItem) data.getSerializableExtra("ARG_DATA")).path;
					break;
			}

			// single file from the camera, video or voice recording
			if (path != null) files.add(FileInfo.from(Uri.parse(path)));
			// Marks where the new files start. For example, 2 existing files plus 3 picked ones
			// give a range of 2 to 5 in prepareConverseFileForUpload.
			int oldFilesQuantity = previewAdapter.getCount();
			previewAdapter.add(files);
			// On the first attachment the presenter is asked for a message id and later calls
			// setPreparedMessageId with oldFilesQuantity, which starts the upload. After that,
			// uploads start here directly.
			if (preparedMessageId == null) presenter.massageIdPrepared(etSubject.getText().toString(), etBody.getText().toString(), oldFilesQuantity);
			else prepareConverseFileForUpload(oldFilesQuantity);
		}
	}

	private void prepareConverseFileForUpload(int oldFilesQuantity) {
		// Only the files added in this batch are taken, from oldFilesQuantity to the current
		// count. The upload body is built from their names, and the progress dialog starts at 0.
		List<FileInfo> currentFiles = previewAdapter.getFiles().subList(oldFilesQuantity, previewAdapter.getCount());
		createUploadResponseBody(FileInfo.obtainNames(currentFiles));
		showProgressDialog(0);
		presenter.uploadPathPrepareCalled(currentFiles, oldFilesQuantity);
	}

	@Override public void applyTheme(GetCompanyThemeResult result) {
		mThemeManager.applyThemeTextColor(ibAttachment, ibAdd, tvChipsReplacerMore, tvChipsReplacerName);
	}

	@Override protected void onConnectedState() {
		super.onConnectedState();
		notifyInternetConnected(true);
	}

	@Override protected void onDisconnectedState() {
		super.onDisconnectedState();
		notifyInternetConnected(false);
	}

	/**
	 * Always stores the new state, but skips both presenter calls until the options menu has
	 * created tvSend.
	 */
	private void notifyInternetConnected(boolean isNetworkConnected) {
		internetConnected = isNetworkConnected;
		if (tvSend == null) return;
		presenter.enteredDataChanged(isNetworkConnected, chipsInputLayout.getSelectedChips(), etSubject.getText().toString(), etBody.getText().toString(), previewAdapter.getCount() > 0);
		presenter.reloadContacts(isNetworkConnected);
	}

	@Override public boolean isPermissionGranted(int requestCode) {
		// Only REQUEST_PREVIEW is recognised, mapped to WRITE_EXTERNAL_STORAGE; any other code
		// reports false.
		switch (requestCode) {
			case RequestPermissionHelper.REQUEST_PREVIEW:
				return RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		return false;
	}

	@Override public void requestPermission(int requestCode) {
		// Codes other than REQUEST_PREVIEW are ignored and no request is made.
		switch (requestCode) {
			case RequestPermissionHelper.REQUEST_PREVIEW:
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
				break;
		}
	}

	@Override public Context context() {
		return getActivity();
	}

	@Override public void showLoading(boolean pullToRefresh) {
		// pullToRefresh is ignored; both show and dismiss go through the shared ProgressManager.
		ProgressManager.show(getActivity());
	}

	@Override public void hideLoading(boolean pullToRefresh) {
		ProgressManager.dismiss();
	}

	@Override public void showSucceededMessage(@NonNull String message) {
		DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
		// Closing on an outside touch is disabled, so only the OK button ends the dialog. Its
		// result returns under REQUEST_CODE_QUICK_EMAIL_SENT and finishes the activity.
		builder.setTitle(R.string.n_confirmation).setPositiveButtonMessage(R.string.misc_ok).setMessage(message).setCanceledOnTouchOutside(false);
		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
		alertDialogFragment.setArguments(builder.getArguments());
		alertDialogFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_QUICK_EMAIL_SENT);
		alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
	}

	@Override public void showErrorMessage(@NonNull String error) {
		showErrorWithoutAction(error);
	}

	@Override public void showNoInternetError() {
		// Reuses the base class's handling of a DISCONNECTED network state.
		onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
	}

	@Override public void showUrlNotFoundError() {
		showUrlNotFoundDialog();
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shared by the subject, body and group name watchers. Group name text is not passed on, but
	 * editing it still triggers a recompute.
	 */
	@Override public void afterTextChanged(Editable s) {
		presenter.enteredDataChanged(internetConnected, chipsInputLayout.getSelectedChips(), etSubject.getText().toString(), etBody.getText().toString(), previewAdapter.getCount() > 0);
	}

	/**
	 * Returns true for the four handled item ids and false for any other id.
	 */
	@Override public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_enter_new_contact_details:
				presenter.addNewUserClicked();
				return true;

			case R.id.action_add_from_mobile_contacts:
				// Phone contacts need READ_CONTACTS. Without it a request is made under
				// REQUEST_CONTACTS_INVITE, and the contact list is not opened in this branch.
				if (RequestPermissionHelper.isPermissionGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
					presenter.addContactsListClicked(InviteContactSourceType.TELEPHONE);
				} else {
					requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionHelper.REQUEST_CONTACTS_INVITE);
				}
				return true;

			case R.id.action_add_from_private_contact_list:
				presenter.addContactsListClicked(InviteContactSourceType.PRIVATE_LIST);
				return true;

			case R.id.action_add_from_relations:
				presenter.addContactsListClicked(InviteContactSourceType.RELATIONS);
				return true;
		}

		return false;
	}

	@Override public void onClick(View v) {
		// Clicks on any view not listed here, such as the field labels, first turn pending chip
		// text into a chip or collapse the chips.
		if (v.getId() != R.id.chips_input && v.getId() != R.id.tv_chips_replacer_name && v.getId() != R.id.tv_chips_replacer_more && v.getId() != R.id.chips_input && v.getId() != R.id.ib_attachment && v.getId() != R.id.ib_add && v.getId() != R.id.tv_send && v.getId() != R.id.ll_expander) {
			if (!chipsInputLayout.isChipsInputEmpty()) {
				chipsInputLayout.addDefaultCustomChip();
				// The flag makes onChipSelected minimize the new chip and makes
				// OnChipLayoutFocusChange return false until minimizing finishes.
				isChipFormBeforeMinimize = true;
			} else {
				minimizeChips();
			}
		}
		switch (v.getId()) {
			case R.id.tv_send:
				// Recipients are not passed here; the presenter already tracks them through
				// selectedContactAdded and selectedContactRemoved.
				presenter.sendClicked(etSubject.getText().toString(), etBody.getText().toString(), etGroupName.getText().toString(), previewAdapter.getCount() > 0);
				break;

			case R.id.ib_attachment:
				hideKeyboard();
				presenter.attachItemClicked();
				if (etBody.hasFocus()) etBody.clearFocus();
				scrollView.scrollTo(0, 0);
				break;

			case R.id.ib_add:
				showAddContactPopupMenu(v);
				if (etBody.hasFocus()) etBody.clearFocus();
				scrollView.scrollTo(0, chipsInputLayout.getTop());
				break;

			case R.id.ll_expander:
				presenter.expanderClicked();
				if (etBody.hasFocus()) etBody.clearFocus();
				break;
			case R.id.tv_chips_replacer_name:
			// Tapping the summary restores the full chips layout, clears focus from the other
			// three fields and focuses the chips input.
			case R.id.tv_chips_replacer_more:
				chipsInputLayout.setVisibility(View.VISIBLE);
				tvChipsReplacerName.setVisibility(View.GONE);
				tvChipsReplacerMore.setVisibility(View.GONE);
				etSubject.clearFocus();
				etBody.clearFocus();
				etGroupName.clearFocus();
				chipsInputLayout.dispatchRequestFocusToInput();
				scrollView.scrollTo(0, chipsInputLayout.getBottom());
				break;
		}
	}

	public void showAddContactPopupMenu(@NonNull View view) {
		PopupMenu popupMenu = new PopupMenu(context(), view);
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.getMenuInflater().inflate(R.menu.popup_menu_invite, popupMenu.getMenu());
		// Items are addressed by position in the inflated menu: 0 join link, 1 new contact
		// details, 2 private contact list, 3 phone contacts, 4 relations.
		final MenuItem enterNewContactDetailsItem = popupMenu.getMenu().getItem(1), fromPrivateContactListItem = popupMenu.getMenu().getItem(2), fromContactsItem = popupMenu.getMenu().getItem(3), fromRelations = popupMenu.getMenu().getItem(4), findAndInviteFriendsUsingJoinLink = popupMenu.getMenu().getItem(0);
		// Items 1 and 4 are localised using their existing titles as keys, while items 2 and 3 use
		// string resources.
		enterNewContactDetailsItem.setTitle(getLocalisedString(enterNewContactDetailsItem.getTitle().toString()));
		fromPrivateContactListItem.setTitle(getLocalisedString(R.string.inv_user_from_private_contact_list));
		fromContactsItem.setTitle(getLocalisedString(R.string.inv_user_from_contacts));
		fromRelations.setTitle(getLocalisedString(fromRelations.getTitle().toString()));

		// The private list and phone contact items are hidden when the user controller disallows
		// them. New contact and relations are always shown, and the join-link item is always
		// hidden.
		if (!mUserController.canShowFromPrivateContactList()) fromPrivateContactListItem.setVisible(false);
		if (!mUserController.canShowFromPhonebookContact()) fromContactsItem.setVisible(false);

		enterNewContactDetailsItem.setVisible(true);
		fromRelations.setVisible(true);
		findAndInviteFriendsUsingJoinLink.setVisible(false);
		popupMenu.show();
	}

	@Override public void onItemsCountChanged(int size) {
		if (size == 0) {
			hlvPreview.setVisibility(View.GONE);
			vDividerAttachmentsAndMessageBody.setVisibility(View.GONE);
		} else {
			hlvPreview.setVisibility(View.VISIBLE);
			vDividerAttachmentsAndMessageBody.setVisibility(View.VISIBLE);
		}
		// Uses the reported size instead of re-reading the adapter to decide whether attachments
		// exist.
		presenter.enteredDataChanged(internetConnected, chipsInputLayout.getSelectedChips(), etSubject.getText().toString(), etBody.getText().toString(), size > 0);
	}

	@Override public void setSendEmailButtonEnabled(boolean isEnabled) {
		if (tvSend != null) tvSend.setEnabled(isEnabled);
	}

	@Override public void setChipsReplacerText(@NonNull String firstContactName, @NonNull String otherContactsAmount) {
		tvChipsReplacerName.setText(firstContactName);
		tvChipsReplacerMore.setText(otherContactsAmount);
	}

	/**
	 * Does nothing when no chips are selected. Otherwise it passes the first chip's title and the
	 * chip count to the presenter, which decides whether to collapse. Collapsing hides the chips
	 * layout, shows both summary texts and scrolls to the top.
	 */
	public void minimizeChips() {
		if (chipsInputLayout.getSelectedChips().size() == 0) return;
		boolean isNeedToBeMinimized = presenter.chipsUnfocused(chipsInputLayout.getSelectedChipByPosition(0).getTitle(), chipsInputLayout.getSelectedChips().size());
		if (isNeedToBeMinimized) {
			chipsInputLayout.setVisibility(View.GONE);
			tvChipsReplacerMore.setVisibility(View.VISIBLE);
			tvChipsReplacerName.setVisibility(View.VISIBLE);
			scrollView.scrollTo(0, 0);
		}
	}

	@Override public void setSelectedChips(@NonNull List<ContactChipItem> recipients) {
		chipsInputLayout.setSelectedChipList(recipients);
	}

	@Override public void removedAttachmentFromAdapter() {
		previewAdapter.removeNotLoadedFiles();
	}

	@Override public void uploadConverseFile(@NonNull List<FileInfo> files, int position, @NonNull String messageId) {
		// Entries from position onward are replaced with the prepared files before the service
		// uploads their paths. Progress and completion come back as event-bus events.
		previewAdapter.replaceFiles(position, files);
		AOService.uploadConverseFile(context(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), null, "E", messageId, FileInfo.obtainPaths(files), null);
	}

	@Override public void setPreparedMessageId(@NonNull String messageId, int position) {
		// Stored before the upload starts so later attachments and composePreviewPath use the same
		// id.
		preparedMessageId = messageId;
		prepareConverseFileForUpload(position);
	}

	@Override public void showAttachDialog() {
		DialogFragment dialog = new AttachItemDialog();
		dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_ATTACH);
		dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
	}

	@Override public void toggleExpanderLayout() {
		// The direction depends on the state before toggle. For example, when collapsed the
		// expander rotates from 0 to 180 degrees, then the layout expands.
		if (expandableLinearLayout.isExpanded()) {
			createRotateAnimator(llExpander, 180.0f, 0.0f).start();
		} else {
			createRotateAnimator(llExpander, 0.0f, 180.0f).start();
		}
		expandableLinearLayout.toggle();
	}

	private ObjectAnimator createRotateAnimator(View target, float start, float end) {
		LinearInterpolator interpolator = new LinearInterpolator();
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
		// A 300 ms rotation with a linear interpolator.
		animator.setDuration(300);
		animator.setInterpolator(interpolator);
		return animator;
	}

	@Override public void setContacts(@NonNull List<ContactChipItem> contacts) {
		// Sets the list the chips input filters when suggesting contacts.
		chipsInputLayout.setFilterableChipList(contacts);
	}

	@Override public void removeOutdatedFiles(@NonNull String fileId) {
		previewAdapter.remove(fileId);
	}

	@Override public void addContacts(@NonNull List<ContactChipItem> contactsItems) {
		for (ContactChipItem contactsItem : contactsItems) {
			// indexOf relies on ContactChipItem equality, so contacts already selected are
			// skipped. Each added chip fires onChipSelected.
			if (chipsInputLayout.getSelectedChips().indexOf(contactsItem) == -1) chipsInputLayout.addSelectedChip(contactsItem);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onUploadProgressChanged(UploadProgressEvent event) {
		// Delivered on the main thread, so the progress dialog can be updated directly.
		showProgressDialog(event.getProgress());
	}

	@Subscribe public void onConverseFileUploaded(@NonNull NewVaultItem vaultItem) {
		// For each uploaded file, the matching preview entry is marked loaded, its preview path is
		// built from the server file id, and the uploaded-file count goes up.
		previewAdapter.markFirstNotLoadedAsLoaded(vaultItem.fileId);
		previewAdapter.setFilePreviewPath(vaultItem.fileId, composePreviewPath(vaultItem.fileId));
		incrementUploadedFileCount();
		SoundEventManager.playActionSound(context(), SoundEventManager.ACTION_FILE_MESSAGE);
	}

	@NonNull private String composePreviewPath(@NonNull String fileId) {
		// The path is built from the picked relationship id, preparedMessageId and the file id, so
		// it needs setPreparedMessageId to have run.
		return IOUtils.getConverseFilePreview(PrefsUtils.getPickedRelationshipId(), "E", preparedMessageId, fileId, "Y");
	}

	@Subscribe public void onConverseFilesUploaded(List<NewVaultItem> newVaultItem) {
		// The event's list is not read. Local paths for every adapter file are saved under
		// preparedMessageId, the list is refreshed and the progress dialog is closed.
		UploadFileRepositoryImpl.saveUploadFileLocalPathsCompat(context(), previewAdapter.getFiles(), preparedMessageId);
		previewAdapter.notifyDataSetChanged();
		dismissProgressDialog();
	}

	private void attachActionSelected(Intent data) {
		// Falls back to 0 when the dialog sent no action extra.
		int attachActionType = data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0);
		switch (attachActionType) {
			case AttachItemDialog.BUTTON_UPLOAD_FILE:
				// Upload and picture actions tell AppForeground that an activity is being opened
				// for a result before launching.
				AppForeground.get(getActivity()).setOpenActivityForResult(true);
				sendUploadNewFileIntent();
				break;
			case AttachItemDialog.BUTTON_RECORD_AUDIO:
				// Audio is recorded in ActionActivity hosting RecordVoiceFragment, and the result
				// returns to processFileSelection as REQUEST_CODE_AUDIO_RECORD.
				Intent intent = new Intent(getActivity(), ActionActivity.class);
				intent.putExtra("ACTION_CLASS_NAME", RecordVoiceFragment.class.getName());
				intent.putExtra("from quick email", true);
				startActivityForResult(intent, ActivityUtils.REQUEST_CODE_AUDIO_RECORD);
				break;
			case AttachItemDialog.BUTTON_RECORD_VIDEO:
				sendRecordVideoIntent();
				break;
			case AttachItemDialog.BUTTON_TAKE_PICTURE:
				AppForeground.get(getActivity()).setOpenActivityForResult(true);
				sendTakePictureIntent();
				break;
		}
	}

	@Override public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
		super.onNetworkConnectionError(event);
		// On a network error, previews not yet uploaded are dropped and the progress dialog is
		// closed.
		previewAdapter.removeNotLoadedFiles();
		dismissProgressDialog();
	}

	@Override public void onRequestFailed(FailedResultEvent failedResultEvent) {
		super.onRequestFailed(failedResultEvent);
		// Same cleanup as a network error: previews not yet uploaded are removed and the progress
		// dialog is closed.
		previewAdapter.removeNotLoadedFiles();
		dismissProgressDialog();
	}

	@Override public void showSendMessageSelectDialog() {
		DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
		builder.setViewLayoutId(R.layout.dialog_send_msg_select);
		SendMessageActionDialog fragment = new SendMessageActionDialog();
		fragment.setArguments(builder.getArguments());
		// The chosen action returns under REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT and is read in
		// onActivityResult.
		fragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT);
		fragment.show(getFragmentManager(), SendMessageActionDialog.TAG);
	}

	@Override public boolean isSupportingInternetStateBar() {
		return true;
	}

	@Override public void hideKeyboard() {
		ActivityUtils.hideKeyboard(getActivity());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's return value becomes the touch result, so the field's own touch handling
		// runs only when the detector does not consume the event.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A {@link ChipsInputLayout.OnChipKeyboardActionDoneListener#onChipKeyboardActionDone onChipKeyboardActionDone}
	 * callback method to react on {@link ChipsInputLayout ChipsInputLayout} keyboard action done event
	 */
	@Override
	public void onChipKeyboardActionDone() {
		// The Done key collapses the chips, then moves focus to the group name when the expandable
		// section is open, otherwise to the subject.
		minimizeChips();
		if (expandableLinearLayout.isExpanded()) {
			etGroupName.requestFocus();
		} else {
			etSubject.requestFocus();
		}
	}

	/**
	 * Runs on a confirmed single tap on the group name, subject or body. It acts only when the
	 * chips layout is visible and has typed text or at least one chip.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (chipsInputLayout.getVisibility() == View.VISIBLE && (!chipsInputLayout.isChipsInputEmpty() || chipsInputLayout.getSelectedChips().size() != 0)) {
				if (!chipsInputLayout.isChipsInputEmpty()) {
					isChipFormBeforeMinimize = true;
					// Typed text becomes a chip with the flag set, so minimizing is left to
					// onChipSelected. With no text, the chips are minimized directly.
					chipsInputLayout.addDefaultCustomChip();
				} else {
					minimizeChips();
				}
				// Focus is then taken off the chips layout in either case.
				chipsInputLayout.clearFocus();
			}
			return true;
		}
	}

	/**
	 * A {@link ChipsInputLayout.OnChipLayoutFocusChangeListener#OnChipLayoutFocusChange OnChipLayoutFocusChange}
	 * callback method for the focus change event from {@link ChipsInputLayout ChipsInputLayout}.
	 *
	 * @return {@code false} in case a chip was formed from the input just before losing the focus
	 */
	@Override
	public boolean OnChipLayoutFocusChange() {
		// Returns false while a chip formed from typed text is waiting to be minimized.
		return !isChipFormBeforeMinimize;
	}

	/**
	 * A {@link ChipsInputLayout.OnChipLayoutMinimizeFinishListener#OnChipLayoutMinimizeFinish OnChipLayoutMinimizeFinish}
	 * callback method called when {@link ChipsInputLayout ChipsInputLayout} finishes its minimizing.
	 */
	@Override
	public void OnChipLayoutMinimizeFinish() {
		// Clearing the flag once minimizing finishes lets the next focus change go through
		// normally.
		isChipFormBeforeMinimize = false;
	}

}
