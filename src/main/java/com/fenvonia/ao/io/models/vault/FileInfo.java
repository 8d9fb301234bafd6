/*
 * Describes a vault file as received over JSON, extended with local path and preview fields that
 * the app sets itself. The two factory methods build an instance from a local File or a Uri. The
 * static obtain helpers project a list of instances onto one field each, and NAME_COMPARATOR
 * orders instances by name. Equality and hashing use the same six fields, so instances behave
 * consistently as set members and map keys.
 */
package com.fenvonia.ao.io.models.vault;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.ESignRecipientItem;
import com.fenvonia.ao.utils.IOUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keys in the JSON that have no matching property are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileInfo implements Serializable {

    /**
     * One shared comparator instance; see NameComparator for its order and null handling.
     */
    public static final Comparator<FileInfo> NAME_COMPARATOR = new NameComparator();

    @JsonProperty("Id")
    public String id;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Type")
    public String type;
    @JsonProperty("Desc")
    public String desc;
    @JsonProperty("FullName")
    public String fullName;
    @JsonProperty("SizeMB")
    public String sizeMB;
    @JsonProperty("HasDownloadedFlag")
    public String hasDownloadedFlag;
    @JsonProperty("ReqESignFlag")
    public String reqESignFlag;
    @JsonProperty("ParentFolderId")
    public String parentFolderId;
    @JsonProperty("DestVaultFolderId")
    public String destVaultFolderId;
    @JsonProperty("DestVaultFileId")
    public String destVaultFileId;
    @JsonProperty("AccessRight")
    public String accessRight;
    @JsonProperty("ESignStatusInd")
    public String eSignStatusInd;
    @JsonProperty("ESignStatusTimeUTC")
    public String eSignStatusTimeUTC;
    @JsonProperty("ESignIPAddress")
    public String eSignIPAddress;
    @JsonProperty("ESignRecipientList")
    public List<ESignRecipientItem> eSignRecipientItems;
    @JsonProperty("PreviewInd")
    public String previewInd;
    /**
     * This is a primitive long, so a response without this key leaves it at 0 rather than null.
     */
    @JsonProperty("LastModifiedTimeUTC")
    public long lastModifiedTimeUTC;


    /**
     * These are filled by the factory methods below rather than declared with a JSON name like the
     * fields above.
     */
    public String localPath;
    public String previewPath;
    public String largePreviewPath;

    public String eSignAccessDesc;
    public boolean isLoaded;
    public String stream;

    private String recordFileStatus;
    private String estimatedMoveTime;
    private String streamUrlAvailableFlag;

    public String mimeType;


    /**
     * The two assignment chains leave fullName, previewPath and localPath all holding
     * file.getPath(). For example, a file at /sdcard/a.pdf gives all three that path and the name
     * "a.pdf".
     */
    public static FileInfo from(@NonNull File file) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fullName = fileInfo.previewPath = file.getPath();
        fileInfo.fullName = fileInfo.localPath = file.getPath();
        fileInfo.name = file.getName();
        return fileInfo;
    }

    /**
     * fullName and localPath get the whole Uri string, while previewPath stays null. The name
     * comes from the last path segment, and only when the Uri has none does IOUtils derive it from
     * the string instead.
     */
    public static FileInfo from(@NonNull Uri uri) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fullName = fileInfo.localPath = uri.toString();
        String fileName = uri.getLastPathSegment();

        if (fileName == null)
            fileName = IOUtils.getFileNameFromPath(uri.toString());

        fileInfo.name = fileName;

        return fileInfo;
    }

    /**
     * Returns a new list with one id per element, in list order; null ids are kept, so the result
     * always has the input's size.
     */
    public static ArrayList<String> obtainIds(List<FileInfo> fileInfoList) {
        ArrayList<String> ids = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList)
            ids.add(fileInfo.id);

        return ids;
    }

    /**
     * Same one-per-element projection as obtainIds, reading localPath.
     */
    public static ArrayList<String> obtainPaths(List<FileInfo> fileInfoList) {
        ArrayList<String> values = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList)
            values.add(fileInfo.localPath);

        return values;
    }

    public static ArrayList<String> obtainNames(List<FileInfo> fileInfoList) {
        ArrayList<String> values = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList)
            values.add(fileInfo.name);

        return values;
    }

    /**
     * Same projection for reqESignFlag. The obtain helpers all walk the list in order, so their
     * results line up index by index for the same input list.
     */
    public static ArrayList<String> obtainReqESignFlags(List<FileInfo> fileInfoList) {
        ArrayList<String> values = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList)
            values.add(fileInfo.reqESignFlag);

        return values;
    }


    public String getRecordFileStatus() {
        return recordFileStatus;
    }

    public void setRecordFileStatus(String recordFileStatus) {
        this.recordFileStatus = recordFileStatus;
    }

    public String getEstimatedMoveTime() {
        return estimatedMoveTime;
    }

    public void setEstimatedMoveTime(String estimatedMoveTime) {
        this.estimatedMoveTime = estimatedMoveTime;
    }

    public String getStreamUrlAvailableFlag() {
        return streamUrlAvailableFlag;
    }

    public void setStreamUrlAvailableFlag(String streamUrlAvailableFlag) {
        this.streamUrlAvailableFlag = streamUrlAvailableFlag;
    }

    public long getLastModifiedTimeUTC() {
        return lastModifiedTimeUTC;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Compares id, name, fullName, eSignStatusInd, hasDownloadedFlag and localPath, treating two
     * nulls as equal. Every other field, such as type, sizeMB or previewPath, is ignored, so
     * records differing only there count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileInfo)) return false;

        FileInfo fileInfo = (FileInfo) o;

        if (id != null ? !id.equals(fileInfo.id) : fileInfo.id != null) return false;
        if (name != null ? !name.equals(fileInfo.name) : fileInfo.name != null) return false;
        if (fullName != null ? !fullName.equals(fileInfo.fullName) : fileInfo.fullName != null)
            return false;
        if (eSignStatusInd != null ? !eSignStatusInd.equals(fileInfo.eSignStatusInd) : fileInfo.eSignStatusInd != null)
            return false;
        if (hasDownloadedFlag != null ? !hasDownloadedFlag.equals(fileInfo.hasDownloadedFlag) : fileInfo.hasDownloadedFlag != null)
            return false;
        return localPath != null ? localPath.equals(fileInfo.localPath) : fileInfo.localPath == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, in the same order, with 0 for null, so equal
        // objects always get equal hash codes. For instance, two records whose six fields match
        // hash alike even if their type or desc differ.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (fullName != null ? fullName.hashCode() : 0);
        result = 31 * result + (eSignStatusInd != null ? eSignStatusInd.hashCode() : 0);
        result = 31 * result + (hasDownloadedFlag != null ? hasDownloadedFlag.hashCode() : 0);
        result = 31 * result + (localPath != null ? localPath.hashCode() : 0);
        return result;
    }

    /**
     * Uses String natural order, which is case-sensitive, so "Zeta" sorts before "alpha"; a null
     * name on either side throws NullPointerException.
     */
    private static class NameComparator implements Comparator<FileInfo> {

        @Override
        public int compare(FileInfo fileInfo, FileInfo t1) {
            return fileInfo.name.compareTo(t1.name);
        }
    }
}
