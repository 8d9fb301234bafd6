package com.fenvonia.ao.clean_architecture.data.net.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the "FieldErrorList" array in an API error body.
 */
public class ApiFieldError {
	@JsonProperty("FieldErrorMsg")
	@Nullable
	public String error;
}
