package com.fenvonia.ao.clean_architecture.data.net.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Plain success reply of a write request.
 */
public class ApiResultSuccess {
	@JsonProperty("SuccessMsg")
	@Nullable
	public String successMsg;
}
