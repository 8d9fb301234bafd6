package com.fenvonia.ao.clean_architecture.data.theme.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Report sent to bugReport.php, as one JSON string, when customer.php answers with null values.
 */
public class ApiThemeBugReport {

    @JsonProperty("type")
    public String type;

    @JsonProperty("appType")
    public String appType;

    @JsonProperty("appVersion")
    public String appVersion;

    @JsonProperty("cause")
    public String cause;

    @JsonProperty("requestURL")
    public String requestURL;

    @JsonProperty("requestParameters")
    public ApiThemeRequestParameters requestParameters;

    @JsonProperty("response")
    public ApiGetCompanyTheme response;
}
