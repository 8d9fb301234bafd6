/*
 * Holds a mime type string together with string resource ids for a display name and an icon.
 * MimeTypeResolver builds these, and its static checks test the mime type string.
 */
package com.fenvonia.ao.utils.mimetype;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MimeType implements Serializable {

    private final String nativeMimeType;
    private final @StringRes int nameResource;
    /**
     * The icon is a string resource too, since the resolver passes R.string ids such as
     * ic_file_pdf.
     */
    private final @StringRes int iconResource;

    public MimeType(String nativeMimeType, @StringRes int nameResource, int iconResource) {
        this.nativeMimeType = nativeMimeType;
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    public @NonNull String getNativeMimeType() {
        return nativeMimeType;
    }

    public @StringRes int getIconResource() {
        return iconResource;
    }

    public @StringRes int getNameResource() {
        return nameResource;
    }
}
