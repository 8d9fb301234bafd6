package com.fenvonia.ao.mailtest;

import com.fenvonia.ao.utils.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A user's second device, calling the server the app is set to, as another phone would. */
public final class Device {

    private final String user;
    private String token;

    private Device(String user, String password) {
        this.user = user;
        token = field(post("authUserLogin.php", "UserName", user, "UserPwd", password,
                "DeviceIdentifier", user + "-second-device"), "AuthToken");
    }

    public static Device of(String user, String password) {
        return new Device(user, password);
    }

    /** Calls a script as this user; the reply's body, or an AssertionError with it. */
    public String call(String script, String... params) {
        String[] all = new String[params.length + 4];
        all[0] = "AuthToken";
        all[1] = token;
        all[2] = "UserName";
        all[3] = user;
        System.arraycopy(params, 0, all, 4, params.length);
        return post(script, all);
    }

    public static String field(String reply, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]+)").matcher(reply);
        if (!m.find()) {
            throw new AssertionError(name + " not in " + reply);
        }
        return m.group(1);
    }

    private static String post(String script, String... params) {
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
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
