/*
 * Decides whether the share intent that started ShareWithRelationshipActivity can be handled, and
 * turns the reason for a refusal into a localised message. isAvailable checks the intent's action
 * and MIME type first, then the login state, then the user's share permission. It stores the first
 * failing reason in a field. getErrorMessage reads that field, so it only works on the same
 * instance after isAvailable has returned false. getUnauthorizedErrorMessage builds the
 * not-logged-in text directly and does not depend on that field.
 */
package com.fenvonia.ao.ui.handlers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.ShareWithRelationshipActivity;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

public class ShareAvailabilityResolver {
    private static final String TAG = "ShareAvailabilityResolver";
    @Nullable
    private Error error;

    public boolean isAvailable(@NonNull final ShareWithRelationshipActivity shareWithRelationshipActivity,
                               @NonNull final UserController userController) {

        final Intent intent = shareWithRelationshipActivity.getIntent();
        // The intent is checked before the user, so a malformed intent reports
        // INTENT_NOT_SHAREABLE even when nobody is logged in.
        if (isIntentNotShareable(intent.getAction(), intent.getType())) {
            error = Error.INTENT_NOT_SHAREABLE;
            return false;
        }

        // If there is no user in local db or user just signed up - restrict share
        if (UserController.isUserLoggedIn() && PrefsUtils.getUserFinishedLoginFlow()) {
            // Reached only for a logged-in user who has finished the login flow, so the per-user
            // share permission is the last gate.
            if (!userController.canShareContent()) {
                error = Error.USER_CANT_SHARE;
                return false;
            }
        } else {
            error = Error.USER_NOT_AUTHORIZED;
            return false;
        }

        return true;
    }

    /**
     * Checks that action is one of {@link Intent#ACTION_SEND} or
     * {@link Intent#ACTION_SEND_MULTIPLE} and additionally checks for
     * type (some kinda data MUST be passed further).
     */
    private static boolean isIntentNotShareable(@Nullable final String action, @Nullable final String intentDataType) {
        // Because && binds tighter than ||, this is true when the action is neither SEND nor
        // SEND_MULTIPLE, or whenever the type is null. For example, SEND with a null type gives
        // true, and VIEW with "text/plain" also gives true.
        return !Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action) ||
                intentDataType == null;
    }

    /**
     * Resolves string resource id (and thus string itself).
     */
    @NonNull
    public String getErrorMessage(@NonNull final LocalisationManager localisationManager,
                                  @NonNull final ShareWithRelationshipActivity activity) {
        // Null here means either that isAvailable was never called or that every call so far
        // returned true.
        if (error == null) {
            throw new IllegalStateException("Share is available or isAvailable is not called.");
        }

        final String stringToDisplay;

        switch (error) {
            case INTENT_NOT_SHAREABLE:
                stringToDisplay = localisationManager.getValueIfExists(R.string.n_share_intent_not_shareable);
                break;

            case USER_NOT_AUTHORIZED:
                // The unauthorized string is a format pattern whose placeholder is filled with the
                // app label loaded through the package manager.
                stringToDisplay = String.format(localisationManager.getValueIfExists(R.string.n_share_user_unauthorized),
                        activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
                break;

            case USER_CANT_SHARE:
                stringToDisplay = localisationManager.getValueIfExists(R.string.n_sharing_is_not_available);
                break;

            default:
                // Reached only if a constant is added to Error without a matching case above.
                throw new IllegalArgumentException("Unsupported string res for " +
                        "ShareAvailabilityResolver.Error.");
        }

        return stringToDisplay;
    }

    @NonNull
    public String getUnauthorizedErrorMessage(@NonNull final LocalisationManager localisationManager,
                                              @NonNull final ShareWithRelationshipActivity activity) {
        // Produces the same text as the USER_NOT_AUTHORIZED branch, but without needing
        // isAvailable to have failed first.
        return String.format(localisationManager.getValueIfExists(R.string.n_share_user_unauthorized),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    /**
     * The refusal reasons, listed in the order that isAvailable tests them.
     */
    private enum Error {
        INTENT_NOT_SHAREABLE,
        USER_NOT_AUTHORIZED,
        USER_CANT_SHARE,
    }
}
