// Stand-in server for the tests and the start: the in-memory store, seeded from stubs/server/seed.json,
// with tokens, bookmarks, votes and comments shared by all services.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.J;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final int TOKEN_SECONDS = 3600;
    final String base;
    final JsonObject seed;
    private final Map<String, LinkedHashMap<Integer, JsonObject>> colls = new HashMap<>();
    private int nextId = 1;

    private static final class Token { int uid; long expires; }
    private final Map<String, Token> access = new HashMap<>();
    private final Map<String, Integer> refresh = new HashMap<>();
    /** One-time oauth tokens handed out by the SSO page / Google login, exchanged by User.Login. */
    final Map<String, Integer> oauth = new HashMap<>();
    final Set<String> surveyTokens = new HashSet<>();
    /** "uid|type|id" */
    final Set<String> bookmarks = new HashSet<>();
    /** "type|id" -> user ids that voted */
    final Map<String, Set<Integer>> votes = new HashMap<>();
    /** Uploaded S3 objects and seeded files, by key. */
    final Map<String, byte[]> files = new HashMap<>();

    Store(File seedFile, String base) throws IOException {
        this.base = base;
        seed = J.parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            LinkedHashMap<Integer, JsonObject> m = new LinkedHashMap<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                if (!x.isJsonObject() || !x.getAsJsonObject().has("id")) continue;
                JsonObject o = x.getAsJsonObject();
                m.put(o.get("id").getAsInt(), o);
                nextId = Math.max(nextId, o.get("id").getAsInt() + 1);
            }
            colls.put(e.getKey(), m);
        }
        nextId = Math.max(nextId, 1000);
        for (JsonObject u : all("users")) for (JsonElement b : J.a(u, "bookmarks")) bookmarks.add(J.i(u, "id") + "|" + b.getAsString());
        for (Map.Entry<String, JsonElement> f : single("files").entrySet()) {
            if (!f.getValue().isJsonObject()) continue;
            JsonObject v = f.getValue().getAsJsonObject();
            files.put(f.getKey(), v.has("base64") ? java.util.Base64.getDecoder().decode(J.s(v, "base64")) : String.valueOf(J.s(v, "text")).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- collections
    List<JsonObject> all(String coll) { return new ArrayList<>(colls.computeIfAbsent(coll, k -> new LinkedHashMap<>()).values()); }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) { return all(coll).stream().filter(p).collect(Collectors.toList()); }

    JsonObject find(String coll, int id) { return colls.computeIfAbsent(coll, k -> new LinkedHashMap<>()).get(id); }

    JsonObject get(String coll, int id) {
        JsonObject o = find(coll, id);
        if (o == null || o.has("deletedAt")) throw new Fail(404, "No " + coll + " record with id " + id);
        return o;
    }

    JsonObject add(String coll, JsonObject o) {
        int id = nextId++;
        o.addProperty("id", id);
        colls.computeIfAbsent(coll, k -> new LinkedHashMap<>()).put(id, o);
        return o;
    }

    void remove(String coll, int id) {
        if (colls.computeIfAbsent(coll, k -> new LinkedHashMap<>()).remove(id) == null) throw new Fail(404, "No " + coll + " record with id " + id);
    }

    JsonObject single(String key) { return seed.has(key) ? seed.getAsJsonObject(key) : new JsonObject(); }

    /** The size in bytes of a file this server holds (its url, with or without the base), 0 for any other. */
    long fileSize(String url) {
        String key = url == null ? "" : url.startsWith(base) ? url.substring(base.length()) : url;
        byte[] b = key.startsWith("/files/") ? files.get(key.substring("/files/".length())) : null;
        return b == null ? 0 : b.length;
    }

    // ---------------------------------------------------------------- users and tokens
    JsonObject userByEmail(String email) {
        for (JsonObject u : all("users")) if (email != null && email.trim().equalsIgnoreCase(J.s(u, "email"))) return u;
        return null;
    }

    JsonObject userForToken(String token) {
        Token t = token == null ? null : access.get(token);
        if (t == null || t.expires < J.now()) return null;
        return find("users", t.uid);
    }

    JsonObject issueTokens(int uid, boolean withRefresh) {
        String a = "at-" + UUID.randomUUID();
        Token t = new Token();
        t.uid = uid;
        t.expires = J.now() + TOKEN_SECONDS;
        access.put(a, t);
        JsonObject o = J.obj("access_token", a, "expires_in", TOKEN_SECONDS);
        if (withRefresh) {
            String r = "rt-" + UUID.randomUUID();
            refresh.put(r, uid);
            o.addProperty("refresh_token", r);
        }
        return o;
    }

    Integer refreshOwner(String token) { return token == null ? null : refresh.get(token); }

    void expireAccessTokens() { access.values().forEach(t -> t.expires = 0); }

    /** A user as the app's User model reads it. */
    JsonObject user(int id) {
        JsonObject u = find("users", id);
        if (u == null) return null;
        JsonObject company = u.has("company") ? u.getAsJsonObject("company") : single("company");
        JsonObject o = J.obj("id", id, "name", J.s(u, "fullName"), "userName", J.s(u, "userName"),
                "fullName", J.s(u, "fullName"), "email", J.s(u, "email"), "title", J.s(u, "title"),
                "timeZone", J.s(u, "timeZone"), "segment", J.s(u, "segment"),
                "company", J.obj("id", J.i(company, "id"), "name", J.s(company, "name"), "logoUrl", LibraryApi.url(this, J.s(company, "logoUrl"))),
                "roles", u.get("roles"), "shouldAskForRating", J.b(u, "shouldAskForRating"),
                "thumbnailUrl", avatar(u), "createdAt", J.l(u, "createdAt"));
        int mgr = J.i(u, "primaryManagerId");
        if (mgr != 0 && mgr != id) {
            JsonObject m = find("users", mgr);
            if (m != null) o.add("primaryManager", J.obj("id", mgr, "name", J.s(m, "fullName"), "fullName", J.s(m, "fullName"), "email", J.s(m, "email"), "thumbnailUrl", avatar(m)));
        }
        return o;
    }

    boolean hasRole(JsonObject u, int atLeast) {
        for (JsonElement r : J.a(u, "roles")) if (r.getAsJsonObject().get("id").getAsInt() >= atLeast) return true;
        return false;
    }

    /** The ThumbnailUrl shape: original/small/medium/square image urls (null when there is no image). */
    JsonObject thumb(String url) {
        if (url == null) return null;
        String u = url.startsWith("/") ? base + url : url;
        return J.obj("original", J.obj("url", u, "size", J.el(List.of(1024, 768))), "small", J.obj("url", u, "size", J.el(List.of(160, 120))),
                "medium", J.obj("url", u, "size", J.el(List.of(480, 360))), "square", J.obj("url", u, "size", J.el(List.of(200, 200))));
    }

    /** The ThumbnailUrl shape with every size present: urls null when there is no image (where the app reads a size unchecked). */
    JsonObject thumbOrBlank(String url) {
        return url != null ? thumb(url) : J.obj("original", J.obj("url", null), "small", J.obj("url", null),
                "medium", J.obj("url", null), "square", J.obj("url", null));
    }

    /** A user's ThumbnailUrl: every size present (url null without an uploaded avatar) and the initials on a colour. */
    JsonObject avatar(JsonObject u) {
        JsonObject t = thumbOrBlank(J.s(u, "avatar"));
        StringBuilder initials = new StringBuilder();
        for (String part : String.valueOf(J.s(u, "fullName")).split(" ")) {
            if (!part.isEmpty() && initials.length() < 2) initials.append(Character.toUpperCase(part.charAt(0)));
        }
        t.addProperty("text", initials.toString());
        t.addProperty("background_color", "#1E5AA8");
        t.addProperty("text_color", "#FFFFFF");
        return t;
    }

    // ---------------------------------------------------------------- bookmarks and votes
    boolean bookmarked(int uid, String type, int id) { return bookmarks.contains(uid + "|" + type + "|" + id); }

    void bookmark(int uid, String type, int id, boolean on) {
        if (on) bookmarks.add(uid + "|" + type + "|" + id); else bookmarks.remove(uid + "|" + type + "|" + id);
    }

    Set<Integer> voters(String type, int id) { return votes.computeIfAbsent(type + "|" + id, k -> new HashSet<>()); }

    // ---------------------------------------------------------------- notifications and activities
    /** A notification for a user (shown by Alert.Recent); nothing for the sender's own actions. */
    void alert(int to, int from, String type, String name, String text, int assetId) {
        if (to == 0 || to == from || find("users", to) == null) return;
        JsonObject sender = find("users", from);
        add("alerts", J.obj("userId", to, "senderId", from, "alertType", type, "alertName", name, "assetId", assetId, "notifyAt", J.now(),
                "watched", false, "name", J.s(sender, "fullName") + " " + text, "nameInHtml", "<b>" + J.s(sender, "fullName") + "</b> " + text));
    }

    /** Alerts every user @mentioned in a comment. */
    void alertMentions(JsonObject comment, int from, String type, int assetId) {
        for (JsonElement m : mentions(comment)) alert(J.i(m.getAsJsonObject(), "id"), from, type, "mention", "mentioned you", assetId);
    }

    /** A pending activity for the actor's manager (My Activities), e.g. a new submission to review. */
    void activity(int actor, String type, int assetId, int parentId, String name) {
        int mgr = J.i(find("users", actor), "primaryManagerId");
        if (mgr == 0) return;
        add("activities", J.obj("managerId", mgr, "userId", actor, "type", type, "assetId", assetId, "parentId", parentId, "name", name,
                "date", J.now(), "completed", false));
    }

    /** The manager has acted on that asset: its pending activities become completed. */
    void completeActivities(int manager, int assetId) {
        where("activities", a -> J.i(a, "managerId") == manager && J.i(a, "assetId") == assetId).forEach(a -> a.addProperty("completed", true));
    }

    // ---------------------------------------------------------------- comments
    /** Comments of one kind on one target (top level when parent == 0), oldest first. */
    List<JsonObject> comments(String kind, int target, int parent) {
        return where("comments", c -> kind.equals(J.s(c, "kind")) && J.i(c, "target") == target && J.i(c, "parentId") == parent);
    }

    JsonObject addComment(String kind, int target, int parent, int uid, String text, int rating, JsonObject extra) {
        long now = J.now();
        JsonObject c = J.obj("kind", kind, "target", target, "parentId", parent, "userId", uid, "text", linkTimes(text),
                "rating", rating, "createdAt", now, "updatedAt", now);
        if (extra != null) extra.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return add("comments", c);
    }

    /** A comment of that kind on that target (404 otherwise); editing needs its author (403 otherwise). */
    JsonObject comment(String kind, int target, int id, int uid, boolean edit) {
        JsonObject c = find("comments", id);
        if (c == null || !kind.equals(J.s(c, "kind")) || (target != 0 && J.i(c, "target") != target)) throw new Fail(404, "No comment with id " + id);
        if (edit && J.i(c, "userId") != uid) throw new Fail(403, "You can only change your own comments");
        return c;
    }

    void deleteComment(JsonObject c) {
        for (JsonObject child : where("comments", x -> J.i(x, "parentId") == J.i(c, "id"))) remove("comments", J.i(child, "id"));
        remove("comments", J.i(c, "id"));
    }

    static String text(Req r, String... keys) {
        for (String k : keys) {
            String v = r.param(k);
            if (v != null) return v;
        }
        return null;
    }

    private static final java.util.regex.Pattern MENTION = java.util.regex.Pattern.compile(
            "<span(?=[^>]*data-mention-id=\"(\\d+)\")(?=[^>]*data-mention-type=\"(\\w+)\")[^>]*>@?([^<]*)</span>");
    private static final java.util.regex.Pattern TIME = java.util.regex.Pattern.compile("\\b(?:(\\d+):)?(\\d{1,2}):(\\d{2})\\b");
    /** A link (left as it is), another tag, or a time typed in the text. */
    private static final java.util.regex.Pattern LINK_TAG_OR_TIME = java.util.regex.Pattern.compile(
            "<a\\b.*?</a>|<[^>]*>|" + TIME.pattern(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL);

    /** A comment's HTML with each time typed in its text ("2:05") linked as the app's timestamps are: {@code <a href="#t=125">2:05</a>}. */
    static String linkTimes(String html) {
        if (html == null) return null;
        java.util.regex.Matcher m = LINK_TAG_OR_TIME.matcher(html);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            if (m.group().startsWith("<")) continue;
            m.appendReplacement(out, "<a href=\"#t=" + seconds(m) + "\">" + m.group() + "</a>");
        }
        return m.appendTail(out).toString();
    }

    /** The @mentions in a comment's HTML, attributes in any order: {@code <span data-mention-type="user" data-mention-id="42">@Name</span>}. */
    JsonArray mentions(JsonObject c) {
        JsonArray a = new JsonArray();
        java.util.regex.Matcher m = MENTION.matcher(String.valueOf(J.s(c, "text")));
        while (m.find()) a.add(J.obj("id", Integer.parseInt(m.group(1)), "type", m.group(2), "name", m.group(3)));
        return a;
    }

    /** The video timestamps ("1:20", "1:02:03") in a comment's text, with their offset in the text without tags. */
    JsonArray timestamps(JsonObject c) {
        JsonArray a = new JsonArray();
        String plain = String.valueOf(J.s(c, "text")).replaceAll("<[^>]*>", "");
        java.util.regex.Matcher m = TIME.matcher(plain);
        while (m.find()) a.add(J.obj("length", m.group().length(), "name", m.group(), "seconds", seconds(m), "offset", m.start()));
        return a;
    }

    /** The seconds of a matched time: groups hours (optional), minutes, seconds. */
    private static int seconds(java.util.regex.Matcher m) {
        return (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 3600) + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
    }
}
