package com.fenvonia.ao.clean_architecture.presentation.chat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.pubnub.PubnubUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A user's other device, the one second client of stubs/server in the tests: talks to the server
 * the app was pointed at over its http api and its PubNub subset, as that user's app (or the web)
 * would.
 */
public final class OtherDevice {

    private static final ObjectMapper JSON = new ObjectMapper();
    /** Devices with a PubNub client, which ends when the next test starts a new server. */
    private static final List<OtherDevice> sOpen = new CopyOnWriteArrayList<>();

    public final String user;
    private final String baseUrl;
    private final String company;
    private String token;
    private String subKey;
    private String pubKey;
    private PubNub pubnub;
    private final CountDownLatch connected = new CountDownLatch(1);
    /** Every PubNub message this device received, newest last. */
    public final List<JsonNode> received = new CopyOnWriteArrayList<>();

    private OtherDevice(String user) {
        this.user = user;
        this.baseUrl = AppHost.baseUrl();
        this.company = PrefsUtils.getCompanyIdent();
        for (OtherDevice d : sOpen) {
            if (!d.baseUrl.equals(baseUrl)) {
                d.close();
            }
        }
    }

    /** The user's other device before it signs in (its calls carry no token). */
    public static OtherDevice of(String user) {
        return new OtherDevice(user);
    }

    /** Logs the user in, with the PIN when the server asks for one; fails when refused. */
    public static OtherDevice login(String user, String password, String pin) {
        OtherDevice d = new OtherDevice(user);
        JsonNode login = d.call("authUserLogin.php", "UserName", user, "UserPwd", password,
                "ReturnKeysFlag", "Y", "DeviceIdentifier", "other-" + user, "DeviceType", "A");
        d.token = login.get("AuthToken").asText();
        if ("Y".equals(login.path("ReqPinFlag").asText())) {
            login = d.call("processPinForLogin.php", "UserPin", pin);
            d.token = login.get("AuthToken").asText();
        }
        d.subKey = login.get("PubNubSubKey").asText();
        d.pubKey = login.get("PubNubPubKey").asText();
        return d;
    }

    /** Logs the user in and subscribes to the relationship's channel. */
    public static OtherDevice login(String user, String password, String pin, String relId) {
        OtherDevice d = login(user, password, pin);
        d.subscribe(relId);
        return d;
    }

    /** The company channel of a relationship (or the private channel of a user name). */
    public String channel(String relId) {
        return PubnubUtils.getPublicChannelName(company, relId);
    }

    private PubNub pubnub() {
        if (pubnub == null) {
            PNConfiguration conf = new PNConfiguration().setSubscribeKey(subKey).setPublishKey(pubKey)
                    .setSecure(true).setUuid(user).setOrigin(System.getProperty("ao.pubnub.origin"));
            pubnub = new PubNub(conf);
            pubnub.addListener(new SubscribeCallback() {
                @Override
                public void status(PubNub pubnub, PNStatus status) {
                    if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                        connected.countDown();
                    }
                }

                @Override
                public void message(PubNub pubnub, PNMessageResult message) {
                    received.add(message.getMessage());
                }

                @Override
                public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                }
            });
            sOpen.add(this);
        }
        return pubnub;
    }

    /**
     * Subscribes to the channel of the relationship (or user), which makes this device present
     * there (a join event), and waits until the subscription is connected.
     */
    public void subscribe(String relId) {
        pubnub().subscribe().channels(Collections.singletonList(channel(relId))).execute();
        try {
            if (!connected.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("no PubNub connection");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes the object, serialised as the app's PubNub client does, on the relationship channel. */
    public void publish(String relId, Object message) {
        try {
            pubnub().publish().message(message).channel(channel(relId)).sync();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes the object written as JSON text, as a web client would. */
    public void publish(String relId, String json) {
        try {
            publish(relId, (Object) JSON.readTree(json));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** True while the uuid listens on the relationship channel (PubNub presence). */
    public boolean sees(String relId, String uuid) {
        try {
            for (PNHereNowChannelData c : pubnub().hereNow().channels(Collections.singletonList(channel(relId)))
                    .includeUUIDs(true).sync().getChannels().values()) {
                for (PNHereNowOccupantData o : c.getOccupants()) {
                    if (uuid.equals(o.getUuid())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first received message of the type whose "message" field has field = value, or null. */
    public JsonNode find(String type, String field, String value) {
        for (JsonNode m : received) {
            if (type.equals(m.path("type").asText()) && value.equals(m.path("message").path(field).asText())) {
                return m;
            }
        }
        return null;
    }

    /** Posts a script of the api as this user, with name/value pairs; fails on an error reply. */
    public JsonNode call(String script, String... params) {
        try {
            return JSON.readTree(post(script, params));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a script as this user and returns the reply as text; fails on an error reply. */
    public String post(String script, String... params) {
        String[] reply = send(script, "application/x-www-form-urlencoded", form(params));
        if (Integer.parseInt(reply[0]) >= 400) {
            throw new AssertionError(script + " " + reply[0] + ": " + reply[1]);
        }
        return reply[1];
    }

    /** The HTTP status of the server's reply to the script posted as this user. */
    public int status(String script, String... params) {
        return Integer.parseInt(send(script, "application/x-www-form-urlencoded", form(params))[0]);
    }

    /** Uploads a text file into the relationship's vault (folder may be null) and returns its id. */
    public String upload(String relId, String folderId, String name, String text) {
        return upload("uploadVaultFile.php", relId, name, text, "FolderId", folderId);
    }

    /** Uploads a new version of the vault file and returns the new version's id. */
    public String version(String relId, String fileId, String name, String text, String note) {
        return upload("uploadVaultFile.php", relId, name, text, "CreateNewVersionFlag", "Y", "FileId", fileId,
                "VersionText", note);
    }

    /** Attaches a text file to this user's conversation item, asking for e-sign if so; returns its id. */
    public String attach(String relId, String converseType, String converseId, String name, String text, boolean eSign) {
        return upload("uploadConverseFile.php", relId, name, text, "ConverseType", converseType, "ConverseId",
                converseId, "ReqESignFlag", eSign ? "Y" : "N");
    }

    /** Makes a vault folder (parent may be null) and returns its id. */
    public String folder(String relId, String parentId, String name) {
        return call("createVaultFileFolder.php", parentId == null
                ? new String[]{"RelationId", relId, "FolderName", name}
                : new String[]{"RelationId", relId, "FolderName", name, "ParentFolderId", parentId})
                .get("FolderId").asText();
    }

    /** The relationship's vault listing as the server has it now (all levels). */
    public String list(String relId) {
        return post("getVaultFileList.php", "RelationId", relId, "OnlyDirectChildrenFlag", "N");
    }

    private String upload(String script, String relId, String name, String text, String... more) {
        String b = "----other-device";
        List<String> kv = new ArrayList<>(Arrays.asList("UserName", user, "AuthToken", token, "RelationId", relId));
        kv.addAll(Arrays.asList(more));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.size(); i += 2) {
            if (kv.get(i + 1) != null) {
                sb.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(kv.get(i))
                        .append("\"\r\n\r\n").append(kv.get(i + 1)).append("\r\n");
            }
        }
        sb.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"UploadFileInd\"; filename=\"")
                .append(name).append("\"\r\nContent-Type: text/plain\r\n\r\n").append(text).append("\r\n--")
                .append(b).append("--\r\n");
        String[] reply = send(script, "multipart/form-data; boundary=" + b,
                sb.toString().getBytes(StandardCharsets.UTF_8));
        try {
            return JSON.readTree(reply[1]).get("FileId").asText();
        } catch (Exception e) {
            throw new AssertionError(script + " " + reply[0] + ": " + reply[1], e);
        }
    }

    /** The form body: this device's token and user name (once signed in), then the pairs. */
    private byte[] form(String... params) {
        try {
            StringBuilder body = new StringBuilder();
            if (token != null) {
                body.append("AuthToken=").append(URLEncoder.encode(token, "UTF-8"))
                        .append("&UserName=").append(user);
            }
            for (int i = 0; i < params.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            return body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts the body to the script; returns the HTTP status and the reply. */
    private String[] send(String script, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + script).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(reply);
                }
                return new String[]{String.valueOf(status), reply.toString("UTF-8")};
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public void close() {
        if (pubnub != null) {
            pubnub.destroy();
            pubnub = null;
        }
        sOpen.remove(this);
    }
}
