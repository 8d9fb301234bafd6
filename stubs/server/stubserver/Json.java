// Part of the stand-in backend for tests and runs (stubs/server): not shipped with the app.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON: write maps, lists, strings, numbers, booleans and null; read text into the same
 * (objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double).
 */
final class Json {

    private Json() {
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                string(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Iterable<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            string(sb, v.toString());
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    static Object read(String text) {
        Reader r = new Reader(text);
        Object v = r.value();
        r.ws();
        if (r.i != text.length()) throw new IllegalArgumentException("trailing text at " + r.i);
        return v;
    }

    /** Builds a LinkedHashMap from alternating keys and values; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static final class Reader {
        final String s;
        int i;

        Reader(String s) {
            this.s = s;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        /** Skips white space, then consumes c if it is next. */
        boolean next(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!next(c)) throw new IllegalArgumentException("expected " + c + " at " + i);
        }

        Object value() {
            if (next('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (next('}')) return m;
                do {
                    ws();
                    String k = str();
                    expect(':');
                    m.put(k, value());
                } while (next(','));
                expect('}');
                return m;
            }
            if (next('[')) {
                List<Object> l = new ArrayList<>();
                if (next(']')) return l;
                do {
                    l.add(value());
                } while (next(','));
                expect(']');
                return l;
            }
            if (i < s.length() && s.charAt(i) == '"') return str();
            for (Object[] lit : new Object[][]{{"true", Boolean.TRUE}, {"false", Boolean.FALSE}, {"null", null}}) {
                if (s.startsWith((String) lit[0], i)) {
                    i += ((String) lit[0]).length();
                    return lit[1];
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(st, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad value at " + st);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : Double.valueOf(num);
        }

        String str() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                // Control characters inside a string are kept as they are, though JSON requires
                // them escaped, and text that ends before the closing quote throws
                // StringIndexOutOfBoundsException rather than IllegalArgumentException.
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(e);
                    sb.append(k < 0 ? e : "\n\r\t\b\f".charAt(k));
                }
            }
        }
    }
}
