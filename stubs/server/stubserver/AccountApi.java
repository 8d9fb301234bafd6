// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.ApiError;
import stubserver.Http.Req;
import stubserver.Store.Token;
import stubserver.Store.User;

/**
 * Sessions (login, tokens, PIN, security codes, password reset), the user's own account and
 * settings, the company theme, configuration and logos, app version and feedback.
 */
final class AccountApi {

    private AccountApi() {
    }

    static final String ACTIVE = "ACTIVE", WAIT_PIN = "PIN", WAIT_CODE = "CODE";
    /** An expired token can still be renewed for this long after its last use. */
    static final long RENEW_WINDOW_MILLIS = 24 * 3600_000L;
    static final long CODE_VALID_MILLIS = 10 * 60_000L;

    static ApiError unauthorized(String expired, String renew, String reason, String msg) {
        return new ApiError(401, Json.obj("TokenExpiredFlag", expired, "AllowRenewalFlag", renew,
                "TokenExpiredReasonInd", reason, "ErrorMsg", msg));
    }

    /** Checks AuthToken and UserName; sets r.user and r.token or throws the 401 the app expects. */
    static void authenticate(Store st, Req r) {
        Token t = r.p("AuthToken") == null ? null : st.tokens.get(r.p("AuthToken"));
        String name = r.p("UserName");
        if (t == null || (name != null && !t.user.equalsIgnoreCase(name))) {
            throw unauthorized("N", "N", "IT", "Not authorised");
        }
        User u = st.users.get(t.user);
        if (u == null || u.deleted) throw unauthorized("Y", "N", "UN", "The user no longer exists");
        if (t.revokedReason != null) throw unauthorized("Y", "N", t.revokedReason, "Your session has ended");
        long idle = System.currentTimeMillis() - t.lastUsed;
        if (idle > RENEW_WINDOW_MILLIS
                || (idle > st.authExpiryMins * 60_000L && !"renewUserLogin.php".equals(r.script))) {
            throw unauthorized("Y", idle < RENEW_WINDOW_MILLIS ? "Y" : "N", "IT", "Your session has expired");
        }
        if (!ACTIVE.equals(t.state) && !StubServer.SESSION.contains(r.script)) {
            throw unauthorized("N", "N", "IT", "Login is not complete");
        }
        t.lastUsed = System.currentTimeMillis();
        r.user = u;
        r.token = t;
    }

    static void register(Map<String, Http.Handler> h, Store st) {
        h.put("getCompanyApiDeployBaseUrl.php", r -> {
            company(st, r.p("CompanyIdent"));
            return Json.obj("ApiDeployBaseUrl", "https://" + r.host + "/ao_ws/api/");
        });
        h.put("authUserLogin.php", r -> {
            if (r.p("CompanyIdent") != null) company(st, r.p("CompanyIdent"));
            User u = st.userByLogin(r.need("UserName"));
            if (u == null || u.password == null || !u.password.equals(r.p("UserPwd"))) {
                throw new ApiError(422, "Invalid user name or password", "Check the user name and password");
            }
            return login(st, u, r.p("DeviceIdentifier"), r);
        });
        h.put("setUserAcceptTerms.php", r -> {
            if (r.user.pendingTermsId != null && !r.user.pendingTermsId.equals(r.need("TermsId"))) {
                throw new ApiError(422, "These terms are not the current ones");
            }
            r.user.pendingTermsId = null;
            return Http.success("Terms accepted");
        });
        h.put("recordUserLogOut.php", r -> {
            r.token.revokedReason = "IT";
            activity(r.user, r, "Logged out");
            return Http.success("Logged out");
        });
        h.put("signOutElsewhere.php", r -> {
            st.revokeAll(r.user.name, r.p("SignOutReasonInd") == null ? "UA" : r.p("SignOutReasonInd"), r.token);
            if ("H".equals(r.p("SignOutType"))) {
                r.user.devices.clear();
                r.user.devices.add(r.token.device);
            }
            return Http.success("Signed out elsewhere");
        });
        h.put("getAppVersion.php", r -> Json.obj("AppVersion", st.appVersion, "AppUrl", "https://" + r.host + "/app/",
                "AppInstructions", "Install the latest version.", "ForceUpdateFlag", "N"));
        h.put("renewUserLogin.php", r -> {
            r.token.revokedReason = "IT";
            boolean pin = "Y".equals(r.p("NeedPinCodeFlag")) && r.user.pin != null;
            Token t = st.newToken(r.user.name, pin ? WAIT_PIN : ACTIVE, r.token.device);
            return reply(st, r.user, t, pin);
        });
        h.put("processPinForLogin.php", r -> {
            User u = r.user;
            String pin = r.need("UserPin");
            if (u.pin == null) {
                checkPin(pin);
                u.pin = pin;
            } else if (!u.pin.equals(pin)) {
                if (++u.pinFailures >= 5) {
                    st.revokeAll(u.name, "PN", null);
                    u.pinFailures = 0;
                    throw unauthorized("Y", "N", "PN", "Too many wrong PINs");
                }
                throw new ApiError(422, "Incorrect PIN", (5 - u.pinFailures) + " attempts left");
            }
            u.pinFailures = 0;
            r.token.revokedReason = "IT";
            // the PIN is confirmed: the new session asks for no PIN again
            return reply(st, u, st.newToken(u.name, ACTIVE, r.token.device), false);
        });
        h.put("initPinReset.php", r -> {
            r.user.pin = null;
            r.user.pinFailures = 0;
            st.accountChange("UM", "IE", r.user.name, r.user.name, null, null);
            return Json.obj("InfoMsg", "Your PIN has been reset. Choose a new PIN.", "SuccessMsg", "PIN reset");
        });
        h.put("processSentSecurityCode.php", r -> {
            Token t = r.token;
            if (!WAIT_CODE.equals(t.state) || t.code == null) throw new ApiError(422, "No security code is pending");
            if (System.currentTimeMillis() - t.codeSent > CODE_VALID_MILLIS) {
                throw new ApiError(500, Json.obj("ReasonCode", "RN", "ErrorMsg", "The code has expired; request a new one"));
            }
            if (!t.code.equals(r.need("SecurityCode"))) {
                t.codeFailures++;
                throw new ApiError(500, Json.obj("ReasonCode", "CF", "AskNewCodeFlag", t.codeFailures >= 3 ? "Y" : "N",
                        "ErrorMsg", "The security code is wrong"));
            }
            t.revokedReason = "IT";
            String device = r.p("DeviceIdentifier") != null ? r.p("DeviceIdentifier") : t.device;
            r.user.devices.add(device);
            return login(st, r.user, device, r);
        });
        h.put("requestNewSecurityCode.php", r -> {
            if (!WAIT_CODE.equals(r.token.state)) throw new ApiError(422, "No security code is pending");
            sendCode(st, r.user, r.token);
            return reply(st, r.user, r.token, false);
        });
        h.put("processUserDataVerifyCodes.php", r -> {
            List<Object> errors = new ArrayList<>();
            String[][] fields = {{"VerifyEmailFlag", "EmailVerifyCode", "EmailAddress"},
                    {"VerifyMobileFlag", "MobileVerifyCode", "MobileNumber"},
                    {"VerifySecondEmailFlag", "SecondEmailVerifyCode", "SecondEmailAddr"}};
            for (String[] f : fields) {
                if (!r.yes(f[0])) continue;
                String pending = r.user.pendingVerify.get(f[2]);
                if (pending == null) {
                    errors.add(Json.obj("VerifyErrorInd", "RN", "VerifyErrorMsg", "No change waits for a code", "VerifyIdent", f[2]));
                } else if (!pending.substring(pending.lastIndexOf('|') + 1).equals(r.p(f[1]))) {
                    errors.add(Json.obj("VerifyErrorInd", "CF", "VerifyErrorMsg", "The verification code is incorrect", "VerifyIdent", f[2]));
                }
            }
            if (!errors.isEmpty()) throw new ApiError(500, Json.obj("VerifyErrorList", errors, "ErrorMsg", "Verification failed"));
            for (String[] f : fields) {
                String pending = r.yes(f[0]) ? r.user.pendingVerify.remove(f[2]) : null;
                if (pending == null) continue;
                String value = pending.substring(0, pending.lastIndexOf('|'));
                if (f[2].equals("EmailAddress")) r.user.email = value;
                else if (f[2].equals("MobileNumber")) r.user.mobile = value;
                else r.user.secondEmail = value;
            }
            return Http.success("Details verified");
        });
        h.put("editUserPin.php", r -> {
            if (r.user.pin != null && !r.user.pin.equals(r.p("OldUserPin"))) throw new ApiError(422, "The old PIN is wrong");
            if (!r.need("NewUserPin1").equals(r.p("NewUserPin2"))) throw new ApiError(422, "The new PINs differ");
            checkPin(r.need("NewUserPin1"));
            r.user.pin = r.need("NewUserPin1");
            st.accountChange("UM", "IE", r.user.name, r.user.name, null, null);
            return Http.success("PIN changed");
        });
        h.put("genUserPasswordResetLink.php", r -> {
            User u = st.userByLogin(r.need("UserName"));
            if (u == null || u.email == null || !u.email.equalsIgnoreCase(r.p("EmailAddress"))) {
                throw new ApiError(422, "No user with this name and e-mail address");
            }
            String code = st.newSecret(12);
            st.resetCodes.put(code, u.name);
            System.out.println("[stub-server] password reset code for " + u.login + " (to " + u.email + "): " + code);
            return "A reset link was sent to " + u.email;
        });
        h.put("checkUserPasswordResetCode.php", r -> {
            User u = st.users.get(st.resetCodes.get(r.need("ResetCode")));
            if (u == null) throw new ApiError(422, "The reset code is not valid");
            return Json.obj("LoginUserName", u.login);
        });
        h.put("resetUserPasswordByCode.php", r -> {
            User u = st.users.get(st.resetCodes.get(r.need("ResetCode")));
            if (u == null || !u.login.equalsIgnoreCase(r.need("UserName"))) throw new ApiError(422, "The reset code is not valid");
            setPassword(st, u, r.p("UserPwd1"), r.p("UserPwd2"));
            st.resetCodes.remove(r.p("ResetCode"));
            Map<String, Object> out = login(st, u, null, r);
            out.putAll(Json.obj("CompanyId", st.company.id, "CompanyIdent", st.company.ident));
            return out;
        });
        h.put("getUserInfo.php", r -> {
            User u = r.p("InfoUserName") == null ? r.user : st.users.get(r.p("InfoUserName"));
            if (u == null || (u != r.user && !st.relatedUsers(r.user.name).contains(u.name)
                    && !r.user.name.equals(u.manager))) {
                throw new ApiError(422, "Unknown user");
            }
            return userInfo(st, u);
        });
        h.put("editUser.php", r -> {
            User u = target(st, r, "EditUserName");
            if (r.p("PersonalName") != null) u.personalName = r.p("PersonalName");
            if (u != r.user) {
                // a manager's changes to a managed user hold at once: a code would reach the user, not the manager
                if (r.p("EmailAddress") != null) u.email = r.p("EmailAddress");
                if (r.p("MobileNumber") != null) u.mobile = r.p("MobileNumber");
                if (r.p("UserRole") != null) {
                    u.role = role(st, r.p("UserRole"));
                    u.roleName = u.role.charAt(0) + u.role.substring(1).toLowerCase();
                }
                st.accountChange("UM", "UE", r.user.name, u.name, null, "L");
                return Http.success("Details saved");
            }
            String[][] fields = {{"EmailAddress", "VerifyEmailFlag"}, {"MobileNumber", "VerifyMobileFlag"},
                    {"SecondEmailAddr", "VerifySecondEmailFlag"}};
            Map<String, Object> flags = new LinkedHashMap<>();
            for (String[] f : fields) {
                String v = r.p(f[0]);
                String old = f[0].equals("EmailAddress") ? u.email : f[0].equals("MobileNumber") ? u.mobile : u.secondEmail;
                boolean changed = v != null && !v.equals(old);
                if (changed) {
                    String code = st.digits(6);
                    u.pendingVerify.put(f[0], v + "|" + code);
                    System.out.println("[stub-server] verify code for " + u.login + " " + f[0] + " " + v + ": " + code);
                }
                flags.put(f[1], changed ? "Y" : "N");
            }
            st.accountChange("UM", "UE", r.user.name, u.name, null, "L");
            return Json.obj("VerifyDataFlagList", flags, "SuccessMsg", "Details saved");
        });
        h.put("editCompanyUserName.php", r -> {
            if (!r.user.login.equalsIgnoreCase(r.need("OldCompanyUserName"))) throw new ApiError(422, "The old user name is wrong");
            String nu = r.need("NewCompanyUserName");
            User other = st.userByLogin(nu);
            if (other != null && other != r.user) throw new ApiError(422, "This user name is taken", "Choose another user name");
            r.user.login = nu;
            st.revokeAll(r.user.name, "UN", r.token);
            st.accountChange("UM", "NE", r.user.name, r.user.name, null, "L");
            return Http.success("User name changed");
        });
        h.put("editUserPwd.php", r -> {
            User u = target(st, r, "EditUserName");
            if (u == r.user && u.password != null && !u.password.equals(r.p("OldUserPwd"))) throw new ApiError(422, "The old password is wrong");
            setPassword(st, u, r.p("NewUserPwd1"), r.p("NewUserPwd2"));
            st.revokeAll(u.name, "PW", r.token);
            st.accountChange("UM", "PE", r.user.name, u.name, null, u == r.user ? null : "K");
            return Http.success("Password changed");
        });
        h.put("deleteUser.php", r -> {
            User u = target(st, r, "DeleteUserName");
            if (u == r.user) throw new ApiError(422, "You cannot delete yourself");
            u.deleted = true;
            st.revokeAll(u.name, "UN", null);
            st.accountChange("UM", "UD", r.user.name, u.name, null, "M");
            return Http.success("User deleted");
        });
        h.put("undoUserDeletion.php", r -> {
            User u = st.users.get(r.need("UndoUserName"));
            if (u == null || !u.deleted || !r.user.name.equals(u.manager)) throw new ApiError(422, "Nothing to undo");
            u.deleted = false;
            st.accountChange("UM", "DU", r.user.name, u.name, null, "M");
            return Http.success("User restored");
        });
        h.put("getUserPhoneNumbers.php", r -> Json.obj("PhoneNumberList", phones(r.user)));
        h.put("storeUserAppSettings.php", r -> {
            int n = 0;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().startsWith("AsId:")) continue;
                r.user.appSettings.put(e.getKey().substring(5), Boolean.valueOf(e.getValue()));
                n++;
            }
            return n + " settings saved";
        });
        h.put("getUserActivityInfo.php", r -> {
            long days = r.p("AfterTimestamp") == null ? 30 : Long.parseLong(r.p("AfterTimestamp"));
            long after = Store.now() - days * 86400;
            List<Object> list = new ArrayList<>();
            for (int i = r.user.activity.size() - 1; i >= 0; i--) {
                Map<String, Object> a = r.user.activity.get(i);
                if ((Long) a.get("AccessTimeUTC") < after) continue;
                Token t = st.tokens.get((String) a.get("_token"));
                Map<String, Object> copy = new LinkedHashMap<>(a);
                copy.remove("_token");
                copy.put("StillLoggedInFlag", t != null && t.revokedReason == null ? "Y" : "N");
                if (t != null) copy.put("LastUsedDateUTC", t.lastUsed / 1000);
                list.add(copy);
            }
            return Json.obj("ActivityInfoList", list, "CurrentIPAddress", r.ip);
        });
        h.put("getStorageUsage.php", r -> {
            String who = r.p("User") == null ? r.user.name : r.p("User");
            List<Store.FileRec> mine = new ArrayList<>();
            double total = 0;
            for (Store.FileRec f : st.files.values()) {
                if (!f.deleted && "F".equals(f.type) && who.equals(f.owner)) {
                    mine.add(f);
                    total += f.bytes.length / 1048576.0;
                }
            }
            List<Object> out = new ArrayList<>();
            for (Store.FileRec f : mine) {
                out.add(Json.obj("Company_id", st.company.id, "Company_name", st.company.name, "Total_files", mine.size(),
                        "Total_size_mb", mb(total), "User_name", who, "Display_file_name", f.name,
                        "Stored_date", Store.dateText(f.modified), "Size_mb", mb(f.bytes.length / 1048576.0)));
            }
            // with no files, one row of zero totals
            if (out.isEmpty()) {
                out.add(Json.obj("Company_id", st.company.id, "Company_name", st.company.name, "Total_files", 0,
                        "Total_size_mb", mb(0), "User_name", who));
            }
            return out;
        });
        h.put("isContactDirectoryAvailable.php", r -> Json.obj("AvailabilityFlag", st.directory.isEmpty() ? "N" : "Y"));
        h.put("getContactDirectory.php", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, String> e : st.directory.entrySet()) {
                String[] em = e.getValue().split("\\|", -1);
                out.add(Json.obj("PersonalName", e.getKey(), "EmailAddress", em[0], "MobileNumber", em[1]));
            }
            return Json.obj("ContactDirList", out);
        });
        h.put("editCompanyTheme.php", r -> {
            admin(st, r);
            for (String k : st.company.defaultTheme.keySet()) if (r.p(k) != null) st.company.theme.put(k, r.p(k));
            return "Theme saved";
        });
        h.put("resetCompanyThemeToDefault.php", r -> {
            admin(st, r);
            st.company.theme.clear();
            st.company.theme.putAll(st.company.defaultTheme);
            return "Theme reset";
        });
        h.put("getCompanyConfSettings.php", r -> Json.obj("ConfSettingList", conf(st)));
        h.put("editCompanyConfSettings.php", r -> {
            admin(st, r);
            for (String k : st.company.defaultConf.keySet()) if (r.p(k) != null) st.company.conf.put(k, r.p(k));
            return Json.obj("ConfSettingList", conf(st));
        });
        h.put("resetCompanyConfToDefault.php", r -> {
            admin(st, r);
            st.company.conf.clear();
            st.company.conf.putAll(st.company.defaultConf);
            return Json.obj("ConfSettingList", conf(st));
        });
        h.put("uploadCompanyLogo.php", r -> {
            admin(st, r);
            Http.Part p = r.files.get("UploadFileInd");
            if (p == null) throw new ApiError(422, "No logo file", "UploadFileInd is required");
            String type = r.need("LogoType");
            String name = type.equals("M") ? "logo.png" : type.equals("T") ? "logo-thumb.png" : type.equals("S") ? "logo-mob-retina.png" : null;
            if (name == null) throw new ApiError(422, "Unknown logo type " + type);
            st.company.logos.put(name, p.bytes);
            return "Logo saved";
        });
        h.put("getManagedRoles.php", r -> {
            List<Object> out = new ArrayList<>();
            for (String role : st.company.rights.keySet()) {
                out.add(Json.obj("UserRoleIdent", role, "UserRoleName", role.charAt(0) + role.substring(1).toLowerCase()));
            }
            return Json.obj("UserRoleList", out);
        });
        h.put("getUserFieldMetaData.php", r -> {
            Map<String, String> fields = st.company.userFields.get(role(st, r.need("SetUpUserRole")));
            java.util.Set<String> all = new java.util.LinkedHashSet<>();
            for (Map<String, String> f : st.company.userFields.values()) all.addAll(f.keySet());
            List<Object> out = new ArrayList<>();
            for (String name : all) {
                String f = fields == null ? "O" : fields.get(name);
                out.add(Json.obj("FieldName", name, "ShowFlag", f != null ? "Y" : "N", "ReqFlag", "R".equals(f) ? "Y" : "N"));
            }
            return Json.obj("UserFieldList", out);
        });
        h.put("addUser.php", r -> {
            if (!rights(st, r.user).contains("CREATE_USER")) throw new ApiError(422, "You may not add users");
            String role = role(st, r.need("NewUserRole"));
            Map<String, String> fields = st.company.userFields.get(role);
            if (fields != null) {
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if ("R".equals(f.getValue())) r.need(f.getKey());
                }
            }
            String name = r.need("NewUserName");
            if (st.userByLogin(name) != null) throw new ApiError(422, "The name " + name + " is taken", "Choose another name");
            User u = new User();
            setPassword(st, u, r.need("UserPwd1"), r.p("UserPwd2"));
            u.name = name;
            u.login = name;
            u.personalName = r.need("PersonalName");
            u.email = r.p("EmailAddress");
            u.mobile = r.p("MobileNumber");
            u.role = role;
            u.roleName = role.charAt(0) + role.substring(1).toLowerCase();
            u.manager = r.user.name;
            st.users.put(u.name, u);
            st.newRel("SOLO", u.personalName, java.util.Collections.singleton(u.name));
            st.accountChange("UM", "UC", r.user.name, u.name, null, "M");
            if (r.yes("DefRelationFlag")) {
                List<String> pair = new ArrayList<>();
                pair.add(r.user.name);
                pair.add(u.name);
                RelationApi.create(st, r, pair, false, null);
            }
            return Http.success(u.personalName + " added");
        });
        h.put("bugReport.php", r -> {
            Object report = r.p("report") == null ? null : Json.read(r.p("report"));
            st.feedback.add(Json.obj("user", r.user.name, "type", r.p("type"), "report", report));
            return Http.success("Thank you for your feedback");
        });
    }

    // region helpers

    static void company(Store st, String ident) {
        if (ident == null || !ident.equalsIgnoreCase(st.company.ident)) throw new ApiError(422, "Unknown company " + ident);
    }

    /** A new session for the user: a security code when the device is new and the user asks for it, else PIN or ready. */
    static Map<String, Object> login(Store st, User u, String device, Req r) {
        if (u.codeOnNewDevice && (device == null || !u.devices.contains(device))) {
            Token t = st.newToken(u.name, WAIT_CODE, device);
            sendCode(st, u, t);
            return reply(st, u, t, false);
        }
        if (device != null) u.devices.add(device);
        boolean pin = u.pinRequired;
        Token t = st.newToken(u.name, pin ? WAIT_PIN : ACTIVE, device);
        r.token = t;
        activity(u, r, "Logged in");
        return reply(st, u, t, pin);
    }

    private static void sendCode(Store st, User u, Token t) {
        t.code = st.digits(6);
        t.codeSent = System.currentTimeMillis();
        t.codeFailures = 0;
        System.out.println("[stub-server] security code for " + u.login + " (to " + u.email + "): " + t.code);
    }

    static Map<String, Object> reply(Store st, User u, Token t, boolean pin) {
        boolean code = WAIT_CODE.equals(t.state);
        return Json.obj("AuthToken", t.value, "SystemUserName", u.name,
                "ReqPinFlag", pin ? "Y" : null, "SetNewPinFlag", pin ? (u.pin == null ? "Y" : "N") : null,
                "PinResetMins", pin ? "30" : null,
                "ReqCodeFlag", code ? "Y" : "N", "CodeSentTo", code ? u.email : null, "CodeSentType", code ? "E" : null,
                "AskNewCodeFlag", "N", "ServerTimeUTC", Store.now(), "AuthExpiryMins", st.authExpiryMins,
                "AcceptTermsId", u.pendingTermsId,
                "PubNubPubKey", PubNub.PUB_KEY, "PubNubSubKey", PubNub.SUB_KEY, "PubNubPAMOn", "N",
                "ConfSettingList", conf(st));
    }

    static List<Object> conf(Store st) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> e : st.company.conf.entrySet()) out.add(Json.obj("Name", e.getKey(), "Value", e.getValue()));
        return out;
    }

    private static void activity(User u, Req r, String what) {
        // No location lookup is available here, so every address counts as the local network.
        u.activity.add(Json.obj("AccessDesc", what, "AccessTimeUTC", Store.now(), "LastUsedDateUTC", Store.now(),
                "CountryISOCode", "ZZ", "CountryName", "Local", "IPAddress", r.ip, "UserAgent", r.agent,
                "_token", r.token.value));
    }

    static String mb(double v) {
        return String.format(java.util.Locale.ROOT, "%.3f", v);
    }

    private static void checkPin(String pin) {
        if (!pin.matches("\\d{4,8}")) throw new ApiError(422, "A PIN is 4 to 8 digits", "Invalid PIN");
    }

    private static void setPassword(Store st, User u, String p1, String p2) {
        p1 = p1 == null ? "" : p1;
        if (p2 != null && !p1.equals(p2)) throw new ApiError(422, "The passwords differ", "Type the same password twice");
        if (p1.length() < 6) throw new ApiError(422, "The password is too short", "Use at least 6 characters");
        u.password = p1;
    }

    /** The user named by the field (when given) must be the caller or one the caller manages. */
    private static User target(Store st, Req r, String field) {
        if (r.p(field) == null || r.p(field).equals(r.user.name)) return r.user;
        User u = st.users.get(r.p(field));
        if (u == null || !r.user.name.equals(u.manager)) throw new ApiError(422, "You do not manage " + r.p(field));
        return u;
    }

    /** A role of the company. */
    private static String role(Store st, String role) {
        if (!st.company.rights.containsKey(role)) throw new ApiError(422, "Unknown role " + role);
        return role;
    }

    private static void admin(Store st, Req r) {
        if (!rights(st, r.user).contains("COMPANY_ACCESS")) throw new ApiError(422, "Only company administrators may do this");
    }

    static List<String> rights(Store st, User u) {
        List<String> r = st.company.rights.get(u.role);
        return r == null ? new ArrayList<>() : r;
    }

    private static List<Object> phones(User u) {
        List<Object> out = new ArrayList<>();
        if (u.mobile != null) out.add(Json.obj("Type", "M", "Number", u.mobile));
        return out;
    }

    static Map<String, Object> userInfo(Store st, User u) {
        // a default client relationship is asked for ("Y") while the user is in a client relationship
        boolean clients = false;
        for (Store.Rel rel : st.relsOf(u.name)) clients |= rel.type.equals("SALESCLIENT") || rel.type.equals("CLIENTGROUP");
        List<Object> rights = new ArrayList<>();
        for (String right : rights(st, u)) rights.add(Json.obj("Ident", right, "Value", "COMPANY_ACCESS".equals(right) ? "T" : "Y"));
        return Json.obj("UserName", u.name, "FullName", u.personalName, "PersonalName", u.personalName,
                "UserRole", u.role, "UserRoleName", u.roleName,
                "UserFlags", Json.obj("ExternalCallOn", u.externalCallOn ? "Y" : "N"),
                "AppSettings", u.appSettings,
                "Company", Json.obj("Id", st.company.id, "Ident", st.company.ident, "Name", st.company.name,
                        "Type", st.company.type, "FlagShowNoContactsHelper", "N"),
                "Address", u.address, "ContactHours", u.contactHours, "LoginUserName", u.login,
                "SystemType", "AO", "PhoneNumberList", phones(u), "EmailAddress", u.email,
                "ReqDefRelationInd", clients ? "Y" : "N", "SystemEmailAddress", u.name + "@" + st.company.ident + ".example",
                "SecondEmailAddr", u.secondEmail, "UserRightList", rights,
                "UserNonEditFieldList", new ArrayList<>(), "ReqCodeNewDeviceFlag", u.codeOnNewDevice ? "Y" : "N");
    }

    /** customer.php: the theme of the company named by id. */
    static Map<String, Object> theme(Store st, Req r) {
        company(st, r.p("id"));
        Map<String, Object> out = new LinkedHashMap<>(st.company.theme);
        out.put("logo-root", "https://" + r.host + "/ao/logos/" + st.company.ident + "/");
        return out;
    }

    /**
     * companyPreload.php: an invitation access code names the invited user and relationship. A
     * user with no password yet is signed in at once; one with a password is asked for it.
     */
    static Map<String, Object> preload(Store st, Req r) {
        String[] invite = st.accessCodes.get(r.p("ac"));
        if (invite == null) throw new ApiError(422, "This invitation link is not valid");
        User u = st.users.get(invite[0]);
        if (u == null || u.deleted) throw new ApiError(422, "This invitation link is not valid");
        Map<String, Object> out = new LinkedHashMap<>();
        if (u.password == null) {
            out.putAll(login(st, u, r.p("devId"), r));
        } else {
            out.put("SystemUserName", u.login);
        }
        out.putAll(Json.obj("CompanyId", st.company.id, "RelationId", invite[1], "CompanyIdent", st.company.ident,
                "MeetingFlag", "N", "PwdReqFlag", u.password == null ? "N" : "Y"));
        return out;
    }
    // endregion

}
