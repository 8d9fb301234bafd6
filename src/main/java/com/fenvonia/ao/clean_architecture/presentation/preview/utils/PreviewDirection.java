package com.fenvonia.ao.clean_architecture.presentation.preview.utils;

/**
 * Direction of a swipe, from its angle in degrees: 0 points right and 90 up, counter-clockwise.
 * Each direction covers the 90 degrees around its axis.
 */
public enum PreviewDirection {
    up,
    down,
    left,
    right;

    /**
     * @param angle the swipe angle in degrees, in [0, 360)
     */
    public static PreviewDirection get(double angle) {
        if (angle >= 45 && angle < 135) {
            return up;
        } else if (angle >= 135 && angle < 225) {
            return left;
        } else if (angle >= 225 && angle < 315) {
            return down;
        } else {
            return right;
        }
    }
}
