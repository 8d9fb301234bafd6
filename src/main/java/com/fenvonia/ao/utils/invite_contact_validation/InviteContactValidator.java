/*
 * Checks a set of invited users and collects errors into one result. A null or empty set yields a
 * single NO_USER_ADDED error. Otherwise each user gets at most one error, chosen by which of email
 * and phone are filled in. If email, phone and username are all empty, the user gets the combined
 * error. If email and phone are both present, each is checked. If only one is present, only that
 * one is checked. A user with just a username, or with valid entries, adds nothing.
 */
package com.fenvonia.ao.utils.invite_contact_validation;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;

import com.fenvonia.ao.io.models.InvitedUserInfo;

import java.util.Set;

public class InviteContactValidator {

    public InviteContactValidationResult validate(Set<InvitedUserInfo> userInfoList) {
        InviteContactValidationResult result = new InviteContactValidationResult();
        if (userInfoList == null || userInfoList.isEmpty()) {
            result.addError(new InviteContactValidationError(null,
                    InviteContactValidationError.Error.NO_USER_ADDED));
        } else {
            for (InvitedUserInfo info : userInfoList) {
                // The username is checked only here, so a user with a username but no email or
                // phone passes.
                if (isEmailEmpty(info) && isPhoneEmpty(info) && isUserNameEmpty(info)) {
                    result.addError(new InviteContactValidationError(info,
                            InviteContactValidationError.Error.PHONE_AND_EMAIL_AND_USERNAME_INVALID));
                } else if (!isEmailEmpty(info) && !isPhoneEmpty(info)) {
                    if (!isEmailValid(info) && !isPhoneValid(info)) {
                        result.addError(new InviteContactValidationError(info,
                                InviteContactValidationError.Error.PHONE_AND_EMAIL_INVALID));
                    } else if (isEmailValid(info) && !isPhoneValid(info)) {
                        result.addError(new InviteContactValidationError(info,
                                InviteContactValidationError.Error.PHONE_INVALID));
                    } else if (!isEmailValid(info) && isPhoneValid(info)) {
                        result.addError(new InviteContactValidationError(info,
                                InviteContactValidationError.Error.EMAIL_INVALID));
                    }
                } else if (isEmailEmpty(info) && !isPhoneEmpty(info)) {
                    if (!isPhoneValid(info)) {
                        result.addError(new InviteContactValidationError(info,
                                InviteContactValidationError.Error.PHONE_INVALID));
                    }
                } else if (!isEmailEmpty(info) && isPhoneEmpty(info) && !isEmailValid(info)) {
                    result.addError(new InviteContactValidationError(info,
                            InviteContactValidationError.Error.EMAIL_INVALID));
                }
            }
        }
        return result;
    }

    private static boolean isPhoneEmpty(@NonNull InvitedUserInfo info) {
        return TextUtils.isEmpty(info.getMobileNumber());
    }

    private static boolean isPhoneValid(@NonNull InvitedUserInfo info) {
        // The validity checks are only reached for non-empty values, and the whole string must
        // match the pattern.
        if (info.getMobileNumber().matches(Patterns.PHONE.pattern())) {
            // The bracket range covers '+', ',', '-' and '.', and a space is also listed, so all
            // of these are stripped before counting. For example, "12-34" leaves "1234", which is
            // too short, while "123-45" leaves "12345", which passes.
            String phone = info.getMobileNumber().replaceAll("[+-. ]", "");
            // At least five characters must remain after stripping.
            int ValidNumber = 5;
            return phone.length() >= ValidNumber;
        } else {
            return false;
        }
    }

    private static boolean isEmailEmpty(@NonNull InvitedUserInfo info) {
        return TextUtils.isEmpty(info.getEmail());
    }

    private static boolean isEmailValid(@NonNull InvitedUserInfo info) {
        return info.getEmail().matches(Patterns.EMAIL_ADDRESS.pattern());
    }

    private static boolean isUserNameEmpty(@NonNull InvitedUserInfo info) {
        return TextUtils.isEmpty(info.getUserName());
    }
}
