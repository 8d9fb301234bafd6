// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The whole in-memory state of the stand-in backend, and the seed that fills it. Handlers lock
 * on the store while they read or change it.
 */
final class Store {

    static final class Company {
        String id, ident, name, type;
        final Map<String, String> theme = new LinkedHashMap<>();
        final Map<String, String> defaultTheme = new LinkedHashMap<>();
        final Map<String, String> conf = new LinkedHashMap<>();
        final Map<String, String> defaultConf = new LinkedHashMap<>();
        final Map<String, byte[]> logos = new HashMap<>();
        final Map<String, List<String>> rights = new HashMap<>();
        /** Per role, the fields of a new user's form: field name -> "R" (required) or "O" (optional). */
        final Map<String, Map<String, String>> userFields = new HashMap<>();
    }

    static final class User {
        String name, login, password, personalName, email, secondEmail, mobile, role, roleName;
        String address = "", contactHours = "", manager, pin, pendingTermsId;
        boolean pinRequired, codeOnNewDevice, deleted, externalCallOn;
        int pinFailures;
        final Set<String> devices = new HashSet<>();
        final Map<String, Object> appSettings = new LinkedHashMap<>();
        final Map<String, String> pendingVerify = new HashMap<>(); // field -> "value|code"
        final List<Map<String, Object>> activity = new ArrayList<>();
    }

    /** A login token; ACTIVE, or waiting for the PIN or the security code. */
    static final class Token {
        String value, user, state, device, code, revokedReason;
        long lastUsed, codeSent;
        int codeFailures;
    }

    static final class Rel {
        String id, type, name, status = "A", scopeId, chatId;
        boolean clientDefault, nameEntered;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> favourites = new HashSet<>();
    }

    /** One history entry (message, chat message, recording, call, file access, account change). */
    static final class Item {
        long id;
        String kind, code, relId, by, chatId;
        long time, fileId;
        /** A message not yet sent (prepared e-mail, chat draft, or a chat receipt that came first). */
        boolean deleted, draft;
        final Set<String> readBy = new HashSet<>(), flaggedBy = new HashSet<>(), receivedBy = new HashSet<>();
        final Map<String, String> notes = new HashMap<>();
        final Map<String, Object> f = new LinkedHashMap<>();
        final List<FileRec> files = new ArrayList<>();
        final Set<String> audience = new LinkedHashSet<>();
    }

    /** A vault file or folder (type "D"), or a file attached to a message or chat. */
    static final class FileRec {
        long id;
        String name, type = "F", desc = "", relId, folderId, mime, versionedInd = "N", versionText;
        String converseType, owner;
        long currentId, modified;
        int versionNo;
        boolean deleted, reqESign;
        byte[] bytes = new byte[0];
        final Map<String, String[]> esign = new LinkedHashMap<>(); // user -> {status, timeUTC, ip}
        final Set<String> downloadedBy = new HashSet<>();
    }

    static final class Call {
        long id;
        String relId, initiator, type = "V";
        boolean recorded;
        long start, end;
        final Set<String> joined = new LinkedHashSet<>(), present = new LinkedHashSet<>();
        Item item;
    }

    final Company company = new Company();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Rel> rels = new LinkedHashMap<>();
    final List<Item> items = new ArrayList<>();
    final Map<Long, FileRec> files = new LinkedHashMap<>();
    final Map<Long, Call> calls = new LinkedHashMap<>();
    final Map<String, String> resetCodes = new HashMap<>(); // code -> user
    final Map<String, String[]> accessCodes = new HashMap<>(); // invitation code -> {user, relationship}
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> meetings = new ArrayList<>();
    final Map<String, String> directory = new LinkedHashMap<>(); // contact directory: name -> "email|mobile"
    // the version the store offers; a run may offer a newer one with -Dstub.appVersion
    final String appVersion = System.getProperty("stub.appVersion", "5.7.9");
    int authExpiryMins = 60;
    final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    /** Key that signs the conference details of getAddLiveInitInfo. */
    final byte[] callKey = new byte[32];

    {
        random.nextBytes(callKey);
    }
    PubNub pubnub;

    long nextId() {
        return ids.incrementAndGet();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String dateText(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(seconds * 1000));
    }

    /** A URL-safe random token ([A-Za-z0-9_-]). */
    String newSecret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    Token newToken(String user, String state, String device) {
        Token t = new Token();
        t.value = newSecret(24);
        t.user = user;
        t.state = state;
        t.device = device;
        t.lastUsed = System.currentTimeMillis();
        tokens.put(t.value, t);
        return t;
    }

    /** Ends every session of the user, with the reason a 401 will report. */
    void revokeAll(String user, String reason, Token except) {
        for (Token t : tokens.values()) {
            if (t.user.equals(user) && t != except && t.revokedReason == null) t.revokedReason = reason;
        }
    }

    User userByLogin(String login) {
        if (login == null) return null;
        for (User u : users.values()) {
            if (!u.deleted && (u.login.equalsIgnoreCase(login) || u.name.equalsIgnoreCase(login))) return u;
        }
        return null;
    }

    Rel newRel(String type, String name, java.util.Collection<String> members) {
        Rel r = new Rel();
        r.id = String.valueOf(nextId());
        r.type = type;
        r.name = name;
        r.scopeId = "ao-" + company.ident + "-" + r.id;
        r.members.addAll(members);
        rels.put(r.id, r);
        return r;
    }

    Rel rel(String id) {
        return id == null ? null : rels.get(id);
    }

    List<Rel> relsOf(String user) {
        List<Rel> out = new ArrayList<>();
        for (Rel r : rels.values()) if (r.members.contains(user) && "A".equals(r.status)) out.add(r);
        return out;
    }

    Set<String> relatedUsers(String user) {
        Set<String> out = new LinkedHashSet<>();
        for (Rel r : relsOf(user)) {
            for (String m : r.members) if (!users.get(m).deleted) out.add(m);
        }
        out.remove(user);
        return out;
    }

    List<String> managedBy(String user) {
        List<String> out = new ArrayList<>();
        for (User u : users.values()) if (user.equals(u.manager) && !u.deleted) out.add(u.name);
        return out;
    }

    Item addItem(String kind, String code, String relId, String by) {
        Item it = new Item();
        it.id = nextId();
        it.kind = kind;
        it.code = code;
        it.relId = relId;
        it.by = by;
        it.time = now();
        Rel r = rel(relId);
        if (r != null) it.audience.addAll(r.members);
        if (by != null) {
            it.audience.add(by);
            it.readBy.add(by);
        }
        items.add(it);
        return it;
    }

    Item item(String id) {
        if (id == null) return null;
        for (Item it : items) if (String.valueOf(it.id).equals(id)) return it;
        return null;
    }

    /**
     * Records an account-management entry, filed in the acting user's own (SOLO) relationship,
     * where the app lists it for him, with the managed relationship as ManagedRelId; its members
     * hear of it too. When updateType is given, tells the users concerned on their misc channels:
     * "K" (forced logout) only the managed user, other types everyone the entry concerns.
     */
    Item accountChange(String manageInd, String subInd, String by, String managedUser, String relId,
                       String updateType) {
        String own = null;
        for (Rel r : relsOf(by)) if ("SOLO".equals(r.type)) own = r.id;
        Item it = addItem("AccountManageItem", "AM", own, by);
        if (rel(relId) != null) it.audience.addAll(rel(relId).members);
        if (managedUser != null) it.audience.add(managedUser);
        User u = managedUser == null ? null : users.get(managedUser);
        it.f.putAll(Json.obj("HistId", String.valueOf(it.id), "ManageInd", manageInd, "ManageSubInd", subInd,
                "ManagedBy", by, "ManagedDate", dateText(it.time), "ManagedRelId", relId, "ManagedTimeUTC", it.time,
                "ManagedUser", managedUser, "UserRoleInd", u == null ? null : u.role));
        if (updateType != null) {
            Map<String, Object> desc = Json.obj("subType", subInd, "user", managedUser, "relationId", relId);
            Set<String> to = "K".equals(updateType) ? java.util.Collections.singleton(managedUser) : it.audience;
            for (String who : to) {
                pubnub.publishServer(pubnub.miscChannel(company.ident, who),
                        Json.obj("type", "AM", "details", Json.obj("updateType", updateType, "description", desc)));
            }
        }
        return it;
    }

    // region seed

    @SuppressWarnings("unchecked")
    void seed(Path file) throws Exception {
        Map<String, Object> s = (Map<String, Object>) Json.read(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        Map<String, Object> c = (Map<String, Object>) s.get("company");
        company.id = str(c.get("id"));
        company.ident = str(c.get("ident"));
        company.name = str(c.get("name"));
        // a run may seat the users in a personal company with -Dstub.companyType=PERSONAL
        company.type = System.getProperty("stub.companyType", str(c.get("type")));
        for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("theme")).entrySet()) {
            company.theme.put(e.getKey(), str(e.getValue()));
        }
        company.defaultTheme.putAll(company.theme);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("conf")).entrySet()) {
            company.conf.put(e.getKey(), str(e.getValue()));
        }
        company.defaultConf.putAll(company.conf);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("rights")).entrySet()) {
            company.rights.put(e.getKey(), (List<String>) e.getValue());
        }
        if (c.get("userFields") != null) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("userFields")).entrySet()) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (Map.Entry<String, Object> f : ((Map<String, Object>) e.getValue()).entrySet()) {
                    fields.put(f.getKey(), str(f.getValue()));
                }
                company.userFields.put(e.getKey(), fields);
            }
        }
        if (c.get("authExpiryMins") != null) authExpiryMins = ((Number) c.get("authExpiryMins")).intValue();
        for (Object o : (List<Object>) s.get("users")) {
            Map<String, Object> m = (Map<String, Object>) o;
            User u = new User();
            u.name = str(m.get("name"));
            u.login = m.containsKey("login") ? str(m.get("login")) : u.name;
            u.password = str(m.get("password"));
            u.personalName = str(m.get("personalName"));
            u.email = str(m.get("email"));
            u.mobile = str(m.get("mobile"));
            u.role = m.containsKey("role") ? str(m.get("role")) : "AGENT";
            u.roleName = m.containsKey("roleName") ? str(m.get("roleName")) : u.role;
            u.manager = str(m.get("manager"));
            u.pin = str(m.get("pin"));
            u.pinRequired = Boolean.TRUE.equals(m.get("pinRequired"));
            u.codeOnNewDevice = Boolean.TRUE.equals(m.get("codeOnNewDevice"));
            u.externalCallOn = !Boolean.FALSE.equals(m.get("externalCallOn"));
            // -Dstub.termsId.<user> gives a user terms still to accept, as a newer version of them would
            u.pendingTermsId = System.getProperty("stub.termsId." + u.name, str(m.get("termsId")));
            users.put(u.name, u);
        }
        for (Object o : (List<Object>) s.get("relationships")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Rel r = new Rel();
            r.id = str(m.get("id"));
            r.type = str(m.get("type"));
            r.name = str(m.get("name"));
            r.scopeId = "ao-" + company.ident + "-" + r.id;
            r.clientDefault = Boolean.TRUE.equals(m.get("clientDefault"));
            for (Object n : (List<Object>) m.get("members")) r.members.add(str(n));
            rels.put(r.id, r);
            ids.set(Math.max(ids.get(), Long.parseLong(r.id)));
        }
        if (s.get("directory") != null) {
            for (Object o : (List<Object>) s.get("directory")) {
                Map<String, Object> m = (Map<String, Object>) o;
                directory.put(str(m.get("name")), str(m.get("email")) + "|" + str(m.get("mobile")));
            }
        }
        // Each user gets a private SOLO relationship if the seed has none for them.
        for (User u : users.values()) {
            boolean hasSolo = false;
            for (Rel r : relsOf(u.name)) hasSolo |= "SOLO".equals(r.type);
            if (!hasSolo) newRel("SOLO", u.personalName, java.util.Collections.singleton(u.name));
        }
    }

    static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
    // endregion
}
