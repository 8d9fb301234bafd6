package com.fenvonia.ao.io.models.vault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of getMediaStreamUrlFor*.php. streamUrlAvailableFlag is "N" while the stream is still
 * being prepared; estimatedMoveTime then tells the seconds to wait.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaStreamInfo {
    @JsonProperty("StreamUrl")
    public String streamUrl;
    @JsonProperty("StreamUrlAvailableFlag")
    public String streamUrlAvailableFlag;
    @JsonProperty("EstimatedMoveTime")
    public String estimatedMoveTime;
}
