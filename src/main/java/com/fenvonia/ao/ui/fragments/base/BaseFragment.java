/*
 * Supplies shared behaviour to the app's fragments. Each fragment is registered on the event bus
 * from onStart to onStop, and from onResume it follows a Pubnub stream that reports a removed
 * relationship. It turns sticky network, failure and missing-URL events into snackbars or a single
 * dialog. Granted runtime permissions are sent on to the concrete subclass, found with instanceof
 * checks, and refusals produce red snackbars. It also limits how often app-version checks run,
 * remembers the update URL across recreation, and hands connectivity changes to either an
 * InternetStateBar or an indefinite snackbar, depending on isSupportingInternetStateBar.
 */
package com.fenvonia.ao.ui.fragments.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallFragment;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListFragment;
import com.fenvonia.ao.eventbus.AppVersionInfoReceivedEvent;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.UrlNotFoundEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.UserAppSettingsStored;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.models.RemoveUserPubnubEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.ui.fragments.MakeCallFragment;
import com.fenvonia.ao.ui.fragments.RelationshipsTabFragment;
import com.fenvonia.ao.ui.fragments.SettingsFragment;
import com.fenvonia.ao.ui.views.internetstatebar.InternetStateBar;
import com.fenvonia.ao.ui.views.internetstatebar.InternetStateBarOwner;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.AoVersionUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.RetryApiRequestHelper;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.ValidationHelper;
import com.fenvonia.ao.utils.localisation.LocalisationManager;
import com.fenvonia.ao.utils.network.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses opt into shared behaviour by overriding hooks such as isSupportingInternetStateBar,
 * onConnectedState, onDisconnectedState, applyTheme, onBackPressed and
 * isChildInfluenceOnShownTimes. Several routines call methods of named subclasses after instanceof
 * checks, so a new subclass gets no permission callback until it is added to
 * onRequestPermissionsResult.
 */
public abstract class BaseFragment extends Fragment implements InternetStateBarOwner {

    private static final String TAG = "BaseFragment";

    /**
     * Display time, in milliseconds, for the snackbar shown by showError.
     */
    public static final int NETWORK_ERROR_SNACK_BAR_DISPLAY_TIME = 5000;

    /**
     * Display time, in milliseconds, for both permission explanation snackbars; it is passed to
     * Snackbar.make as a custom duration.
     */
    public static final int PERMISSION_EXPLANATION_SNACKBAR_DISPLAY_TIME = 3000;

    /**
     * The indefinite no-internet snackbar from showConnectionError, kept so onInternetStateChanged
     * can dismiss it when the connection returns; it stays null until the first disconnect.
     */
    private Snackbar mSbNoInternet;
    protected boolean mProceedPermissionAction;
    protected LocalisationManager mLocalisationManager;
    protected ThemeManager mThemeManager;
    protected UserController mUserController;
    protected Router mRouter;
    /**
     * Created lazily by createInternetStateBarIfNeeded and then reused for the fragment's
     * lifetime; it is only used when isSupportingInternetStateBar returns true.
     */
    protected InternetStateBar mInternetStateBar;

    /**
     * Cap on counted version requests inside one check period; checkVersion compares the stored
     * count against it.
     */
    private static final int MAX_TIMES_TO_CHECK_VERSION = 3;
    /**
     * Update URL from the last version event that offered an update. It is written to the saved
     * state so the dialog's result can still open it after the fragment is recreated.
     */
    private String mAppUrl;
    private static final String KEY_APP_URL = "BaseFragment.appUrl";
    /**
     * Holds the Pubnub subscription; it is cleared in both onResume and onStop, so at most one
     * subscription is live while the fragment is resumed.
     */
    private CompositeDisposable mCompositeDisposable;

    private Observable<RemoveUserPubnubEvent> mPubnubRemoveRelationPublishSubject;

    /**
     * Pulls the shared managers, the router and the Pubnub stream from the application object.
     * Members that use them, such as getLocalisedString, therefore work only from onCreate onward.
     * Any update URL saved before recreation is restored here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mAppUrl = savedInstanceState.getString(KEY_APP_URL);
        }
        mCompositeDisposable = new CompositeDisposable();
        mPubnubRemoveRelationPublishSubject = AOApplication.getApplication(getContext()).getCompatDIModule().getPubnubRemoveRelationPublishSubject();
        mLocalisationManager = AOApplication.getApplication(getActivity()).getLocalisationManager();
        mThemeManager = AOApplication.getApplication(getActivity()).getThemeManager();
        mUserController = AOApplication.getApplication(getActivity()).getUserController();
        mRouter = AOApplication.getApplication(getActivity()).getRouter();
    }

    /**
     * Keeps mAppUrl so that a positive answer in the update dialog after a configuration change
     * still has a URL to open.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APP_URL, mAppUrl);
    }

    /**
     * Registration here, paired with unregister in onStop, means bus events, including sticky ones
     * delivered at registration, reach only started fragments.
     */
    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);

        // Connectivity is read once at start so that a bar-supporting fragment shows the right
        // state even when no change event arrives.
        if (isSupportingInternetStateBar()) {
            final NetworkInfo.State connectionState;
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                connectionState = NetworkInfo.State.DISCONNECTED;
            } else {
                connectionState = NetworkInfo.State.CONNECTED;
            }

            // A Handler built on the main thread posts the call to run after onStart returns, not
            // inside it. The state is captured now, so the posted call reports connectivity as it
            // was at start time.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    onInternetStateChanged(connectionState);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first disposes any earlier subscription, so repeated onResume calls never stack
        // listeners; CompositeDisposable.clear, unlike dispose, leaves it usable for the add that
        // follows.
        mCompositeDisposable.clear();
        addPubnubSubjectListener();
    }

    /**
     * Subscribes to relationship-removal events on the main thread, but only for fragments hosted
     * outside MainActivity, PinCodeActivity and LoginActivity. Fragments in those activities never
     * see the removal dialog.
     */
    private void addPubnubSubjectListener() {
        if (getActivity() instanceof MainActivity || getActivity() instanceof PinCodeActivity || getActivity() instanceof LoginActivity) {
            return;
        }
        mCompositeDisposable.add(
                mPubnubRemoveRelationPublishSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleUserRemovedPubnubEvent
                        ));
    }

    /**
     * Shows a dialog that cannot be cancelled, naming the current user and the picked
     * relationship. The user must press OK, which sends the result back to this fragment's
     * onActivityResult.
     */
    private void handleUserRemovedPubnubEvent(@NonNull final RemoveUserPubnubEvent event) {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        // The localised template is filled by String.format with two values in order: the user's
        // personal name, then the picked relationship name.
        builder.setMessage(String.format(getLocalisedString(R.string.n_account_remove_relation_dialog_text), PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName()));
        builder.setPositiveButtonMessage(R.string.misc_ok);
        AlertDialogFragment logOutDialogFragment = new AlertDialogFragment();
        logOutDialogFragment.setArguments(builder.getArguments());
        logOutDialogFragment.setCancelable(false);
        // the result (request code 53) restarts MainActivity
        logOutDialogFragment.setTargetFragment(BaseFragment.this, ActivityUtils.REQUEST_CODE_DIALOG_PUBNUB_REMOVE_USER);
        // Shown through getFragmentManager, so the fragment must be attached when an event
        // arrives; the subscription is cleared in onStop, which keeps events away from stopped
        // fragments.
        logOutDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }


    /**
     * Clears the Pubnub subscription before unregistering from the bus, so a stopped fragment
     * reacts to neither source.
     */
    @Override
    public void onStop() {
        super.onStop();
        mCompositeDisposable.clear();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * On a grant, the result goes to the first subclass in each case's instanceof chain that
     * matches, and other fragments ignore it. On a refusal, shouldShowRequestPermissionRationale
     * chooses between an explanation snackbar, when the user may still be asked again, and a
     * denied snackbar whose Settings action opens the app's system settings.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        final boolean granted = RequestPermissionHelper.isPermissionsAfterRequestGranted(grantResults);
        // Unknown request codes reach the default branch and do nothing, so a request code must
        // have a case here before its grant has any effect.
        switch (requestCode) {
            // A granted contacts permission starts contact selection in the invite fragment, or
            // quick email in either tab fragment.
            case RequestPermissionHelper.REQUEST_CONTACTS_INVITE:
                if (granted) {
                    if (this instanceof DeprecatedInviteFragment) {
                        ((DeprecatedInviteFragment) this).startSelectContactsActivity(InviteContactSourceType.TELEPHONE);
                    } else if (this instanceof DashboardTabFragment) {
                        ((DashboardTabFragment) this).startQuickEmail();
                    } else if (this instanceof RelationshipsTabFragment) {
                        ((RelationshipsTabFragment) this).startQuickEmail();
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_contacts));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_contacts));
                    }
                }
                break;

            // Making and accepting a call share one handler, and a refusal here always shows the
            // denied snackbar with no rationale check.
            case RequestPermissionHelper.REQUEST_MAKE_CALL:
            case RequestPermissionHelper.REQUEST_ACCEPT_CALL:
                if (granted) {
                    if (this instanceof MakeCallFragment) {
                        ((MakeCallFragment) this).permissionEnabled();
                    } else if (this instanceof ContactActionsFragment) {
                        ((ContactActionsFragment) this).callPermissionEnabled();
                    } else if (this instanceof ItemDetailsFragment) {
                        ((ItemDetailsFragment) this).callPermissionEnabled();
                    } else if (this instanceof IncomingCallFragment) {
                        ((IncomingCallFragment) this).permissionEnabled();
                    }
                } else {
                    showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_call));
                }
                break;

            // The audio-record, camera-photo and camera-video cases cast straight to
            // VaultFragment, so these request codes belong to that fragment's flows.
            case RequestPermissionHelper.REQUEST_RECORD_AUDIO:
                if (granted) {
                    ((VaultFragment) this).permissionGranted(requestCode);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_microphone));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_microphone));
                    }
                }
                break;

            case RequestPermissionHelper.REQUEST_CAMERA_PHOTO:
                if (granted) {
                    ((VaultFragment) this).permissionGranted(requestCode);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_camera_picture));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_camera_picture));
                    }
                }
                break;

            case RequestPermissionHelper.REQUEST_CAMERA_VIDEO:
                if (granted) {
                    ((VaultFragment) this).permissionGranted(requestCode);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_camera_video));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_camera_video));
                    }
                }
                break;

            // Both visualizer codes check RECORD_AUDIO for the rationale, and on a permanent
            // refusal they reuse the microphone denied message.
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO:
                if (granted) {
                    if (this instanceof ChatFragment) {
                        ((ChatFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof SendMessageFragment) {
                        ((SendMessageFragment) this).initVisualizerPermissionGranted();
                    } else if (this instanceof VaultFragment) {
                        ((VaultFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof PreviewFragment) {
                        ((PreviewFragment) this).permissionGranted(requestCode);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_init_visualizer));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_microphone));
                    }
                }
                break;

            // The TC download code is handed to ChatFragment, and a refusal is judged against
            // WRITE_EXTERNAL_STORAGE.
            case RequestPermissionHelper.REQUEST_TC_DOWNLOAD:
                if (granted) {
                    ((ChatFragment) this).permissionGranted(requestCode);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;

            // The save and upload cases are identical: either vault list fragment receives the
            // grant, and a refusal gives the storage messages.
            case RequestPermissionHelper.REQUEST_SAVE_FILE:
                if (granted) {
                    if (this instanceof VaultFragment) {
                        ((VaultFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof VaultVersionedListFragment) {
                        ((VaultVersionedListFragment) this).permissionGranted(requestCode);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;

            case RequestPermissionHelper.REQUEST_UPLOAD_FILE:
                if (granted) {
                    if (this instanceof VaultFragment) {
                        ((VaultFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof VaultVersionedListFragment) {
                        ((VaultVersionedListFragment) this).permissionGranted(requestCode);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;

            // Three request codes share this branch, and the code itself is passed on so the
            // receiving fragment can tell which download it asked for.
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE:
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
            case 1016:
                if (granted) {
                    if (this instanceof VaultFragment) {
                        ((VaultFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof SendMessageFragment) {
                        ((SendMessageFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof ItemDetailsFragment) {
                        ((ItemDetailsFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof ChatFragment) {
                        ((ChatFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof SettingsFragment) {
                        ((SettingsFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof VaultVersionedListFragment) {
                        ((VaultVersionedListFragment) this).permissionGranted(requestCode);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionExplanationSnack(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showPermissionDeniedSnack(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;

            // Preview refusals use the Preview snackbar variants, which finish the preview
            // activity when the snackbar times out inside a PreviewFragment.
            case RequestPermissionHelper.REQUEST_PREVIEW:
                if (granted) {
                    if (this instanceof VaultFragment) {
                        ((VaultFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof PreviewFragment) {
                        ((PreviewFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof SendMessageFragment) {
                        ((SendMessageFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof ItemDetailsFragment) {
                        ((ItemDetailsFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof ChatFragment) {
                        ((ChatFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof SettingsFragment) {
                        ((SettingsFragment) this).permissionGranted(requestCode);
                    } else if (this instanceof QuickEmailFragment) {
                        ((QuickEmailFragment) this).permissionGranted(requestCode);
                    }
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionExplanationSnackPreview(getLocalisedString(R.string.n_permission_explanation_storage));
                    } else {
                        showStoragePermissionDeniedSnackPreview(getLocalisedString(R.string.n_permission_denied_storage));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Red, long-duration snackbar allowing up to five lines of text. It needs the fragment's view
     * to exist, since getView() is its anchor.
     */
    protected void showPermissionDeniedSnack(String message) {
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.setAction(getLocalisedString(R.string.misc_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI carrying this app's package name makes
                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own settings page.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
            }
        });
        snackbar.show();
    }

    /**
     * Same look and Settings action as showPermissionDeniedSnack, with one addition inside a
     * PreviewFragment: the host activity closes once the snackbar times out.
     */
    protected void showStoragePermissionDeniedSnackPreview(String message) {
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.setAction(getLocalisedString(R.string.misc_settings), view -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            getActivity().startActivity(intent);
        });
        snackbar.show();
        // The callback is added after show(), which still works because dismissal always comes
        // later. Only a timeout closes the activity; tapping Settings or swiping the snackbar away
        // leaves it open.
        if (this instanceof PreviewFragment) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        finishPreviewActivity();
                    }
                }
            });
        }
    }

    /**
     * Red explanation snackbar shown for 3000 ms, with no action, for refusals where the system
     * will still allow another request.
     */
    protected void showPermissionExplanationSnack(String message) {
        Snackbar snackbar = Snackbar.make(getView(), message, PERMISSION_EXPLANATION_SNACKBAR_DISPLAY_TIME);
        snackbar.getView().setBackgroundColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Explanation variant for previews; inside a PreviewFragment it closes the activity on
     * timeout, just as the denied variant does.
     */
    protected void showStoragePermissionExplanationSnackPreview(String message) {
        Snackbar snackbar = Snackbar.make(getView(), message, PERMISSION_EXPLANATION_SNACKBAR_DISPLAY_TIME);
        snackbar.getView().setBackgroundColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
        if (this instanceof PreviewFragment) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                        finishPreviewActivity();
                    }
                }
            });
        }
    }

    /**
     * Reached only from callbacks registered after an instanceof PreviewFragment check, so the
     * cast holds.
     */
    private void finishPreviewActivity() {
        ((PreviewFragment) this).finishActivity();
    }


    /**
     * The host activity must be a BaseActivity, because the title is set through its
     * setActionBarTitle.
     */
    public void setActionbarTitle(@NonNull final String title) {
        ((BaseActivity) getActivity()).setActionBarTitle(title);
    }

    /**
     * Runs on every started fragment once app settings are stored. It first posts
     * ConvHistoryLoadedEvent(true), and then either pushes the new preferences over Pubnub or
     * shows a success message when the event carries no preferences.
     */
    @Subscribe
    public void onUserAppSettingsStored(final UserAppSettingsStored event) {
        BusProvider.getInstance().post(new ConvHistoryLoadedEvent(true));
        if (event.getPreferences() != null) {
            PubnubManager.updateAppSettings(event.getPreferences(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserPersonalName(), "");
        } else {
            showSuccessMessage(getLocalisedString(R.string.n_pref_ao_settings_updated));
        }
    }

    /**
     * Returns true when no relationship is picked at all, or when the picked type is the
     * notifications type. Any other stored type returns false.
     */
    public boolean isDashboardFragment() {
        if (PrefsUtils.getPickedRelationshipType() == null) {
            return true;
        }
        return PrefsUtils.getPickedRelationshipType().equals("RELATIONSHIP_TYPE_NOTIFICATIONS");
    }

    /**
     * The argument is the view id of a Toolbar in this fragment's layout. Called before the view
     * exists it does nothing; otherwise the toolbar becomes the activity's action bar and shows an
     * up arrow.
     */
    protected void setCustomActionBar(int toolbar) {
        if (getView() != null) {
            Toolbar appbar = (Toolbar) getView().findViewById(toolbar);
            ((BaseActivity) getActivity()).setSupportActionBar(appbar);
            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showError(int res) {
        showError(getLocalisedString(res));
    }

    /**
     * Red snackbar shown for 5000 ms. A Retry action is added only when RetryApiRequestHelper says
     * the last request was not a file upload.
     */
    public void showError(String message) {
        final Snackbar snackbar = Snackbar.make(getView(), message, NETWORK_ERROR_SNACK_BAR_DISPLAY_TIME);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        if (!RetryApiRequestHelper.getInstance().isUploadFileRequest()) {
            snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress indicator appears only when retryLastApiRequest returns true.
                    // The snackbar is dismissed either way, so the user cannot start the same
                    // retry twice from one snackbar.
                    if (RetryApiRequestHelper.getInstance().retryLastApiRequest(getActivity())) {
                        ProgressManager.show(getActivity());
                    }
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }


    /**
     * Red long-duration error with no action, used where no retry makes sense, such as the sticky
     * FailedResultEvent.
     */
    public void showErrorWithoutAction(String message) {
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
    }

    public void showErrorWithoutAction(@StringRes int res) {
        showErrorWithoutAction(getLocalisedString(res));
    }

    public void showSuccessMessage(@StringRes int res) {
        showSuccessMessage(getLocalisedString(res));
    }

    /**
     * Unlike the error variants, this one returns quietly when the view is gone. That lets callers
     * show a success message after an async result without checking the lifecycle.
     */
    public void showSuccessMessage(String message) {
        if (getView() == null)
            return;

        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.scheme_color_green));
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.show();
    }

    /**
     * Indefinite red snackbar that stays until dismissed. Tapping its body dismisses it, and its
     * Settings action opens Wi-Fi settings before dismissing. The field keeps the latest instance
     * for onInternetStateChanged.
     */
    public void showConnectionError(int res) {
        mSbNoInternet = Snackbar.make(getView(), getLocalisedString(res), Snackbar.LENGTH_INDEFINITE);
        mSbNoInternet.getView().setBackgroundColor(Color.RED);
        mSbNoInternet.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSbNoInternet.dismiss();
            }
        });
        mSbNoInternet.setActionTextColor(Color.WHITE);
        mSbNoInternet.setAction(getLocalisedString(R.string.misc_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                mSbNoInternet.dismiss();
            }
        });
        mSbNoInternet.show();
    }

    /**
     * Sticky, so a fragment that registers after the error was posted still receives it. Every
     * receiver removes the sticky event and hides progress, but only a fragment the user can see
     * updates its connectivity display.
     */
    @Subscribe(sticky = true)
    public void onNetworkConnectionError(final NetworkConnectionErrorEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        if (isVisible() && getUserVisibleHint())
            onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Subscribe(sticky = true)
    public void onRequestFailed(final FailedResultEvent event) {
        // Progress is hidden by every receiver, even one that leaves the sticky event in place.
        ProgressManager.dismiss();
        // As for network errors, the fragment the user sees takes the message and shows it; one
        // that is not shown leaves it for the screen that is.
        if (isVisible() && getUserVisibleHint()) {
            BusProvider.getInstance().removeStickyEvent(event);
            showErrorWithoutAction(event.getErrorMessage());
        }
    }

    /**
     * The sticky event is removed at once, and all visibility and duplicate checks happen in
     * showUrlNotFoundDialog.
     */
    @Subscribe(sticky = true)
    public void onUrlNotFoundError(final UrlNotFoundEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        showUrlNotFoundDialog();
    }

    /**
     * Shows a connection-error dialog at most once at a time. Hidden fragments are skipped, and so
     * are ContactActionsFragment or SettingsFragment instances nested in a parent fragment.
     */
    protected void showUrlNotFoundDialog() {
        if (!isVisible() || !getUserVisibleHint()) {
            return;
        }

        if ((this instanceof ContactActionsFragment || this instanceof SettingsFragment) && getParentFragment() != null) {
            return;
        }

        final String DIALOG_URL_NOT_FOUND = "UrlNotFoundDialog";

        // Several started fragments can receive the same event, and looking up the dialog tag lets
        // only the first of them show it.
        Fragment f = getFragmentManager().findFragmentByTag(DIALOG_URL_NOT_FOUND);
        if (f != null) {
            return; //prevent show dialog twice
        }

        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(R.string.msg_connection_error)
                .setMessage(R.string.n_dialog_url_not_found_message)
                .setPositiveButtonMessage(R.string.misc_ok);
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(builder.getArguments());
        // The request code passed is Activity.RESULT_OK, which is -1. onActivityResult has no case
        // for it, so the dialog's answer falls through to the superclass.
        alertDialogFragment.setTargetFragment(BaseFragment.this, Activity.RESULT_OK);
        alertDialogFragment.show(getFragmentManager(), DIALOG_URL_NOT_FOUND);
    }

    /**
     * Subclasses overriding this must call super. Fragments that support the state bar create it
     * on demand, run the connected or disconnected hook, then update the bar. Other fragments show
     * or dismiss the no-internet snackbar.
     */
    @CallSuper
    public void onInternetStateChanged(NetworkInfo.State state) {
        // Nested ContactActionsFragment and SettingsFragment instances ignore connectivity changes
        // completely.
        if ((this instanceof ContactActionsFragment || this instanceof SettingsFragment) && getParentFragment() != null) {
            return;
        }
        if (isSupportingInternetStateBar()) {
            // The call posted from onStart can run after the fragment has lost its activity, and
            // this guard logs and returns in that case.
            if (getActivity() == null) {
                Log.d(TAG, "onInternetStateChanged: getActivity == null; currentFragment: " + toString());
                return;
            }
            createInternetStateBarIfNeeded();
            // The subclass hooks run before the bar shows the new state.
            connectionStateChanged(state);

            // Inside PreviewViewerActivity the bar comes from that activity and is driven through
            // its preview-specific handler.
            if (getActivity() instanceof PreviewViewerActivity) {
                mInternetStateBar.handleStateForPreview(state);
            } else {
                mInternetStateBar.handleState(state);
            }

        } else {
            // Only CONNECTED dismisses the snackbar, and only DISCONNECTED or SUSPENDED shows it.
            // Other states, such as CONNECTING, leave the display as it is.
            if (state == NetworkInfo.State.CONNECTED) {
                if (mSbNoInternet != null && mSbNoInternet.isShown()) {
                    mSbNoInternet.dismiss();
                }
            } else if (state == NetworkInfo.State.DISCONNECTED || state == NetworkInfo.State.SUSPENDED) {
                // Each disconnect builds a new snackbar and stores it in mSbNoInternet, replacing
                // the earlier reference.
                showConnectionError(R.string.n_check_connection_msg);
            }
        }
    }

    /**
     * Maps CONNECTED and DISCONNECTED to their hooks; every other NetworkInfo state calls neither.
     */
    private void connectionStateChanged(@NonNull final NetworkInfo.State state) {
        switch (state) {
            case CONNECTED:
                onConnectedState();
                break;

            case DISCONNECTED:
                onDisconnectedState();
                break;
        }
    }

    /**
     * Empty hook, run only for fragments that support the state bar, when the state turns
     * CONNECTED.
     */
    protected void onConnectedState() {
    }

    /**
     * Empty hook, run only for fragments that support the state bar, when the state turns
     * DISCONNECTED.
     */
    protected void onDisconnectedState() {
    }

    /**
     * Builds the bar once per fragment. In the preview activity it borrows the activity's
     * instance; elsewhere InternetStateBar.make attaches it to this fragment's view, which must
     * already exist.
     */
    private void createInternetStateBarIfNeeded() {
        if (mInternetStateBar == null) {
            if (getActivity() instanceof PreviewViewerActivity) {
                mInternetStateBar = ((PreviewViewerActivity) getActivity()).getInternetStateBarInstance();
            } else {
                mInternetStateBar = InternetStateBar.make(getView());
            }
        }
    }

    /**
     * Returns false here, so by default the snackbar path is used; subclasses return true to get
     * the InternetStateBar.
     */
    @Override
    public boolean isSupportingInternetStateBar() {
        return false;
    }

    /**
     * The resource string is used as a lookup key in the localisation manager, not shown as is.
     */
    public String getLocalisedString(final int stringId) {
        return mLocalisationManager.getValueIfExists(getString(stringId));
    }

    public String getLocalisedString(final String key) {
        return mLocalisationManager.getValueIfExists(key);
    }

    /**
     * Sends the version request and, when the subclass counts its checks, raises the stored count
     * by one. That count is what limits checkVersion to MAX_TIMES_TO_CHECK_VERSION requests per
     * period.
     */
    private void runVersionCheckRequest() {
        AOService.getAppVersion(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        if (isChildInfluenceOnShownTimes()) {
            PrefsUtils.setAppVersionShownTimes(PrefsUtils.getAppVersionShownTimes() + 1);
        }
    }

    /**
     * Handles answers from dialogs whose target is this fragment. A positive answer in the update
     * dialog opens the saved URL. An answer in the removed-relation dialog returns to
     * MainActivity. Other codes go to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // update app dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_UPDATE_APP:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(mAppUrl));
                    // Checking resolveActivity first avoids starting an intent that no installed
                    // app can handle; in that case the URL is only logged.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.e(TAG, "No Activity found to handle ACTION_VIEW:" + mAppUrl);
                    }
                    // The URL is cleared once the positive answer has been handled, so a later
                    // save does not carry it forward.
                    mAppUrl = null;
                }
                break;
            // removed relation dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_PUBNUB_REMOVE_USER: {
                // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and
                // closes the activities above it. finish() then ends the host activity so the user
                // cannot go back into the removed relationship.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Offers the update dialog when the server reports a version newer than the fixed version
     * literal. Only a fragment the user can see reacts, and nested ContactActionsFragment or
     * SettingsFragment instances do not, so one started screen shows the dialog.
     */
    @Subscribe
    public void appVersionInfoReceived(final AppVersionInfoReceivedEvent event) {
        if (event == null) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        if (this instanceof ContactActionsFragment || this instanceof SettingsFragment) {
            if (getParentFragment() != null) {
                return;
            }
        }

        // The URL is stored before the dialog is shown, because onActivityResult reads it once the
        // user confirms.
        if (AoVersionUtils.isNewVersion("5.7.9", event.mInfo.getAppVersion())) {
            mAppUrl = event.mInfo.getAppUrl();
            DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
            builder.setTitle(R.string.n_update_app_dialog_title)
                    .setMessage(event.mInfo.getAppInstructions())
                    .setPositiveButtonMessage(R.string.n_update_app_update_button);
            // A force flag of "Y" leaves out the Cancel button, so the user can only choose
            // Update.
            if (!event.mInfo.getForceUpdateFlag().equals("Y")) {
                builder.setNegativeButtonMessage(R.string.misc_cancel);
            }
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(builder.getArguments());
            dialog.setTargetFragment(BaseFragment.this, ActivityUtils.REQUEST_CODE_DIALOG_UPDATE_APP);
            // Shown through the activity's support fragment manager, with this fragment as target
            // so the result still returns to onActivityResult.
            dialog.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);

            // Runs only when an update dialog was offered, so the stored previous version tracks
            // only versions that triggered a prompt.
            updateNewVersionShownTimes(event.mInfo.getAppVersion());
        }
    }

    /**
     * When the server version is newer than the stored previous one, it is saved and the shown
     * count is reset to zero, giving a newer release a fresh allowance of checks. If nothing is
     * stored yet, the version is saved and the count is left as it is.
     */
    private void updateNewVersionShownTimes(final String current) {
        if (AoVersionUtils.isNewVersion(PrefsUtils.getAppVersionPrevValue(), current)) {
            PrefsUtils.setAppVersionPrevValue(current);
            PrefsUtils.setAppVersionShownTimes(0);
        } else if (ValidationHelper.isNullOrEmpty(PrefsUtils.getAppVersionPrevValue())) {
            PrefsUtils.setAppVersionPrevValue(current);
        }
    }

    /**
     * Returns false, which tells the caller the back press was not handled; subclasses return true
     * to consume it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Empty hook for subclasses that enable or hide features according to user rights.
     */
    public void applyUserRights() {

    }

    // Not abstract: EventBus skips abstract methods; subscribed here, a theme result reaches each
    // override, on the main thread (ThemeManager.reset posts from its own thread).
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyTheme(final GetCompanyThemeResult event) {
    }

    /**
     * Requests version info only when there is an activity, a network connection and a logged-in
     * user, and not when the launch intent is marked as a call action.
     */
    public void checkVersion() {
        if (getActivity() == null) {
            return;
        }

        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
        if (networkAvailable && UserController.isUserLoggedIn()) {
            Intent intent = getActivity().getIntent();
            // The extras are checked first, so an intent without extras skips the call-action test
            // and the check goes ahead.
            if ((intent != null) && (!ValidationHelper.isNullOrEmpty(intent.getExtras()))) {
                if ("Y".equals(intent.getExtras().getString("ARG_IS_CALL_ACTION"))) {
                    return;
                }
            }

            if (isChildInfluenceOnShownTimes()) {
                // With a one-day period and a limit of 3, the first call after the window expires
                // resets the timestamp and count and then sends a request, raising the count to 1.
                // Two more calls push it to 3, and later calls that day send nothing until the
                // period expires again.
                if (System.currentTimeMillis() - PrefsUtils.getAppVersionFirstCheckTimestamp() > getAppVersionCheckPeriod()) {
                    PrefsUtils.setAppVersionFirstCheckTimestamp(System.currentTimeMillis());
                    PrefsUtils.setAppVersionShownTimes(0);
                    runVersionCheckRequest();
                } else if (PrefsUtils.getAppVersionShownTimes() < MAX_TIMES_TO_CHECK_VERSION) {
                    runVersionCheckRequest();
                }
            } else {
                // Subclasses that do not count checks send a request on every call, with no limit.
                runVersionCheckRequest();
            }
        }
    }

    /**
     * Length of the window, in milliseconds, that checkVersion measures from the stored
     * first-check timestamp; subclasses may override it.
     */
    protected int getAppVersionCheckPeriod() {
        // one day in milliseconds
        return 86400000;
    }

    /**
     * True means each version request raises the stored count and is limited by the period and
     * MAX_TIMES_TO_CHECK_VERSION; false removes both limits for that subclass.
     */
    protected boolean isChildInfluenceOnShownTimes() {
        return true;
    }

    /**
     * Sends the logout request through AOService, then at once publishes a logout event over
     * Pubnub stamped with the current time. The publish does not wait for the request to finish.
     */
    protected void signOutElsewhere(@NonNull final Context ctx, @NonNull final LogoutType logoutType, @NonNull final LogoutReason logoutReason) {
        AOService.logoutElsewhere(ctx, PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), logoutType, logoutReason);
        PubnubManager.sendLogoutEvent(System.currentTimeMillis(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserPersonalName());
    }
}
