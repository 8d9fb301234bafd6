/*
 * Converts the API's call-setup entities into the app's own call model. transformJitsiCallInfo
 * copies the top-level settings, calls transformAuthDetails and transformScopeUserList for the
 * nested parts, and adds the role the caller supplies. The mapper holds no state, so one instance
 * can be reused.
 */
package com.fenvonia.ao.livevideo;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallAuthDetails;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInitInfo;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallScopeUser;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallAuthDetails;
import com.fenvonia.ao.livevideo.models.JitsiCallInfo;
import com.fenvonia.ao.livevideo.models.ScopeUser;

import java.util.ArrayList;

public class CallMapper {

    public CallMapper() {}

    /**
     * userRole comes from the caller, not from apiCallInitInfo. A null apiCallInitInfo, auth
     * details or user list fails with NullPointerException when it is read or iterated.
     */
    @NonNull
    public JitsiCallInfo transformJitsiCallInfo(ApiCallInitInfo apiCallInitInfo, @NonNull String userRole){
        JitsiCallInfo jitsiCallInfo = new JitsiCallInfo();
        jitsiCallInfo.setAllowScreenShare(apiCallInitInfo.allowScreenShare);
        jitsiCallInfo.setAllowTextChat(apiCallInitInfo.allowTextChat);
        jitsiCallInfo.setMaxNumRoomPlaces(apiCallInitInfo.maxNumRoomPlaces);
        jitsiCallInfo.setMaxNumSharedScreens(apiCallInitInfo.maxNumSharedScreens);
        jitsiCallInfo.setShowEmptyRoomPlaces(apiCallInitInfo.showEmptyRoomPlaces);
        jitsiCallInfo.setShowUserIdent(apiCallInitInfo.showUserIdent);
        jitsiCallInfo.setCallAuthDetails(transformAuthDetails(apiCallInitInfo.authDetails));
        jitsiCallInfo.setScopeUserList(transformScopeUserList(apiCallInitInfo.mApiCallScopeUserList));
        jitsiCallInfo.setUserRole(userRole);
        return jitsiCallInfo;
    }

    /**
     * Copies each field into a new CallAuthDetails as it is, with no checks.
     */
    @NonNull
    public CallAuthDetails transformAuthDetails(@NonNull ApiCallAuthDetails apiAuthDetails){
        CallAuthDetails authDetails = new CallAuthDetails();
        authDetails.setApplicationId(apiAuthDetails.applicationId);
        authDetails.setExpiresTimestamp(apiAuthDetails.expiresTimestamp);
        authDetails.setSalt(apiAuthDetails.salt);
        authDetails.setSignature(apiAuthDetails.signature);
        authDetails.setUserId(apiAuthDetails.userId);
        authDetails.setScopeId(apiAuthDetails.scopeId);
        return authDetails;
    }

    /**
     * Returns a new list in the input's order, with one ScopeUser per entry and its id, ident and
     * personal name copied. An empty input yields an empty list, and the input list is left
     * unchanged.
     */
    @NonNull
    public ArrayList<ScopeUser> transformScopeUserList(@NonNull ArrayList<ApiCallScopeUser> apiScopeUserList){
        ArrayList<ScopeUser> scopeUserList = new ArrayList<>();
        for(ApiCallScopeUser apiCallScopeUser : apiScopeUserList) {
            ScopeUser scopeUser = new ScopeUser();
            scopeUser.setId(apiCallScopeUser.id);
            scopeUser.setIdent(apiCallScopeUser.ident);
            scopeUser.setPersonalName(apiCallScopeUser.personalName);
            scopeUserList.add(scopeUser);
        }
        return scopeUserList;
    }
}
