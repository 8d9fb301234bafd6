/*
 * Returns a new empty ArrayList, its element type inferred from the caller.
 */
package com.fenvonia.ao.utils;

import java.util.ArrayList;

public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
