/*
 * Holds the error body of an API response as parsed by Jackson: a general message, per-field
 * errors, verification-code errors and token-expiry flags. isTokenRenewalAllowed combines two of
 * those flags into one answer.
 */
package com.fenvonia.ao.clean_architecture.data.net.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ApiResultError {
	@JsonProperty("FieldErrorList")
	@Nullable
	public ArrayList<ApiFieldError> fieldErrors;
	@JsonProperty("ErrorMsg")
	@Nullable
	public String errorMsg;
	@JsonProperty("VerifyErrorList")
	@Nullable
	public List<ApiVerifyCodeError> verifyCodeErrors;
	@JsonProperty("ReasonCode")
	@Nullable
	public String reasonCode;
	@JsonProperty("TokenExpiredFlag")
	@Nullable
	public String tokenExpiredFlag;
	@JsonProperty("TokenExpiredReasonInd")
	public String tokenExpiredReasonInd;
	@JsonProperty("AllowRenewalFlag")
	@Nullable
	public String allowRenewalFlag;
	@JsonProperty("AskNewCodeFlag")
	@Nullable
	public String askNewCodeFlag;

	/**
	 * True only when both flags are exactly "Y"; null or any other value, such as "y", gives
	 * false.
	 */
	public boolean isTokenRenewalAllowed(){
		return tokenExpiredFlag != null && tokenExpiredFlag.equals("Y") &&
				allowRenewalFlag != null && allowRenewalFlag.equals("Y");
	}
}
