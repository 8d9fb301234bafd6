/*
 * Message part of ESignPrivateUpdate. privateType defaults to "esign_update", NON_NULL drops
 * details when it is unset, and the long id is always written.
 */
package com.fenvonia.ao.pubnub.models.e_sign;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ESignUpdateMessage {
    @JsonProperty("id") public long id;
    @JsonProperty("private-type") public String privateType = "esign_update";
    @JsonProperty("details") public ESignUpdateMessageDetails details;
}
