/*
 * Event carrying a base URL, whether the change stems from an app update, and optional
 * security-code credentials. All fields are public and final.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;

public class ApiDeployBaseUrlEvent {
    @NonNull
    public final String url;

    public final boolean becauseOfAppUpdate;

    /**
     * Null when no temporary credentials come with the URL.
     */
    @Nullable
    public final SecurityCodeTempCredentials securityCodeTempCredentials;

    public ApiDeployBaseUrlEvent(@NonNull String url, boolean becauseOfAppUpdate,
                                 @Nullable SecurityCodeTempCredentials securityCodeTempCredentials) {
        this.url = url;
        this.becauseOfAppUpdate = becauseOfAppUpdate;
        this.securityCodeTempCredentials = securityCodeTempCredentials;
    }
}
