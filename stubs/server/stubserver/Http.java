// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request and reply types shared by the handlers: parameters from the query string, urlencoded
 * or multipart bodies; JSON, text or byte replies; errors with the status and body the app reads.
 */
final class Http {

    private Http() {
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Part {
        final String fileName, contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Req {
        String path, script, ip, range, host, agent;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Store.User user;
        Store.Token token;

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) {
            String v = p(name);
            if (v == null) throw new ApiError(422, "Missing field " + name, name + " is required");
            return v;
        }

        boolean yes(String name) {
            return "Y".equalsIgnoreCase(params.get(name)) || "true".equalsIgnoreCase(params.get(name));
        }
    }

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        boolean ranges;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp of(int status, String type, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        static Resp json(int status, Object o) {
            return of(status, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error reply: the status and a body in the form of the app's error models. */
    static final class ApiError extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        ApiError(int status, Map<String, Object> body) {
            super(String.valueOf(body.get("ErrorMsg")));
            this.status = status;
            this.body = body;
        }

        ApiError(int status, String msg) {
            this(status, Json.obj("ErrorMsg", msg));
        }

        /** A 422 with one field error, read by the app after the message. */
        ApiError(int status, String msg, String fieldError) {
            this(status, Json.obj("FieldErrorList", java.util.Collections.singletonList(
                    Json.obj("FieldErrorMsg", fieldError)), "ErrorMsg", msg));
        }
    }

    static Map<String, Object> success(String msg) {
        return Json.obj("SuccessMsg", msg);
    }

    /** Query values: percent escapes are decoded, '+' stays as it is (the app does not escape). */
    static void parseQuery(String q, Map<String, String> into) throws Exception {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A key repeated in the query string keeps only its last value, although a query may
            // carry the same key more than once.
            into.put(plusKept(eq < 0 ? pair : pair.substring(0, eq)), plusKept(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    static String plusKept(String s) throws Exception {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    static void parseBody(String contentType, byte[] body, Req r) throws Exception {
        // Only urlencoded and multipart bodies are read; a body of any other type, JSON included,
        // adds no parameters, so such a request sees only its query values.
        if (contentType == null || body.length == 0) return;
        String ct = contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } else if (ct.startsWith("multipart/")) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase().startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
            }
            if (boundary != null) parseMultipart(body, boundary, r);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hEnd = indexOf(body, headEnd, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String heads = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = null, fileName = null, type = null;
            for (String line : heads.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                // Parts that share a name overwrite one another, so only the last one is kept,
                // although multipart forms may repeat a field name.
                if (fileName != null) r.files.put(name, new Part(fileName, type, content));
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String mimeOf(String name) {
        String n = name == null ? "" : name.toLowerCase();
        String[][] types = {{".png", "image/png"}, {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"},
                {".gif", "image/gif"}, {".pdf", "application/pdf"}, {".mp4", "video/mp4"},
                {".mp3", "audio/mpeg"}, {".m4a", "audio/mp4"}, {".aac", "audio/aac"}, {".wav", "audio/wav"},
                {".txt", "text/plain"}, {".html", "text/html"}};
        for (String[] t : types) if (n.endsWith(t[0])) return t[1];
        return "application/octet-stream";
    }
}
