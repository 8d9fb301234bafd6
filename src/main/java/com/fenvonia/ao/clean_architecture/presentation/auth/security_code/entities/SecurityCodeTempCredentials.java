/*
 * Holds the token and username needed to send or re-request a security code, plus whether a new
 * code may be requested and, when known, how and where the code was sent. One factory reads all of
 * this from a UserLogin. The other builds it from an AuthResult and leaves the sent type and
 * destination null.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.io.models.user.UserLogin;

import java.io.Serializable;

public class SecurityCodeTempCredentials implements Serializable {
    @NonNull private final String token;
    @NonNull private final String username;
    @Nullable private final String codeSentType;
    @Nullable private final String codeSentTo;
    private final boolean canRequestNewCode;

    /**
     * The ask-new-code flag counts only when it equals "Y" exactly; null or any other string gives
     * false.
     */
    public static SecurityCodeTempCredentials from(@NonNull UserLogin userLogin) {
        return new SecurityCodeTempCredentials(userLogin.authToken, userLogin.systemUserName,
                userLogin.askNewCodeFlag != null && userLogin.askNewCodeFlag.equals("Y"),
                userLogin.codeSentType, userLogin.codeSentTo);
    }

    public static SecurityCodeTempCredentials from(@NonNull AuthResult authResult) {
        return new SecurityCodeTempCredentials(authResult.getToken(), authResult.getUsername(),
                authResult.canRequestNewCode(), null, null);
    }

    private SecurityCodeTempCredentials(@NonNull String token, @NonNull String username,
                                        boolean canRequestNewCode, @Nullable String codeSentType,
                                        @Nullable String codeSentTo) {
        this.token = token;
        this.username = username;
        this.canRequestNewCode = canRequestNewCode;
        this.codeSentType = codeSentType;
        this.codeSentTo = codeSentTo;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    public boolean canRequestNewCode() {
        return canRequestNewCode;
    }

    /**
     * A pair of sent type and destination, returned only when both are present; otherwise null,
     * which tells the presenter to show no description.
     */
    @Nullable
    public Pair<String, String> getObscuredInfo() {
        if (codeSentType != null && codeSentTo != null) {
            return new Pair<>(codeSentType, codeSentTo);
        }

        return null;
    }
}
