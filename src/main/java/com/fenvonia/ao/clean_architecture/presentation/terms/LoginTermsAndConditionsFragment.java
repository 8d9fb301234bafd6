/*
 * Shows the terms page in a WebView during login and reports the user's choice to the host
 * activity as an activity result. The UserLoginEvent read from the fragment arguments supplies the
 * user name, token and terms id for the accept request. When an AcceptedTermsAndConditionsEvent
 * arrives on the event bus, the same login event is handed back in a RESULT_OK intent. Rejecting
 * shows a toast and finishes the activity with RESULT_CANCELED. The arguments must be read in
 * onCreate before any button can be clicked.
 */
package com.fenvonia.ao.clean_architecture.presentation.terms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.userevents.AcceptedTermsAndConditionsEvent;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.ui.views.HelveticaNeueButton;
import com.fenvonia.ao.utils.ProgressManager;

import org.greenrobot.eventbus.Subscribe;

public class LoginTermsAndConditionsFragment extends BaseFragment implements View.OnClickListener {
    private WebView wvContent;
    private ProgressBar progress;
    private HelveticaNeueButton hbtnAccept;
    private HelveticaNeueButton hbtnReject;

    private UserLoginEvent loginEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a serializable UserLoginEvent under "user_login_event". The
        // accept request and the result intent both depend on it, so a missing value fails only
        // later, on accept or on the result.
        loginEvent = (UserLoginEvent) getArguments().getSerializable("user_login_event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_terms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        initViews();
    }

    private void findViews(View view) {
        wvContent = (WebView) view.findViewById(R.id.wv_login_terms_content);
        progress = (ProgressBar) view.findViewById(R.id.pb_login_terms_progress);

        hbtnAccept = (HelveticaNeueButton) view.findViewById(R.id.hbtn_login_terms_accept);
        hbtnReject = (HelveticaNeueButton) view.findViewById(R.id.hbtn_login_terms_reject);
    }

    private void initViews() {
        wvContent.loadUrl("https://app.example/terms.html");
        // Makes the WebView background fully transparent (alpha 0), so the fragment's own
        // background shows around the page content.
        wvContent.setBackgroundColor(0x00000000);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page has loaded, the content is shown and the spinner is removed.
                wvContent.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        });

        hbtnAccept.setOnClickListener(this);
        hbtnReject.setOnClickListener(this);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        hbtnAccept.setTextColor(mThemeManager.getColor());
        hbtnReject.setTextColor(mThemeManager.getColor());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hbtn_login_terms_accept:
                // This progress indicator is dismissed in onTermsAndConditionsAccepted, which runs
                // after the service confirms acceptance.
                ProgressManager.show(getActivity());
                AOService.acceptTermsAndConditions(
                        getActivity(), loginEvent.getSystemUserName(), loginEvent.getAuthToken(), loginEvent.getTermsId());
                break;
            case R.id.hbtn_login_terms_reject:
                AoToast.makeText(getActivity(), R.string.msg_must_accept_terms,
                        Toast.LENGTH_SHORT).show();
                // RESULT_CANCELED tells the caller that login must not go on without accepted
                // terms.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
        }
    }

    /**
     * The sticky subscription lets an acceptance posted before this subscriber was registered
     * still be delivered. Removing the sticky event first keeps it from being delivered again to a
     * later subscriber.
     */
    @Subscribe(sticky = true)
    public void onTermsAndConditionsAccepted(AcceptedTermsAndConditionsEvent event) {
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();

        Intent intent = new Intent();
        // Hands back the same login event that came in through the arguments, so the caller can
        // continue login with the user's credentials.
        intent.putExtra("user_login_event", loginEvent);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
