// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Http.ApiError;
import stubserver.Http.Req;
import stubserver.Store.FileRec;
import stubserver.Store.Item;
import stubserver.Store.Rel;

/**
 * The vault of each relationship: folders, files with their bytes, versions, moves and copies
 * between folders and relationships, access history, downloads, previews and streams.
 */
final class VaultApi {

    private VaultApi() {
    }

    static void register(Map<String, Http.Handler> h, Store st) {
        h.put("getVaultFileList.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            String folder = r.p("FolderId");
            if (folder != null) folder(st, rel, folder);
            List<Object> out = new ArrayList<>();
            double size = 0;
            if (r.p("FilterFileId") != null) {
                FileRec f = file(st, rel, r.p("FilterFileId"));
                for (FileRec v : st.files.values()) {
                    if (!v.deleted && v.currentId == f.currentId) {
                        out.add(fileInfo(st, v, r.user.name));
                        size += mb(v);
                    }
                }
            } else {
                boolean direct = !"N".equals(r.p("OnlyDirectChildrenFlag"));
                for (FileRec v : vault(st, rel)) {
                    if ("P".equals(v.versionedInd)) continue;
                    if (direct ? !same(v.folderId, folder) : !(folder == null || under(st, v, folder))) continue;
                    out.add(fileInfo(st, v, r.user.name));
                    size += mb(v);
                }
            }
            StringBuilder names = new StringBuilder(), ids = new StringBuilder();
            for (FileRec p = folder == null ? null : st.files.get(Long.valueOf(folder)); p != null;
                 p = p.folderId == null ? null : st.files.get(Long.valueOf(p.folderId))) {
                names.insert(0, "/" + p.name);
                ids.insert(0, (ids.length() == 0 ? "" : ";") + p.id);
            }
            // as the app reads them: names "/Docs/Tax", ids "12;40"; none at the root
            return Json.obj("CurrDirSize", size, "CurrFolderNamePath", names.length() == 0 ? null : names.toString(),
                    "CurrFolderIdPath", ids.length() == 0 ? null : ids.toString(), "VaultFileList", out);
        });
        h.put("createVaultFileFolder.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = makeFolder(st, r, rel, r.p("ParentFolderId"), r.need("FolderName"));
            return Json.obj("FolderId", String.valueOf(f.id), "VaultFileId", String.valueOf(f.id), "FileName", f.name);
        });
        h.put("uploadVaultFile.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            Http.Part p = r.files.get("UploadFileInd");
            if (p == null) throw new ApiError(422, "No file", "UploadFileInd is required");
            String folder = r.p("FolderId");
            if (folder != null) folder(st, rel, folder);
            FileRec f = newFile(st, p, r.user.name, rel.id);
            if (r.yes("CreateNewVersionFlag")) {
                FileRec old = file(st, rel, r.need("FileId"));
                if ("P".equals(old.versionedInd)) throw new ApiError(422, "Only the current version can get a new version");
                if ("N".equals(old.versionedInd)) old.versionNo = 1;
                old.versionedInd = "P";
                f.versionedInd = "C";
                f.versionNo = old.versionNo + 1;
                f.versionText = r.p("VersionText");
                f.name = old.name;
                f.desc = old.desc;
                f.folderId = old.folderId;
                for (FileRec v : st.files.values()) if (v.currentId == old.currentId) v.currentId = f.id;
                access(st, r.user.name, rel.id, f, "E", "FR", old.name, f.name);
            } else {
                f.folderId = folder;
                access(st, r.user.name, rel.id, f, "C", "U", null, f.name);
            }
            return Json.obj("VaultFileId", String.valueOf(f.id), "FileId", String.valueOf(f.id), "FileName", f.name,
                    "FolderId", f.folderId, "FilePreviewInd", preview(f));
        });
        h.put("deleteVaultFile.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            List<String> ids = r.p("FileIdList") != null ? StubServer.list(r.p("FileIdList")) : StubServer.list(r.need("FileId"));
            for (String id : ids) {
                FileRec f = file(st, rel, id);
                for (FileRec v : st.files.values()) if (v.currentId == f.currentId) v.deleted = true;
                access(st, r.user.name, rel.id, f, "D", null, f.name, null);
            }
            return Http.success(ids.size() + " deleted");
        });
        h.put("deleteVaultFileFolder.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            List<String> ids = StubServer.list(r.need("FolderIdList"));
            for (String id : ids) {
                FileRec d = folder(st, rel, id);
                for (FileRec v : vault(st, rel)) if (under(st, v, id)) v.deleted = true;
                d.deleted = true;
                access(st, r.user.name, rel.id, d, "D", null, d.name, null);
            }
            return Http.success(ids.size() + " deleted");
        });
        h.put("deleteVaultFileVersion.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = file(st, rel, r.need("FileId"));
            if ("N".equals(f.versionedInd)) throw new ApiError(422, "This file has no versions");
            f.deleted = true;
            List<FileRec> left = new ArrayList<>();
            for (FileRec v : st.files.values()) if (!v.deleted && v.currentId == f.currentId) left.add(v);
            if (!left.isEmpty()) {
                FileRec newest = left.get(left.size() - 1);
                for (FileRec v : left) {
                    v.currentId = newest.id;
                    v.versionedInd = left.size() == 1 ? "N" : v == newest ? "C" : "P";
                }
            }
            access(st, r.user.name, rel.id, f, "D", null, f.name + " v" + f.versionNo, null);
            return Http.success("Version deleted");
        });
        h.put("editVaultFileDisplayInfo.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = entry(st, rel, r.need("FileId"));
            if (r.yes("EditNameFlag")) {
                String old = f.name;
                for (FileRec v : st.files.values()) if (v.currentId == f.currentId) v.name = r.need("NewDisplayName");
                access(st, r.user.name, rel.id, f, "E", "NC", old, f.name);
            }
            if (r.yes("EditDescFlag")) {
                String old = f.desc;
                f.desc = r.p("NewDisplayDesc") == null ? "" : r.p("NewDisplayDesc");
                access(st, r.user.name, rel.id, f, "E", "ND", old, f.desc);
            }
            f.modified = Store.now();
            return Http.success("Saved");
        });
        h.put("moveVaultFileToNewFolder.php", r -> transfer(st, r, true));
        h.put("copyVaultFileToNewFolder.php", r -> transfer(st, r, false));
        h.put("transferConverseFileToVault.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            Item it = st.item(r.need("ConverseId"));
            if (it == null || !ConverseApi.visible(it, r.user.name)) throw new ApiError(422, "Unknown conversation item");
            FileRec src = null;
            for (FileRec f : it.files) if (String.valueOf(f.id).equals(r.need("ConverseFileId"))) src = f;
            if (src == null) throw new ApiError(422, "Unknown file " + r.p("ConverseFileId"));
            String folder = r.p("VaultFolderId");
            if (folder != null) folder(st, rel, folder);
            FileRec f = copy(st, src, rel.id, folder, src.name, r.user.name);
            access(st, r.user.name, rel.id, f, "C", "T", null, f.name);
            return Json.obj("VaultFileId", String.valueOf(f.id), "FileId", String.valueOf(f.id), "FileName", f.name,
                    "FolderId", folder, "FilePreviewInd", preview(f));
        });
        h.put("storeVaultFileAccessInfo.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = r.p("FileId") == null ? null : entry(st, rel, r.p("FileId"));
            access(st, r.user.name, rel.id, f, r.need("AccessInd"), null, null, f == null ? r.p("FileName") : f.name);
            return Http.success("Access stored");
        });
        h.put("getVaultFileAccessHist.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = entry(st, rel, r.need("FileId"));
            List<Object> out = new ArrayList<>();
            for (int i = st.items.size() - 1; i >= 0; i--) {
                Item it = st.items.get(i);
                FileRec x = st.files.get(it.fileId);
                if ("F".equals(it.code) && x != null && x.currentId == f.currentId && ConverseApi.visible(it, r.user.name)) {
                    out.add(ConverseApi.render(st, it, r.user.name).get("ItemData"));
                }
            }
            return Json.obj("FileAccessHistList", out);
        });
        h.put("downloadVaultFile.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = file(st, rel, r.need("FileId"));
            access(st, r.user.name, rel.id, f, "R", null, null, f.name);
            return bytes(f, r.user.name, true);
        });
        h.put("getVaultFilePreview.php", r -> {
            FileRec f = st.files.get(parse(r.need("FileId")));
            if (f == null || f.deleted || f.converseType != null) throw new ApiError(422, "Unknown file " + r.p("FileId"));
            RelationApi.member(st, r, f.relId);
            return previewBytes(f);
        });
        h.put("getMediaStreamUrlForVaultFile.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            FileRec f = file(st, rel, r.need("FileId"));
            return stream(r, "downloadVaultFile.php", "RelationId", rel.id, "FileId", String.valueOf(f.id));
        });
    }

    // region shared with the conversation scripts

    static FileRec newFile(Store st, Http.Part p, String owner, String relId) {
        String mime = p.contentType != null && !p.contentType.startsWith("application/octet") ? p.contentType : Http.mimeOf(p.fileName);
        return record(st, "F", p.fileName, mime, p.bytes, relId, null, owner);
    }

    private static FileRec record(Store st, String type, String name, String mime, byte[] bytes, String relId,
                                  String folder, String owner) {
        FileRec f = new FileRec();
        f.id = st.nextId();
        f.currentId = f.id;
        f.type = type;
        f.name = name;
        f.mime = mime;
        f.bytes = bytes;
        f.relId = relId;
        f.folderId = folder;
        f.owner = owner;
        f.modified = Store.now();
        st.files.put(f.id, f);
        return f;
    }

    static String preview(FileRec f) {
        return "F".equals(f.type) && f.mime.startsWith("image/") ? "Y" : "N";
    }

    static Map<String, Object> fileInfo(Store st, FileRec f, String viewer) {
        List<Object> signers = new ArrayList<>();
        String overall = null;
        if (f.reqESign) {
            Rel rel = st.rel(f.relId);
            overall = "A";
            for (String m : rel == null ? new ArrayList<String>() : rel.members) {
                if (m.equals(f.owner)) continue;
                String[] s = f.esign.get(m);
                String status = s == null ? "P" : s[0];
                if (status.equals("R")) overall = "R";
                else if (status.equals("P") && !overall.equals("R")) overall = "P";
                signers.add(Json.obj("UserName", m, "DisplayName", st.users.get(m).personalName, "ESignStatusInd", status,
                        "ESignStatusTimeUTC", s == null ? f.modified : Long.valueOf(s[1]), "ESignIPAddress", s == null ? null : s[2],
                        "ESignAccessDesc", s == null ? null : "Signed in the app",
                        "HasDownloadedFlag", f.downloadedBy.contains(m) ? "Y" : "N"));
            }
        }
        return Json.obj("Id", String.valueOf(f.id), "ParentFolderId", f.folderId, "Type", f.type, "Name", f.name,
                "FullName", f.name, "Desc", f.desc, "SizeMB", AccountApi.mb(mb(f)), "LastModifiedTimeUTC", f.modified,
                "HasDownloadedFlag", f.downloadedBy.contains(viewer) ? "Y" : "N", "ReqESignFlag", f.reqESign ? "Y" : "N",
                "AccessRight", "RW", "ESignStatusInd", overall, "ESignRecipientList", f.reqESign ? signers : null,
                "PreviewInd", preview(f), "VersionedInd", f.versionedInd, "CurrVersFileId", String.valueOf(f.currentId),
                "VersioningNo", f.versionNo, "VersionText", f.versionText);
    }

    static Http.Resp bytes(FileRec f, String viewer, boolean download) {
        Http.Resp resp = Http.Resp.of(200, f.mime, f.bytes);
        resp.ranges = true;
        if (download) {
            resp.headers.put("Content-Disposition", "attachment; filename=\"" + f.name.replace("\"", "") + "\"");
            f.downloadedBy.add(viewer);
        }
        return resp;
    }

    static Http.Resp previewBytes(FileRec f) {
        if (!"Y".equals(preview(f))) throw new ApiError(404, "No preview for " + f.name);
        return Http.Resp.of(200, f.mime, f.bytes);
    }

    /** MediaStreamInfo: a download URL that carries its own credentials, served with ranges. */
    static Map<String, Object> stream(Req r, String script, String... kv) {
        StringBuilder url = new StringBuilder("https://" + r.host + "/ao_ws/api/" + script + "?UserName=" + r.user.name
                + "&AuthToken=" + r.token.value);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) url.append('&').append(kv[i]).append('=').append(encode(kv[i + 1]));
        }
        return Json.obj("StreamUrl", url.toString(), "StreamUrlAvailableFlag", "Y", "EstimatedMoveTime", "0");
    }
    // endregion

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double mb(FileRec f) {
        return Math.round(f.bytes.length / 1048.576) / 1000.0;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Bad id " + id);
        }
    }

    private static List<FileRec> vault(Store st, Rel rel) {
        List<FileRec> out = new ArrayList<>();
        for (FileRec f : st.files.values()) if (!f.deleted && f.converseType == null && rel.id.equals(f.relId)) out.add(f);
        return out;
    }

    /** True when f lies anywhere below the folder. */
    private static boolean under(Store st, FileRec f, String folder) {
        for (String p = f.folderId; p != null; ) {
            if (p.equals(folder)) return true;
            FileRec parent = st.files.get(Long.valueOf(p));
            p = parent == null ? null : parent.folderId;
        }
        return false;
    }

    private static FileRec entry(Store st, Rel rel, String id) {
        FileRec f = st.files.get(parse(id));
        if (f == null || f.deleted || f.converseType != null || !rel.id.equals(f.relId)) throw new ApiError(422, "Unknown file " + id);
        return f;
    }

    private static FileRec file(Store st, Rel rel, String id) {
        FileRec f = entry(st, rel, id);
        if ("D".equals(f.type)) throw new ApiError(422, id + " is a folder");
        return f;
    }

    private static FileRec folder(Store st, Rel rel, String id) {
        FileRec f = entry(st, rel, id);
        if (!"D".equals(f.type)) throw new ApiError(422, id + " is not a folder");
        return f;
    }

    private static FileRec makeFolder(Store st, Req r, Rel rel, String parent, String name) {
        if (parent != null) folder(st, rel, parent);
        for (FileRec v : vault(st, rel)) {
            if ("D".equals(v.type) && same(v.folderId, parent) && v.name.equalsIgnoreCase(name)) {
                throw new ApiError(422, "A folder named " + name + " exists here", "Choose another name");
            }
        }
        FileRec f = record(st, "D", name, "inode/directory", new byte[0], rel.id, parent, r.user.name);
        access(st, r.user.name, rel.id, f, "C", "F", null, name);
        return f;
    }

    private static FileRec copy(Store st, FileRec src, String relId, String folder, String name, String owner) {
        FileRec f = record(st, src.type, name, src.mime, src.bytes, relId, folder, owner);
        f.desc = src.desc;
        return f;
    }

    /** Move or copy files/folders within the relationship's vault or into other relationships' vaults. */
    private static Object transfer(Store st, Req r, boolean move) {
        Rel rel = RelationApi.member(st, r, r.need("RelationId"));
        List<String> ids = r.p("FileIdList") != null ? StubServer.list(r.p("FileIdList")) : StubServer.list(r.need("FileId"));
        List<String> targets = r.p("NewRelIdList") != null ? StubServer.list(r.p("NewRelIdList"))
                : StubServer.list(r.p("NewRelationId") != null ? r.p("NewRelationId") : rel.id);
        if (move && targets.size() > 1) throw new ApiError(422, "A file can be moved to one place only");
        for (String t : targets) {
            Rel to = RelationApi.member(st, r, t);
            String folder = r.p("NewFolderId");
            if (folder != null) folder(st, to, folder);
            else if (r.p("NewFolderPath") != null) {
                for (String part : r.p("NewFolderPath").split("/")) {
                    if (part.isEmpty()) continue;
                    FileRec found = null;
                    for (FileRec v : vault(st, to)) {
                        if ("D".equals(v.type) && same(v.folderId, folder) && v.name.equals(part)) found = v;
                    }
                    folder = String.valueOf((found != null ? found : makeFolder(st, r, to, folder, part)).id);
                }
            }
            for (String id : ids) {
                FileRec f = entry(st, rel, id);
                if (folder != null && (String.valueOf(f.id).equals(folder) || under(st, st.files.get(Long.valueOf(folder)), id))) {
                    throw new ApiError(422, "A folder cannot go inside itself");
                }
                String name = r.p("NewFileName") != null && ids.size() == 1 ? r.p("NewFileName") : f.name;
                if (move) {
                    for (FileRec v : vault(st, rel)) {
                        if (v.currentId == f.currentId || under(st, v, id)) v.relId = to.id;
                    }
                    f.folderId = folder;
                    f.name = name;
                    access(st, r.user.name, to.id, f, "E", "FC", rel.id, to.id);
                } else {
                    FileRec c = copyTree(st, r, f, rel, to.id, folder, name);
                    access(st, r.user.name, to.id, c, "C", "C", null, c.name);
                }
            }
        }
        return Http.success(ids.size() + (move ? " moved" : " copied"));
    }

    private static FileRec copyTree(Store st, Req r, FileRec f, Rel from, String relId, String folder, String name) {
        FileRec c = copy(st, f, relId, folder, name, r.user.name);
        if ("D".equals(f.type)) {
            for (FileRec child : vault(st, from)) {
                if (String.valueOf(f.id).equals(child.folderId) && !"P".equals(child.versionedInd)) {
                    copyTree(st, r, child, from, relId, String.valueOf(c.id), child.name);
                }
            }
        }
        return c;
    }

    /** A vault history entry (FileAccessItem) for the relationship's members. */
    static void access(Store st, String who, String relId, FileRec f, String ind, String subInd, String before, String after) {
        Item it = accessItem(st, "FileAccessItem", "F", who, relId, f, ind, subInd);
        it.f.putAll(Json.obj("InfoBeforeChange", before, "InfoAfterChange", after));
    }

    /** A history entry telling who did what (ind, subInd) to the file. */
    static Item accessItem(Store st, String kind, String code, String who, String relId, FileRec f, String ind, String subInd) {
        Item it = st.addItem(kind, code, relId, who);
        it.fileId = f == null ? 0 : f.id;
        it.f.putAll(Json.obj("HistId", String.valueOf(it.id), "AccessedBy", who, "AccessInd", ind, "AccessSubInd", subInd,
                "AccessTimeUTC", it.time, "UserRoleInd", st.users.get(who).role,
                "FileInfo", f == null ? null : fileInfo(st, f, who)));
        return it;
    }
}
