package com.fenvonia.ao.clean_architecture.data.net.api;

import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiPinCodeReset;
import com.fenvonia.ao.clean_architecture.data.auth.entities.ApiUserLogin;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Session, PIN and security code scripts. TokenExpiryAuthenticator never retries a 401 from these
 * scripts, so their failures reach the caller.
 */
public interface AuthApi {

    /**
     * needPinCodeFlag is "Y" when the caller goes on to send the PIN, else "N"; deviceType is "A".
     */
    @POST("renewUserLogin.php")
    @FormUrlEncoded
    Single<ApiUserLogin> renewUserLogin(@Field("AuthToken") String authToken,
                                        @Field("UserName") String userId,
                                        @Field("NeedPinCodeFlag") String needPinCodeFlag,
                                        @Field("DeviceType") String deviceType);

    /**
     * The returned token replaces the one sent.
     */
    @POST("processPinForLogin.php")
    @FormUrlEncoded
    Single<ApiUserLogin> processPinForLogin(@Field("AuthToken") String authToken,
                                            @Field("UserName") String userId,
                                            @Field("UserPin") String pinCode,
                                            @Field("RetryFlag") String retryFlag);

    @POST("initPinReset.php")
    @FormUrlEncoded
    Single<ApiPinCodeReset> initPinReset(@Field("AuthToken") String authToken,
                                         @Field("UserName") String userId);

    /**
     * The map carries every field, credentials included; a null value makes Retrofit throw.
     */
    @POST("processSentSecurityCode.php")
    @FormUrlEncoded
    Single<ApiUserLogin> processSentSecurityCode(@FieldMap Map<String, String> params);

    @POST("requestNewSecurityCode.php")
    @FormUrlEncoded
    Single<ApiUserLogin> requestNewSecurityCode(@FieldMap Map<String, String> params);

    /**
     * Only success matters; verification failures come back as a 500 with VerifyErrorList.
     */
    @POST("processUserDataVerifyCodes.php")
    @FormUrlEncoded
    Single<ApiResultSuccess> processUserDataVerifyCodes(@FieldMap Map<String, String> params);
}
