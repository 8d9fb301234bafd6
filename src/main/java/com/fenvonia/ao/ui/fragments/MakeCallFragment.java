/*
 * Shows one large call button that opens the call screen once camera, audio-recording and
 * external-storage permissions are all held, and otherwise asks for them under the make-call
 * request code. A call to permissionEnabled only sets the inherited mProceedPermissionAction flag,
 * and the next onResume clears it and navigates, so the call screen opens once the fragment is
 * back in the foreground. The connection-state callbacks enable or disable the button.
 */
package com.fenvonia.ao.ui.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseRelActionFragment;
import com.fenvonia.ao.utils.RequestPermissionHelper;

public class MakeCallFragment extends BaseRelActionFragment implements View.OnClickListener {
    private static final String TAG = MakeCallFragment.class.getSimpleName();

    private Button mBtnCallBig;
    private String mRelationType;

    public MakeCallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, because getArguments() returns null otherwise and
        // this line would throw.
        mRelationType = getArguments().getString("relation_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_call, container, false);

        mBtnCallBig = (Button) view.findViewById(R.id.ibtn_call_big);
        mBtnCallBig.setOnClickListener(this);

        // applyTheme ignores its argument, so passing null still gives the button its round theme
        // when the view is built.
        applyTheme(null);
        return view;
    }

    @Override
    public void applyTheme(GetCompanyThemeResult themeResult) {
        mThemeManager.applyThemeRoundBtns(mBtnCallBig);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before navigating so that a later resume does not open the call
        // screen a second time.
        if (mProceedPermissionAction) {
            mProceedPermissionAction = false;
            mRouter.navigateToCallScreen(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDisconnectedState() {
        mBtnCallBig.setEnabled(false);
    }

    @Override
    protected void onConnectedState() {
        mBtnCallBig.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_call_big) {
            // The call screen opens only if every one of these three permissions is already
            // granted; if any one is missing, the whole set is requested.
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (RequestPermissionHelper
                    .isPermissionGranted(getActivity(), permissions)) {
                mRouter.navigateToCallScreen(false);
            } else {
                requestPermissions(permissions, RequestPermissionHelper.REQUEST_MAKE_CALL);
            }

        }
    }

    public void permissionEnabled() {
        mProceedPermissionAction = true;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }
}
