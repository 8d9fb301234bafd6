package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of isContactDirectoryAvailable.php: "Y" when the company has a contact directory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiContactDirectoryAvailability {
    @JsonProperty("AvailabilityFlag")
    public String availabilityFlag;
}
