package com.fenvonia.ao.ui.fragments;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenvonia.ao.utils.PrefsUtils;

/** Another user of the same company, acting on the stub server as a second device would. */
public final class OtherUser {

    private String token;
    private String name;
    private String subKey;

    /** Logs in anna (PIN 1234) on her own device, at the server the app is set to. */
    public static OtherUser anna() {
        OtherUser u = new OtherUser();
        u.token = token(u.post("authUserLogin.php", "UserName", "anna", "UserPwd", "anna1234",
                "DeviceIdentifier", "anna-device"));
        String reply = u.call("processPinForLogin.php", "UserPin", "1234");
        u.token = token(reply);
        u.name = "anna";
        u.subKey = field(reply, "PubNubSubKey");
        return u;
    }

    /** demo on a second device, to read what the server holds for him. */
    public static OtherUser demo() {
        OtherUser u = new OtherUser();
        u.token = token(u.post("authUserLogin.php", "UserName", "demo", "UserPwd", "demo123",
                "DeviceIdentifier", "demo-tablet"));
        return u;
    }

    public String call(String script, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "AuthToken";
        all[1] = token;
        System.arraycopy(params, 0, all, 2, params.length);
        return post(script, all);
    }

    /** The first time field of that name (e.g. "SentTimeUTC") in the server's reply, in epoch seconds. */
    public long time(String field, String script, String... params) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*(\\d+)").matcher(call(script, params));
        if (!m.find()) {
            throw new AssertionError(field);
        }
        return Long.parseLong(m.group(1));
    }

    /** Says over PubNub that this user is present in the relationship's channel, as her app would. */
    public void presentIn(String relId) {
        try {
            URL url = new URL("https://" + System.getProperty("ao.pubnub.origin") + "/v2/presence/sub-key/" + subKey
                    + "/channel/ao_chatfoss_" + relId + "/heartbeat?heartbeat=300&uuid=" + name);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            if (c.getResponseCode() != 200) {
                throw new AssertionError("heartbeat: " + c.getResponseCode());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private String post(String script, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(PrefsUtils.getApiBaseDeployUrl() + script).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            in.transferTo(reply);
            if (c.getResponseCode() >= 400) {
                throw new AssertionError(script + ": " + reply);
            }
            return reply.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String token(String reply) {
        return field(reply, "AuthToken");
    }

    private static String field(String reply, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]+)\"").matcher(reply);
        if (!m.find()) {
            throw new AssertionError(reply);
        }
        return m.group(1);
    }
}
