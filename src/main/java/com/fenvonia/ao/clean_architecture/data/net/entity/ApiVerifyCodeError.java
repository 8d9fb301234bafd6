/*
 * Jackson-mapped entry of the verification error list in an API error body, with an indicator, a
 * message and an identifier.
 */
package com.fenvonia.ao.clean_architecture.data.net.entity;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiVerifyCodeError {
	@JsonProperty("VerifyErrorInd")
	@NonNull
	public String verifyErrorInd;
	@JsonProperty("VerifyErrorMsg")
	@NonNull
	public String verifyErrorMsg;
	@JsonProperty("VerifyIdent")
	@NonNull
	public String verifyIdent;
}
