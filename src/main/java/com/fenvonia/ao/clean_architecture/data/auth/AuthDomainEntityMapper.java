/*
 * Converts the server's login and PIN-reset responses into domain results. The login path builds
 * an AuthResult from the token, the username, the two PIN rule flags, the ask-new-code flag and a
 * legacy UserLoginEvent assembled from the same response. This gives both the domain model and
 * event-based code the login data. The PIN-reset path picks which of two messages to expose.
 */
package com.fenvonia.ao.clean_architecture.data.auth;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiConfigSettingPair;
import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiPinCodeReset;
import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiUserLogin;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeResetResult;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.io.models.user.ConfigSettingPair;

import java.util.ArrayList;
import java.util.List;

public class AuthDomainEntityMapper {

    @NonNull
    public AuthResult transform(@NonNull ApiUserLogin apiUserLogin) {
        // Each value is true only for exactly "Y"; null, "N" or "y" give false. Example:
        // reqPinFlag "N" and setNewPinFlag "Y" give (false, true).
        final Pair<Boolean, Boolean> rulesCheck = new Pair<>(apiUserLogin.reqPinFlag != null && apiUserLogin.reqPinFlag.equals("Y"),
                apiUserLogin.setNewPinFlag != null && apiUserLogin.setNewPinFlag.equals("Y"));

        // Follows the same exact-"Y" rule as the PIN flags, so any other value, including null,
        // means no new code is requested.
        final boolean askNewCode =
                apiUserLogin.askNewCodeFlag != null && apiUserLogin.askNewCodeFlag.equals("Y");

        UserLoginEvent compatUserLoginEvent = this.transformCompatLoginEvent(apiUserLogin);

        return new AuthResult(
                apiUserLogin.authToken,
                apiUserLogin.systemUsername,
                rulesCheck,
                compatUserLoginEvent,
                askNewCode);
    }

    @NonNull
    private UserLoginEvent transformCompatLoginEvent(@NonNull ApiUserLogin apiUserLogin) {
        // A missing settings list is passed on as null and an empty one as an empty list;
        // otherwise each API pair is copied into a ConfigSettingPair in the same order.
        List<ConfigSettingPair> configSettings = null;
        if (apiUserLogin.configSettings != null) {
            configSettings = new ArrayList<>();
            for (ApiConfigSettingPair apiConfigSettingPair : apiUserLogin.configSettings) {
                configSettings.add(
                        new ConfigSettingPair(apiConfigSettingPair.name, apiConfigSettingPair.value));
            }
        }

        // Arguments are positional; the literal null, the empty string and false fill constructor
        // slots that this response does not supply.
        return new UserLoginEvent(
                apiUserLogin.authToken,
                apiUserLogin.systemUsername,
                apiUserLogin.pubnubPubKey,
                apiUserLogin.pubnubSubKey,
                apiUserLogin.pubnubCipherKey,
                null,
                apiUserLogin.pubnubPAMOn,
                apiUserLogin.pubnubAuthKey,
                apiUserLogin.reqPinFlag,
                apiUserLogin.setNewPinFlag,
                apiUserLogin.pinResetMins,
                String.valueOf(apiUserLogin.serverTimeUtc),
                apiUserLogin.termsId,
                "",
                configSettings,
                false);
    }

    @NonNull
    public PinCodeResetResult transform(@NonNull ApiPinCodeReset apiPinCodeReset) {
        // infoMsg wins whenever it is present. For example, infoMsg "Please wait" gives (true,
        // "Please wait"), while infoMsg null with successMsg "Sent" gives (false, "Sent").
        boolean hasInfoMessage = apiPinCodeReset.infoMsg != null;
        String message = hasInfoMessage ? apiPinCodeReset.infoMsg : apiPinCodeReset.successMsg;
        return new PinCodeResetResult(hasInfoMessage, message);
    }
}
