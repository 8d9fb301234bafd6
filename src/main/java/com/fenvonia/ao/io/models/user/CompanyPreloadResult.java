/*
 * Company preload reply: it inherits every login field from UserLogin and adds the company
 * identity, an error message, and meeting and password-required flags. Unknown JSON keys are
 * ignored.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyPreloadResult extends UserLogin {
    @JsonProperty("CompanyId")
    public String companyId;
    @JsonProperty("RelationId")
    public String relationId;
    @JsonProperty("CompanyIdent")
    public String companyIdent;
    @JsonProperty("ErrorMsg")
    public String errorMessage;
    @JsonProperty("MeetingFlag")
    public String meetingFlag;
    @JsonProperty("PwdReqFlag")
    public String pwdReqFlag;
}
