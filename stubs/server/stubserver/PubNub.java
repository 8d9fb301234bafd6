// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The PubNub subset the app's SDK (4.6.5) uses: time, publish (GET), subscribe long-poll with
 * timetokens, heartbeat, leave and here-now, with join/leave/timeout presence events on the
 * "-pnpres" channels. Published payloads are relayed byte for byte to every subscriber of the
 * channel; the server publishes its own events through publishServer.
 */
final class PubNub {

    static final String PUB_KEY = "pub-c-stub";
    static final String SUB_KEY = "sub-c-stub";
    /** How long a subscribe request is held open when nothing arrives. */
    static final long POLL_MILLIS = 20_000;
    /** Presence timeout used when a request names no heartbeat. */
    static final int DEFAULT_TIMEOUT_SECONDS = 300;

    private static final class Msg {
        final long tt;
        final String channel, publisher, raw;

        Msg(long tt, String channel, String publisher, String raw) {
            this.tt = tt;
            this.channel = channel;
            this.publisher = publisher;
            this.raw = raw;
        }
    }

    /** When each uuid was last seen on a channel, and after how many seconds it times out. */
    private static final class Seen {
        long at;
        int timeout;
        int polls;
    }

    private final List<Msg> log = new ArrayList<>();
    private final Map<String, Map<String, Seen>> present = new LinkedHashMap<>();
    private long lastTt;
    /** The timetoken of the last subscribe reply to each uuid. */
    private final Map<String, Long> sentTo = new LinkedHashMap<>();
    private boolean closed;

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    String miscChannel(String companyIdent, String user) {
        return "ao_" + companyIdent.toLowerCase() + "_" + user + "_misc";
    }

    /** Publishes a server-made event (a JSON-able map) on the channel. */
    synchronized void publishServer(String channel, Object payload) {
        add(channel, "server", Json.write(payload));
    }

    private long nextTt() {
        long t = System.currentTimeMillis() * 10_000L;
        if (t <= lastTt) t = lastTt + 1;
        lastTt = t;
        return t;
    }

    private long add(String channel, String publisher, String raw) {
        long tt = nextTt();
        log.add(new Msg(tt, channel, publisher, raw));
        // Messages older than ten minutes can no longer be asked for.
        long cutoff = (System.currentTimeMillis() - 600_000L) * 10_000L;
        while (!log.isEmpty() && log.get(0).tt < cutoff) log.remove(0);
        notifyAll();
        return tt;
    }

    Http.Resp handle(Http.Req r) throws Exception {
        List<String> seg = new ArrayList<>();
        for (String s : r.path.split("/")) if (!s.isEmpty()) seg.add(Http.plusKept(s));
        if (seg.size() == 2 && seg.get(0).equals("time")) {
            synchronized (this) {
                return Http.Resp.json(200, Arrays.asList(nextTt()));
            }
        }
        if (seg.size() == 7 && seg.get(0).equals("publish")) {
            if (!PUB_KEY.equals(seg.get(1)) || !SUB_KEY.equals(seg.get(2))) {
                return Http.Resp.json(400, Arrays.asList(0, "Invalid Key", "0"));
            }
            try {
                Json.read(seg.get(6));
            } catch (RuntimeException e) {
                return Http.Resp.json(400, Arrays.asList(0, "Invalid JSON", "0"));
            }
            synchronized (this) {
                long tt = add(seg.get(4), r.p("uuid"), seg.get(6));
                return Http.Resp.json(200, Arrays.asList(1, "Sent", String.valueOf(tt)));
            }
        }
        if (seg.size() == 5 && seg.get(0).equals("v2") && seg.get(1).equals("subscribe")) {
            return subscribe(r, channels(seg.get(3)));
        }
        if (seg.size() >= 4 && seg.get(0).equals("v2") && seg.get(1).equals("presence")) {
            boolean hereNow = seg.get(2).equals("sub_key");
            List<String> chans = seg.size() >= 6 ? channels(seg.get(5)) : new ArrayList<>();
            String action = seg.size() >= 7 ? seg.get(6) : null;
            synchronized (this) {
                expire();
                if (hereNow) return hereNow(chans, r.p("state") != null, r.p("disable_uuids") == null);
                if ("heartbeat".equals(action)) {
                    for (String c : chans) touch(c, r.p("uuid"), timeout(r), 0);
                } else if ("leave".equals(action)) {
                    for (String c : chans) gone(c, r.p("uuid"), "leave");
                }
                return Http.Resp.json(200, Json.obj("status", 200, "message", "OK", "service", "Presence"));
            }
        }
        return null;
    }

    private Http.Resp subscribe(Http.Req r, List<String> chans) throws InterruptedException {
        String uuid = r.p("uuid");
        long since = r.p("tt") == null ? 0 : Long.parseLong(r.p("tt"));
        int timeout = timeout(r);
        List<String> plain = new ArrayList<>();
        for (String c : chans) if (!c.endsWith("-pnpres")) plain.add(c);
        synchronized (this) {
            expire();
            // A first subscribe answers with a timetoken from before this client's own join events.
            // A client already present on all its channels subscribes anew when its subscription
            // changes: it goes on from its last reply and loses nothing published meanwhile.
            boolean known = uuid != null && sentTo.containsKey(uuid);
            for (String c : plain) known &= present.containsKey(c) && present.get(c).containsKey(uuid);
            long before = known ? sentTo.get(uuid) : lastTt == 0 ? nextTt() : lastTt;
            // A first subscribe only asks for a timetoken; the client is present once it polls
            // with it (see touch), when nothing published on its channels can pass it by.
            if (since != 0) for (String c : plain) touch(c, uuid, timeout, 1);
            try {
                if (since == 0) {
                    if (uuid != null) sentTo.put(uuid, before);
                    return envelope(before, new ArrayList<>());
                }
                long deadline = System.currentTimeMillis() + POLL_MILLIS;
                while (true) {
                    List<Msg> out = new ArrayList<>();
                    for (Msg m : log) if (m.tt > since && chans.contains(m.channel)) out.add(m);
                    long left = deadline - System.currentTimeMillis();
                    if (!out.isEmpty() || left <= 0 || closed) {
                        long t = out.isEmpty() ? Math.max(since, lastTt) : out.get(out.size() - 1).tt;
                        if (uuid != null) sentTo.put(uuid, t);
                        return envelope(t, out);
                    }
                    wait(left);
                }
            } finally {
                if (since != 0) for (String c : plain) touch(c, uuid, timeout, -1);
            }
        }
    }

    private Http.Resp envelope(long tt, List<Msg> msgs) {
        StringBuilder sb = new StringBuilder("{\"t\":{\"t\":\"").append(tt).append("\",\"r\":1},\"m\":[");
        for (int i = 0; i < msgs.size(); i++) {
            Msg m = msgs.get(i);
            if (i > 0) sb.append(',');
            sb.append("{\"a\":\"1\",\"f\":0,\"i\":").append(Json.write(m.publisher))
                    .append(",\"p\":{\"t\":\"").append(m.tt).append("\",\"r\":1},\"k\":\"").append(SUB_KEY)
                    .append("\",\"c\":").append(Json.write(m.channel)).append(",\"b\":").append(Json.write(m.channel))
                    .append(",\"d\":").append(m.raw).append('}');
        }
        sb.append("]}");
        return Http.Resp.of(200, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Http.Resp hereNow(List<String> chans, boolean state, boolean uuids) {
        Map<String, Object> byChannel = new LinkedHashMap<>();
        int total = 0;
        for (String c : chans) {
            List<Object> list = new ArrayList<>();
            Map<String, Seen> m = present.get(c);
            if (m != null) {
                for (String u : m.keySet()) list.add(state ? Json.obj("uuid", u, "state", new LinkedHashMap<>()) : u);
            }
            total += list.size();
            byChannel.put(c, uuids ? Json.obj("occupancy", list.size(), "uuids", list) : Json.obj("occupancy", list.size()));
        }
        if (chans.size() == 1) {
            @SuppressWarnings("unchecked")
            Map<String, Object> one = (Map<String, Object>) byChannel.get(chans.get(0));
            Map<String, Object> env = Json.obj("status", 200, "message", "OK", "service", "Presence");
            env.putAll(one);
            return Http.Resp.json(200, env);
        }
        return Http.Resp.json(200, Json.obj("status", 200, "message", "OK", "service", "Presence",
                "payload", Json.obj("total_channels", chans.size(), "total_occupancy", total, "channels", byChannel)));
    }

    /**
     * Marks the uuid present on the channel (a join event when new); pollDelta counts open polls.
     * Only a poll makes a client present; its heartbeats (pollDelta 0) keep it so.
     */
    private void touch(String channel, String uuid, int timeout, int pollDelta) {
        if (uuid == null) return;
        Map<String, Seen> m = present.computeIfAbsent(channel, k -> new LinkedHashMap<>());
        Seen s = m.get(uuid);
        if (s == null) {
            if (pollDelta <= 0) return;
            s = new Seen();
            m.put(uuid, s);
            presenceEvent(channel, uuid, "join");
        }
        s.at = System.currentTimeMillis();
        s.timeout = timeout;
        s.polls = Math.max(0, s.polls + pollDelta);
    }

    private void gone(String channel, String uuid, String action) {
        Map<String, Seen> m = present.get(channel);
        if (m != null && uuid != null && m.remove(uuid) != null) presenceEvent(channel, uuid, action);
    }

    /** Users with no open poll and no heartbeat within their timeout leave with a timeout event. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Seen>> e : present.entrySet()) {
            for (Iterator<Map.Entry<String, Seen>> it = e.getValue().entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Seen> s = it.next();
                if (s.getValue().polls == 0 && now - s.getValue().at > s.getValue().timeout * 1000L) {
                    it.remove();
                    presenceEvent(e.getKey(), s.getKey(), "timeout");
                }
            }
        }
    }

    private void presenceEvent(String channel, String uuid, String action) {
        Map<String, Seen> m = present.get(channel);
        add(channel + "-pnpres", uuid, Json.write(Json.obj("action", action, "timestamp", Store.now(),
                "uuid", uuid, "occupancy", m == null ? 0 : m.size())));
    }

    private static int timeout(Http.Req r) {
        String h = r.p("heartbeat");
        return h == null ? DEFAULT_TIMEOUT_SECONDS : Integer.parseInt(h);
    }

    private static List<String> channels(String joined) {
        List<String> out = new ArrayList<>();
        for (String c : joined.split(",")) if (!c.isEmpty()) out.add(c);
        return out;
    }
}
