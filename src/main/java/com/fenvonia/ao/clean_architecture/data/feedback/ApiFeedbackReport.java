package com.fenvonia.ao.clean_architecture.data.feedback;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * User feedback, sent to bugReport.php as one JSON string in the "report" form field.
 */
public class ApiFeedbackReport {

    @JsonProperty("type")
    public String type;

    @JsonProperty("appType")
    public String appType;

    @JsonProperty("appVersion")
    public String appVersion;

    @JsonProperty("subject")
    public String subject;

    @JsonProperty("body")
    public String body;
}
