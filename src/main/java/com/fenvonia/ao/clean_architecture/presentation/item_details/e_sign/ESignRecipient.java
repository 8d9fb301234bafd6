/*
 * Immutable holder for one recipient of an e-sign request. Every value is kept as a string,
 * including the status indicator, the time and the downloaded flag; callers such as
 * ESingResponseViewHolder parse them. equals and hashCode cover all eight fields in the same
 * order, and the two nullable fields count as equal when both are null.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ESignRecipient {

    @NonNull
    private final String fileName;
    @NonNull
    private final String userName;
    @NonNull
    private final String displayName;
    /**
     * ESingResponseViewHolder passes this to ESignStatus.valueOf, so it must match an enum
     * constant name exactly, including case.
     */
    @NonNull
    private final String eSignStatusInd;
    /**
     * ESingResponseViewHolder parses this with Long.valueOf, so it must hold a plain decimal
     * integer string or binding throws NumberFormatException.
     */
    @NonNull
    private final String eSignStatusTimeUTC;
    @Nullable
    private final String eSignIPAddress;
    @Nullable
    private final String eSignAccessDesc;
    /**
     * The constructor takes this as non-null, and equals and hashCode call methods on it directly,
     * so a null here would throw from both.
     */
    private final String hasDownloadedFlag;

    public ESignRecipient(@NonNull String fileName,
                          @NonNull String userName,
                          @NonNull String displayName,
                          @NonNull String eSignStatusInd,
                          @NonNull String eSignStatusTimeUTC,
                          @Nullable String eSignIPAddress,
                          @Nullable String eSignAccessDesc,
                          @NonNull String hasDownloadedFlag) {
        this.fileName = fileName;
        this.userName = userName;
        this.displayName = displayName;
        this.eSignStatusInd = eSignStatusInd;
        this.eSignStatusTimeUTC = eSignStatusTimeUTC;
        this.eSignIPAddress = eSignIPAddress;
        this.eSignAccessDesc = eSignAccessDesc;
        this.hasDownloadedFlag = hasDownloadedFlag;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    @NonNull
    public String getUserName() {
        return userName;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getESignStatusInd() {
        return eSignStatusInd;
    }

    @NonNull
    public String getESignStatusTimeUTC() {
        return eSignStatusTimeUTC;
    }

    @Nullable
    public String getESignIPAddress() {
        return eSignIPAddress;
    }

    @Nullable
    public String getESignAccessDesc() {
        return eSignAccessDesc;
    }

    public String getHasDownloadedFlag() {
        return hasDownloadedFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ESignRecipient)) return false;

        ESignRecipient that = (ESignRecipient) o;

        if (!fileName.equals(that.fileName)) return false;
        if (!userName.equals(that.userName)) return false;
        if (!displayName.equals(that.displayName)) return false;
        if (!eSignStatusInd.equals(that.eSignStatusInd)) return false;
        if (!eSignStatusTimeUTC.equals(that.eSignStatusTimeUTC)) return false;
        // The two nullable fields use a null-safe comparison: null against null matches, while
        // null against any string does not.
        if (eSignIPAddress != null ? !eSignIPAddress.equals(that.eSignIPAddress) : that.eSignIPAddress != null)
            return false;
        if (eSignAccessDesc != null ? !eSignAccessDesc.equals(that.eSignAccessDesc) : that.eSignAccessDesc != null)
            return false;
        return hasDownloadedFlag.equals(that.hasDownloadedFlag);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects get equal hashes; each nullable field
        // adds 0 when null, which keeps the hash defined for them.
        int result = fileName.hashCode();
        result = 31 * result + userName.hashCode();
        result = 31 * result + displayName.hashCode();
        result = 31 * result + eSignStatusInd.hashCode();
        result = 31 * result + eSignStatusTimeUTC.hashCode();
        result = 31 * result + (eSignIPAddress != null ? eSignIPAddress.hashCode() : 0);
        result = 31 * result + (eSignAccessDesc != null ? eSignAccessDesc.hashCode() : 0);
        result = 31 * result + hasDownloadedFlag.hashCode();
        return result;
    }
}
