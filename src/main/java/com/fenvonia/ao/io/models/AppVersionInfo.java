package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of getAppVersion.php: the newest app version, where to get it, what to tell the user,
 * and "Y" in ForceUpdateFlag when older versions may no longer be used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVersionInfo {
    @JsonProperty("AppVersion")
    private String appVersion;
    @JsonProperty("AppUrl")
    private String appUrl;
    @JsonProperty("AppInstructions")
    private String appInstructions;
    @JsonProperty("ForceUpdateFlag")
    private String forceUpdateFlag;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppInstructions() {
        return appInstructions;
    }

    public String getForceUpdateFlag() {
        return forceUpdateFlag;
    }
}
