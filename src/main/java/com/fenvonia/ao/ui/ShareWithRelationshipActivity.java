/*
 * Decides whether a share can go ahead and then hosts the screen for picking a relationship to
 * share with. On first creation it checks sharing availability; if sharing is available, it makes
 * sure PubNub is running and subscribed, packs the incoming share intent into a ShareInfo and
 * hands it to ShareWithRelationshipFragment. If sharing is not available, it shows an error dialog
 * whose dismissal ends the task. A pre-logout subscription opened in onCreate can raise the same
 * dialog later and is disposed in onDestroy, while home, back and the closed-PIN event also call
 * finishAndRemoveTask.
 */
package com.fenvonia.ao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.io.models.ShareInfo;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.PubnubService;
import com.fenvonia.ao.ui.fragments.ShareWithRelationshipFragment;
import com.fenvonia.ao.ui.handlers.ShareAvailabilityResolver;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ShareWithRelationshipActivity extends BaseActivity {
    /**
     * Non-null once an error dialog has been shown; the pre-logout handler checks it so a second
     * dialog is never stacked on the first.
     */
    private AlertDialog errorDialog;
    private Disposable preLogoutActionDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleAndIcon();
        UserController userController = AOApplication.getApplication(this).getUserController();

        ShareAvailabilityResolver availabilityResolver = new ShareAvailabilityResolver();
        boolean shareAvailable = availabilityResolver.isAvailable(this, userController);

        if (shareAvailable) {
            // The container is empty only on first creation; after recreation the fragment manager
            // restores the existing fragment, so starting PubNub, subscribing and adding the
            // fragment are not repeated.
            if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
                // PubNub is started only when its service is not already running, but subscribe is
                // called in both cases.
                if(!Utils.isServiceRunning(PubnubService.class, this)){
                    PubnubManager.start();
                }
                PubnubManager.subscribe();
                ShareWithRelationshipFragment shareWithRelationshipFragment = new ShareWithRelationshipFragment();
                shareWithRelationshipFragment.setArguments(parseIntentToArguments(getIntent()));
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, shareWithRelationshipFragment).commit();
            }
        } else {
            String errorMessage = availabilityResolver.getErrorMessage(mLocalisationManager, this);
            showErrorDialog(errorMessage);
        }

        // Each pre-logout emission replaces the share flow with an unauthorized error dialog,
        // unless an error dialog was already shown, in which case the emission is ignored.
        preLogoutActionDisposable = AOApplication.getApplication(this).getCompatDIModule().getPreLogoutActionPublishSubject().subscribe((preLogoutAction) -> {
            if (errorDialog != null) {
                return;
            }
            String errorMessage = availabilityResolver.getUnauthorizedErrorMessage(mLocalisationManager, ShareWithRelationshipActivity.this);
            showErrorDialog(errorMessage);
        });
    }

    private void setActionBarTitleAndIcon() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(mLocalisationManager.getValueIfExists(R.string.n_title_select_relation_to_share));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
    }

    private void showErrorDialog(String errorMessage) {
        // The OK button has no handler of its own; pressing it, or cancelling the dialog,
        // dismisses it, and the dismiss listener then removes the whole task.
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this).setTitle(getLocalisedString(R.string.n_share_error_dialog_title))
                .setMessage(errorMessage)
                .setPositiveButton(getLocalisedString(R.string.misc_ok), (dialog, which) -> {
                })
                .setOnDismissListener(dialog -> finishAndRemoveTask());
        errorDialog = errorDialogBuilder.show();
    }

    /**
     * The app's own "shared_text" and "ARG_SHARED_FILE_PATHS" extras take precedence over the
     * standard EXTRA_TEXT and EXTRA_STREAM; when neither extra is present, the text or path list
     * stays null. The MIME type and action are copied as given.
     */
    private Bundle parseIntentToArguments(@NonNull Intent intent) {
        String entryType = intent.getType();
        String action = intent.getAction();
        String sharedText = null;
        ArrayList<String> listPath = null;

        if (intent.getStringExtra("shared_text") != null) {
            sharedText = intent.getStringExtra("shared_text");
        } else if (intent.hasExtra("android.intent.extra.TEXT")) {
            sharedText = intent.getStringExtra("android.intent.extra.TEXT");
        }

        if (intent.getStringArrayListExtra("ARG_SHARED_FILE_PATHS") != null) {
            listPath = intent.getStringArrayListExtra("ARG_SHARED_FILE_PATHS");
        } else if (intent.hasExtra("android.intent.extra.STREAM")) {
            // Stream extras are turned into file paths by IOUtils.getMultiplePaths and copied into
            // an ArrayList for ShareInfo.
            listPath = new ArrayList<>(IOUtils.getMultiplePaths(this, intent));
        }

        Bundle args = new Bundle();
        args.putSerializable("ARG_SHARE_INFO",
                new ShareInfo(entryType, sharedText, action, listPath));
        return args;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is always created in onCreate, so disposing it here stops pre-logout
        // emissions from reaching a destroyed activity.
        preLogoutActionDisposable.dispose();
        // A dialog still on screen is dismissed so that its window does not outlive the activity.
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishAndRemoveTask();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ignores any fragment back stack and leaves the task entirely.
        finishAndRemoveTask();
    }

    /**
     * A CompatibilityClosedPinCode event received through EventBus ends the share task as well.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onPinCodeClosed(@NonNull PinCodeAction.CompatibilityClosedPinCode event){
        finishAndRemoveTask();
    }
}
