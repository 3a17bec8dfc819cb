// Stand-in server for the tests and the start: library (categories, folders, files), content, search,
// tag filters, trash, bookmarks, dashboard calendar, alerts and my-activities.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.J;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

final class LibraryApi {
    private LibraryApi() { }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("Library.Categories", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.all("categories")) {
                int id = J.i(c, "id");
                list.add(J.obj("categoryName", J.s(c, "name"), "categoryId", id, "numberOfItems", contents(st, r, id, 0, true).size(),
                        "thumbnailUrl", st.thumb(J.s(c, "image")), "bookmarked", st.bookmarked(r.myId(), "HuddleCategory", id)));
            }
            return StubServer.page(r, "categories", list);
        });
        srv.on("Library.CategoryContent", r -> {
            JsonObject c = st.get("categories", r.id(0));
            JsonArray crumbs = new JsonArray();
            crumbs.add(ROOT_CRUMB);
            crumbs.add(crumb(st, r, c, "categories"));
            return contentPage(st, r, contents(st, r, J.i(c, "id"), 0, false), crumbs);
        });
        srv.on("Library.FolderContent", r -> {
            JsonObject f = st.get("folders", r.id(0));
            JsonArray crumbs = new JsonArray();
            for (JsonObject x = f; x != null; x = J.i(x, "parentId") == 0 ? null : st.find("folders", J.i(x, "parentId"))) crumbs.add(crumb(st, r, x, "folders"));
            crumbs.add(crumb(st, r, st.get("categories", J.i(f, "categoryId")), "categories"));
            crumbs.add(ROOT_CRUMB);
            JsonArray ordered = new JsonArray();
            for (int i = crumbs.size() - 1; i >= 0; i--) ordered.add(crumbs.get(i));
            return contentPage(st, r, contents(st, r, J.i(f, "categoryId"), J.i(f, "id"), false), ordered);
        });
        srv.on("Content.Preview", r -> material(st, st.get("materials", r.id(0)), r.myId()));
        srv.on("Content.Detail", r -> {
            JsonObject m = st.get("materials", r.id(0));
            visited(r.me, "materials", J.i(m, "id"));
            return material(st, m, r.myId());
        });
        srv.on("Content.Delete", r -> {
            JsonObject m = st.get("materials", r.id(0));
            if (!canEdit(st, m, r.me)) throw new Fail(403, "You cannot delete this file");
            m.addProperty("deletedAt", J.now());
            m.addProperty("deletedUserId", r.myId());
            return null;
        });
        srv.on("Content.Rename", r -> {
            JsonObject m = st.get("materials", r.id(0));
            if (!canEdit(st, m, r.me)) throw new Fail(403, "You cannot rename this file");
            m.addProperty("name", r.required("name").trim());
            m.addProperty("updatedAt", J.now());
            m.addProperty("updatedUserId", r.myId());
            return material(st, m, r.myId());
        });
        srv.on("Content.Cookies", r -> {
            // A file, or a link module of a huddle (ids are unique across collections).
            JsonObject m = st.find("materials", r.id(0)) != null ? st.get("materials", r.id(0)) : HuddleApi.moduleOf(st, r.id(0), "Link");
            return cookies(url(st, J.s(m, "url")), r.bearer());
        });
        srv.on("Content.Comments", r -> {
            int id = J.i(st.get("materials", r.id(0)), "id");
            if (r.is("POST")) {
                String text = Store.text(r, "comment");
                int rating = r.intParam("rating_value", 0);
                if ((text == null || text.trim().isEmpty()) && rating == 0) throw new Fail(422, "Write a comment or give a rating");
                if (rating < 0 || rating > 100) throw new Fail(422, "rating_value is a percent (stars x 20)");
                JsonObject c = st.addComment("Content", id, 0, r.myId(), text, rating, null);
                st.alertMentions(c, r.myId(), "Material", id);
                return contentComment(st, c, r.myId());
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : st.comments("Content", id, 0)) a.add(contentComment(st, c, r.myId()));
            return a;
        });
        // ---- search
        StubServer.Handler search = r -> {
            String term = r.param("term") == null ? "" : r.param("term").trim().toLowerCase();
            String type = r.param("type") == null ? "" : r.param("type");
            List<String> tags = r.param("attribute_filter") == null || r.param("attribute_filter").isEmpty() ? null : List.of(r.param("attribute_filter").split(","));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject it : searchable(st, r.myId())) {
                String text = (J.s(it, "name") + " " + J.s(it, "description")).toLowerCase();
                if (!term.isEmpty() && !text.contains(term)) continue;
                if (!type.isEmpty() && !typeMatches(type, J.s(it, "type"))) continue;
                boolean file = J.s(it, "type").equals("material") || J.s(it, "type").equals("video_file");
                if (tags != null && !(file && J.a(st.find("materials", J.i(it, "id")), "tagIds").asList().stream().anyMatch(t -> tags.contains(t.getAsString())))) continue;
                hits.add(it);
            }
            JsonObject p = StubServer.page(r, "result", hits);
            return p;
        };
        srv.on("Search.Content", search);
        srv.on("Search.Suggestion", search);
        srv.on("Search.RecentlyVisited", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement v : J.a(r.me, "visited")) {
                String[] p = v.getAsString().split(":");
                JsonObject o = st.find(p[0], Integer.parseInt(p[1]));
                if (o != null && !o.has("deletedAt")) a.add(searchItem(st, p[0], o, r.myId()));
            }
            return J.obj("result", a);
        });
        srv.on("TagFilter.Get", r -> J.obj("result", tagCategories(st, r.me, "")));
        srv.on("TagFilter.Search", r -> {
            String term = r.param("term") == null ? "" : r.param("term").trim();
            // First the term's own entry (a header titled by the term, which the search screen drops), then the categories.
            JsonArray a = new JsonArray();
            a.add(J.obj("id", -1, "title", term, "tags", new JsonArray()));
            a.addAll(tagCategories(st, r.me, term.toLowerCase()));
            return J.obj("result", a);
        });
        srv.on("TagFilter.Save", r -> {
            JsonArray ids = J.a(r.body(), "tag_ids");
            for (JsonElement e : ids) if (tag(st, e.getAsInt()) == null) throw new Fail(422, "Unknown tag " + e);
            r.me.add("tagFilter", ids);
            return null;
        });
        srv.on("Trash.List", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.where("materials", m -> m.has("deletedAt") && (J.i(m, "deletedUserId") == r.myId() || st.hasRole(r.me, 3)))) {
                list.add(J.obj("id", J.i(m, "id"), "name", J.s(m, "name"), "deletedAt", J.l(m, "deletedAt"),
                        "deletedUser", st.user(J.i(m, "deletedUserId")), "thumbnailUrl", url(st, J.s(m, "image")), "type", J.s(m, "type")));
            }
            list.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, "deletedAt")).reversed());
            return StubServer.page(r, "deletedItems", list);
        });
        // ---- bookmarks and the dashboard
        srv.on("Bookmark.Set", r -> {
            String type = r.required("type");
            int id = r.intParam("id", 0);
            String coll = UserApi.collectionOf(type);
            if (coll.equals("assets")) throw new Fail(422, "Cannot bookmark a " + type);
            st.get(coll, id);
            st.bookmark(r.myId(), bookmarkType(coll), id, !r.is("DELETE"));
            return null;
        });
        srv.on("Calendar.Todo", r -> calendar(st, r, "todo", c -> !J.b(c, "completed") && J.i(c, "__host") != r.myId()));
        srv.on("Calendar.Completed", r -> calendar(st, r, "completed", c -> J.b(c, "completed")));
        srv.on("Calendar.Pinned", r -> calendar(st, r, "pinned", c -> J.b(c, "pinned")));
        srv.on("Calendar.Hosted", r -> {
            if (!st.hasRole(r.me, 3)) throw new Fail(403, "Only managers host events");
            return calendar(st, r, "hosted", c -> J.i(c, "__host") == r.myId());
        });
        srv.on("Calendar.Bookmarks", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String b : st.bookmarks) {
                String[] p = b.split("\\|");
                if (Integer.parseInt(p[0]) != r.myId()) continue;
                JsonObject o = st.find(UserApi.collectionOf(p[1]), Integer.parseInt(p[2]));
                if (o != null && !o.has("deletedAt")) list.add(homeItem(st, UserApi.collectionOf(p[1]), o, r.myId()));
            }
            list.sort(Comparator.comparing(o -> J.s(o, "name")));
            return StubServer.page(r, "bookmarks", list);
        });
        // ---- alerts and activities
        srv.on("Alert.Recent", r -> {
            JsonArray fresh = new JsonArray(), earlier = new JsonArray();
            List<JsonObject> mine = myAlerts(st, r.myId());
            mine.sort(Comparator.comparingLong((JsonObject a) -> J.l(a, "notifyAt")).reversed());
            for (JsonObject a : mine) (J.b(a, "watched") ? earlier : fresh).add(alert(st, a));
            return J.obj("new", fresh, "earlier", earlier);
        });
        srv.on("Alert.View", r -> {
            alertOf(st, r).addProperty("watched", true);
            return "ok";
        });
        srv.on("Alert.ViewAll", r -> {
            myAlerts(st, r.myId()).forEach(a -> a.addProperty("watched", true));
            return null;
        });
        srv.on("Alert.Delete", r -> {
            alertOf(st, r).addProperty("deletedAt", J.now());
            return null;
        });
        srv.on("Alert.UnreadCount", r -> J.obj("myActivities", st.hasRole(r.me, 3) ? activities(st, r.myId(), false).size() : 0,
                "notifications", (int) myAlerts(st, r.myId()).stream().filter(a -> !J.b(a, "watched")).count()));
        srv.on("Activity.Pending", r -> activityPage(st, r, false));
        srv.on("Activity.Completed", r -> activityPage(st, r, true));
        srv.on("Activity.View", r -> {
            activityOf(st, r).addProperty("viewed", true);
            return null;
        });
        srv.on("Activity.Dismiss", r -> {
            activityOf(st, r).addProperty("dismissed", true);
            return null;
        });
        srv.on("Activity.DismissAll", r -> {
            activities(st, r.myId(), false).forEach(a -> a.addProperty("dismissed", true));
            return null;
        });
    }

    // ---------------------------------------------------------------- library contents
    /** The folders, files, huddle templates, pitches and paths directly in a category (folder 0) or folder. */
    static List<JsonObject> contents(Store st, Req r, int category, int folder, boolean deep) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray tags = J.a(r.me, "tagFilter");
        boolean externalOnly = r.me.has("preference") && J.b(r.me.getAsJsonObject("preference"), "showExternalContent");
        for (JsonObject f : st.all("folders"))
            if (J.i(f, "categoryId") == category && (deep || J.i(f, "parentId") == folder)) out.add(tagged(f, "folders"));
        for (JsonObject m : st.all("materials")) {
            if (m.has("deletedAt") || J.i(m, "categoryId") != category || (!deep && J.i(m, "folderId") != folder)) continue;
            if (externalOnly && !J.b(m, "external")) continue;
            if (tags.size() > 0 && J.a(m, "tagIds").asList().stream().noneMatch(tags::contains)) continue;
            out.add(tagged(m, "materials"));
        }
        if (folder == 0) {
            for (String coll : new String[]{"huddles", "pitches", "learningPaths"})
                for (JsonObject o : st.all(coll))
                    if (J.i(o, "categoryId") == category && (!coll.equals("huddles") || J.b(o, "template"))) out.add(tagged(o, coll));
        }
        return out;
    }

    private static JsonObject tagged(JsonObject o, String coll) {
        JsonObject t = J.obj("__coll", coll);
        t.add("__o", o);
        return t;
    }

    private static JsonObject contentPage(Store st, Req r, List<JsonObject> all, JsonArray crumbs) {
        JsonObject paged = StubServer.page(r, "items", all);
        JsonArray files = new JsonArray(), folders = new JsonArray(), huddles = new JsonArray(), pitches = new JsonArray(), paths = new JsonArray();
        for (JsonElement e : paged.getAsJsonArray("items")) {
            String coll = J.s(e.getAsJsonObject(), "__coll");
            JsonObject o = e.getAsJsonObject().getAsJsonObject("__o");
            JsonObject c = content(st, coll, o, r.myId());
            switch (coll) {
                case "folders": c.addProperty("numberOfItems", st.where("folders", f -> J.i(f, "parentId") == J.i(o, "id")).size()
                        + st.where("materials", m -> !m.has("deletedAt") && J.i(m, "folderId") == J.i(o, "id")).size()); folders.add(c); break;
                case "materials": files.add(c); break;
                case "huddles": huddles.add(c); break;
                case "pitches": pitches.add(c); break;
                default: paths.add(c);
            }
        }
        return J.obj("files", files, "folders", folders, "huddles", huddles, "pitch_programs", pitches, "paths", paths,
                "breadcrumbs", crumbs, "totalResults", paged.get("totalResults"), "totalPages", paged.get("totalPages"));
    }

    /** A huddle's, pitch's or path's ThumbnailUrl without an image: every size present, url null. */
    private static final JsonObject NO_IMAGE = J.obj("original", J.obj("url", null), "small", J.obj("url", null), "medium", J.obj("url", null), "square", J.obj("url", null));

    /** The Content/ContentFile/ContentFolder shape. */
    static JsonObject content(Store st, String coll, JsonObject o, int uid) {
        String btype = bookmarkType(coll);
        JsonObject c = J.obj("id", J.i(o, "id"), "name", J.s(o, "name"), "createdAt", J.l(o, "createdAt"), "createdDate", J.l(o, "createdAt"),
                "thumbnailUrl", o.has("image") || coll.equals("materials") || coll.equals("folders") ? st.thumb(J.s(o, "image")) : NO_IMAGE.deepCopy(),
                "type", coll.equals("materials") ? J.s(o, "type") : coll.equals("folders") ? "Content" : coll.equals("pitches") ? "Pitch" : coll.equals("learningPaths") ? "Path" : btype,
                "bookmarked", st.bookmarked(uid, btype, J.i(o, "id")), "isPublic", J.b(o, "isPublic"),
                "metadata", J.obj("isOpenHuddle", J.b(o, "isPublic"), "isFolder", coll.equals("folders")),
                "viewed", J.a(o, "viewedBy").contains(J.el(uid)));
        if (coll.equals("materials")) {
            c.addProperty("hasVideo", String.valueOf(J.s(o, "type")).startsWith("video/"));
            c.addProperty("completed", J.a(o, "viewedBy").contains(J.el(uid)));
        }
        return c;
    }

    /** The library's root, first of every breadcrumb trail (the app closes the screen when it is tapped). */
    private static final JsonObject ROOT_CRUMB = J.obj("id", 0, "title", "Library", "type", "Root", "bookmarked", false);

    /** A breadcrumb of a category or folder; the app tells them by type "Category" / "Folder". */
    private static JsonObject crumb(Store st, Req r, JsonObject o, String coll) {
        return J.obj("id", J.i(o, "id"), "title", J.s(o, "name"), "type", coll.equals("folders") ? "Folder" : "Category",
                "bookmarked", st.bookmarked(r.myId(), bookmarkType(coll), J.i(o, "id")));
    }

    static String url(Store st, String path) { return path == null ? null : path.startsWith("/") ? st.base + path : path; }

    static String bookmarkType(String coll) {
        switch (coll) {
            case "huddles": return "Huddle";
            case "pitches": return "CertificationProgram";
            case "learningPaths": return "Onboarding";
            case "categories": return "HuddleCategory";
            case "stories": return "Deal";
            case "folders": return "Folder";
            default: return "Material";
        }
    }

    /** The Material shape of a library file. */
    static JsonObject material(Store st, JsonObject m, int uid) {
        JsonObject me = st.find("users", uid);
        List<JsonObject> comments = st.comments("Content", J.i(m, "id"), 0);
        double rating = rating(st, J.i(m, "id"));
        JsonObject creator = st.find("users", J.i(m, "userId"));
        JsonObject modifier = st.find("users", J.i(m, "updatedUserId") == 0 ? J.i(m, "userId") : J.i(m, "updatedUserId"));
        String type = J.s(m, "type");
        // Images, videos and audio play in the app; documents and links open in its web view (with the signed cookies).
        boolean media = type != null && type.matches("(image|video|audio)/.*");
        String url = J.s(m, "url") != null && J.s(m, "url").startsWith("/") ? st.base + J.s(m, "url") : J.s(m, "url");
        JsonObject o = J.obj("id", J.i(m, "id"), "name", J.s(m, "name"), "createdAt", J.l(m, "createdAt"), "thumbnailUrl", st.thumb(J.s(m, "image")),
                "viewed", J.a(m, "viewedBy").contains(J.el(uid)), "completed", J.a(m, "viewedBy").contains(J.el(uid)),
                "processingCompleted", flag(m, "processingCompleted", true), "hidePreviewBottomBar", flag(m, "hidePreviewBottomBar", false), "bookmarked", st.bookmarked(uid, "Material", J.i(m, "id")),
                "type", type, "rating", rating, "url", url, "previewUrl", url, "message", J.s(m, "message"), "icon", url(st, J.s(m, "icon")),
                "materialType", J.s(m, "materialType") == null ? "Normal" : J.s(m, "materialType"), "materialTitle", J.s(m, "name"),
                "metadata", J.obj("views", J.i(m, "views"), "comments", comments.size(), "likes", J.i(m, "likes"), "isLiked", false, "downloads", J.i(m, "downloads")),
                "user", J.obj("userCreated", J.obj("name", J.s(creator, "fullName"), "createdAt", J.l(m, "createdAt")),
                        "userLastModifed", J.obj("name", J.s(modifier, "fullName"), "updated_at", Math.max(J.l(m, "createdAt"), J.l(m, "updatedAt")))),
                "external", String.valueOf(J.b(m, "external")), "description", J.s(m, "description"),
                "ability", J.obj("delete", canEdit(st, m, me), "editName", canEdit(st, m, me), "download", !J.b(m, "noDownload")),
                "customTags", customTags(st, m),
                "render", J.obj("useBrowser", !media, "requireDeviceBrowser", flag(m, "requireDeviceBrowser", false), "requireCookies", !media, "requireLogin", flag(m, "requireLogin", false),
                        "canPreview", flag(m, "canPreview", true)),
                "closedCaptionUrl", J.s(m, "captionUrl"));
        if (type != null && type.startsWith("video/"))
            o.add("video", J.obj("id", J.i(m, "id"), "streamingUrl", J.obj("url", url), "transcodingStatus", J.s(m, "transcodingStatus") == null ? "Complete" : J.s(m, "transcodingStatus"), "closedCaptionUrl", J.s(m, "captionUrl"),
                    "durationInSeconds", J.i(m, "durationInSeconds")));
        return o;
    }

    /** The seed's value of an optional flag, else the default. */
    static boolean flag(JsonObject o, String k, boolean dflt) { return o.has(k) ? J.b(o, k) : dflt; }

    /** A file's rating: the average of its comments' ratings (percent, stars x 20), 0 without any. */
    static double rating(Store st, int id) { return rating(st, "Content", id); }

    /** The average rating of the comments of that kind on that target (percent), 0 without any. */
    static double rating(Store st, String kind, int id) {
        return st.comments(kind, id, 0).stream().filter(c -> J.i(c, "rating") > 0).mapToInt(c -> J.i(c, "rating")).average().orElse(0);
    }

    private static JsonArray customTags(Store st, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : st.all("tagCategories")) {
            JsonArray values = new JsonArray();
            for (JsonElement t : J.a(cat, "tags")) if (J.a(m, "tagIds").contains(t.getAsJsonObject().get("id"))) values.add(J.s(t.getAsJsonObject(), "tagName"));
            if (values.size() > 0) out.add(J.obj("name", J.s(cat, "title"), "values", values, "type", "tag"));
        }
        return out;
    }

    static boolean canEdit(Store st, JsonObject m, JsonObject me) {
        return J.i(m, "userId") == J.i(me, "id") || isAdmin(me);
    }

    static boolean isAdmin(JsonObject u) {
        for (JsonElement r : J.a(u, "roles")) if (r.getAsJsonObject().get("id").getAsInt() == 1) return true;
        return false;
    }

    private static JsonObject contentComment(Store st, JsonObject c, int uid) {
        Set<Integer> v = st.voters("DocumentReview", J.i(c, "id"));
        return J.obj("id", J.i(c, "id"), "reviewComment", J.s(c, "text"), "lastModified", J.l(c, "updatedAt"), "user", st.user(J.i(c, "userId")),
                "votesCount", v.size(), "isVoted", v.contains(uid), "ratingValue", J.i(c, "rating"), "mentions", st.mentions(c),
                "inlineTimestamps", st.timestamps(c));
    }

    static void visited(JsonObject me, String coll, int id) {
        JsonArray v = J.a(me, "visited");
        JsonArray out = new JsonArray();
        out.add(coll + ":" + id);
        for (JsonElement e : v) if (!e.getAsString().equals(coll + ":" + id) && out.size() < 20) out.add(e);
        me.add("visited", out);
    }

    // ---------------------------------------------------------------- search
    private static List<JsonObject> searchable(Store st, int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (String coll : new String[]{"categories", "folders", "materials", "huddles", "pitches", "learningPaths"})
            for (JsonObject o : st.all(coll)) {
                if (o.has("deletedAt")) continue;
                if ((coll.equals("huddles") && !J.b(o, "template") || coll.equals("learningPaths")) && !UserApi.visible(o, uid)) continue;
                l.add(searchItem(st, coll, o, uid));
            }
        return l;
    }

    static JsonObject searchItem(Store st, String coll, JsonObject o, int uid) {
        String type;
        switch (coll) {
            case "categories": type = "category"; break;
            case "folders": type = "folder"; break;
            case "materials": type = String.valueOf(J.s(o, "type")).startsWith("video/") ? "video_file" : "material"; break;
            case "huddles": type = J.b(o, "template") ? "huddle" : J.b(o, "isPublic") ? "huddle_open_event" : "huddle_scheduled_event"; break;
            case "pitches": type = "certification_program"; break;
            default: type = "learningpath";
        }
        return J.obj("id", J.i(o, "id"), "name", J.s(o, "name"), "description", J.s(o, "description"), "type", type, "typeTitle", type.replace('_', ' '),
                // a search result always carries its ThumbnailUrl (original url null without an image)
                "thumbnailUrl", J.s(o, "image") != null ? st.thumb(J.s(o, "image")) : J.obj("original", J.obj("url", null)),
                "rating", coll.equals("materials") ? rating(st, J.i(o, "id")) : 0, "isPublic", J.b(o, "isPublic"), "isFolder", coll.equals("folders"),
                "completed", J.a(o, "viewedBy").contains(J.el(uid)), "externalLink", J.s(o, "link"));
    }

    private static boolean typeMatches(String filter, String type) {
        switch (filter) {
            case "huddle": return type.startsWith("huddle");
            case "certification": return type.equals("certification_program");
            case "folder": return type.equals("folder");
            case "material": return type.equals("material") || type.equals("video_file");
            case "video": return type.equals("video_file");
            case "onboarding": return type.equals("learningpath");
            default: return filter.equalsIgnoreCase(type);
        }
    }

    private static JsonArray tagCategories(Store st, JsonObject me, String term) {
        JsonArray out = new JsonArray();
        JsonArray saved = J.a(me, "tagFilter");
        for (JsonObject cat : st.all("tagCategories")) {
            JsonArray tags = new JsonArray();
            for (JsonElement t : J.a(cat, "tags")) {
                JsonObject tag = t.getAsJsonObject().deepCopy();
                if (!term.isEmpty() && !J.s(tag, "tagName").toLowerCase().contains(term)) continue;
                tag.addProperty("isSelected", saved.contains(tag.get("id")));
                tags.add(tag);
            }
            if (tags.size() > 0 || term.isEmpty())
                out.add(J.obj("id", J.i(cat, "id"), "title", J.s(cat, "title"), "maxValue", J.i(cat, "maxValue"), "tags", tags));
        }
        return out;
    }

    private static JsonObject tag(Store st, int id) {
        for (JsonObject cat : st.all("tagCategories"))
            for (JsonElement t : J.a(cat, "tags")) if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- dashboard
    private static JsonObject calendar(Store st, Req r, String key, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        int uid = r.myId();
        for (String coll : new String[]{"huddles", "learningPaths", "pitches"})
            for (JsonObject o : st.all(coll)) {
                if (o.has("deletedAt") || coll.equals("huddles") && J.b(o, "template")) continue;
                if (!J.ints(o, "participants").contains(uid) && J.i(o, "hostId") != uid) continue;
                JsonObject h = homeItem(st, coll, o, uid);
                if (key.equals("hosted")) { // the host sees the participants' progress
                    int progress = (int) J.ints(o, "participants").stream().mapToInt(p -> J.i(homeItem(st, coll, o, p), "progress")).average().orElse(0);
                    h.addProperty("progress", progress);
                    h.addProperty("completed", progress == 100);
                }
                h.addProperty("__host", J.i(o, "hostId"));
                if (keep.test(h)) list.add(h);
            }
        list.sort(Comparator.comparingLong(o -> J.l(o, "dueDate") == 0 ? Long.MAX_VALUE : J.l(o, "dueDate")));
        list.forEach(h -> h.remove("__host"));
        return StubServer.page(r, key, list);
    }

    /** The HomeCalendar shape of a dashboard row. */
    static JsonObject homeItem(Store st, String coll, JsonObject o, int uid) {
        int progress;
        String type, sub = null;
        switch (coll) {
            case "huddles": progress = J.b(o, "template") ? 0 : HuddleApi.progress(st, o, uid);
                type = J.b(o, "template") ? "HuddleTemplate" : J.b(o, "isPublic") ? "regular_OpenHuddleEvent" : "regular_HuddleEvent"; break;
            case "learningPaths": progress = HuddleApi.lpProgress(st, o, uid); type = "regular_learning_path"; break;
            case "pitches": progress = st.where("submissions", s -> J.i(s, "pitchId") == J.i(o, "id") && J.i(s, "userId") == uid && J.b(s, "uploaded")).isEmpty() ? 0 : 100;
                type = "regular_CertificationProgram"; break;
            case "categories": progress = 0; type = "HuddleCategory"; break;
            case "folders": progress = 0; type = "Material"; sub = "Folder"; break;
            case "stories": progress = 0; type = "Deal"; break;
            default: progress = J.a(o, "viewedBy").contains(J.el(uid)) ? 100 : 0; type = "Material"; sub = "File";
        }
        JsonObject host = st.user(J.i(o, "hostId"));
        // a file's or story's comments' rating, else the item's seed averageRating (percent); the app shows averageScore as its stars
        double rating = coll.equals("materials") || coll.equals("stories") ? rating(st, coll.equals("stories") ? "Story" : "Content", J.i(o, "id")) : J.i(o, "averageRating");
        return J.obj("id", J.i(o, "id"), "name", J.s(o, "name"), "type", type, "subType", sub, "dueDate", J.l(o, "dueDate"),
                "progress", progress, "completed", progress == 100, "numViews", J.i(o, "views"), "numLikes", J.i(o, "likes"),
                "hasNewSubmission", hasNewSubmission(st, coll, o, uid), "isPublic", J.b(o, "isPublic"), "averageRating", (int) rating, "averageScore", rating / 20, "host", host,
                "pinned", J.b(o, "pinned"), "displayPinIcon", J.b(o, "pinned"), "onboardingEventId", J.i(o, "onboardingEventId"),
                "thumbnailUrl", st.thumb(J.s(o, "image")), "bookmarked", st.bookmarked(uid, bookmarkType(coll), J.i(o, "id")));
    }

    /** The host's pitch or huddle event holds a submission (certification upload, pitch-module upload) the host has not reviewed yet. */
    private static boolean hasNewSubmission(Store st, String coll, JsonObject o, int uid) {
        if (J.i(o, "hostId") != uid) return false;
        if (coll.equals("pitches"))
            return st.where("submissions", s -> J.i(s, "pitchId") == J.i(o, "id") && J.b(s, "uploaded") && J.i(s, "userId") != uid)
                    .stream().anyMatch(s -> st.comments("Submission", J.i(s, "id"), 0).stream().noneMatch(c -> J.i(c, "userId") == uid));
        if (coll.equals("huddles"))
            return st.where("hsubmissions", s -> J.ints(o, "modules").contains(J.i(s, "moduleId")) && J.i(s, "userId") != uid)
                    .stream().anyMatch(s -> st.comments("PitchReview", J.i(s, "id"), 0).stream().noneMatch(c -> J.i(c, "userId") == uid));
        return false;
    }

    // ---------------------------------------------------------------- alerts and activities
    private static List<JsonObject> myAlerts(Store st, int uid) { return st.where("alerts", a -> J.i(a, "userId") == uid && !a.has("deletedAt")); }

    private static JsonObject alertOf(Store st, Req r) {
        JsonObject a = st.get("alerts", r.id(0));
        if (J.i(a, "userId") != r.myId()) throw new Fail(404, "No alert " + r.id(0));
        return a;
    }

    private static JsonObject alert(Store st, JsonObject a) {
        JsonObject ev = J.obj("id", J.i(a, "id"), "name", J.s(a, "name"), "alertType", J.s(a, "alertType"), "alertName", J.s(a, "alertName"),
                "nameInHtml", J.s(a, "nameInHtml"), "watched", J.b(a, "watched"), "notifyAt", J.l(a, "notifyAt"),
                "dueDate", J.l(a, "dueDate"), "startOn", J.l(a, "startOn"), "assetId", J.i(a, "assetId"));
        JsonObject o = J.obj("event", ev, "sender", st.user(J.i(a, "senderId")));
        String coll = "Badge".equals(J.s(a, "alertType")) ? "badges" : UserApi.collectionOf(J.s(a, "alertType"));
        JsonObject target = st.find(coll, J.i(a, "assetId"));
        // The alert list plays an upload's video in the row: the item's media go with it.
        JsonArray medias = new JsonArray();
        if (target != null && J.s(target, "videoUrl") != null) medias.add(PitchApi.media(st, J.i(target, "id"), J.s(target, "videoUrl"), target));
        if (target != null) o.add("asset", J.obj("id", J.i(target, "id"), "name", J.s(target, "name"), "pitchId", J.i(target, "pitchId"),
                "thumbnailUrl", st.thumb(J.s(target, "image")),
                "huddleEventId", J.i(target, "huddleId"), "eventPitchId", J.i(target, "moduleId"), "eventTestId", J.i(target, "moduleId"),
                "user", st.user(J.i(target, "userId")), "sources", J.obj("medias", medias)));
        return o;
    }

    private static List<JsonObject> activities(Store st, int uid, boolean completed) {
        List<JsonObject> l = st.where("activities", a -> J.i(a, "managerId") == uid && !J.b(a, "dismissed") && J.b(a, "completed") == completed);
        l.sort(Comparator.comparingLong((JsonObject a) -> J.l(a, "date")).reversed());
        return l;
    }

    private static JsonObject activityOf(Store st, Req r) {
        JsonObject a = st.get("activities", r.id(0));
        if (J.i(a, "managerId") != r.myId()) throw new Fail(404, "No activity " + r.id(0));
        return a;
    }

    private static JsonObject activityPage(Store st, Req r, boolean completed) {
        if (!st.hasRole(r.me, 3)) throw new Fail(403, "Only managers see activities");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities(st, r.myId(), completed))
            list.add(J.obj("id", J.i(a, "id"), "name", J.s(a, "name"), "completed", J.b(a, "completed"), "assetId", J.i(a, "assetId"),
                    "parentId", J.i(a, "parentId"), "user", st.user(J.i(a, "userId")), "type", J.s(a, "type"), "date", J.l(a, "date"),
                    "viewed", J.b(a, "viewed")));
        JsonObject p = StubServer.page(r, "items", list);
        return J.obj("items", p.get("items"), "page", J.obj("totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"), "totalResults", p.get("totalResults")));
    }

    /** The signed cookies (CloudFront names, as the app's web views expect) that open the url's host for the signer (the bearer token or the user). */
    static JsonArray cookies(String url, String signer) {
        String host = String.valueOf(url).replaceAll("^[a-z]+://([^/:]+).*$", "$1");
        String scheme = String.valueOf(url).startsWith("http://") ? "http" : "https";
        // CloudFront's own signed-cookie policy carries a Condition with at least a DateLessThan
        // expiry and is encoded in its URL-safe Base64 variant, where '+', '=' and '/' become '-',
        // '_' and '~'. Here the policy names only the resource, with no expiry, and is encoded in
        // standard Base64, so '+', '=' and '/' can appear in the cookie value.
        String policy = java.util.Base64.getEncoder().encodeToString(("{\"Statement\":[{\"Resource\":\"" + scheme + "://" + host + "/*\"}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonArray a = new JsonArray();
        a.add(J.obj("name", "CloudFront-Policy", "value", policy, "domain", host));
        // CloudFront expects this cookie to hold an RSA-SHA1 signature of the policy, made with
        // the key pair's private key and Base64-encoded. Here it is only the hex of Java's
        // String.hashCode of the encoded policy joined to the signer, so the value comes out the
        // same for the same url and signer on every call.
        a.add(J.obj("name", "CloudFront-Signature", "value", Integer.toHexString((policy + signer).hashCode()), "domain", host));
        // CloudFront expects here the id of the public key or key pair that made the signature;
        // this cookie always holds the same fixed value, whatever the url or signer.
        a.add(J.obj("name", "CloudFront-Key-Pair-Id", "value", "STANDIN", "domain", host));
        return a;
    }
}
