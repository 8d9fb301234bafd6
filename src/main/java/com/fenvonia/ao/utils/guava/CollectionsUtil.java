/*
 * Turns conversation members and file attachments into lists of strings, one list per field,
 * taking entries in the collection's iteration order. Lists built from the same FileInfo
 * collection therefore line up by index, with entry i in each describing the same file. Every
 * method returns a new empty list for a null or empty input. Several of them replace an empty or
 * null field with "N" or "NULL", so that no entry is blank.
 */
package com.fenvonia.ao.utils.guava;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.io.models.converse.ConvMember;
import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionsUtil {
    /**
     * Builds each entry as userName, then "#", then displayName if requested, then itemReadInd,
     * with no separator between the last two. Example: userName "u1", displayName "Bo",
     * itemReadInd "Y" gives "u1#BoY", or "u1#Y" without the display name.
     */
    @NonNull
    public static Collection<String> transformRecipients(@Nullable Collection<ConvMember> recipients, boolean isNeededDisplayName) {
        if ((recipients == null) || (recipients.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> listRecipients = new ArrayList<>();
            for (ConvMember recipient : recipients) {
                StringBuilder recipientStringBuilder = new StringBuilder(recipient.userName).append("#");
                if (isNeededDisplayName)
                    recipientStringBuilder.append(recipient.displayName);
                recipientStringBuilder.append(recipient.itemReadInd);
                listRecipients.add(recipientStringBuilder.toString());
            }
            return listRecipients;
        }
    }

    /**
     * Copies each id exactly as it is, so a null or empty id still fills its slot and keeps the
     * list aligned with the input.
     */
    @NonNull
    public static Collection<String> transformFileIds(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> fileIds = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                fileIds.add(fileInfo.id);
            }
            return fileIds;
        }
    }

    /**
     * Copies each name exactly as it is, without defaulting, like transformFileIds.
     */
    @NonNull
    public static Collection<String> transformFileNames(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> fileNames = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                fileNames.add(fileInfo.name);
            }
            return fileNames;
        }
    }

    /**
     * Takes destVaultFileId rather than id, with no substitution for empty values.
     */
    @NonNull
    public static Collection<String> transformFileDestVaultId(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> fileIds = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                fileIds.add(fileInfo.destVaultFileId);
            }
            return fileIds;
        }
    }

    /**
     * A null or empty flag becomes "N". Example: flags "Y", null and "" give ["Y", "N", "N"].
     */
    @NonNull
    public static Collection<String> transformFileReqESignFlags(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> reqESignFlags = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                reqESignFlags.add(!TextUtils.isEmpty(fileInfo.reqESignFlag) ? fileInfo.reqESignFlag : "N");
            }
            return reqESignFlags;
        }
    }

    /**
     * A null or empty status indicator becomes "N".
     */
    @NonNull
    public static Collection<String> transformESignStatusInds(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> eSignStatusInds = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                eSignStatusInds.add(!TextUtils.isEmpty(fileInfo.eSignStatusInd) ? fileInfo.eSignStatusInd : "N");
            }
            return eSignStatusInds;
        }
    }

    /**
     * Unlike the flag lists, a missing timestamp becomes the literal text "NULL" rather than "N".
     */
    @NonNull
    public static Collection<String> transformESignStatusTimeUTCs(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> eSignStatusTimeUTCs = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                eSignStatusTimeUTCs.add(!TextUtils.isEmpty(fileInfo.eSignStatusTimeUTC) ? fileInfo.eSignStatusTimeUTC : "NULL");
            }
            return eSignStatusTimeUTCs;
        }
    }

    /**
     * A null or empty IP address becomes the literal text "NULL".
     */
    @NonNull
    public static Collection<String> transformESignIPAddresses(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> eSignIPAddresses = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                eSignIPAddresses.add(!TextUtils.isEmpty(fileInfo.eSignIPAddress) ? fileInfo.eSignIPAddress : "NULL");
            }
            return eSignIPAddresses;
        }
    }

    /**
     * A null or empty access description becomes the literal text "NULL".
     */
    @NonNull
    public static Collection<String> transformESignAccessDesces(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> eSignAccessDesces = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                eSignAccessDesces.add(!TextUtils.isEmpty(fileInfo.eSignAccessDesc) ? fileInfo.eSignAccessDesc : "NULL");
            }
            return eSignAccessDesces;
        }
    }

    /**
     * A null or empty downloaded flag becomes "N", as with the e-sign request flags.
     */
    @NonNull
    public static Collection<String> transformHasDownloadedFlags(@Nullable Collection<FileInfo> fileInfos) {
        if ((fileInfos == null) || (fileInfos.isEmpty())) {
            return new ArrayList<>();
        } else {
            List<String> flags = new ArrayList<>();
            for (FileInfo fileInfo : fileInfos) {
                flags.add(!TextUtils.isEmpty(fileInfo.hasDownloadedFlag) ? fileInfo.hasDownloadedFlag : "N");
            }
            return flags;
        }
    }
}
