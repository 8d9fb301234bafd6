package com.fenvonia.ao.pubnub;

import com.fenvonia.ao.utils.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Another client of the stub server, as another user or another device of the same user would be:
 * publishes and joins on PubNub channels, asks who is present, and calls backend scripts, at the
 * addresses AppHost gave the app.
 */
public final class OtherClient {

    private OtherClient() {
    }

    public static void publish(String channel, String uuid, String json) {
        get("/publish/pub-c-stub/sub-c-stub/0/" + channel + "/0/" + encode(json) + "?uuid=" + uuid);
    }

    /** Subscribes once as uuid, which makes it present on the channel (a join event). */
    public static void join(String channel, String uuid) {
        get("/v2/subscribe/sub-c-stub/" + channel + "/0?uuid=" + uuid + "&heartbeat=300");
    }

    /** What has been published on the channel lately (waits for the first message). */
    public static String published(String channel) {
        return get("/v2/subscribe/sub-c-stub/" + channel + "/0?tt=1&uuid=observer");
    }

    /** The here-now reply of the channel (its uuids). */
    public static String hereNow(String channel) {
        return get("/v2/presence/sub_key/sub-c-stub/channel/" + channel);
    }

    /** Posts a backend script with the given name/value pairs and returns the reply. */
    public static String call(String script, String... params) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return request(PrefsUtils.getApiBaseDeployUrl() + script, body.toString().getBytes(StandardCharsets.UTF_8),
                "application/x-www-form-urlencoded");
    }

    /** Uploads bytes into the relationship's vault as the user and returns the reply. */
    public static String uploadToVault(String user, String token, String relId, String name, byte[] bytes) {
        String b = "----other-client";
        StringBuilder head = new StringBuilder();
        String[] fields = {"UserName", user, "AuthToken", token, "RelationId", relId};
        for (int i = 0; i < fields.length; i += 2) {
            head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"UploadFileInd\"; filename=\"")
                .append(name).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] top = head.toString().getBytes(StandardCharsets.UTF_8);
        body.write(top, 0, top.length);
        body.write(bytes, 0, bytes.length);
        byte[] tail = ("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(tail, 0, tail.length);
        return request(PrefsUtils.getApiBaseDeployUrl() + "uploadVaultFile.php", body.toByteArray(),
                "multipart/form-data; boundary=" + b);
    }

    /** Logs the user in on another device and returns its token. */
    public static String login(String user, String password) {
        return token(call("authUserLogin.php", "UserName", user, "UserPwd", password,
                "DeviceIdentifier", "other-device"));
    }

    /** Logs in a user who has a PIN on another device and returns its token. */
    public static String login(String user, String password, String pin) {
        return token(call("processPinForLogin.php", "UserName", user, "AuthToken", login(user, password),
                "UserPin", pin));
    }

    private static String token(String reply) {
        int at = reply.indexOf("\"AuthToken\":\"") + 13;
        return reply.substring(at, reply.indexOf('"', at));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String path) {
        return request("https://" + System.getProperty("ao.pubnub.origin") + path, null, null);
    }

    /** GETs the address (POSTs the body when there is one) and returns the reply as text. */
    public static String request(String address, byte[] body, String type) {
        return new String(fetch(address, body, type), StandardCharsets.UTF_8);
    }

    public static byte[] fetch(String address, byte[] body, String type) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
