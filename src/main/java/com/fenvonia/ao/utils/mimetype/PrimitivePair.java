package com.fenvonia.ao.utils.mimetype;

/**
 * Two int values, here a name and an icon string resource.
 */
public class PrimitivePair {

    private final int first;
    private final int second;

    public PrimitivePair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
