/*
 * Turns a file name, or a folder marker, into a MimeType drawn from a fixed table of supported
 * types with their name and icon resources. The extension is looked up in the Android MimeTypeMap,
 * or in TestMimeTypeMap when testing mode is set. The result is then narrowed to the table,
 * falling back to "ao/undefined". One lazily created instance is shared through getInstance.
 * Static predicates classify a MimeType by substring tests on its native type.
 */
package com.fenvonia.ao.utils.mimetype;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.webkit.MimeTypeMap;

import com.fenvonia.ao.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MimeTypeResolver {

    // Created on the first getInstance call and reused afterwards, so testing mode set on it stays
    // set for every later caller.
    private static MimeTypeResolver sMimeTypeResolver;

    // Maps each supported mime type to (name resource, icon resource). resolveMimeType reads the
    // pair without a null check, so every type it can produce must be a key here.
    private Map<String, PrimitivePair> supportedFileInfo;
    // Consulted only when the platform lookup returns null, and its values must also be keys of
    // supportedFileInfo.
    private Map<String, String> additionalSupportedExtensionToMimeTypeMap; // support extensions which android framework does not
    // Switches both extension lookups from the platform map to TestMimeTypeMap.
    private boolean isTestingMode;

    public static MimeTypeResolver getInstance() {
        if (sMimeTypeResolver==null) {
            sMimeTypeResolver = new MimeTypeResolver();
        }
        return sMimeTypeResolver;
    }

    /**
     * Has to be used only for testing
     */
    public void setTestingMode(boolean isTestingMode) {
        this.isTestingMode = isTestingMode;
    }

    private MimeTypeResolver() {
        supportedFileInfo = new HashMap<>();

        // "ao/folder" and "ao/undefined" are internal types that no extension lookup yields; the
        // first is chosen by type "D", the second is the fallback.
        add("ao/folder", R.string.misc_folder, R.string.ic_folder);

        add("application/pdf", R.string.misc_pdf, R.string.ic_file_pdf);
        add("application/rtf", R.string.misc_text, R.string.ic_file_description_updated);

        add("image/bmp", R.string.misc_image, R.string.ic_file_img);
        // Both bitmap spellings are registered, so either one returned by the lookup is kept
        // instead of collapsing to undefined.
        add("image/x-ms-bmp", R.string.misc_image, R.string.ic_file_img);
        add("image/jpeg", R.string.misc_image, R.string.ic_file_img);
        add("image/png", R.string.misc_image, R.string.ic_file_img);
        add("image/gif", R.string.misc_image, R.string.ic_file_img);

        add("audio/mpeg", R.string.misc_audio, R.string.ic_volume_default); //mp3
        add("audio/x-wav", R.string.misc_audio, R.string.ic_volume_default);
        add("audio/aac", R.string.misc_audio, R.string.ic_volume_default); //aac

        add("video/avi", R.string.misc_video, R.string.ic_preview);
        add("video/mp4", R.string.misc_video, R.string.ic_preview);
        add("video/ext-mp4", R.string.misc_video, R.string.ic_preview);
        add("video/quicktime", R.string.misc_video, R.string.ic_preview);
        add("video/x-matroska", R.string.misc_video, R.string.ic_preview);
        add("video/x-flv", R.string.misc_video, R.string.ic_preview);
        add("video/3gpp", R.string.misc_video, R.string.ic_preview);
        add("video/x-msvideo", R.string.misc_video, R.string.ic_preview);
        add("video/mpeg", R.string.misc_video, R.string.ic_preview);

        add("text/plain", R.string.misc_text, R.string.ic_file_description_updated);
        add("text/html", R.string.misc_text, R.string.ic_file_description_updated);
        add("text/rtf", R.string.misc_text, R.string.ic_file_description_updated);
        add("application/vnd.oasis.opendocument.text", R.string.misc_text, R.string.ic_file_description_updated);

        add("application/msword", R.string.misc_word, R.string.ic_file_word);
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.string.misc_word, R.string.ic_file_word);

        add("application/vnd.ms-excel", R.string.misc_excel, R.string.ic_file_excel);
        add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.string.misc_excel, R.string.ic_file_excel);

        add("application/vnd.ms-powerpoint", R.string.misc_powerpoint, R.string.ic_file_power_point);
        add("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.string.misc_powerpoint, R.string.ic_file_power_point);

        // This entry must exist because getMimeTypeFromExtension returns "ao/undefined" for
        // anything it can't place.
        add("ao/undefined", R.string.l_file, R.string.ic_file);

        additionalSupportedExtensionToMimeTypeMap = new HashMap<>();
        // Lets "flv" resolve to video/x-flv when the platform map returns null for it.
        additionalSupportedExtensionToMimeTypeMap.put("flv", "video/x-flv");
    }

    // A second add with the same mime type replaces the earlier pair.
    private void add(String mimeType, @StringRes int nameResource, @StringRes int iconResource) {
        supportedFileInfo.put(mimeType, new PrimitivePair(nameResource, iconResource));
    }

    // Only type "D" counts as a folder, and then the file name is ignored. Every other type value
    // goes through the extension. Example: ("Report.PDF", "F") gives "pdf", then application/pdf,
    // then misc_pdf with ic_file_pdf.
    public @NonNull MimeType resolveMimeType(@NonNull String fileName, @NonNull String type) {
        String mimeType;
        if (type.equals("D")) {
            mimeType = "ao/folder";
        } else {
            mimeType = getMimeTypeFromExtension(cutExtension(fileName));
        }

        // Never null here, since both branches above yield only table keys.
        PrimitivePair pair = supportedFileInfo.get(mimeType);
        return new MimeType(mimeType, pair.getFirst(), pair.getSecond());
    }

    private @NonNull String cutExtension(@NonNull String fileName) {
        // lastIndexOf gives -1 when there is no dot, so index 0 keeps the whole name: "README"
        // gives "readme", "a.tar.gz" gives "gz" and "name." gives "".
        int index = fileName.lastIndexOf(".") + 1;
        // Locale.ROOT keeps lowercasing independent of the device locale, so "PNG" always becomes
        // "png".
        return fileName.substring(index).toLowerCase(Locale.ROOT);
    }

    private @NonNull String getMimeTypeFromExtension(@NonNull String extension) {
        String result;
        if (isTestingMode) {
            result = new TestMimeTypeMap().getMimeTypeFromExtension(extension);
        } else {
            result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // A type the platform knows but the table lacks, such as application/zip for "zip",
        // becomes "ao/undefined".
        if (result != null) {
            if (supportedFileInfo.containsKey(result)) {
                return result;
            } else {
                return "ao/undefined";
            }
        } else {
            // The extra map is reached only on a null lookup, so it never overrides a platform
            // answer.
            if (additionalSupportedExtensionToMimeTypeMap.containsKey(extension)) {
                return additionalSupportedExtensionToMimeTypeMap.get(extension);
            } else {
                return "ao/undefined";
            }
        }
    }

    /**
     * @return discovered native mime type or null.
     */
    public @Nullable String getNativeMimeType(@NonNull String fileName) {
        // Unlike resolveMimeType, this returns the raw lookup result, without the table filter,
        // the flv extra map or the undefined fallback, so it can return null. In testing mode only
        // "png" is known.
        String extension = cutExtension(fileName);
        String nativeMimeType;

        if (isTestingMode) {
            nativeMimeType = new TestMimeTypeMap().getMimeTypeFromExtensionNativeType(extension);
        } else {
            nativeMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return nativeMimeType;
    }

    // Substring tests, so any native type containing "audio" or "video" counts, while the internal
    // ao/ types never match.
    public static boolean isPlayable(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("audio") || mimeType.getNativeMimeType().contains("video");
    }

    public static boolean isAudio(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("audio");
    }

    public static boolean isVideo(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("video");
    }

    public static boolean isImage(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("image");
    }

    public static boolean isPdf(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("application/pdf");
    }

    public static boolean isHtml(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("text/html");
    }

    public static boolean isTxt(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("text/plain");
    }

    /**
     * Formats that are not in the supported list.
     */
    public static boolean isUndefined(@NonNull MimeType mimeType) {
        // Matches the fallback type assigned to extensions outside the table.
        return mimeType.getNativeMimeType().contains("ao/undefined");
    }

    public static boolean isZip(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("application/zip");
    }

    // Covers the legacy and OOXML variants of Word, Excel and PowerPoint: the same six types the
    // table gives word, excel and powerpoint names.
    public static boolean isOfficeFile(@NonNull MimeType mimeType) {
        return mimeType.getNativeMimeType().contains("application/msword") ||
                mimeType.getNativeMimeType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                mimeType.getNativeMimeType().contains("application/vnd.ms-excel") ||
                mimeType.getNativeMimeType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                mimeType.getNativeMimeType().contains("application/vnd.ms-powerpoint") ||
                mimeType.getNativeMimeType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

    /**
     * These kind of documents we if open will not display properly
     */
    public static boolean isUnsupported(@NonNull MimeType mimeType) {
        // The union of undefined and office types with both rtf spellings, gif and OpenDocument
        // text.
        return isUndefined(mimeType) || isOfficeFile(mimeType) ||
                mimeType.getNativeMimeType().contains("application/rtf")||
                mimeType.getNativeMimeType().contains("text/rtf")||
                mimeType.getNativeMimeType().contains("image/gif")||
                mimeType.getNativeMimeType().contains("application/vnd.oasis.opendocument.text");
    }

    // Anything that is not audio, video or image, including folders and undefined files.
    public static boolean isGeneral(@NonNull MimeType mimeType) {
        return !isAudio(mimeType) && !isVideo(mimeType) && !isImage(mimeType);
    }
}
