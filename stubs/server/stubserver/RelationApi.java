// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.ApiError;
import stubserver.Http.Req;
import stubserver.Store.Rel;
import stubserver.Store.User;

/**
 * Relationships (solo, colleague, team, client and client-group), their members, managed users
 * and relationships, and invitations.
 */
final class RelationApi {

    private RelationApi() {
    }

    static final String[][] TYPES = {{"SOLO", "My Office"}, {"COLLEAGUE", "Colleagues"}, {"TEAM", "Teams"},
            {"SALESCLIENT", "Clients"}, {"CLIENTGROUP", "Client Groups"}};

    /** The relationship, which must be active with the user as a member; else the error the app turns into a removal. */
    static Rel member(Store st, Req r, String relId) {
        Rel rel = st.rel(relId);
        if (rel == null || !"A".equals(rel.status) || !rel.members.contains(r.user.name)) {
            throw new ApiError(422, "User " + r.user.name + " is not in relationship " + relId);
        }
        return rel;
    }

    static String displayName(Store st, Rel rel, String viewer) {
        if (rel.nameEntered || rel.members.size() != 2 || rel.type.equals("TEAM") || rel.type.equals("CLIENTGROUP")) {
            return rel.name;
        }
        for (String m : rel.members) if (!m.equals(viewer)) return st.users.get(m).personalName;
        return rel.name;
    }

    static Map<String, Object> json(Store st, Rel rel, String viewer) {
        return Json.obj("DisplayName", displayName(st, rel, viewer), "Id", rel.id, "TypeIdent", rel.type,
                "ScopeId", rel.scopeId, "UserStatusInRel", rel.members.contains(viewer) ? "A" : "N",
                "RelationId", rel.id, "FavouriteInd", rel.favourites.contains(viewer) ? "Y" : "N",
                "UserNameList", new ArrayList<>(rel.members), "IsClientDefault", rel.clientDefault ? "Y" : "N",
                "NameEntered", rel.nameEntered ? "Y" : "N", "Status", rel.status, "RelationName", rel.name);
    }

    static Map<String, Object> relUser(Store st, User u, String viewer) {
        List<String> relIds = new ArrayList<>();
        for (Rel rel : st.relsOf(u.name)) if (rel.members.contains(viewer)) relIds.add(rel.id);
        return Json.obj("UserName", u.name, "EmailAddress", u.email, "MobileNumber", u.mobile,
                "ParentUserName", u.manager, "PersonalName", u.personalName, "UserRole", u.role,
                "UserRoleName", u.roleName, "RelationIdList", relIds);
    }

    static void register(Map<String, Http.Handler> h, Store st) {
        h.put("getUserRelations.php", r -> {
            List<Object> groups = new ArrayList<>(), types = new ArrayList<>();
            for (String[] t : TYPES) {
                List<Object> list = new ArrayList<>();
                for (Rel rel : st.relsOf(r.user.name)) if (rel.type.equals(t[0])) list.add(json(st, rel, r.user.name));
                if (!list.isEmpty()) groups.add(Json.obj("TypeIdent", t[0], "TypeRelList", list));
                types.add(Json.obj("Ident", t[0], "DisplayName", t[1]));
            }
            return Json.obj("UserRelationList", groups, "RelationTypeList", types);
        });
        h.put("getRelatedUsers.php", r -> {
            List<Object> out = new ArrayList<>();
            for (String n : st.relatedUsers(r.user.name)) out.add(relUser(st, st.users.get(n), r.user.name));
            return Json.obj("RelUserList", out);
        });
        h.put("getManagedUsers.php", r -> {
            List<Object> out = new ArrayList<>();
            for (String n : st.managedBy(r.user.name)) out.add(relUser(st, st.users.get(n), n));
            return Json.obj("ManagedUserList", out);
        });
        h.put("getManagedRelations.php", r -> {
            List<Object> out = new ArrayList<>();
            for (Rel rel : st.rels.values()) {
                if (managed(st, r.user, rel) && "A".equals(rel.status) && !rel.type.equals("SOLO")) {
                    Map<String, Object> j = json(st, rel, r.user.name);
                    if (!r.yes("InclRelUsersFlag")) j.remove("UserNameList");
                    out.add(j);
                }
            }
            return Json.obj("ManagedRelList", out);
        });
        h.put("deleteRelationship.php", r -> {
            Rel rel = managedRel(st, r);
            rel.status = "D";
            st.accountChange("RM", "RD", r.user.name, null, rel.id, "H");
            return Http.success("Relationship deleted");
        });
        h.put("undoRelationDeletion.php", r -> {
            Rel rel = managedRel(st, r);
            if (!"D".equals(rel.status)) throw new ApiError(422, "The relationship is not deleted");
            rel.status = "A";
            st.accountChange("RM", "RA", r.user.name, null, rel.id, "H");
            return Http.success("Relationship restored");
        });
        h.put("removeUserFromRelationship.php", r -> {
            Rel rel = member(st, r, r.need("RelationId"));
            String gone = r.need("RemovedUserName");
            removeMember(st, r, rel, gone);
            List<Object> changed = new ArrayList<>();
            changed.add(json(st, rel, r.user.name));
            return Json.obj("ChangedRelList", changed);
        });
        h.put("updRelationFavouriteInd.php", r -> {
            Rel rel = member(st, r, r.need("RelationId"));
            if (r.yes("FavouriteInd")) rel.favourites.add(r.user.name);
            else rel.favourites.remove(r.user.name);
            return Http.success("Favourite saved");
        });
        h.put("sendCommunicateInvitation.php", r -> {
            List<String> invited = new ArrayList<>();
            List<String[]> fresh = new ArrayList<>();
            for (int n = 1; r.p("UserName" + n) != null || r.p("EmailAddress" + n) != null
                    || r.p("MobileNumber" + n) != null; n++) {
                String email = r.p("EmailAddress" + n), mobile = r.p("MobileNumber" + n);
                // An existing user comes by name alone; a name not yet known, or an address, makes a new user.
                User u = email == null && mobile == null ? st.users.get(r.p("UserName" + n)) : null;
                if (u == null) {
                    u = newUser(st, r, r.p("UserName" + n), email, mobile, r.p("PersonalName" + n));
                    fresh.add(new String[]{u.name, email != null ? email : mobile != null ? mobile : u.name});
                }
                invited.add(u.name);
            }
            if (invited.isEmpty()) throw new ApiError(422, "Nobody to invite", "Add at least one contact");
            List<Rel> made = new ArrayList<>();
            if ("G".equals(r.p("CommType")) && (invited.size() > 1 || r.yes("CreateRelAsGroupFlag"))) {
                List<String> members = new ArrayList<>(invited);
                members.add(0, r.user.name);
                made.add(create(st, r, members, true, r.p("RelDisplayName")));
            } else {
                for (String u : invited) {
                    List<String> pair = new ArrayList<>();
                    pair.add(r.user.name);
                    pair.add(u);
                    made.add(create(st, r, pair, false, null));
                }
            }
            for (String[] f : fresh) {
                String relId = null;
                for (Rel rel : made) if (rel.members.contains(f[0])) relId = rel.id;
                String code = st.newSecret(9);
                st.accessCodes.put(code, new String[]{f[0], relId});
                if (!r.yes("DelaySendFlag")) {
                    System.out.println("[stub-server] invitation for " + f[0] + " (to " + f[1] + "): access code " + code);
                }
            }
            return Http.success(invited.size() + " invited");
        });
        h.put("createRelationship.php", r -> {
            List<String> members = new ArrayList<>();
            members.add(r.user.name);
            for (String n : StubServer.list(r.need("RelUserList"))) {
                if (st.users.get(n) == null) throw new ApiError(422, "Unknown user " + n);
                if (!members.contains(n)) members.add(n);
            }
            Rel rel = create(st, r, members, r.yes("CreateRelAsGroupFlag") || members.size() > 2, r.p("RelDisplayName"));
            List<Object> out = new ArrayList<>();
            out.add(json(st, rel, r.user.name));
            return Json.obj("NewRelationshipList", out);
        });
        h.put("editRelationGroup.php", r -> {
            Rel rel = member(st, r, r.need("RelationId"));
            List<Object> added = new ArrayList<>();
            for (String n : StubServer.list(r.p("AddUserList"))) {
                User u = st.users.get(n);
                if (u == null) throw new ApiError(422, "Unknown user " + n);
                if (rel.members.add(n)) {
                    st.accountChange("RM", "UA", r.user.name, n, rel.id, "H");
                    added.add(Json.obj("LoginUserName", u.login, "PersonalName", u.personalName, "UserName", u.name));
                }
            }
            for (String n : StubServer.list(r.p("RemoveUserList"))) removeMember(st, r, rel, n);
            if (r.p("GroupName") != null && !r.p("GroupName").equals(rel.name)) {
                rel.name = r.p("GroupName");
                rel.nameEntered = true;
            }
            Map<String, Object> out = new LinkedHashMap<>(Http.success("Relationship saved"));
            out.put("EditRelationship", Json.obj("DisplayName", displayName(st, rel, r.user.name), "Id", rel.id,
                    "InviteSent", added.isEmpty() ? "N" : "Y", "InviteUserList", added,
                    "IsClientDefault", rel.clientDefault ? "Y" : "N", "TypeIdent", rel.type));
            return out;
        });
        h.put("editRelationDisplayName.php", r -> {
            Rel rel = member(st, r, r.need("RelationId"));
            rel.name = r.need("RelDisplayName");
            rel.nameEntered = true;
            st.accountChange("RM", "RE", r.user.name, null, rel.id, "H");
            return Http.success("Name saved");
        });
        h.put("editRelationType.php", r -> {
            Rel rel = member(st, r, r.need("RelationId"));
            if (!r.yes("ConvertToGroupFlag")) throw new ApiError(422, "Only conversion to a group is supported");
            if (rel.type.equals("COLLEAGUE")) rel.type = "TEAM";
            else if (rel.type.equals("SALESCLIENT")) rel.type = "CLIENTGROUP";
            else throw new ApiError(422, "This relationship is already a group");
            if (r.p("GroupName") != null) {
                rel.name = r.p("GroupName");
                rel.nameEntered = true;
            }
            st.accountChange("RM", "RE", r.user.name, null, rel.id, "H");
            return Http.success("Converted to a group");
        });
        h.put("setDefaultClientRelation.php", r -> {
            Rel rel = member(st, r, r.need("DefRelationId"));
            if (!rel.type.equals("CLIENTGROUP") && !rel.type.equals("SALESCLIENT")) {
                throw new ApiError(422, "Only client relationships can be the default");
            }
            boolean on = r.yes("SetAsDefaultFlag");
            if (on) for (Rel other : st.relsOf(r.user.name)) other.clientDefault = false;
            rel.clientDefault = on;
            st.accountChange("RM", "RE", r.user.name, null, rel.id, "H");
            Map<String, Object> out = new LinkedHashMap<>(Http.success("Default saved"));
            out.put("SetRelationship", Json.obj("Id", rel.id, "IsClientDefault", on ? "Y" : "N"));
            return out;
        });
        h.put("unassignUserFromRelation.php", r -> {
            Rel rel = managedRel(st, r);
            removeMember(st, r, rel, r.need("UnassignedUserName"));
            return Http.success("User unassigned");
        });
        h.put("addUserToRelationship.php", r -> {
            Rel rel = managedRel(st, r);
            String n = r.need("AddedUserName");
            if (st.users.get(n) == null) throw new ApiError(422, "Unknown user " + n);
            if (!rel.members.add(n)) throw new ApiError(422, n + " is already a member");
            st.accountChange("RM", "UA", r.user.name, n, rel.id, "H");
            return Http.success("User added");
        });
    }

    /** A relationship the user is in, or one of whose members the user manages. */
    private static boolean managed(Store st, User u, Rel rel) {
        if (rel.members.contains(u.name)) return true;
        for (String m : rel.members) if (u.name.equals(st.users.get(m).manager)) return true;
        return false;
    }

    private static Rel managedRel(Store st, Req r) {
        Rel rel = st.rel(r.need("RelationId"));
        if (rel == null || !managed(st, r.user, rel)) {
            throw new ApiError(422, "User " + r.user.name + " is not in relationship " + r.p("RelationId"));
        }
        if (rel.type.equals("SOLO")) throw new ApiError(422, "The personal relationship cannot be changed");
        return rel;
    }

    private static void removeMember(Store st, Req r, Rel rel, String gone) {
        if (!rel.members.contains(gone)) throw new ApiError(422, gone + " is not a member");
        boolean self = gone.equals(r.user.name);
        if (!self && !rel.type.equals("TEAM") && !rel.type.equals("CLIENTGROUP") && !managed(st, r.user, rel)) {
            throw new ApiError(422, "Members can only be removed from groups");
        }
        st.accountChange("RM", "UR", r.user.name, gone, rel.id, "H");
        rel.members.remove(gone);
        rel.favourites.remove(gone);
        if (rel.members.size() < 2) rel.status = "D";
    }

    static Rel create(Store st, Req r, List<String> members, boolean group, String name) {
        boolean client = false;
        for (String m : members) client |= "CLIENT".equals(st.users.get(m).role);
        if (!group) {
            for (Rel rel : st.relsOf(r.user.name)) {
                if (rel.members.size() == 2 && rel.members.containsAll(members)
                        && (rel.type.equals("COLLEAGUE") || rel.type.equals("SALESCLIENT"))) return rel;
            }
        }
        String shown = name;
        if (shown == null) {
            StringBuilder sb = new StringBuilder();
            for (String m : members) sb.append(sb.length() == 0 ? "" : ", ").append(st.users.get(m).personalName);
            shown = sb.toString();
        }
        Rel rel = st.newRel(group ? (client ? "CLIENTGROUP" : "TEAM") : (client ? "SALESCLIENT" : "COLLEAGUE"),
                shown, members);
        rel.nameEntered = name != null;
        st.accountChange("RM", "RC", r.user.name, null, rel.id, "H");
        return rel;
    }

    static User newUser(Store st, Req r, String name, String email, String mobile, String personalName) {
        String base = name != null ? name : (email != null ? email.replaceAll("@.*", "") : "user" + st.nextId())
                .replaceAll("[^A-Za-z0-9._-]", "");
        if (st.userByLogin(base) != null) {
            if (name != null) throw new ApiError(422, "The name " + name + " is taken", "Choose another name");
            base = base + st.nextId();
        }
        User u = new User();
        u.name = base;
        u.login = base;
        u.email = email;
        u.mobile = mobile;
        u.personalName = personalName != null ? personalName : base;
        u.role = "AGENT".equals(r.user.role) && "STANDARD".equalsIgnoreCase(st.company.type) ? "CLIENT" : r.user.role;
        u.roleName = u.role.charAt(0) + u.role.substring(1).toLowerCase();
        u.manager = r.user.name;
        st.users.put(u.name, u);
        st.newRel("SOLO", u.personalName, java.util.Collections.singleton(u.name));
        st.accountChange("UM", "UC", r.user.name, u.name, null, "M");
        return u;
    }
}
