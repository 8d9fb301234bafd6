/*
 * Jackson-bound response that reads the ApiDeployBaseUrl key into url.
 */
package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiDeployBaseUrlResult {
    @JsonProperty("ApiDeployBaseUrl")
    public String url;
}
