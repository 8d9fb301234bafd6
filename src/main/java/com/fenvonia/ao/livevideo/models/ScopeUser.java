/*
 * Data holder for a call participant, filled field by field through setters.
 */
package com.fenvonia.ao.livevideo.models;

import android.support.annotation.NonNull;

/**
 * One user in the scope of a call.
 */
public class ScopeUser {
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    @NonNull
    private String ident;
    /**
     * The annotation is only a lint hint; the field is null until setPersonalName runs.
     */
    @NonNull
    private String personalName;

    public void setId(int id) {
        this.id = id;
    }

    public void setIdent(@NonNull String ident) {
        this.ident = ident;
    }

    public void setPersonalName(@NonNull String personalName) {
        this.personalName = personalName;
    }
}
