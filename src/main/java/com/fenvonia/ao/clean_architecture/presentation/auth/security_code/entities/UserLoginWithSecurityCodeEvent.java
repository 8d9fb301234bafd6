/*
 * Immutable event pairing the temporary credentials of a login that still needs a security code
 * with the isTeleportUser flag; it holds no logic of its own.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities;

import android.support.annotation.NonNull;

public class UserLoginWithSecurityCodeEvent {
    @NonNull public final SecurityCodeTempCredentials securityCodeTempCredentials;
    public final boolean isTeleportUser;

    public UserLoginWithSecurityCodeEvent(@NonNull SecurityCodeTempCredentials securityCodeTempCredentials,
                                          boolean isTeleportUser) {
        this.securityCodeTempCredentials = securityCodeTempCredentials;
        this.isTeleportUser = isTeleportUser;
    }
}
