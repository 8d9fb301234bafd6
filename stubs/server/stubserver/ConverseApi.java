// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Http.ApiError;
import stubserver.Http.Req;
import stubserver.Store.Call;
import stubserver.Store.FileRec;
import stubserver.Store.Item;
import stubserver.Store.Rel;
import stubserver.Store.User;

/**
 * The conversation history (dashboard), read/flag/notes marks, e-mail style messages with
 * attachments and e-sign, text chat, voice recordings, calls and meetings, and the files
 * attached to conversations (download, preview, stream).
 */
final class ConverseApi {

    private ConverseApi() {
    }

    /** Script stem per item code for the read, flag and notes scripts: {read, flag/notes}. */
    private static final String[][] MARKS = {{"E", "TextMsgItem", "TextMsg"}, {"C", "CallItem", "Call"},
            {"T", "TextChatItem", "TextChat"}, {"R", "RecordMsgItem", "RecordMsg"},
            {"CFA", "ConverseFileAccessItem", "ConverseFileAccess"}, {"F", "VaultFileAccessItem", "VaultFileAccess"},
            {"AM", "AccountManageItem", "AccountManage"}};

    static void register(Map<String, Http.Handler> h, Store st) {
        h.put("getConverseHist.php", r -> history(st, r));
        h.put("getConverseHistTotals.php", r -> {
            List<Object> out = new ArrayList<>();
            for (String relId : StubServer.list(r.p("RelationIdList"))) {
                Rel rel = st.rel(relId);
                if (rel == null || !rel.members.contains(r.user.name)) continue;
                int[] n = new int[5];
                Set<String> chats = new LinkedHashSet<>();
                for (Item it : st.items) {
                    if (!relId.equals(it.relId) || !visible(it, r.user.name) || it.readBy.contains(r.user.name)) continue;
                    switch (it.code) {
                        case "C": n[0]++; break;
                        case "T": if (chats.add(it.chatId)) n[1]++; break;
                        case "F": case "CFA": n[3]++; break;
                        case "AM": n[4]++; break;
                        default: n[2]++;
                    }
                }
                out.add(Json.obj("RelationId", relId, "CallsCountTotal", n[0], "TextChatCountTotal", n[1],
                        "MessageCountTotal", n[2], "FileAccessCountTotal", n[3], "AccountManageCountTotal", n[4]));
            }
            return Json.obj("RelStatsItemTotalList", out);
        });
        for (String[] m : MARKS) {
            h.put("upd" + m[1] + "ReadInd.php", r -> mark(st, r, m[0], "ItemReadInd"));
            h.put("upd" + m[2] + "FlaggedInd.php", r -> mark(st, r, m[0], "FlaggedInd"));
            h.put("upd" + m[2] + "Notes.php", r -> {
                Item it = find(st, r, m[0]);
                String text = r.p("UserNotes") != null ? r.p("UserNotes") : r.p("CallNotes") != null ? r.p("CallNotes")
                        : r.p("MsgNotes") != null ? r.p("MsgNotes") : r.p("ChatNotes");
                if (text == null) it.notes.remove(r.user.name);
                else it.notes.put(r.user.name, text);
                return "Notes saved";
            });
        }
        h.put("deleteMessage.php", r -> {
            Item it = find(st, r, r.p("MsgType") == null ? "E" : r.p("MsgType"));
            if (!r.user.name.equals(it.by) || it.deleted) throw new ApiError(422, "Only the sender can delete a message, once");
            it.deleted = true;
            for (String who : it.audience) {
                st.pubnub.publishServer(st.pubnub.miscChannel(st.company.ident, who), Json.obj("type", "M",
                        "details", Json.obj("updateType", "M", "description", Json.obj("message_id", String.valueOf(it.id)))));
            }
            return Http.success("Message deleted");
        });
        h.put("prepareMessage.php", r -> {
            String relId = r.p("RelationId");
            if (relId != null) RelationApi.member(st, r, relId);
            Item it = st.addItem("MsgItem", r.p("MsgType") == null ? "E" : r.p("MsgType"), relId, r.user.name);
            it.draft = true;
            it.f.put("MsgSubject", r.p("MsgSubject"));
            it.f.put("MsgBody", r.p("MsgBody"));
            return Json.obj("MsgId", String.valueOf(it.id));
        });
        h.put("sendMessage.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            Item it;
            if (r.p("MsgId") != null) {
                it = draft(st, r, r.p("MsgId"));
                it.relId = rel.id;
                it.audience.addAll(rel.members);
            } else {
                it = st.addItem("MsgItem", r.need("MsgType"), rel.id, r.user.name);
            }
            it.code = r.need("MsgType");
            send(st, it, r.p("MsgSubject"), r.p("MsgBody"), r.p("InternalOnlyFlag"));
            // Where the live backend would e-mail the sender a copy of the message, this stub only
            // prints a line to standard output, and nothing is actually sent.
            if ("true".equals(r.p("MsgSendCopy")) && r.user.email != null) {
                System.out.println("[stub-server] copy of message " + it.id + " e-mailed to " + r.user.email);
            }
            return Json.obj("MsgId", String.valueOf(it.id));
        });
        h.put("sendQuickEmailInvite.php", r -> quickEmail(st, r));
        h.put("uploadConverseFile.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), true);
            if (!r.user.name.equals(it.by)) throw new ApiError(422, "Only the sender can attach files");
            Http.Part p = r.files.get("UploadFileInd");
            if (p == null) throw new ApiError(422, "No file", "UploadFileInd is required");
            FileRec f = VaultApi.newFile(st, p, r.user.name, it.relId);
            f.converseType = it.code;
            f.reqESign = r.yes("ReqESignFlag");
            it.files.add(f);
            return Json.obj("FileId", String.valueOf(f.id), "FileName", f.name, "FilePreviewInd", VaultApi.preview(f));
        });
        h.put("deleteConverseFile.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), true);
            if (!r.user.name.equals(it.by)) throw new ApiError(422, "Only the sender can remove files");
            FileRec f = attachment(it, r.need("FileId"));
            it.files.remove(f);
            f.deleted = true;
            return Http.success("File removed");
        });
        h.put("storeConverseFileAccessInfo.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), false);
            FileRec f = r.p("FileId") != null ? attachment(it, r.p("FileId")) : null;
            fileAccess(st, r.user.name, it, f, r.need("AccessInd"), null);
            return Http.success("Access stored");
        });
        h.put("updConverseFileESignStatus.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), false);
            FileRec f = attachment(it, r.need("FileId"));
            String signer = r.p("ESignUserName") == null ? r.user.name : r.p("ESignUserName");
            if (!signer.equals(r.user.name)) throw new ApiError(422, "You can only sign for yourself");
            if (!f.reqESign || signer.equals(f.owner)) throw new ApiError(422, "This file needs no signature from you");
            String status = r.need("ESignStatusInd");
            if (!status.equals("A") && !status.equals("R")) throw new ApiError(422, "Unknown e-sign status " + status);
            f.esign.put(signer, new String[]{status, String.valueOf(Store.now()), r.ip});
            fileAccess(st, signer, it, f, "S", status);
            return Http.success("Signature stored");
        });
        h.put("storeTextChatInfo.php", r -> chatInfo(st, r));
        h.put("getMessageHist.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            long offset = r.p("OffsetMsgId") == null ? Long.MAX_VALUE : Long.parseLong(r.p("OffsetMsgId"));
            int max = r.p("NumEntries") == null ? 50 : Integer.parseInt(r.p("NumEntries"));
            List<Object> out = new ArrayList<>();
            for (int i = st.items.size() - 1; i >= 0 && out.size() < max; i--) {
                Item it = st.items.get(i);
                if (rel.id.equals(it.relId) && "T".equals(it.code) && !it.draft && it.id < offset
                        && visible(it, r.user.name)) {
                    out.add(render(st, it, r.user.name));
                }
            }
            return Json.obj("MsgHistList", out);
        });
        h.put("uploadLocalMsgRecording.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            Http.Part p = r.files.get("UploadFileInd");
            if (p == null) throw new ApiError(422, "No recording", "UploadFileInd is required");
            Item it = st.addItem("RecordMsgItem", "R", rel.id, r.user.name);
            FileRec f = VaultApi.newFile(st, p, r.user.name, rel.id);
            f.converseType = "R";
            it.files.add(f);
            long start = r.p("StartTimeUTC") == null ? it.time : Long.parseLong(r.p("StartTimeUTC"));
            it.f.putAll(Json.obj("MsgId", String.valueOf(it.id), "MsgType", "R", "MsgStatus", "S", "RecordMsgType", "L",
                    "RecordDuration", r.p("RecordDuration"), "FileId", String.valueOf(f.id), "FileName", f.name,
                    "RecordAudioFileState", "S", "SentTimeUTC", start > 100_000_000_000L ? start / 1000 : start));
            return Json.obj("MsgId", String.valueOf(it.id), "FileId", String.valueOf(f.id));
        });
        h.put("downloadConverseFile.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), false);
            FileRec f = attachment(it, r.need("FileId"));
            fileAccess(st, r.user.name, it, f, "R", null);
            return VaultApi.bytes(f, r.user.name, true);
        });
        h.put("downloadRecordingFile.php", r -> VaultApi.bytes(recording(st, r), r.user.name, true));
        h.put("getConverseFilePreview.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), true);
            return VaultApi.previewBytes(attachment(it, r.need("FileId")));
        });
        h.put("getMediaStreamUrlForConverseFile.php", r -> {
            Item it = converseItem(st, r, r.need("ConverseType"), r.need("ConverseId"), false);
            FileRec f = attachment(it, r.need("FileId"));
            return VaultApi.stream(r, "downloadConverseFile.php", "RelationId", it.relId, "ConverseType",
                    r.p("ConverseType"), "ConverseId", r.p("ConverseId"), "FileId", String.valueOf(f.id));
        });
        h.put("getMediaStreamUrlForRecordingFile.php", r -> {
            FileRec f = recording(st, r);
            return VaultApi.stream(r, "downloadRecordingFile.php", "RelationId", r.p("RelationId"), "ConverseType",
                    r.p("ConverseType"), "ConverseId", r.p("ConverseId"), "FileName", f.name);
        });
        h.put("getAddLiveInitInfo.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            long expires = Store.now() + 3600;
            List<String> members = new ArrayList<>(rel.members);
            List<Object> scopeUsers = new ArrayList<>();
            for (String m : members) {
                scopeUsers.add(Json.obj("Id", members.indexOf(m) + 1, "Ident", m, "PersonalName", st.users.get(m).personalName));
            }
            String salt = st.newSecret(8);
            // Signed with the server's key over scope, user, salt and expiry, as a conference server would check.
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(st.callKey, "HmacSHA256"));
            byte[] sig = mac.doFinal((rel.scopeId + ":" + r.user.name + ":" + salt + ":" + expires).getBytes("UTF-8"));
            return Json.obj("AuthDetails", Json.obj("UserId", members.indexOf(r.user.name) + 1, "ApplicationId", 1,
                    "ScopeId", rel.scopeId, "Salt", salt,
                    "Signature", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(sig),
                    "ExpiresTimestamp", expires),
                    "ScopeUserList", scopeUsers, "ShowUserIdent", "Y", "ShowEmptyRoomPlaces", "N",
                    "MaxNumRoomPlaces", Math.max(2, members.size()), "MaxNumSharedScreens", 1,
                    "AllowTextChat", "Y", "AllowScreenShare", "Y");
        });
        h.put("storeCallInfo.php", r -> {
            Rel rel = RelationApi.member(st, r, r.need("RelationId"));
            String ind = r.need("CallInfoInd");
            Call c = null;
            if (r.p("CallId") == null && ind.equals("CD")) {
                // The initiator disconnects without a call id: its latest call in the relationship.
                for (Call x : st.calls.values()) if (x.relId.equals(rel.id) && x.present.contains(r.user.name)) c = x;
                if (c == null) throw new ApiError(422, "CallId is required", "CallId is required");
            } else if (r.p("CallId") == null) {
                if (!ind.equals("CC")) throw new ApiError(422, "CallId is required", "CallId is required");
                c = new Call();
                c.id = st.nextId();
                c.relId = rel.id;
                c.initiator = r.user.name;
                c.type = r.p("CallType") == null ? "V" : r.p("CallType");
                c.recorded = r.yes("RecordCallFlag");
                c.start = Store.now();
                c.item = st.addItem("CallItem", "C", rel.id, r.user.name);
                c.item.id = c.id;
                st.calls.put(c.id, c);
            } else {
                c = st.calls.get(Long.valueOf(r.p("CallId")));
                if (c == null || !c.relId.equals(rel.id)) throw new ApiError(422, "Unknown call " + r.p("CallId"));
            }
            if (ind.equals("CC")) {
                c.joined.add(r.user.name);
                c.present.add(r.user.name);
                c.end = 0;
            } else if (ind.equals("CD")) {
                c.present.remove(r.user.name);
                if (c.present.isEmpty()) c.end = Store.now();
            } else {
                throw new ApiError(422, "Unknown CallInfoInd " + ind);
            }
            Map<String, Object> item = callJson(st, c, r.user.name);
            item.put("Initiator", member(st, c.initiator, c.item));
            return Json.obj("CallId", String.valueOf(c.id), "CallInfoInd", ind, "CallItem", item);
        });
        h.put("getMeetingsInProgress.php", r -> {
            List<Object> out = new ArrayList<>();
            for (Call c : st.calls.values()) {
                Rel rel = st.rel(c.relId);
                // Meetings are calls in relationships of more than two people.
                if (!c.present.isEmpty() && rel != null && rel.members.contains(r.user.name)
                        && c.item.audience.size() > 2 && !c.present.contains(r.user.name)) {
                    out.add(Json.obj("CallId", String.valueOf(c.id), "RelationId", c.relId));
                }
            }
            return Json.obj("MeetingIPList", out);
        });
        h.put("sendMeetingInvitation.php", r -> {
            long start = Long.parseLong(r.need("StartTimeUTC")), end = Long.parseLong(r.need("EndTimeUTC"));
            if (end <= start) throw new ApiError(422, "The meeting ends before it starts", "Choose an end after the start");
            String summary = r.need("EventSummary");
            // invitees come numbered: a user by UserName<n>, someone new by EmailAddress<n> and PersonalName<n>
            List<String[]> invited = new ArrayList<>();
            for (int n = 1; r.p("UserName" + n) != null || r.p("EmailAddress" + n) != null; n++) {
                if (r.p("UserName" + n) == null) {
                    invited.add(new String[]{r.p("PersonalName" + n), r.p("EmailAddress" + n)});
                    continue;
                }
                User u = st.users.get(r.p("UserName" + n));
                if (u == null || u.deleted || !st.relatedUsers(r.user.name).contains(u.name)) {
                    throw new ApiError(422, "Unknown user " + r.p("UserName" + n));
                }
                invited.add(new String[]{u.personalName, u.email});
            }
            if (invited.isEmpty()) throw new ApiError(422, "Nobody to invite", "Add at least one invitee");
            List<Object> to = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            for (String[] who : invited) {
                to.add(Json.obj("PersonalName", who[0], "EmailAddress", who[1]));
                names.append(names.length() == 0 ? "" : ", ").append(who[0] != null ? who[0] : who[1]);
            }
            String when = Store.dateText(start) + " to " + Store.dateText(end) + " UTC";
            st.meetings.add(Json.obj("Organiser", r.user.name, "StartTimeUTC", start, "EndTimeUTC", end,
                    "EventSummary", summary, "EventDesc", r.p("EventDesc"), "RelDisplayName", r.p("RelDisplayName"),
                    "MsgSubject", r.p("MsgSubject"), "MsgBody", r.p("MsgBody"), "Invited", to));
            // Invitations are not sent by e-mail here as the live service would send them. Each
            // invitee gets one line printed to standard output, and the only other trace is the
            // record added to the store's meetings list.
            for (String[] who : invited) {
                System.out.println("[stub-server] meeting invitation for " + who[0] + " (to " + who[1] + "): \""
                        + summary + "\", " + when + ", from " + r.user.personalName);
            }
            return Http.success("Invitation to \"" + summary + "\", " + when + ", sent to " + names);
        });
    }

    // region history

    static boolean visible(Item it, String user) {
        return it.audience.contains(user) && !it.draft;
    }

    private static Object history(Store st, Req r) {
        String u = r.user.name;
        Set<String> current = new LinkedHashSet<>();
        for (Rel rel : st.relsOf(u)) current.add(rel.id);
        long after = r.p("AfterTimestamp") == null ? 0 : Long.parseLong(r.p("AfterTimestamp"));
        if (after > 100_000_000_000L) after /= 1000;
        int offset = r.p("Offset") == null ? 0 : Integer.parseInt(r.p("Offset"));
        int max = r.p("NumEntries") == null ? 100 : Integer.parseInt(r.p("NumEntries"));
        List<Item> matched = new ArrayList<>();
        for (int i = st.items.size() - 1; i >= 0; i--) {
            Item it = st.items.get(i);
            if (!visible(it, u)) continue;
            if (it.deleted && !r.yes("InclActionMsgItemsFlag")) continue;
            if (r.yes("OnlyCurrRelsFlag") && it.relId != null && !current.contains(it.relId)) continue;
            if (r.p("ReadConverseFilter") != null && it.readBy.contains(u) != r.yes("ReadConverseFilter")) continue;
            if (r.yes("FlaggedConverseFilter") && !it.flaggedBy.contains(u)) continue;
            if (r.yes("MissedConverseFilter") && !("C".equals(it.code) && !it.by.equals(u)
                    && !st.calls.get(it.id).joined.contains(u))) continue;
            // the second of the last sync is sent again: an item of that same second may have come after it
            if (it.time < after && after > 0) continue;
            matched.add(it);
        }
        // Newest first; a prepared message counts from when it was sent.
        matched.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        List<Object> out = new ArrayList<>();
        for (int i = offset; i < matched.size() && out.size() < max; i++) out.add(render(st, matched.get(i), u));
        return Json.obj("TotalNum", matched.size(), "ConverseTypeFilter", "ALL", "OnlyWhenInRelFlag",
                r.yes("OnlyCurrRelsFlag") ? "Y" : "N", "ConverseHistList", out);
    }

    static Map<String, Object> render(Store st, Item it, String viewer) {
        Map<String, Object> d = new LinkedHashMap<>(it.f);
        d.put("RelationId", it.relId);
        d.put("ItemReadInd", it.readBy.contains(viewer) ? "Y" : "N");
        d.put("FlaggedInd", it.flaggedBy.contains(viewer) ? "Y" : "N");
        String kind = it.kind;
        String note = it.notes.get(viewer);
        switch (it.code) {
            case "C":
                d.putAll(callJson(st, st.calls.get(it.id), viewer));
                d.put("Initiator", member(st, it.by, it));
                d.put("CallNotes", note);
                break;
            case "F":
            case "CFA":
            case "AM":
                d.put("UserNotes", note);
                break;
            default:
                if (it.deleted) kind = "ActionMsgItem";
                d.put("MsgId", String.valueOf(it.id));
                d.put("UserMsgNotes", note);
                d.put("MsgRoleInd", viewer.equals(it.by) ? "S" : "R");
                d.put("CanDeleteFlag", viewer.equals(it.by) && !it.deleted ? "Y" : "N");
                d.put("Sender", member(st, it.by, it));
                List<Object> to = new ArrayList<>();
                for (String m : it.audience) if (!m.equals(it.by)) to.add(member(st, m, it));
                d.put("RecipientList", to);
                if (!d.containsKey("SentTimeUTC")) d.put("SentTimeUTC", it.time);
                d.put("SentTime", Store.dateText((Long) d.get("SentTimeUTC")));
                d.put("MsgRoleTimeUTC", it.time);
                d.put("MsgRoleTime", Store.dateText(it.time));
                d.put("SentStatus", "S");
                List<Object> files = new ArrayList<>();
                for (FileRec f : it.files) files.add(VaultApi.fileInfo(st, f, viewer));
                if (!"R".equals(it.code)) d.put("FileInfoList", files);
        }
        return Json.obj("ItemType", kind, "ItemData", d);
    }

    static Map<String, Object> member(Store st, String name, Item it) {
        User u = st.users.get(name);
        Call c = "C".equals(it.code) ? st.calls.get(it.id) : null;
        return Json.obj("UserName", name, "DisplayName", u == null ? name : u.personalName,
                "EmailAddress", u == null ? null : u.email, "PhoneNumber", u == null ? null : u.mobile,
                "ItemReadInd", it.readBy.contains(name) ? "Y" : "N", "ReceivedInd", it.receivedBy.contains(name) ? "Y" : "N",
                "AnsweredInd", c != null && c.joined.contains(name) ? "Y" : "N");
    }

    private static Map<String, Object> callJson(Store st, Call c, String viewer) {
        List<Object> receivers = new ArrayList<>();
        for (String m : c.item.audience) if (!m.equals(c.initiator)) receivers.add(member(st, m, c.item));
        long end = c.end == 0 ? Store.now() : c.end;
        return Json.obj("CallId", String.valueOf(c.id), "CallType", c.type,
                "CallStatus", c.present.isEmpty() ? "E" : "IP", "CallRole", viewer.equals(c.initiator) ? "I" : "R",
                "ReceiverList", receivers, "IsConferenceCall", c.item.audience.size() > 2 ? "Y" : "N",
                "AnsweredInd", c.joined.contains(viewer) ? "Y" : "N", "CallRecordedInd", c.recorded ? "Y" : "N",
                "StartDateTime", Store.dateText(c.start), "StartTimeUTC", c.start, "CallDuration", end - c.start,
                "CallNotes", c.item.notes.get(viewer), "MessageLeftInd", "N",
                // The stand-in records no media, so a requested recording ends as failed.
                "RecordAudioFileState", c.recorded ? (c.present.isEmpty() ? "F" : "P") : null);
    }

    /** The item named by the id fields the mark scripts send for this item code. */
    private static Item find(Store st, Req r, String code) {
        String id = r.p("MsgId") != null ? r.p("MsgId") : r.p("CallId") != null ? r.p("CallId")
                : r.p("HistId") != null ? r.p("HistId") : r.p("ChatId");
        Item it = st.item(id);
        if (it == null && r.p("ChatId") != null) {
            for (Item x : st.items) if (id.equals(x.chatId) && visible(x, r.user.name)) it = x;
        }
        if (it == null || !visible(it, r.user.name)) throw new ApiError(422, "Unknown item " + id);
        return it;
    }

    /**
     * Sets or clears the read or flag mark. Chat messages come as MsgType "T" with one id or a
     * joined list (MsgId or MsgIdList); a chat in the history comes by ChatId.
     */
    private static Object mark(Store st, Req r, String code, String field) {
        boolean on = r.yes(field);
        String list = r.p("MsgIdList") != null ? r.p("MsgIdList") : "T".equals(r.p("MsgType")) ? r.p("MsgId") : null;
        // MsgId names one message; several go in MsgIdList.
        if (r.p("MsgIdList") == null && list != null && st.item(list) == null) throw new ApiError(422, "Unknown message " + list);
        List<Item> targets = new ArrayList<>();
        if (list != null) {
            for (String id : StubServer.list(list)) {
                Item it = st.item(id);
                if (it != null && visible(it, r.user.name)) targets.add(it);
            }
        } else if ("T".equals(code)) {
            for (Item it : st.items) if (r.need("ChatId").equals(it.chatId) && visible(it, r.user.name)) targets.add(it);
        } else {
            targets.add(find(st, r, code));
        }
        for (Item it : targets) {
            Set<String> set = field.equals("ItemReadInd") ? it.readBy : it.flaggedBy;
            if (on) set.add(r.user.name);
            else set.remove(r.user.name);
        }
        return list != null ? Http.success(targets.size() + " marked") : targets.size() + " marked";
    }
    // endregion

    // region messages and chat

    private static Item draft(Store st, Req r, String id) {
        Item it = st.item(id);
        if (it == null || !it.draft || !r.user.name.equals(it.by)) throw new ApiError(422, "Unknown prepared message " + id);
        return it;
    }

    private static void send(Store st, Item it, String subject, String body, String internalOnly) {
        it.draft = false;
        it.time = Store.now();
        if (subject != null) it.f.put("MsgSubject", subject);
        if (body != null) it.f.put("MsgBody", body);
        it.f.put("MsgType", it.code);
        it.f.put("MsgOriginInd", "Y".equals(internalOnly) ? "I" : "A");
        for (FileRec f : it.files) f.relId = it.relId;
    }

    /** The message or chat message a conversation file belongs to; drafts only when allowed. */
    private static Item converseItem(Store st, Req r, String type, String id, boolean draftOk) {
        Item it = st.item(id);
        if (it == null || !it.audience.contains(r.user.name) || (it.draft && !(draftOk && r.user.name.equals(it.by)))
                || (r.p("RelationId") != null && it.relId != null && !r.p("RelationId").equals(it.relId))) {
            throw new ApiError(422, "Unknown conversation item " + type + " " + id);
        }
        return it;
    }

    private static FileRec attachment(Item it, String fileId) {
        for (FileRec f : it.files) if (String.valueOf(f.id).equals(fileId)) return f;
        throw new ApiError(422, "Unknown file " + fileId);
    }

    private static FileRec recording(Store st, Req r) {
        Item it = converseItem(st, r, r.p("ConverseType"), r.need("ConverseId"), false);
        if (it.files.isEmpty()) throw new ApiError(422, "This item has no recording");
        return it.files.get(0);
    }

    static void fileAccess(Store st, String who, Item it, FileRec f, String ind, String subInd) {
        Item a = VaultApi.accessItem(st, "ConvFileAccessItem", "CFA", who, it.relId, f, ind, subInd);
        a.audience.addAll(it.audience);
        a.readBy.remove(who);
        a.f.put("AssociatedItem", Json.obj("ConverseId", String.valueOf(it.id), "ConverseType", it.code));
        if (f != null && ind.equals("R")) f.downloadedBy.add(who);
    }

    private static Object chatInfo(Store st, Req r) {
        Rel rel = RelationApi.member(st, r, r.need("RelationId"));
        String ind = r.need("TextInfoInd");
        if (rel.chatId == null) rel.chatId = String.valueOf(st.nextId());
        String chatId = rel.chatId;
        String ident = r.params.get("MsgIdent");
        Item it = null;
        if (ident != null) {
            for (Item x : st.items) if (rel.id.equals(x.relId) && ident.equals(x.f.get("MsgIdent"))) it = x;
        }
        switch (ind) {
            case "CC":
                return Json.obj("ChatId", chatId);
            case "MD":
            case "MS":
                if (ident == null) throw new ApiError(422, "MsgIdent is required", "MsgIdent is required");
                if (it == null) {
                    it = st.addItem("TextChatItem", "T", rel.id, r.user.name);
                    it.draft = true;
                    it.f.put("MsgIdent", ident);
                } else if (it.by == null) {
                    // Receipts can arrive before the sender stores the message.
                    it.by = r.user.name;
                    it.audience.add(r.user.name);
                    it.readBy.add(r.user.name);
                }
                if (!r.user.name.equals(it.by)) throw new ApiError(422, "This message belongs to another user");
                it.chatId = chatId;
                it.f.put("ChatId", chatId);
                it.f.put("MsgType", "T");
                if (ind.equals("MS")) {
                    it.draft = false;
                    it.time = Store.now();
                    String text = r.params.get("TextMsg");
                    if (text != null && !text.isEmpty()) it.f.put("MsgBody", text);
                    if (r.p("MsgRoleTimeUTC") != null) it.f.put("SentTimeUTC", Long.parseLong(r.p("MsgRoleTimeUTC")));
                }
                return Json.obj("ChatId", chatId, "MsgId", String.valueOf(it.id));
            case "MR":
                if (ident == null) return Json.obj("ChatId", chatId);
                if (it == null) {
                    it = st.addItem("TextChatItem", "T", rel.id, null);
                    it.draft = true;
                    it.chatId = chatId;
                    it.f.put("MsgIdent", ident);
                    it.f.put("ChatId", chatId);
                }
                it.receivedBy.add(r.user.name);
                return Json.obj("ChatId", chatId, "MsgId", String.valueOf(it.id));
            default:
                throw new ApiError(422, "Unknown TextInfoInd " + ind);
        }
    }

    private static Object quickEmail(Store st, Req r) {
        Set<String> to = new LinkedHashSet<>();
        to.add(r.user.name);
        Rel only = null;
        int rels = 0, others = 0;
        for (int n = 1; r.p("RelationId" + n) != null; n++, rels++) {
            only = RelationApi.member(st, r, r.p("RelationId" + n));
            to.addAll(only.members);
        }
        for (String kind : new String[]{"EmailAddress", "MobileNumber"}) {
            for (int n = 1; r.p(kind + n) != null; n++, others++) {
                String v = r.p(kind + n);
                User found = null;
                for (User u : st.users.values()) {
                    if (!u.deleted && v.equalsIgnoreCase(kind.equals("EmailAddress") ? u.email : u.mobile)) found = u;
                }
                if (found == null) {
                    found = RelationApi.newUser(st, r, null, kind.equals("EmailAddress") ? v : null,
                            kind.equals("MobileNumber") ? v : null, r.p("PersonalName" + n));
                }
                to.add(found.name);
            }
        }
        if (to.size() < 2) throw new ApiError(422, "Nobody to send to", "Add at least one recipient");
        boolean isNew = false;
        Rel rel = rels == 1 && others == 0 ? only : null;
        if (rel == null) {
            int before = st.rels.size();
            rel = RelationApi.create(st, r, new ArrayList<>(to), to.size() > 2, r.p("RelDisplayName"));
            isNew = st.rels.size() > before;
        }
        Item it = r.p("MsgId") != null ? draft(st, r, r.p("MsgId")) : st.addItem("MsgItem", "E", rel.id, r.user.name);
        it.relId = rel.id;
        it.audience.addAll(rel.members);
        it.code = "E";
        send(st, it, r.p("EmailSubject"), r.p("EmailBody"), r.p("InternalOnlyFlag"));
        return Json.obj("EmailRelationship", Json.obj("Id", rel.id, "TypeIdent", rel.type,
                "DisplayName", RelationApi.displayName(st, rel, r.user.name),
                "IsClientDefault", rel.clientDefault ? "Y" : "N", "IsNewRelFlag", isNew ? "Y" : "N"));
    }
    // endregion
}
