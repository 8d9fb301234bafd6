package com.fenvonia.ao.utils.mimetype;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Stand-in for the android mime type map, used only in unit tests.
 */
public class TestMimeTypeMap {

    /**
     * @param extension MimeTypeResolver always give 'true' extension.
     * @return known mime type or 'ao/undefined'.
     */
    public @Nullable String getMimeTypeFromExtension(@NonNull String extension) {
        // Unknown extensions give "ao/undefined", never null, so in testing mode the resolver
        // never reaches its extra extension map; "flv" resolves here directly.
        if (extension.equals("png")) {
            return "image/png";

        } else if (extension.equals("flv")) {
            return "video/x-flv";

        } else if (extension.equals("flac")) {
            return "ao/undefined";

        } else {
            return "ao/undefined";
        }
    }

    /**
     * @return known mime type or null.
     */
    public @Nullable String getMimeTypeFromExtensionNativeType(@NonNull String extension) {
        // Only "png" is known; every other extension gives null.
        if (extension.equals("png")) {
            return "image/png";

        } else {
            return null;
        }
    }
}
