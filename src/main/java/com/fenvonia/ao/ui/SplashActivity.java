/*
 * Splash screen that, when opened through a VIEW link, reads the link's path and query to store a
 * promo code or password-reset data in preferences. It records in mLaunchRequestCode which flow
 * applies. After a 500 ms delay it finishes itself and starts LoginActivity, passing that code as
 * "launch_request_code", and a non-zero code also clears the existing task.
 */
package com.fenvonia.ao.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvonia.ao.R;
import com.fenvonia.ao.io.AOProxyUrl;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before moving on to the login screen.
     */
    private static final long SHOW_TIME = 500;

    /**
     * Stays 0 unless a recognised link sets it to the invite or reset launch code;
     * startNextActivity uses it to choose the intent flags.
     */
    private int mLaunchRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            processDeepLink(uri);

        }

        // The handler is built on the UI thread in onCreate, so the delayed message is handled
        // there; the splash finishes itself before starting LoginActivity.
        Handler mDelayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                startNextActivity();
                return true;
            }
        });
        mDelayHandler.sendEmptyMessageDelayed(0, SHOW_TIME);
    }

    /**
     * Branches are tested in order on substrings of the path, so a path holding several markers
     * takes the first match. Under "/ao/", an invite parameter wins over reset data, and every
     * reset branch needs both reset and companyIdent. Unrecognised links are only logged, and the
     * splash carries on with code 0.
     */
    private void processDeepLink(Uri uri) {
        String path = uri.getPath();
        String reset = uri.getQueryParameter("reset");
        String companyIdent = uri.getQueryParameter("companyIdent");
        String invite = uri.getQueryParameter("invite");
        String promo = uri.getQueryParameter("promo");
        if (path.contains("/ao/")) {
            if (invite != null) {
                handleInviteLink(uri, invite);
            } else if (reset != null && companyIdent != null) {
                handlePasswordResetLink(uri, reset, companyIdent);
            } else {
                Log.w(TAG, "Cannot process teleport uri. Uri = " + uri.toString());
            }
        } else if (path.contains("teleport.html")) {
            if (promo != null) {
                handleInviteLink(uri, promo);
            } else {
                Log.w(TAG, "Cannot process teleport uri. Uri = " + uri.toString());
            }
        } else if (path.contains("pwdreset.html")) {
            if (reset != null && companyIdent != null) {
                handlePasswordResetLink(uri, reset, companyIdent);
            } else {
                Log.w(TAG, "Cannot process teleport uri. Uri = " + uri.toString());
            }
        } else if (path.contains("Promo")) {
            // The last path segment carries the code after a "Promo=" prefix; for example, a path
            // ending in "/Promo=ABC" yields "ABC".
            String promoCode = uri.getLastPathSegment().replace("Promo=", "");
            if (promoCode != null) {
                savePromoCode(promoCode);
            } else {
                Log.w(TAG, "Cannot process teleport uri. Uri = " + uri.toString());
            }
        } else {
            Log.w(TAG, "Cannot process teleport uri. Uri = " + uri.toString());
        }
    }

    private void handleInviteLink(Uri uri, String promo) {
        // Invite and promo values follow the same storage rules as a plain promo code, and the
        // full link string is passed to AOProxyUrl.
        savePromoCode(promo);
        AOProxyUrl.saveTeleportLinkHostUrl(uri.toString());
    }

    private void handlePasswordResetLink(Uri uri, String reset, String companyIdent) {
        //save client data from Link for process
        PrefsUtils.setResetPasswordCode(reset);
        PrefsUtils.setResetPasswordCompany(companyIdent);
        mLaunchRequestCode = ActivityUtils.REQUEST_CODE_LAUNCH_RESET_CODE;

        AOProxyUrl.saveTeleportLinkHostUrl(uri.toString());
    }

    private void savePromoCode(String promo) {
        // If the promoCode value differ from the already stored one, and login in already
        // made before (systemUserName is not null) then the promo code will be set as the
        // 'new promo code'. Otherwise it will be set as the actual one.
        if (!promo.equals(PrefsUtils.getPromoCode()) && (PrefsUtils.getSystemUserName() != null))
            PrefsUtils.setNewPromoCode(promo);
        else
            PrefsUtils.setPromoCode(promo);

        // Every promo path, invite links included, ends here, so the launch code becomes the
        // invite code even when only a new promo code was recorded.
        mLaunchRequestCode = ActivityUtils.REQUEST_CODE_LAUNCH_INVITE;
    }

    private void startNextActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // A code set by a link starts LoginActivity in a fresh task with everything below it
        // cleared; a plain launch clears only the activities above an existing LoginActivity.
        if (mLaunchRequestCode != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  //to clear task
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("launch_request_code", mLaunchRequestCode);
        startActivity(intent);
    }
}
