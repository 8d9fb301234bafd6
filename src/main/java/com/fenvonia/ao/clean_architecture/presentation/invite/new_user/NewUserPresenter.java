/*
 * Validates the fields of a new-user invite form and works out a dialling prefix from the device's
 * SIM. isEnteredDataValid combines the per-field checks into one verdict. Each check returns false
 * silently for empty input. For non-empty invalid input, a check also pushes a localized message
 * from the ResourceManager to the view through the matching NewUserView setter, using mView
 * inherited from BasePresenter. getSimCountryCode does not depend on the form and only reads
 * telephony state.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewUserPresenter extends BasePresenter<NewUserView> {

    private static final String REGEX_PLUS = "[+]";
    private static final String REGEX_ALLOWED_SYMBOLS_MOBILE = "[+ -]";
    private static final String REGEX_FIRST_SYMBOL_MOBILE = "^[0-9+].*$";
    private static final String REGEX_MOBILE = "^[0-9]{5,18}?$";

    private static final String DEFAULT_COUNTRY_CODE = "+44";

    private NewUserInteractor mInteractor;
    /**
     * Source of the localized error messages shown under invalid fields.
     */
    private final ResourceManager mResourceManager;

    public NewUserPresenter(NewUserInteractor interactor, ResourceManager resourceManager) {
        mInteractor = interactor;
        mResourceManager = resourceManager;
    }

    // A valid username alone is enough for ChatFOSS companies; otherwise a valid email
    // or mobile is required, and any filled optional field has to be valid too.
    public boolean isEnteredDataValid(@NonNull NewUser newUser) {
        // Username path: a non-empty username without spaces returns true at once. A username
        // containing a space has already had its error set and fails. An empty username falls
        // through to the email and mobile rules.
        if (newUser.getUserController().isChatFOSSCompany()) {
            if (isUsernameValid(newUser.getUsername())) {
                return true;
            } else if (!TextUtils.isEmpty(newUser.getUsername())) {
                return false;
            }
        }

        if (isEmailValid(newUser.getEmail())) {
            // With a valid email, an empty mobile and name are accepted. A filled mobile must pass
            // its check, and then the name is the last condition.
            if (isMobileAndNameEmpty(newUser.getMobile(), newUser.getName())) {
                return true;
            } else if (isMobileValid(newUser.getMobile()) || TextUtils.isEmpty(newUser.getMobile())) {
                return TextUtils.isEmpty(newUser.getName()) || isNameValid(newUser.getName());
            } else {
                return false;
            }
        } else {
            // With the email empty, a valid mobile can stand in for it. If both are empty, false
            // is returned without any field error being shown.
            if (TextUtils.isEmpty(newUser.getEmail())) {
                if (isMobileValid(newUser.getMobile())) {
                    return TextUtils.isEmpty(newUser.getName()) || isNameValid(newUser.getName());
                }
            } else {
                // The email was filled but invalid, so the result is already false. These calls
                // run only so that mobile and name errors appear in the same pass as the email
                // error.
                isMobileValid(newUser.getMobile());
                isNameValid(newUser.getName());
            }
            return false;
        }
    }

    private boolean isUsernameValid(@Nullable String username) {
        if (!TextUtils.isEmpty(username)) {
            if (!username.contains(" ")) {
                return true;
            } else {
                mView.setUsernameError(mResourceManager.getString(R.string.inv_invalid_username));
            }
        }
        return false;
    }

    private boolean isEmailValid(@Nullable String email) {
        if (!TextUtils.isEmpty(email)) {
            // String.matches needs the whole input to fit the platform email pattern, so a leading
            // space makes it fail.
            if (email.matches(Patterns.EMAIL_ADDRESS.pattern())) {
                return true;
            } else {
                mView.setEmailError(mResourceManager.getString(R.string.inv_invalid_email));
            }
        }
        return false;
    }

    private boolean isMobileAndNameEmpty(@Nullable String mobile, @Nullable String name) {
        return TextUtils.isEmpty(mobile) && TextUtils.isEmpty(name);
    }

    /**
     * There are three stages, each setting the same mobile error on failure. The first character
     * must be a digit or '+', at most one '+' may appear, and after removing '+', spaces and
     * hyphens the rest must be 5 to 18 digits. For example, "+1 234-5678" splits into "", "1",
     * "234" and "5678", joins to "12345678" (8 digits) and passes. "12+34" passes the first two
     * stages but leaves only 4 digits and fails.
     */
    private boolean isMobileValid(@Nullable String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (Pattern.compile(REGEX_FIRST_SYMBOL_MOBILE).matcher(mobile).matches()) {
                if (isContainOnePlus(mobile)) {
                    String[] mobileSplit = mobile.split(REGEX_ALLOWED_SYMBOLS_MOBILE);
                    StringBuilder mobileCleared = new StringBuilder();
                    for (String str : mobileSplit) {
                        mobileCleared.append(str);
                    }
                    if (Pattern.compile(REGEX_MOBILE).matcher(mobileCleared.toString()).matches()) {
                        return true;
                    } else {
                        mView.setMobileError(mResourceManager.getString(R.string.inv_invalid_mobile));
                    }
                } else {
                    mView.setMobileError(mResourceManager.getString(R.string.inv_invalid_mobile));
                }
            } else {
                mView.setMobileError(mResourceManager.getString(R.string.inv_invalid_mobile));
            }
        }
        return false;
    }

    /**
     * Counts every '+' with repeated find(); zero or one passes, so "++1" fails here.
     */
    private boolean isContainOnePlus(@NonNull String text) {
        Pattern pattern = Pattern.compile(REGEX_PLUS);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find())
            count++;
        return count <= 1;
    }

    private boolean isNameValid(@Nullable String name) {
        if (!TextUtils.isEmpty(name)) {
            // Accepts 1 to 30 characters; a 31-character name sets the name error.
            if (name.length() > 0 && name.length() < 31) {
                return true;
            } else {
                mView.setNameError(mResourceManager.getString(R.string.inv_invalid_name));
            }
        }
        return false;
    }

    /**
     * Public check for the username field alone; a username with a space also gets its error shown
     * on the view.
     */
    public boolean isUsernameValidAndNotEmpty(@Nullable String username) {
        return isUsernameValid(username) && !TextUtils.isEmpty(username);
    }

    @NonNull
    public String getSimCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO country code from the SIM is uppercased before the region lookup.
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();
        // When no SIM country is available, the fixed default prefix is used.
        if (countryCodeValue.isEmpty()) {
            return DEFAULT_COUNTRY_CODE;
        } else {
            // Maps the region to its calling code: "us" becomes "US", then 1, and finally "+1".
            int value = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCodeValue);
            return "+" + value;
        }
    }
}
