/*
 * Event carrying e-sign updates as a list of string pairs; the list given to the constructor is
 * stored and returned by the getter.
 */
package com.fenvonia.ao.eventbus.msgevents;

import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.ArrayList;

public class MessageESignEvent {

    @NonNull private ArrayList<Pair<String, String>> eSingUpdates;

    public MessageESignEvent(@NonNull ArrayList<Pair<String, String>> eSingUpdates) {
        this.eSingUpdates = eSingUpdates;
    }

    @NonNull public ArrayList<Pair<String, String>> getESingUpdates() {
        return eSingUpdates;
    }
}
