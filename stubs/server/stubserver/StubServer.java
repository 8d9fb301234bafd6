// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: the /ao_ws/api/ scripts, the company theme, preload and logos,
 * and the PubNub subset the SDK uses, all over HTTPS on one port with a self-signed certificate
 * (made with keytool at the first start and reused). State lives in memory, filled from a seed
 * file.
 */
public final class StubServer {

    static final String PASSWORD = "stubpass";

    static {
        // okhttp reuses a connection that has been idle for up to 5 minutes without asking; the
        // JDK's server closes one idle for 30 s without a word. Kept longer, no request goes out on
        // a connection the server has closed.
        if (System.getProperty("sun.net.httpserver.idleInterval") == null) {
            System.setProperty("sun.net.httpserver.idleInterval", "400");
        }
    }

    /** Scripts that need no token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("getCompanyApiDeployBaseUrl.php",
            "authUserLogin.php", "genUserPasswordResetLink.php", "checkUserPasswordResetCode.php",
            "resetUserPasswordByCode.php"));
    /** Session scripts, which also take a token still waiting for the PIN or the security code. */
    static final Set<String> SESSION = new HashSet<>(Arrays.asList("renewUserLogin.php",
            "processPinForLogin.php", "initPinReset.php", "processSentSecurityCode.php",
            "requestNewSecurityCode.php"));

    private final HttpsServer server;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final PubNub pubnub = new PubNub();
    private final Map<String, Http.Handler> scripts = new HashMap<>();
    /** Requests being answered now. */
    private int answering;

    private StubServer(int port, Path seedFile, Path keystore) throws Exception {
        store.seed(seedFile);
        store.pubnub = pubnub;
        makeLogos();
        AccountApi.register(scripts, store);
        RelationApi.register(scripts, store);
        ConverseApi.register(scripts, store);
        VaultApi.register(scripts, store);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            synchronized (this) {
                answering++;
            }
            try {
                serve(ex);
            } finally {
                synchronized (this) {
                    answering--;
                    notifyAll();
                }
            }
        });
        server.start();
    }

    /** Starts a server on the port (0 = any free port) with the keystore at target/stub-server.p12. */
    public static StubServer start(int port, Path seedFile) throws Exception {
        return new StubServer(port, seedFile, Paths.get("target", "stub-server.p12"));
    }

    public static StubServer start(int port, Path seedFile, Path keystore) throws Exception {
        return new StubServer(port, seedFile, keystore);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + port() + "/ao_ws/api/";
    }

    /** Lets the user's sessions sit idle past the expiry, as after an hour away (still renewable). */
    public void expireSessions(String user) {
        synchronized (store) {
            for (Store.Token t : store.tokens.values()) {
                if (t.user.equals(user)) t.lastUsed -= store.authExpiryMins * 60_000L + 1000;
            }
        }
    }

    /**
     * Answers the requests it has taken first (held polls end at once), then closes the
     * connections: a request closed without an answer fails in the client.
     */
    public void stop() {
        pubnub.close();
        long end = System.currentTimeMillis() + 5000;
        synchronized (this) {
            while (answering > 0 && System.currentTimeMillis() < end) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port] [seed file] [keystore]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        Path ks = Paths.get(args.length > 2 ? args[2] : "target/stub-server.p12");
        StubServer s = start(port, seed, ks);
        System.out.println(s.baseUrl());
        System.out.println("PubNub origin: 127.0.0.1:" + s.port());
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        if (!Files.exists(keystore)) {
            if (keystore.toAbsolutePath().getParent() != null) Files.createDirectories(keystore.toAbsolutePath().getParent());
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keystore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            byte[] out = readAll(p.getInputStream());
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + new String(out));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The three company logos start as a small plain square until one is uploaded. */
    private void makeLogos() {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGMwTjuDFTEMLQkAuYZZQRPJG+IAAAAASUVORK5CYII=");
        for (String name : new String[]{"logo.png", "logo-thumb.png", "logo-mob-retina.png"}) {
            store.company.logos.put(name, png);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) {
        Http.Resp resp;
        Http.Req r = new Http.Req();
        try {
            r.path = ex.getRequestURI().getRawPath();
            r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            r.range = ex.getRequestHeaders().getFirst("Range");
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.agent = ex.getRequestHeaders().getFirst("User-Agent");
            Http.parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            Http.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), r);
            resp = route(r);
        } catch (Http.ApiError e) {
            resp = Http.Resp.json(e.status, e.body);
        } catch (IllegalArgumentException e) {
            resp = Http.Resp.json(422, Json.obj("ErrorMsg", "Invalid value: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Http.Resp.json(500, Json.obj("ErrorMsg", "Server error: " + e));
        }
        send(ex, r, resp);
    }

    private Http.Resp route(Http.Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/ao_ws/api/")) {
            r.script = path.substring("/ao_ws/api/".length());
            Http.Handler h = scripts.get(r.script);
            if (h == null) throw new Http.ApiError(404, "No such script " + r.script);
            Object out;
            synchronized (store) {
                if (!OPEN.contains(r.script)) AccountApi.authenticate(store, r);
                out = h.handle(r);
            }
            if (out instanceof Http.Resp) return (Http.Resp) out;
            if (out instanceof String) return Http.Resp.of(200, "text/plain; charset=UTF-8", ((String) out).getBytes("UTF-8"));
            return Http.Resp.json(200, out);
        }
        if (path.equals("/ao/css/customer.php")) {
            synchronized (store) {
                return Http.Resp.json(200, AccountApi.theme(store, r));
            }
        }
        if (path.equals("/ao/js/preload/companyPreload.php")) {
            synchronized (store) {
                return Http.Resp.json(200, AccountApi.preload(store, r));
            }
        }
        if (path.startsWith("/ao/logos/")) {
            byte[] logo;
            synchronized (store) {
                logo = store.company.logos.get(path.substring(path.lastIndexOf('/') + 1));
            }
            if (logo == null) throw new Http.ApiError(404, "No such logo");
            return Http.Resp.of(200, "image/png", logo);
        }
        Http.Resp pn = pubnub.handle(r);
        if (pn != null) return pn;
        throw new Http.ApiError(404, "Not found: " + path);
    }

    private static void send(HttpExchange ex, Http.Req r, Http.Resp resp) {
        try {
            byte[] body = resp.body == null ? new byte[0] : resp.body;
            int status = resp.status;
            if (resp.ranges) {
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                if (r.range != null && r.range.startsWith("bytes=") && body.length > 0) {
                    String[] se = r.range.substring(6).split("-", 2);
                    long start = se[0].isEmpty() ? body.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
                    long end = se[0].isEmpty() || se[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(se[1]), body.length - 1);
                    if (start >= body.length || start > end) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                        ex.sendResponseHeaders(416, -1);
                        ex.close();
                        return;
                    }
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                    body = Arrays.copyOfRange(body, (int) start, (int) end + 1);
                    status = 206;
                }
            }
            for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
            if (!head && body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (Exception e) {
            // the client went away; nothing to do
        } finally {
            ex.close();
        }
    }

    /** Lists are joined by ';' in the app's requests. */
    static List<String> list(String joined) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        if (joined == null) return out;
        for (String s : joined.split("[;,]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
