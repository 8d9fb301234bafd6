package com.fenvonia.ao.clean_architecture.data.theme.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The query parameters of the theme request, under the names customer.php takes.
 */
public class ApiThemeRequestParameters {

    @JsonProperty("id")
    public String companyType;

    @JsonProperty("native")
    public String nativeParam;
}
