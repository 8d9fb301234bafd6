/*
 * Drives the login screen: it validates the typed credentials, asks AOService for the company's
 * API base URL, logs in, and then loads the user's data before opening MainActivity. Results come
 * back as event-bus events. Each event handler moves the flow one step forward, using shared flags
 * (isLoginProcessStarted, isLoginByLink, isPinOpenedAfterSecurityCode) and a countdown of pending
 * loads. Deep links for invites and password-reset codes start the flow from onActivityCreated,
 * and may first log out the current user. Security-code, terms, PIN, tutorial and reset-password
 * screens return through onActivityResult or sticky events.
 */
package com.fenvonia.ao.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.Analytics;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserLoginWithSecurityCodeEvent;
import com.fenvonia.ao.clean_architecture.presentation.terms.LoginTermsAndConditionsActivity;
import com.fenvonia.ao.clean_architecture.presentation.tutorial.TutorialActivity;
import com.fenvonia.ao.eventbus.ApiDeployBaseUrlEvent;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.GenUserPasswordResetLinkEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.network.InternetStateChangedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipsLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.RelatedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.ResetCodeValidEvent;
import com.fenvonia.ao.eventbus.userevents.UserInfoLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.eventbus.userevents.UserLogoutAfterGotDeepLink;
import com.fenvonia.ao.io.models.relations.UserRelations;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.ForgotPasswordActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.ResetPasswordActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.AoVersionUtils;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.ConfigSettingsUtils;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.PublicPrefsUtils;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.ValidationHelper;
import com.fenvonia.ao.utils.network.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";
    private EditText mEtUsername;
    private EditText mEtPassword;
    private EditText mEtCompanyIdent;
    private Button mBtnLogin;
    private Button mBtnForgotPassword;
    private Button mBtnRegisterAccount;
    private ProgressBar mProgress;
    private View mLoginContainer;
    private View mRoot;
    /**
     * Counts the load responses still pending. loadData sets it to 4 or 5, and each counted
     * response handler decrements it; checkIfAllDataLoaded moves on only when it reaches exactly
     * zero.
     */
    private int mLoadOperationCounter;
    /**
     * Launch reason taken from the fragment arguments. It is cleared to 0 on a manual login or a
     * failed request, so shouldHandleResetPassword and isInInviteMode then return false.
     */
    private int mRequestCode;
    /**
     * True when a token and user name were already stored at creation. Only in that case does
     * loadData consider reloading the API base URL.
     */
    private boolean isLoggedIn;
    /**
     * Set while a deep link (invite or reset code) is driving the flow. It stops onResume from
     * auto-loading data for an already logged-in user.
     */
    private boolean isLoginByLink;
    private PinCodeInteractor pinCodeInteractor;
    /**
     * Local request code for ResetPasswordActivity. The result is handled in onActivityResult.
     */
    private static final int REQUEST_RESET_USER_PASSWORD_BY_CODE = 3;
    private static final String LOGIN_PROCESS_STARTED = "LOGIN_PROCESS_STARTED";
    private static final String IS_OPENED_AFTER_SECURITY_CODE = "IS_OPENED_AFTER_SECURITY_CODE";
    /**
     * Marks that credentials are stored and data loading should run. onResume calls loadData while
     * it is set, and it is kept across recreation through the saved instance state.
     */
    private boolean isLoginProcessStarted;
    /**
     * Set when PinCodeActivity was started after a security code. The next onResume clears it and
     * skips loading, since PIN handling then owns the next step.
     */
    private boolean isPinOpenedAfterSecurityCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a stored auth token and a stored system user name are needed to treat the user as
        // already logged in.
        if (!TextUtils.isEmpty(PrefsUtils.getUserAuthToken()) && !TextUtils.isEmpty(PrefsUtils.getSystemUserName())) {
            isLoggedIn = true;
        } else {
            //restore default colors and themes before a new login
            mThemeManager.resetToDefault();
        }
        // The PIN interactor is later asked whether a PIN screen is showing, which decides whether
        // onResume may load data or jump ahead.
        pinCodeInteractor = AOApplication.getApplication(getActivity())
                .getCompatDIModule().getPinCodeInteractor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_login, container, false);
        findViews();
        showRegisterLinkIfNeeded();
        applyTheme(null);

        // After recreation, the progress state and both flags are restored from the same keys
        // written in onSaveInstanceState.
        if (!ValidationHelper.isNullOrEmpty(savedInstanceState)) {
            showProgress(savedInstanceState.getBoolean(LOGIN_PROCESS_STARTED));
            isLoginProcessStarted = savedInstanceState.getBoolean(LOGIN_PROCESS_STARTED);
            isPinOpenedAfterSecurityCode = savedInstanceState.getBoolean(IS_OPENED_AFTER_SECURITY_CODE);
        }

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Deep-link handling runs only on first creation, so a configuration change does not
        // repeat a logout or preload.
        if (savedInstanceState == null && args != null) {
            mRequestCode = args.getInt("launch_request_code");
            switch (mRequestCode) {
                case ActivityUtils.REQUEST_CODE_LAUNCH_INVITE:
                    //Case when new promo code received for already logged in promo code
                    if (PrefsUtils.getNewPromoCode() != null) {
                        isLoggedIn = false;
                        isLoginByLink = true;
                        showProgress(true);
                        AOService.callLogoutAfterGotDeepLink(getActivity(),
                                PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
                        return;
                    }
                    if (PrefsUtils.getPromoCode() != null) {
                        if (!UserController.isUserLoggedIn()) {
                            showProgress(true);
                            AOService.processCompanyPreload(getContext(), PrefsUtils.getPromoCode());
                        } else {
                            // A logged-in user who already finished the login flow keeps the
                            // normal path, so onResume loads data and moves on. Otherwise the
                            // preload is rerun as a link-driven login.
                            if(PrefsUtils.getUserFinishedLoginFlow()) {
                                isLoginByLink = false;
                            } else {
                                isLoginByLink = true;
                                showProgress(true);
                                AOService.processCompanyPreload(getActivity(), PrefsUtils.getPromoCode());
                            }
                        }
                        return;
                    }
                    break;
                case ActivityUtils.REQUEST_CODE_LAUNCH_RESET_CODE:
                    // A reset code with an active session forces a logout first. Without a
                    // session, the stored base URL is cleared and fetched again for the reset
                    // company.
                    if (PrefsUtils.getResetPasswordCode() != null) {
                        showProgress(true);
                        if (UserController.isUserLoggedIn()) {
                            isLoginByLink = true;
                            isLoggedIn = false;
                            AOService.callLogoutAfterGotDeepLink(getActivity(), PrefsUtils.getSystemUserName(),
                                    PrefsUtils.getUserAuthToken());
                        } else {
                            PrefsUtils.setApiBaseDeployUrl(null);
                            AOService.getCompanyApiDeployBaseUrl(getActivity(),
                                    PrefsUtils.getResetPasswordCompany(), false, null);
                        }
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With network: come back from the security-code PIN screen, resume an interrupted login,
        // or auto-load for a stored session when no PIN screen is showing. Without network, a
        // stored session with no PIN screen goes straight to startNextActivity, which acts only if
        // user info is already in the controller.
        if(NetworkUtils.isNetworkAvailable(getContext())) {
            if (isPinOpenedAfterSecurityCode) {
                isPinOpenedAfterSecurityCode = false;
            } else {
                if (isLoginProcessStarted) {
                    loadData();
                    showProgress(true);
                } else if (!isLoginByLink && UserController.isUserLoggedIn()) {
                    if (!pinCodeInteractor.displayPinCode()) {
                        loadData();
                        showProgress(true);
                        isLoginProcessStarted = true;
                    }
                }
            }
        } else {
            if(UserController.isUserLoggedIn() && !pinCodeInteractor.displayPinCode())
                startNextActivity();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //in case if we intercept request for reset user password we should reset request code here
                mRequestCode = 0;
                ActivityUtils.hideKeyboard(getActivity());
                ((BaseActivity) getActivity()).clearLoginInfo();
                startLoginProcess();
                break;
            case R.id.btn_forgot_password:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.btn_register:
                handleRegisterBtnClick();
                break;
        }
    }


    private void startLoginProcess() {
        String userName = mEtUsername.getText().toString().trim();
        // The literal is non-empty, so the fixed literal is used as the company ident and the
        // hidden text field is never read. login() makes the same choice.
        String companyIdent = TextUtils.isEmpty("chatfoss")
                ? mEtCompanyIdent.getText().toString().trim() : "chatfoss";
        String password = mEtPassword.getText().toString().trim();
        boolean error = false;
        // Fields are checked in order (user name, password, company), and only the first empty one
        // gets an error shown.
        if (TextUtils.isEmpty(userName)) {
            mEtUsername.setError(getLocalisedString(R.string.ac_username_is_empty));
            error = true;
        } else if (TextUtils.isEmpty(password)) {
            mEtPassword.setError(getLocalisedString(R.string.ac_password_is_empty));
            error = true;
        } else if (TextUtils.isEmpty(companyIdent)) {
            mEtCompanyIdent.setError(getLocalisedString(R.string.ac_please_select_company));
            error = true;
        }

        if (!error) {
            isLoginProcessStarted = false;
            // Login is done in two steps: this request resolves the company's API base URL, and
            // onApiDeployBaseUrlGot then calls login(). The false flag keeps the result from
            // counting toward the data-load countdown.
            AOService.getCompanyApiDeployBaseUrl(getActivity(), companyIdent, false, null);
            showProgress(true);
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult getCompanyThemeResult) {
        mThemeManager.applyThemeRoundedBtns(mBtnLogin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from the screens this fragment launches. A refused security code or declined
        // terms logs the user out, and an accepted one stores credentials and sets
        // isLoginProcessStarted so onResume loads data.
        switch (requestCode) {
            case ActivityUtils.REQUEST_CODE_TUTORIAL_ACTIVITY:
                startNextActivity();
                break;
            case ActivityUtils.REQUEST_CODE_SECURITY_CODE:
                if (resultCode == Activity.RESULT_OK)
                    handleSecuritySuccessFlow(intent);
                else
                    logoutUserAfterFailedStep();
                break;
            case ActivityUtils.REQUEST_CODE_TERMS_AND_CONDITION:
                if (resultCode == Activity.RESULT_OK) {
                    UserLoginEvent userLoginEvent = (UserLoginEvent) intent
                            .getSerializableExtra("user_login_event");
                    // The terms id is cleared before the event's credentials are stored. This
                    // keeps the stored login from requiring acceptance again.
                    userLoginEvent.setAcceptTermsId(null);
                    initPrefsUtils(userLoginEvent);
                    isLoginProcessStarted = true;
                } else
                    logoutUserAfterFailedStep();
                break;
            case REQUEST_RESET_USER_PASSWORD_BY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String username = intent.getStringExtra("ARG_USERNAME");
                    String companyIdent = intent.getStringExtra("ARG_COMPANY_IDENT");
                    if (!TextUtils.isEmpty(username) && mEtUsername != null)
                        mEtUsername.setText(username);
                    if (!TextUtils.isEmpty(companyIdent) && mEtCompanyIdent != null)
                        mEtCompanyIdent.setText(companyIdent);
                    showSuccessMessage(getLocalisedString(R.string.msg_password_successfully_reset));
                }

                // The progress is hidden whatever the reset result was, including a cancel.
                showProgress(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Resets every flow flag before the logout, so the next onResume does not resume loading for
     * the abandoned session.
     */
    private void logoutUserAfterFailedStep() {
        isLoginProcessStarted = false;
        isLoggedIn = false;
        isLoginByLink = false;
        isPinOpenedAfterSecurityCode = false;
        AOApplication.getApplication(getActivity()).getCompatDIModule()
                .getApplicationLogoutExecutor().logoutAfterUserAction(null);
    }

    /**
     * Terms acceptance takes priority over PIN setup. When a PIN must be set, the user name and
     * temporary credentials are stored as the session token and PinCodeActivity is started without
     * a result callback. Otherwise the full credentials are stored and loading is deferred to
     * onResume.
     */
    private void handleSecuritySuccessFlow(Intent data) {
        boolean shouldSetPin = data.getBooleanExtra("ARG_SET_PIN_REQ_FLAG",
                false);
        UserLoginEvent userLoginEvent = (UserLoginEvent) data.getSerializableExtra("user_login_event");

        if (userLoginEvent.shouldAcceptTermsAndConditions()) {
            showTermsAndConditions(userLoginEvent);
        } else {
            if (shouldSetPin) {
                isPinOpenedAfterSecurityCode = true;
                PrefsUtils.setSystemUserName(userLoginEvent.getSystemUserName());
                PrefsUtils.setUserAuthToken(data.getStringExtra("ARG_TEMP_CREDENTIALS"));
                Intent intent = new Intent(getActivity(), PinCodeActivity.class);
                intent.putExtra("ARG_SET_NEW_PIN_FLAG",
                        data.getBooleanExtra("ARG_SET_NEW_PIN_FLAG", false));
                intent.putExtra("ARG_IS_LOGIN_FLOW", true);
                startActivity(intent);
            } else {
                initPrefsUtils(userLoginEvent);
                isLoginProcessStarted = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(LOGIN_PROCESS_STARTED, isLoginProcessStarted);
        outState.putBoolean(IS_OPENED_AFTER_SECURITY_CODE, isPinOpenedAfterSecurityCode);
    }

    @Override
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        super.onNetworkConnectionError(event);
        // Hides the progress and drops link mode, so a later onResume can auto-load a stored
        // session.
        showProgress(false);
        isLoginByLink = false;
    }

    @Override
    public void onRequestFailed(FailedResultEvent event) {
        super.onRequestFailed(event);
        // Any failed request aborts the whole flow and clears the launch code, returning the
        // screen to manual login.
        showProgress(false);
        isLoginProcessStarted = false;
        mRequestCode = 0;
        isLoginByLink = false;
    }

    private void findViews() {
        mEtUsername = (EditText) mRoot.findViewById(R.id.et_username);
        //the company ident field is shown only when the build has no fixed company ident
        mEtCompanyIdent = (EditText) mRoot.findViewById(R.id.et_company_ident);
        mEtCompanyIdent.setVisibility(TextUtils.isEmpty("chatfoss")
                ? View.VISIBLE : View.GONE);
        mEtPassword = (EditText) mRoot.findViewById(R.id.et_password);
        // The keyboard's Go action runs the same path as tapping the login button.
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    mBtnLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        mBtnLogin = (Button) mRoot.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mBtnForgotPassword = (Button) mRoot.findViewById(R.id.btn_forgot_password);
        mBtnForgotPassword.setOnClickListener(this);

        mBtnRegisterAccount = (Button) mRoot.findViewById(R.id.btn_register);
        mBtnRegisterAccount.setOnClickListener(this);
        mLoginContainer = mRoot.findViewById(R.id.rl_login_btns);
        mProgress = (ProgressBar) mRoot.findViewById(R.id.pb_login);
    }

    private void showRegisterLinkIfNeeded() {
        // The second comparison is between two identical literals, so it is true and the register
        // button is always made visible.
        if ("syncedup".equals("chatfoss")
                || "chatfoss".equals("chatfoss")) {
            mBtnRegisterAccount.setVisibility(View.VISIBLE);
        }
    }

    private void handleRegisterBtnClick() {
        String registerUrl = getString(R.string.link_register);
        if (TextUtils.isEmpty(registerUrl)) {
            // Throws when the register link resource is empty, rather than opening a blank link.
            throw new IllegalArgumentException("Add register link for app flavor: chatfoss");
        }
        Utils.openLink(getActivity(), registerUrl);
    }

    /**
     * Marks the login flow as finished and cancels any pending requests before issuing the load
     * batch, so stale responses from earlier requests are not counted.
     */
    private void loadData() {
        if (!PrefsUtils.getUserFinishedLoginFlow())
            PrefsUtils.setUserFinishedLoginFlow();

        AOService.cancelAllRequest(getContext());
        boolean shouldLoadApi = false;
        // For a stored session, the API base URL is fetched again when no config version is saved
        // or AoVersionUtils.isNewVersion reports the saved one against the literal. The literal is
        // then saved, so this happens once per change.
        if (isLoggedIn) {
            String appVersion = PrefsUtils.getAppVersionFromConfig();
            if (appVersion != null) {
                if (AoVersionUtils.isNewVersion(appVersion, "5.7.9")) {
                    shouldLoadApi = true;
                    PrefsUtils.setAppVersionFromConfig("5.7.9");
                }
            } else {
                shouldLoadApi = true;
                PrefsUtils.setAppVersionFromConfig("5.7.9");
            }
        }

        if (shouldLoadApi) {
            // Example: on a reload, five counted replies arrive (the base URL with
            // becauseOfAppUpdate, user info, relations, related users, theme) and 5 becomes 0.
            // Without the reload, the four replies take 4 to 0.
            mLoadOperationCounter = 5;
            AOService.getCompanyApiDeployBaseUrl(getActivity(), PrefsUtils.getCompanyIdent(), true, null);
        } else mLoadOperationCounter = 4;

        AOService.getUserInfo(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), null);
        AOService.getUserRelations(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        AOService.getRelatedUsers(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        // Stored for the existing-users lists, which read them first; it is not counted.
        AOService.getManagedUsers(getContext(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken());
        AOService.getCompanyTheme(getActivity(), PrefsUtils.getCompanyIdent());
    }

    private void loadMissedHistoryTotals(UserRelations userRelations) {
        ArrayList<String> relIds = UserController.getUserRelationIds(userRelations);
        // Missed-history totals are requested only when the relations give at least one id. An
        // empty list only logs a warning.
        if (relIds.size() > 0) {
            AOService.getMissedConverseHistoryTotal(getContext(), PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken(),
                    relIds);
        } else Log.w(TAG, "User relationship list is empty");
    }

    public void showProgress(boolean isShow) {
        mProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the buttons' layout space while progress shows.
        mLoginContainer.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void checkIfAllDataLoaded() {
        // Acts only when the count is exactly zero. A count that goes below zero triggers nothing.
        if (mLoadOperationCounter == 0) {
            // These requests and the history initialization run after all counted loads finish.
            // Their results are not awaited before navigating.
            AOService.getContactDirectoryAvailability(getContext(), PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken());
            AOService.getUserPhoneNumbers(getContext(), PrefsUtils.getSystemUserName(),
                    PrefsUtils.getUserAuthToken());

            ConverseHistoryService.initialize(getActivity());

            //show tutorial only for personal company
            if (!PublicPrefsUtils.isUserAlreadyWasRegistered()
                    && mUserController.isPersonalCompany()) {
                // The tutorial runs once, for a personal company whose user is not yet marked
                // registered. Its result reaches onActivityResult, which then calls
                // startNextActivity.
                startActivityForResult(new Intent(getActivity(), TutorialActivity.class),
                        ActivityUtils.REQUEST_CODE_TUTORIAL_ACTIVITY);
                PublicPrefsUtils.setUserRegistered();
            } else startNextActivity();
        }
    }

    public void startNextActivity() {
        ProgressManager.dismiss();

        Bundle args = getArguments();
        // Navigates only while attached and once user info is in the controller, so a call before
        // onUserInfoLoaded does nothing.
        if (isAdded() && mUserController.getUserInfo() != null && getActivity() != null) {
            PrefsUtils.setNewUserSession(true);
            Intent intent = new Intent(getContext(), MainActivity.class);
            // With a promo code stored, the task is cleared so MainActivity starts a fresh back
            // stack.
            if (PrefsUtils.getPromoCode() != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The launch arguments, including the deep-link request code, are forwarded to
            // MainActivity.
            if (args != null) intent.putExtras(args);
            intent.putExtra("ARG_OPEN_FROM_LOGIN", true);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @SuppressWarnings("unused")
    public void onUserLoggedIn(final UserLoginEvent event) {
        // A password-required reply stops the flow and refills the form with the returned user
        // name (double dots removed) and company. Otherwise the credentials are stored and the
        // PIN, if required, is handled before data loading.
        if (event.isPasswordRequiredFlag()) {
            showProgress(false);
            AoToast.makeText(getContext(), R.string.n_pwd_required_text, Toast.LENGTH_LONG).show();
            mEtUsername.setText(Utils.removeDoubleDotsInUsername(event.getSystemUserName()));
            mEtCompanyIdent.setText(event.getCompanyIdent());
        } else {
            initPrefsUtils(event);
            if (event.isPinRequiredFlag()) {
                PrefsUtils.setAppRequirePin(true);
                PrefsUtils.setAppPinCodeMinutesToReset(event.getPinCodeMinutesToReset());
                showPinConfirmation(event.isSetNewPinFlag());
            } else {
                // If the app already requires a PIN, loading is deferred to onResume by setting
                // the flag. Without a PIN requirement, data loads immediately.
                if (PrefsUtils.getAppRequirePin())
                    isLoginProcessStarted = true;
                else {
                    loadData();
                    showProgress(true);
                }
            }
        }
    }

    private void showPinConfirmation(boolean isSetFlow) {
        mRouter.navigateToPinCode(false, true,
                isSetFlow, false);
    }

    @SuppressWarnings("unused")
    public void onApiDeployBaseUrlGot(@NonNull ApiDeployBaseUrlEvent event) {
        // The base-URL reply has three uses: a counted reload from loadData, a security-code
        // handoff when temporary credentials came back, or the normal next step of logging in.
        if (event.becauseOfAppUpdate) {
            mLoadOperationCounter--;
            checkIfAllDataLoaded();
        } else if (event.securityCodeTempCredentials != null)
            mRouter.navigateFromLoginToSecurityCode(event.securityCodeTempCredentials);
        else login();
    }

    public boolean shouldHandleResetPassword() {
        return mRequestCode == ActivityUtils.REQUEST_CODE_LAUNCH_RESET_CODE;
    }

    public void resetUserPassword() {
        AOService.checkUserPasswordResetCode(getContext(), PrefsUtils.getResetPasswordCompany(),
                PrefsUtils.getResetPasswordCode());
    }

    private void login() {
        String username = mEtUsername.getText().toString().trim();
        String companyIdent = TextUtils.isEmpty("chatfoss") ?
                mEtCompanyIdent.getText().toString().trim() : "chatfoss";
        String password = mEtPassword.getText().toString().trim();
        // The company ident is stored before the login call. loadData later reads it back for the
        // base URL and theme requests.
        PrefsUtils.setCompanyIdent(companyIdent);
        AOService.callLogin(getContext(), username, companyIdent, password);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onUserLogoutAfterGotNewPromoCode(UserLogoutAfterGotDeepLink event) {
        // The deep-link values are read before the resources are released and written back
        // afterwards, so the preload or reset can continue with them.
        String promo = PrefsUtils.getNewPromoCode();
        String passwordResetCode = PrefsUtils.getResetPasswordCode();
        String passwordResetCompany = PrefsUtils.getResetPasswordCompany();
        String thDeepLink = PrefsUtils.getTeleportLinkHostUrl();
        isLoginProcessStarted = false;

        ApplicationUtils.releaseResourcesBeforeLogout(getActivity());
        // The counter is zeroed so a load interrupted by the logout does not carry over into the
        // next login.
        mLoadOperationCounter = 0;

        Bundle args = getArguments();
        if (args != null) {
            mRequestCode = args.getInt("launch_request_code");

            if (mRequestCode == ActivityUtils.REQUEST_CODE_LAUNCH_INVITE) {
                PrefsUtils.setPromoCode(promo);
                PrefsUtils.setTeleportLinkHostUrl(thDeepLink);
                AOService.processCompanyPreload(getContext(), promo);
            } else if (mRequestCode == ActivityUtils.REQUEST_CODE_LAUNCH_RESET_CODE) {
                PrefsUtils.setResetPasswordCode(passwordResetCode);
                PrefsUtils.setResetPasswordCompany(passwordResetCompany);
                AOService.getCompanyApiDeployBaseUrl(getContext(), passwordResetCompany,
                        false, null);
            }
        }
    }

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onCompatibilityVirifiedPinCodeReceived(final PinCodeAction.CompatibilityVerifiedPinCode pinCode) {
        // Sticky events are removed once handled so they are not delivered again on a later
        // registration. The verified PIN lets the next onResume load data.
        BusProvider.getInstance().removeStickyEvent(pinCode);
        isLoginProcessStarted = true;
    }

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onLoginWithSecurityCodeReceived(UserLoginWithSecurityCodeEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
        // Users flagged as teleport users first fetch the base URL with the temporary credentials.
        // Others go straight to the security-code screen.
        if (event.isTeleportUser)
            AOService.getCompanyApiDeployBaseUrl(getActivity(), PrefsUtils.getCompanyIdent(),
                    false, event.securityCodeTempCredentials);
        else
            mRouter.navigateFromLoginToSecurityCode(event.securityCodeTempCredentials);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onResetPasswordCodeChecked(ResetCodeValidEvent event) {
        // The reset code was accepted, so link mode ends and ResetPasswordActivity opens with the
        // user name. Its result refills the login form.
        isLoginByLink = false;
        Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
        intent.putExtra("ARG_USERNAME", event.getLoginUserName());
        startActivityForResult(intent, REQUEST_RESET_USER_PASSWORD_BY_CODE);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onUserInfoLoaded(UserInfoLoadedEvent event) {
        // Each counted handler decrements before checking, so the last of the four or five replies
        // triggers the next step. User info is stored in the controller before the check because
        // startNextActivity needs it.
        mLoadOperationCounter--;
        mUserController.setUserInfo(event.getUserInfo());
        Analytics.setUserInfo(event.getUserInfo());
        PreferencePrefs.setPreferenceSettings(event.getUserInfo().appSettings);
        checkIfAllDataLoaded();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onUserRelationsLoaded(RelationshipsLoadedEvent event) {
        mLoadOperationCounter--;

        // A solo relationship id is saved only when one is found, so any previously stored value
        // stays otherwise.
        String soloRelId = mUserController.getSoloRelationshipId(event.getUserRelations());
        if (soloRelId != null) PrefsUtils.setSoloRelId(soloRelId);

        loadMissedHistoryTotals(event.getUserRelations());
        checkIfAllDataLoaded();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onRelatedUsersLoaded(RelatedUsersLoadedEvent event) {
        mLoadOperationCounter--;
        checkIfAllDataLoaded();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onThemeLoaded(GetCompanyThemeResult res) {
        mLoadOperationCounter--;
        checkIfAllDataLoaded();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onGenUserPasswordResetLink(GenUserPasswordResetLinkEvent event) {
        AoToast.makeText(getActivity(), R.string.n_msg_reset_pass, Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("unused")
    public void onInternetConnected(InternetStateChangedEvent event) {
        // A stored session reloads on reconnect only while resumed. Without a session, a pending
        // promo code restarts the company preload.
        if (UserController.isUserLoggedIn()) {
            //reload only while the fragment is in the foreground
            if (!isResumed())
                return;

            showProgress(true);
            loadData();
        } else {
            if (PrefsUtils.getPromoCode() != null) {
                showProgress(true);
                AOService.processCompanyPreload(getContext(), PrefsUtils.getPromoCode());
            }
        }
    }

    public void showTermsAndConditions(UserLoginEvent userLoginEvent) {
        Intent intent = new Intent(getActivity(), LoginTermsAndConditionsActivity.class);
        intent.putExtra("user_login_event", userLoginEvent);
        startActivityForResult(intent, ActivityUtils.REQUEST_CODE_TERMS_AND_CONDITION);
    }

    public void initPrefsUtils(UserLoginEvent event) {
        PrefsUtils.setSystemUserName(event.getSystemUserName());
        PrefsUtils.setUserAuthToken(event.getAuthToken());
        PrefsUtils.setPubnubPublishKey(event.getPNPublishKey());
        PrefsUtils.setPubnubSubscribeKey(event.getPNSubscribeKey());
        PrefsUtils.setPubnubCipherKey(event.getCipherKey());
        // The PAM values are written only when the event carries them. Otherwise the stored ones
        // are left unchanged.
        if (event.getPubNubPAM() != null) {
            PrefsUtils.setPubNubPAM(event.getPubNubPAM());
            PrefsUtils.setPubNubAuthKey(event.getPubNubAuthKey());
        }

        ConfigSettingsUtils.setupConfigSettings(getActivity(), event.getConfSettingsList());

    }

    /**
     * True when the fragment was launched from an invite link and no manual login or failure has
     * cleared the code.
     */
    public boolean isInInviteMode() {
        return mRequestCode == ActivityUtils.REQUEST_CODE_LAUNCH_INVITE;
    }
}
