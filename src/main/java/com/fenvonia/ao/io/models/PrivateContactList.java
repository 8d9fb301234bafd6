/*
 * Holds the decoded contact directory. Each entry keeps only its mobile number, e-mail and
 * personal name, and other keys at either level are skipped.
 */
package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getContactDirectory.php: the company's contact directory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivateContactList {
    /**
     * Stays null, not empty, when the reply has no ContactDirList key.
     */
    @JsonProperty("ContactDirList")
    public ArrayList<PrivateContact> contactDirList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PrivateContact {
        @JsonProperty("MobileNumber")
        public String mobileNumber;
        @JsonProperty("EmailAddress")
        public String emailAddress;
        @JsonProperty("PersonalName")
        public String personalName;
    }
}
