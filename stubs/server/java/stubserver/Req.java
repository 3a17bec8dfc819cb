// Stand-in server for the tests and the start: one parsed request (path ids, query, JSON/form/multipart body).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final List<String> ids = new ArrayList<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final Map<String, Part> parts = new HashMap<>();
    final String authorization;
    JsonElement json;
    /** The signed-in user (set by the router for bearer-checked entries). */
    JsonObject me;

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** A reply with its own status, content type and (optionally) Location header. */
    static final class Raw {
        final int status; final String type; final byte[] body; final String location;
        Raw(int status, String type, byte[] body, String location) {
            this.status = status; this.type = type; this.body = body; this.location = location;
        }
        static Raw html(String s) { return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null); }
        static Raw redirect(String to) { return new Raw(302, "text/plain", new byte[0], to); }
    }

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return;
        if (ct.startsWith("multipart/")) {
            String b = ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(body, ("--" + b).getBytes(StandardCharsets.ISO_8859_1));
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), form);
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            try {
                json = s.isEmpty() ? null : StubServer.J.parse(s);
            } catch (RuntimeException e) {
                throw new StubServer.Fail(422, "The request body is not valid JSON");
            }
        }
    }

    private static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(dec(k), dec(v));
        }
    }

    /** Values may arrive unencoded (the app's form requests): a value that does not decode is kept as is. */
    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, byte[] boundary) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (low.startsWith("content-type")) {
                    p.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2; // the CRLF before the boundary
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (p.name != null) parts.put(p.name, p);
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    String bearer() {
        if (authorization == null) return null;
        return authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? authorization.substring(7).trim() : null;
    }

    JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

    /** A parameter from the query, JSON body, form or multipart text part (in that order); null if absent. */
    String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        JsonObject b = body();
        if (b.has(name) && !b.get(name).isJsonNull()) return StubServer.J.s(b, name);
        if (form.containsKey(name)) return form.get(name);
        Part p = parts.get(name);
        return p != null && p.fileName == null ? p.text() : null;
    }

    String required(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw new StubServer.Fail(422, name + " is required");
        return v;
    }

    int intParam(String name, int dflt) {
        String v = param(name);
        if (v == null || v.isEmpty()) return dflt;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(422, name + " must be a number");
        }
    }

    boolean boolParam(String name, boolean dflt) {
        String v = param(name);
        return v == null ? dflt : v.equals("true") || v.equals("1");
    }

    /** The i-th path id as a number (404 when absent or not a number). */
    int id(int i) {
        if (ids.size() <= i) throw new StubServer.Fail(404, "an id is missing in the path");
        try {
            return Integer.parseInt(ids.get(i));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(404, "no record " + ids.get(i));
        }
    }

    boolean hasId(int i) { return ids.size() > i; }

    int myId() { return StubServer.J.i(me, "id"); }

    boolean is(String m) { return method.equals(m); }

}
