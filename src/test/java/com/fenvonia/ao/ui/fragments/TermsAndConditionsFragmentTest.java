/*
 * Taps the terms row in settings to open TermsAndConditionsActivity, then reads the URL that
 * Robolectric's WebView shadow recorded for its WebView.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page itself is on the web; here the WebView is checked to be given its address. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsFragmentTest {

    @Test
    public void termsRowOpensTheTermsPage() {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_terms).performClick();
        TermsAndConditionsActivity terms = AppHost.next(TermsAndConditionsActivity.class);
        WebView page = terms.findViewById(R.id.wv_terms);
        // getLastLoadedUrl keeps only the latest loadUrl, so a second load would change the value
        // compared here.
        assertEquals("https://app.example/terms", shadowOf(page).getLastLoadedUrl());
    }
}
