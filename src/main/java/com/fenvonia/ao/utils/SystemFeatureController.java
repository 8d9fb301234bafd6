/*
 * Asks the context's PackageManager whether the device declares a camera or a microphone, with one
 * static check for each.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which hardware features the device has.
 */
public class SystemFeatureController {

    /**
     * FEATURE_CAMERA_ANY counts a camera facing either way.
     */
    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasMicrophoneFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
}
