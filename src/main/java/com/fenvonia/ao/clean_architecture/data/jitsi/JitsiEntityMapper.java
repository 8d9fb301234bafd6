/*
 * Converts call API responses and a users cursor into the entities the call screens use. The three
 * methods share no state: two copy API objects field by field into presentation objects, and one
 * reads a personal name from the first cursor row. JitsiRepositoryImpl uses them on each
 * successful response or query.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallAuthDetails;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallConvMember;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInfoResponse;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInitInfo;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallItemResponse;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallScopeUser;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallAuthDetails;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallInitInfo;
import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallScopeUser;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallConvMember;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallInfoResponse;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities.CallItemResponse;
import com.fenvonia.ao.io.models.user.UserInfo;

import java.util.ArrayList;

/**
 * Holds no fields, so a single instance can serve concurrent calls.
 */
public class JitsiEntityMapper {

    @NonNull
    public CallInfoResponse transformApiCallInfoResponse(@NonNull final ApiCallInfoResponse response) {
        // callItem, its initiator and its receiverList are dereferenced without checks, so each
        // must be non-null or a NullPointerException is thrown. Inside an Rx map, that exception
        // becomes an error signal.
        ApiCallItemResponse apiCallItemResponse = response.callItem;
        ApiCallConvMember apiCallConvMember = apiCallItemResponse.initiator;
        CallConvMember initiator = new CallConvMember(apiCallConvMember.userName, apiCallConvMember.displayName);
        // Receivers are copied in API order, keeping only the user name and display name of each.
        ArrayList<CallConvMember> receiverList = new ArrayList<>();
        for (ApiCallConvMember member: apiCallItemResponse.receiverList) {
            receiverList.add(new CallConvMember(member.userName, member.displayName));
        }
        // The arguments are positional and copied unchanged, so their order must match the
        // CallItemResponse constructor exactly.
        CallItemResponse callItem = new CallItemResponse(apiCallItemResponse.callId, apiCallItemResponse.callType,
                apiCallItemResponse.callStatus, initiator, apiCallItemResponse.startDateTime, apiCallItemResponse.startTimeUTC,
                apiCallItemResponse.callRole, apiCallItemResponse.callNotes, apiCallItemResponse.isConferenceCall,
                receiverList, apiCallItemResponse.answeredInd, apiCallItemResponse.callRecordedInd, apiCallItemResponse.messageLeftInd,
                apiCallItemResponse.recordAudioFileState);
        // The call id is taken from the top level of the response here, while the item carries its
        // own copy from the API.
        return new CallInfoResponse(response.callInfoInd, response.callId, callItem);
    }

    @NonNull
    public UserInfo transformUserInfo(@NonNull Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // obtain the user's personal name from database
            String systemUserPersonalName = cursor.getString(cursor.getColumnIndex("personal_name"));
            userInfo.personalName = systemUserPersonalName;
        }

        return userInfo;
    }

    @NonNull
    public CallInitInfo transformApiCallInitInfo(@NonNull final ApiCallInitInfo apiCallInitInfo) {
        ApiCallAuthDetails apiDetails = apiCallInitInfo.authDetails;
        // The auth values are passed through unchanged, and no signature or expiry check happens
        // in this mapper.
        CallAuthDetails authDetails = new CallAuthDetails(apiDetails.applicationId, apiDetails.expiresTimestamp,
                apiDetails.userId, apiDetails.salt, apiDetails.scopeId, apiDetails.signature);
        // The scope user list must be non-null, since the loop dereferences it directly. Each user
        // keeps its id, ident and personal name, in API order.
        ArrayList<ApiCallScopeUser> apiCallScopeUserList = apiCallInitInfo.mApiCallScopeUserList;
        ArrayList<CallScopeUser> callScopeUserList = new ArrayList<>();
        for (ApiCallScopeUser scopeUser: apiCallScopeUserList) {
            callScopeUserList.add(new CallScopeUser(scopeUser.id, scopeUser.ident, scopeUser.personalName));
        }
        // Several flags and limits go in by position, so swapping two arguments of the same type
        // would compile but mislabel them.
        return new CallInitInfo(apiCallInitInfo.allowScreenShare, apiCallInitInfo.allowTextChat,
                apiCallInitInfo.showEmptyRoomPlaces, apiCallInitInfo.showUserIdent,
                apiCallInitInfo.maxNumRoomPlaces, apiCallInitInfo.maxNumSharedScreens,
                authDetails, callScopeUserList);
    }
}
