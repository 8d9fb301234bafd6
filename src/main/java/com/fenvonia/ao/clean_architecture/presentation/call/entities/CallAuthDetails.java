/*
 * Holds the authentication values for a call (an application id, an expiry timestamp, a user id
 * and three strings) and carries them between Android components through a Parcel. An instance can
 * be built with all values at once, or empty and then filled through the setters. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and CREATOR uses that
 * constructor to rebuild an instance on the receiving side.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class CallAuthDetails implements Parcelable {
    private int applicationId ;
    private long expiresTimestamp ;
    private int userId ;
    @NonNull private String salt ;
    @NonNull private String scopeId ;
    @NonNull private String signature ;

    /**
     * Leaves the three string fields null, so the setters must run before getSalt, getScopeId or
     * getSignature are relied on to return a value.
     */
    public CallAuthDetails(){}

    public CallAuthDetails(int applicationId , long expiresTimestamp , int userId ,
                           @NonNull String salt , @NonNull String scopeId , @NonNull String signature){
        this.applicationId = applicationId ;
        this.expiresTimestamp = expiresTimestamp ;
        this.userId = userId ;
        this.salt = salt ;
        this.scopeId = scopeId ;
        this.signature = signature ;
    }

    public void setApplicationId(int applicationId){
        this.applicationId = applicationId;
    }
    public void setExpiresTimestamp(long expiresTimestamp){
        this.expiresTimestamp = expiresTimestamp;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }
    public void setSalt(@NonNull String salt){
        this.salt = salt;
    }
    public void setScopeId(@NonNull String scopeId){
        this.scopeId = scopeId;
    }
    public void setSignature(@NonNull String signature){
        this.signature = signature;
    }

    public int getApplicationId(){
        return applicationId ;
    }
    public long getExpiresTimestamp(){
        return expiresTimestamp ;
    }
    public int getUserId(){
        return userId;
    }
    @NonNull
    public String getSalt(){
        return salt;
    }
    @NonNull
    public String getScopeId(){
        return scopeId;
    }
    @NonNull
    public String getSignature(){
        return signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(applicationId);
        out.writeLong(expiresTimestamp);
        out.writeInt(userId);
        out.writeString(salt);
        out.writeString(scopeId);
        out.writeString(signature);
    }

    /**
     * Reads the fields back in the same sequence that writeToParcel wrote them. It is reached
     * through CREATOR.createFromParcel.
     */
    protected CallAuthDetails(Parcel in) {
        applicationId = in.readInt();
        expiresTimestamp = in.readLong();
        userId = in.readInt();
        salt = in.readString();
        scopeId = in.readString();
        signature = in.readString();
    }

    /**
     * Android finds this static field by its name, CREATOR, when it rebuilds a CallAuthDetails,
     * for example when the CallInitInfo constructor calls readParcelable.
     */
    public static Creator<CallAuthDetails> CREATOR = new Creator<CallAuthDetails>() {
        @Override
        public CallAuthDetails createFromParcel(Parcel in) {
            return new CallAuthDetails(in);
        }

        @Override
        public CallAuthDetails[] newArray(int size) {
            return new CallAuthDetails[size];
        }
    };
}
