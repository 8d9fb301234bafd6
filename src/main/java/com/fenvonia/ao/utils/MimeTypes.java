/*
 * Maps a MIME type string to a category that carries a regex pattern, a display-name string
 * resource and an icon string resource. findMimeType is the single lookup path. The static name,
 * icon and playability helpers all go through it. It tries the constants in declaration order and
 * returns the first whose pattern matches the whole input, or DEFAULT when none does.
 */
package com.fenvonia.ao.utils;

import android.support.annotation.StringRes;

import com.fenvonia.ao.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public enum MimeTypes {

    /**
     * Declaration order is the match order, so "text/html" resolves to TEXT before TEXT_HTML is
     * tried; both carry the same name and icon.
     */
    IMAGE("image/.*",                                 R.string.misc_image,      R.string.ic_file_img),
    AUDIO("audio/.*",                                 R.string.misc_audio,      R.string.ic_file),
    VIDEO("video/.*",                                 R.string.misc_video,      R.string.ic_file),
    WORD("application/msword",                        R.string.misc_word,       R.string.ic_file_word),
    WORD_2007("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.string.misc_word, R.string.ic_file_word),
    EXCEL("application/vnd.ms-excel",                 R.string.misc_excel,      R.string.ic_file_excel),
    EXCEL_2007("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.string.misc_excel, R.string.ic_file_excel),
    POWERPOINT("application/vnd.ms-powerpoint",       R.string.misc_powerpoint, R.string.ic_file_power_point),
    POWERPOINT_2007("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.string.misc_powerpoint, R.string.ic_file_power_point),
    ZIP("application/zip",                            R.string.l_file,          R.string.ic_file_zip),
    PDF("application/pdf",                            R.string.misc_pdf,        R.string.ic_file_pdf),
    TEXT("text/.*",                                   R.string.misc_text,       R.string.ic_file),
    TEXT_HTML("text/html",                            R.string.misc_text,       R.string.ic_file),

    // no defined association
    DEFAULT("",                                       R.string.l_file,          R.string.ic_file);


    private final String mPattern;
    @StringRes
    private final int mTypeNameRes;
    @StringRes
    private final int mTypeIconRes;

    MimeTypes(String pattern, @StringRes int typeNameRes, @StringRes int typeIconRes) {
        mPattern = pattern;
        mTypeNameRes = typeNameRes;
        mTypeIconRes = typeIconRes;
    }

    public String getPattern() {
        return mPattern;
    }

    public String prepareIntentDataType() {
        return mPattern.replace(".", "");
    }

    @StringRes
    public int getTypeIconRes() {
        return mTypeIconRes;
    }

    @StringRes
    public int getTypeNameRes() {
        return mTypeNameRes;
    }

    @StringRes
    public static int getTypeNameRes(String mimeType) {
        return findMimeType(mimeType).getTypeNameRes();
    }

    @StringRes
    public static int getTypeIconRes(String mimeType) {
        return findMimeType(mimeType).getTypeIconRes();
    }

    /**
     * Null or empty input skips the loop and yields DEFAULT.
     */
    public static MimeTypes findMimeType(String mimeType) {
        if (!ValidationHelper.isNullOrEmpty(mimeType)) {
            for (MimeTypes type : values()) {
                // Each pattern is compiled again on every lookup and for every constant tried.
                Pattern pattern = Pattern.compile(type.mPattern);
                Matcher matcher = pattern.matcher(mimeType);
                // matches() needs the whole string to fit, so "image/png" matches "image/.*" but
                // "ximage/png" does not.
                if (matcher.matches()) {
                    return type;
                }
            }
        }

        // none defined association found
        return MimeTypes.DEFAULT;
    }

    public static boolean isPlayable(String mimeType) {
        return isPlayable(MimeTypes.findMimeType(mimeType));
    }

    /**
     * True only for the VIDEO and AUDIO categories, so "video/mp4" gives true and
     * "application/pdf" gives false.
     */
    public static boolean isPlayable(MimeTypes mimeType) {
        return (mimeType.equals(MimeTypes.VIDEO) || mimeType.equals(MimeTypes.AUDIO));
    }
}
