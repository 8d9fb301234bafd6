package com.fenvonia.ao.eventbus.themingevents;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of getCompanyConfSettings.php. No caller reads its content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCompanyConfResult {
}
