/*
 * Describes one user in a call scope: a numeric id and two strings, all final. It is Parcelable so
 * that CallInitInfo can carry a list of these users through writeList and readList, with each
 * entry written and read by the methods below.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class CallScopeUser implements Parcelable {
    private final int id ;
    @NonNull private final String ident ;
    @NonNull private final String personalName ;

    public CallScopeUser(int id , @NonNull String ident , @NonNull String personalName){
        this.id = id ;
        this.ident = ident ;
        this.personalName = personalName ;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getIdent() {
        return ident;
    }

    @NonNull
    public String getPersonalName() {
        return personalName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(id);
        out.writeString(ident);
        out.writeString(personalName);
    }


    /**
     * Rebuilds a user through CREATOR, reading the id and then the two strings in the order they
     * were written.
     */
    protected CallScopeUser(Parcel in) {
        id = in.readInt();
        ident = in.readString();
        personalName = in.readString();
    }

    public static final Creator<CallScopeUser> CREATOR = new Creator<CallScopeUser>() {
        @Override
        public CallScopeUser createFromParcel(Parcel in) {
            return new CallScopeUser(in);
        }

        @Override
        public CallScopeUser[] newArray(int size) {
            return new CallScopeUser[size];
        }
    };
}
