/*
 * Gathers the settings for starting a call into one Parcelable: four option strings, two integer
 * limits, the CallAuthDetails and a list of CallScopeUser entries. Its fields are final and are
 * set either by the full constructor or from a Parcel. Serialisation nests: writeToParcel writes
 * its own primitives first, then hands authDetails and each list element to their own
 * writeToParcel methods. The reading constructor must follow that same order.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class CallInitInfo implements Parcelable {
    @NonNull private final String allowScreenShare ;
    @NonNull private final String allowTextChat ;
    @NonNull private final String showEmptyRoomPlaces ;
    @NonNull private final String showUserIdent ;
    private final int maxNumRoomPlaces ;
    private final int maxNumSharedScreens ;

    @NonNull private final CallAuthDetails authDetails ;
    /**
     * The getter returns this same list instance, so a caller that adds to or removes from it
     * changes this object's contents even though the field is final.
     */
    @NonNull private final ArrayList<CallScopeUser> callScopeUserList ;

    public CallInitInfo(@NonNull String allowScreenShare , @NonNull String allowTextChat ,
                        @NonNull String showEmptyRoomPlaces , @NonNull String showUserIdent ,
                        int maxNumRoomPlaces , int maxNumSharedScreens , @NonNull CallAuthDetails authDetails ,
                        @NonNull ArrayList<CallScopeUser> callScopeUserList){
        this.allowScreenShare = allowScreenShare;
        this.allowTextChat = allowTextChat;
        this.showEmptyRoomPlaces = showEmptyRoomPlaces;
        this.showUserIdent = showUserIdent;
        this.maxNumRoomPlaces = maxNumRoomPlaces;
        this.maxNumSharedScreens = maxNumSharedScreens;
        this.authDetails = authDetails;
        this.callScopeUserList = callScopeUserList;
    }

    @NonNull
    public String getAllowScreenShare() {
        return allowScreenShare;
    }
    @NonNull
    public String getAllowTextChat() {
        return allowTextChat;
    }
    @NonNull
    public String getShowEmptyRoomPlaces() {
        return showEmptyRoomPlaces;
    }
    @NonNull
    public String getShowUserIdent() {
        return showUserIdent;
    }

    public int getMaxNumRoomPlaces() {
        return maxNumRoomPlaces;
    }

    public int getMaxNumSharedScreens() {
        return maxNumSharedScreens;
    }


    @NonNull
    public CallAuthDetails getAuthDetails() {
        return authDetails;
    }

    @NonNull
    public ArrayList<CallScopeUser> getCallScopeUserList() {
        return callScopeUserList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(allowScreenShare);
        out.writeString(allowTextChat);
        out.writeString(showEmptyRoomPlaces);
        out.writeString(showUserIdent);
        // The two limits follow the four strings, and the reading constructor reads them in that
        // same position.
        out.writeInt(maxNumRoomPlaces);
        out.writeInt(maxNumSharedScreens);
        // writeParcelable records the class name before calling CallAuthDetails.writeToParcel,
        // which is why the reading side must pass a class loader that can find that class.
        out.writeParcelable(authDetails , i);
        // writeList stores the element count followed by each element with a type tag. The
        // CallScopeUser entries are written through their own writeToParcel.
        out.writeList(callScopeUserList);
    }

    protected CallInitInfo(Parcel in) {
        allowScreenShare = in.readString();
        allowTextChat = in.readString();
        showEmptyRoomPlaces = in.readString();
        showUserIdent = in.readString();
        maxNumRoomPlaces = in.readInt();
        maxNumSharedScreens = in.readInt();
        // The class loader lets readParcelable find CallAuthDetails and its CREATOR from the class
        // name written by writeParcelable.
        authDetails = in.readParcelable(CallAuthDetails.class.getClassLoader());
        // readList appends into a list it is given, so an empty list is created first. If an empty
        // list was written, the result stays empty.
        callScopeUserList = new ArrayList<>();
        in.readList(callScopeUserList , CallScopeUser.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild a CallInitInfo from a
     * Parcel.
     */
    public static final Creator<CallInitInfo> CREATOR = new Creator<CallInitInfo>() {
        @Override
        public CallInitInfo createFromParcel(Parcel in) {
            return new CallInitInfo(in);
        }

        @Override
        public CallInitInfo[] newArray(int size) {
            return new CallInitInfo[size];
        }
    };
}
