/*
 * Holds one page of conversation history as Jackson binds it from JSON: a reported total, the
 * filter values sent back, and the raw history items.
 */
package com.fenvonia.ao.clean_architecture.data.converse_history.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.converse.ConvBaseItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApiConverseHistory {
    @JsonProperty(value = "TotalNum", defaultValue = "-1")
    public int totalNum;

    @JsonProperty(value = "ConverseTypeFilter")
    @NonNull
    public String converseTypeFilter;

    @JsonProperty(value = "OnlyWhenInRelFlag")
    @Nullable
    public String  onlyWhenInRelFlag;

    @JsonProperty(value = "ConverseHistList")
    @NonNull
    public ArrayList<ConvBaseItem> converseHistList;
}
