package com.fenvonia.ao.clean_architecture.presentation.chat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user on another device: talks to the same stub server as the app (from the app's own
 * settings) over its http api and its PubNub subset, as the other user's app would.
 */
public final class OtherDevice {

    private static final ObjectMapper JSON = new ObjectMapper();

    public final String user;
    private final String baseUrl;
    private final String company;
    private String token;
    private PubNub pubnub;
    /** Every PubNub message this device received, newest last. */
    public final List<JsonNode> received = new CopyOnWriteArrayList<>();

    private OtherDevice(String user) {
        this.user = user;
        this.baseUrl = PrefsUtils.getApiBaseDeployUrl();
        this.company = PrefsUtils.getCompanyIdent();
    }

    /** Logs the user in (with the PIN when one is asked for) and subscribes to the relationship. */
    public static OtherDevice login(String user, String password, String pin, String relId) {
        OtherDevice d = new OtherDevice(user);
        JsonNode login = d.call("authUserLogin.php", "UserName", user, "UserPwd", password,
                "ReturnKeysFlag", "Y", "DeviceIdentifier", "other-" + user, "DeviceType", "A");
        d.token = login.get("AuthToken").asText();
        if ("Y".equals(login.path("ReqPinFlag").asText())) {
            d.token = d.call("processPinForLogin.php", "UserPin", pin).get("AuthToken").asText();
        }
        PNConfiguration conf = new PNConfiguration().setSubscribeKey(login.get("PubNubSubKey").asText())
                .setPublishKey(login.get("PubNubPubKey").asText()).setSecure(true).setUuid(user)
                .setOrigin(System.getProperty("ao.pubnub.origin"));
        d.pubnub = new PubNub(conf);
        CountDownLatch connected = new CountDownLatch(1);
        d.pubnub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    connected.countDown();
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                d.received.add(message.getMessage());
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            }
        });
        d.pubnub.subscribe().channels(Collections.singletonList(d.channel(relId))).execute();
        try {
            if (!connected.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("no PubNub connection");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return d;
    }

    public String channel(String relId) {
        return PubnubUtils.getPublicChannelName(company, relId);
    }

    /** Publishes the object, serialised as the app's PubNub client does, on the relationship channel. */
    public void publish(String relId, Object message) {
        try {
            pubnub.publish().message(message).channel(channel(relId)).sync();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True once the user's app listens on the relationship channel (PubNub presence). */
    public boolean sees(String relId, String uuid) {
        try {
            for (PNHereNowChannelData c : pubnub.hereNow().channels(Collections.singletonList(channel(relId)))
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
            StringBuilder body = new StringBuilder();
            if (token != null) {
                body.append("AuthToken=").append(URLEncoder.encode(token, "UTF-8"))
                        .append("&UserName=").append(user);
            }
            for (int i = 0; i < params.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + script).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(script + " " + status + ": " + reply);
                }
                return JSON.readTree(reply);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public void close() {
        pubnub.destroy();
    }
}
