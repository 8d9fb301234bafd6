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

    /** Logs in anna (PIN 1234) on her own device, at the server the app is set to. */
    public static OtherUser anna() {
        OtherUser u = new OtherUser();
        u.token = token(u.post("authUserLogin.php", "UserName", "anna", "UserPwd", "anna1234",
                "DeviceIdentifier", "anna-device"));
        u.token = token(u.call("processPinForLogin.php", "UserPin", "1234"));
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
        Matcher m = Pattern.compile("\"AuthToken\"\\s*:\\s*\"([^\"]+)\"").matcher(reply);
        if (!m.find()) {
            throw new AssertionError(reply);
        }
        return m.group(1);
    }
}
