/*
 * Shows the terms and conditions page in a WebView, loading a URL taken from a localised string
 * resource when the view is created. applyTheme is empty, so the page is never themed.
 */
package com.fenvonia.ao.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;

public class TermsAndConditionsFragment extends BaseFragment {
    @SuppressWarnings("WeakerAccess")
    private static final String TAG = TermsAndConditionsFragment.class.getSimpleName();

    private WebView mWvTerms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are found before the page load and the theme call, since both use the WebView
        // field.
        View layout = inflater.inflate(R.layout.fragment_terms, container, false);
        findViews(layout);
        showTermsAndConditions();
        applyTheme(null);
        return layout;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    private void findViews(@NonNull View v) {
        mWvTerms = v.findViewById(R.id.wv_terms);
    }

    private void showTermsAndConditions() {
        // The URL is looked up through the localisation layer, so the page shown can differ by
        // language.
        mWvTerms.loadUrl(getLocalisedString(R.string.url_terms_and_conditions));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult theme) {
    }
}
