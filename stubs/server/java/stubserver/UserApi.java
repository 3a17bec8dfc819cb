// Stand-in server for the tests and the start: sign-in (provider lookup, SSO page, token exchange), user,
// device, branding, sharing, recent work, survey provider, tracking, assets and the S3 form upload endpoint,
// company members and profiles.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.J;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Registers handlers on the server that read and change users, devices, tokens, uploads, tracking
 * and statistics in the shared Store, and serves the sign-in page, S3-style form uploads and
 * stored files; sign-in tokens issued by the SSO page or Google login are redeemed once by
 * User.Login, and an upload goes from S3DirectUploadParams through s3Upload to S3Key.
 */
final class UserApi {
    static final String CALLBACK = "shlib://mobile_oauth_callback";
    private static final String S3_SECRET = "stand-in-s3-secret";

    private UserApi() { }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("User.LookupProvider", r -> {
            String email = r.required("email");
            JsonObject u = st.userByEmail(email);
            if (u == null) throw new Fail(404, "No account uses " + email);
            String provider = J.s(u, "provider") == null ? "pwd_with_web" : J.s(u, "provider");
            return J.obj("id", J.i(u, "id"), "name", J.s(company(st, u), "name"), "provider", provider,
                    "auth_path", srv.base + "/sso?email=" + enc(email.trim()), "callback_path", CALLBACK,
                    "device_browser_required", provider.equals("sso_with_web"));
        });
        srv.on("User.Login", r -> {
            checkClient(st, r.param("client_id"), r.param("client_secret"));
            String rt = r.param("refresh_token");
            if (rt != null) {
                Integer uid = st.refreshOwner(rt);
                if (uid == null) throw new Fail(401, "The refresh token is unknown");
                return st.issueTokens(uid, false);
            }
            Integer uid = st.oauth.remove(r.required("oauth_token"));
            if (uid == null) throw new Fail(401, "The sign-in token is unknown or was already used");
            addStat(st.get("users", uid), "totalLogin", 1);
            return st.issueTokens(uid, true);
        });
        srv.on("User.GoogleLogin", r -> {
            // The app sends the Google account's id as id_token and its signed ID token (JWT) as auth_token.
            String email = jwtEmail(r.required("auth_token"), r.required("id_token"));
            JsonObject u = st.userByEmail(email);
            if (u == null || !"google_oauth2".equals(J.s(u, "provider")))
                return J.obj("oauth_token", null, "success", false, "message", "No Google account " + email + " here");
            String t = "ot-" + UUID.randomUUID();
            st.oauth.put(t, J.i(u, "id"));
            return J.obj("oauth_token", t, "success", true, "message", "");
        });
        srv.on("User.SwitchAccount", r -> {
            int to = r.id(0);
            st.get("users", to);
            if (!accounts(st, r.me).contains(to) || to == r.myId()) throw new Fail(403, "You cannot switch to that account");
            return st.issueTokens(to, true);
        });
        srv.on("User.PartnerAccounts", r -> {
            JsonArray a = new JsonArray();
            for (int id : accounts(st, r.me)) a.add(st.user(id));
            return a;
        });
        srv.on("User.AuthorizedAccounts", r -> {
            JsonArray a = new JsonArray();
            for (int id : accounts(st, r.me)) if (canSee(st, id, r)) a.add(st.user(id));
            return a;
        });
        srv.on("User.Profile", r -> st.user(r.hasId(0) ? J.i(st.get("users", r.id(0)), "id") : r.myId()));
        srv.on("User.UpdateProfile", r -> {
            String title = r.param("title");
            if (title != null) {
                if (title.length() > 100) throw new Fail(422, "The title is too long");
                r.me.addProperty("title", title.trim());
            }
            Req.Part avatar = r.parts.get("avatar");
            if (avatar != null) {
                if (avatar.data.length == 0) throw new Fail(422, "The photo is empty");
                String key = "avatars/" + r.myId() + "-" + UUID.randomUUID() + ".jpg";
                st.files.put(key, avatar.data);
                r.me.addProperty("avatar", "/files/" + key);
            }
            return st.user(r.myId());
        });
        srv.on("User.Locale", r -> {
            if (r.is("PUT")) {
                String l = r.required("locale");
                if (!List.of("de", "en", "es-419", "fr", "pt-BR", "pt-PT").contains(l)) throw new Fail(422, "Unsupported language " + l);
                r.me.addProperty("locale", l);
                return null;
            }
            return J.obj("locale", J.s(r.me, "locale") == null ? "en" : J.s(r.me, "locale"));
        });
        srv.on("User.Preference", r -> {
            JsonObject p = r.me.has("preference") ? r.me.getAsJsonObject("preference") : new JsonObject();
            r.me.add("preference", p);
            String[][] keys = {{"showExternalContent", "show_external_content"}, {"showLibraryArchive", "show_library_archive"},
                    {"showStoryArchive", "show_story_archive"}, {"shouldAutoplayVideo", "should_autoplay_video"}};
            for (String[] k : keys) {
                if (r.is("PUT")) {
                    String v = r.param(k[0]) != null ? r.param(k[0]) : r.param(k[1]);
                    if (v != null) p.addProperty(k[0], Boolean.parseBoolean(v));
                } else if (!p.has(k[0])) p.addProperty(k[0], !k[0].equals("showExternalContent"));
            }
            return r.is("PUT") ? null : p;
        });
        srv.on("User.RatingChoice", r -> {
            String c = r.required("choice");
            if (!List.of("rated", "never", "later").contains(c)) throw new Fail(422, "Unknown choice " + c);
            r.me.addProperty("ratingChoice", c);
            r.me.addProperty("shouldAskForRating", c.equals("later"));
            return new com.google.gson.JsonPrimitive(c.equals("later"));
        });
        srv.on("Device.Add", r -> {
            String uuid = r.required("uuid");
            st.where("devices", d -> uuid.equals(J.s(d, "uuid"))).forEach(d -> st.remove("devices", J.i(d, "id")));
            st.add("devices", J.obj("uuid", uuid, "device_token", r.required("device_token"), "platform", r.param("platform"), "userId", r.myId()));
            return null;
        });
        srv.on("Device.Remove", r -> {
            String uuid = r.ids.isEmpty() ? r.required("uuid") : r.ids.get(0);
            List<JsonObject> ds = st.where("devices", d -> uuid.equals(J.s(d, "uuid")) && J.i(d, "userId") == r.myId());
            ds.forEach(d -> st.remove("devices", J.i(d, "id")));
            return "removed " + ds.size();
        });
        srv.on("Branding.Configuration", r -> {
            JsonObject company = company(st, r.me); // a company's own branding, else the seed's
            return StubServer.GSON.toJson(company.has("branding") ? company.get("branding") : st.single("branding"));
        });
        srv.on("Share.Url", r -> {
            String type = r.required("content_type"), id = r.required("content_id");
            return J.obj("url", srv.base + "/share/" + enc(type) + "/" + enc(id) + (r.param("channel") == null ? "" : "?channel=" + enc(r.param("channel"))));
        });
        srv.on("RecentWork.Update", r -> {
            int id = r.intParam("id", 0);
            String type = r.required("type");
            JsonObject target = st.get(collectionOf(type), id);
            // A submission's recent work is its pitch, continued into the submission.
            int submissionId = type.equals("Certification") ? id : 0;
            if (submissionId > 0) { id = J.i(target, "pitchId"); type = "CertificationProgram"; target = st.get("pitches", id); }
            r.me.add("recentWork", J.obj("id", id, "type", type, "name", J.s(target, "name"), "onboardingReferrerId", r.intParam("onboarding_referrer_id", 0), "submissionId", submissionId));
            return null;
        });
        srv.on("RecentWork.Get", r -> {
            JsonObject w = r.me.getAsJsonObject("recentWork");
            if (w == null) return com.google.gson.JsonNull.INSTANCE;
            JsonObject o = J.obj("id", J.i(w, "id"), "name", J.s(w, "name"), "type", J.s(w, "type"));
            if (J.s(w, "type").equals("HuddleEvent")) {
                o.addProperty("progress", HuddleApi.progress(st, st.get("huddles", J.i(w, "id")), r.myId()));
                JsonObject m = st.find("modules", J.i(r.me, "lastModule" + J.i(w, "id")));
                if (m != null) o.add("lastWorkModule", J.obj("id", J.i(m, "id"), "name", J.s(m, "name"), "type", J.s(m, "type")));
            }
            JsonObject sub = st.find("submissions", J.i(w, "submissionId"));
            if (sub != null && J.s(w, "type").equals("CertificationProgram")) o.add("lastWorkModule", J.obj("id", J.i(sub, "id"), "name", J.s(w, "name"), "type", "Certification"));
            int lp = J.i(w, "onboardingReferrerId");
            if (lp > 0 && st.find("learningPaths", lp) != null) o.add("onboardingEvent", J.obj("id", lp, "name", J.s(st.find("learningPaths", lp), "name")));
            return o;
        });
        // ---- survey provider
        srv.on("Survey.Token", r -> {
            if (!"client_credentials".equals(r.param("grant_type"))) throw new Fail(422, "grant_type must be client_credentials");
            checkClient(st, r.param("client_id"), r.param("client_secret"));
            String t = "sv-" + UUID.randomUUID();
            st.surveyTokens.add(t);
            return J.obj("access_token", t);
        });
        srv.on("Survey.EndUser", r -> {
            String email = r.required("email").trim().toLowerCase();
            List<JsonObject> found = st.where("surveyUsers", u -> email.equals(J.s(u, "email")));
            if (!found.isEmpty()) return J.obj("id", J.i(found.get(0), "id"));
            if (!r.is("POST")) throw new Fail(404, "No survey user " + email);
            return J.obj("id", J.i(st.add("surveyUsers", J.obj("email", email)), "id"));
        });
        srv.on("Survey.Response", r -> {
            int uid = J.i(st.get("surveyUsers", r.id(0)), "id");
            if (r.is("GET")) return J.el(st.where("surveyResponses", x -> J.i(x, "surveyUserId") == uid));
            int score = r.intParam("score", -1);
            if (score < 0 || score > 10) throw new Fail(422, "score must be between 0 and 10");
            st.add("surveyResponses", J.obj("surveyUserId", uid, "score", score, "text", r.param("text"), "createdAt", J.now()));
            return null;
        });
        srv.on("Survey.Decline", r -> {
            st.add("surveyResponses", J.obj("surveyUserId", J.i(st.get("surveyUsers", r.id(0)), "id"), "declined", true, "createdAt", J.now()));
            return null;
        });
        // ---- tracking
        srv.on("Tracking.AssetTime", r -> {
            if (r.json == null || !r.json.isJsonArray()) throw new Fail(422, "a JSON array of tracks is expected");
            for (JsonElement t : r.json.getAsJsonArray()) {
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.addProperty("userId", r.myId());
                st.add("tracks", o);
                addStat(r.me, "totalVideoWatchingTime", J.l(o, "duration_in_milisecond") / 1000);
            }
            return "tracked " + r.json.getAsJsonArray().size();
        });
        srv.on("Tracking.PlaybackTime", r -> {
            int asset = r.intParam("video_asset_id", 0);
            if (asset == 0) throw new Fail(422, "video_asset_id is required");
            JsonObject p = r.me.has("playback") ? r.me.getAsJsonObject("playback") : new JsonObject();
            p.addProperty(String.valueOf(asset), r.intParam("playback_time", 0));
            r.me.add("playback", p);
            return null;
        });
        srv.on("Tracking.OnlineTime", r -> {
            int ms = r.intParam("online_time", -1); // the app counts online time in milliseconds
            if (ms < 0) throw new Fail(422, "online_time is required");
            addStat(r.me, "totalLoginTime", ms / 1000);
            return "ok";
        });
        // ---- assets and S3
        srv.on("Asset.View", r -> {
            int id = r.id(0);
            String type = r.param("type");
            JsonObject o = type == null ? null : st.find(collectionOf(type), id);
            if (o == null) o = st.find("assets", id);
            if (o == null) throw new Fail(404, "No asset " + id);
            markViewed(o, r.myId());
            // Watching a video or opening a link, plugin or live event completes that module.
            if (J.s(o, "type") != null && J.s(o, "type").matches("(Event)?(Video|Link|LinkModule|Plugin|HuddlePlugin|LiveEvent)")) HuddleApi.done(o, r.myId());
            if (o.has("huddleId")) r.me.addProperty("lastModule" + J.i(o, "huddleId"), J.i(o, "id"));
            return null;
        });
        srv.on("Asset.Thumbnail", r -> {
            JsonObject a = st.get("assets", r.id(0));
            if (J.s(a, "url") == null) throw new Fail(422, "The asset has no file yet");
            String u = J.s(a, "url");
            return J.obj("thumbnailUrl", J.obj("original", J.obj("url", u), "medium", J.obj("url", u), "small", J.obj("url", u)));
        });
        srv.on("Asset.S3DirectUploadParams", r -> {
            String name = r.required("file_name");
            String ct = r.param("content_type") == null ? "application/octet-stream" : r.param("content_type");
            JsonObject a = st.add("assets", J.obj("name", name, "contentType", ct, "fileSize", r.intParam("file_size", 0), "userId", r.myId(), "createdAt", J.now()));
            // Like S3: the key ends in ${filename}, which the upload replaces with the file part's name.
            String prefix = "uploads/" + J.i(a, "id") + "/";
            // The policy is a JSON object holding key_prefix, content_type and a numeric
            // expiration, unlike an S3 POST policy, which holds an ISO 8601 expiration string and
            // a conditions array.
            String policy = Base64.getEncoder().encodeToString(StubServer.GSON.toJson(J.obj("key_prefix", prefix, "content_type", ct,
                    "expiration", J.now() + 3600)).getBytes(StandardCharsets.UTF_8));
            return J.obj("s3_bucket_endpoint", srv.base + "/s3/", "id", J.i(a, "id"), "asset_id", J.i(a, "id"),
                    "params", J.obj("utf8", "✓", "acl", "private", "key", prefix + "${filename}", "Content-type", ct, "AWSAccessKeyId", "STANDIN",
                            "policy", policy, "signature", sign(policy), "success_action_status", "201"));
        });
        StubServer.Handler putKey = r -> {
            JsonObject a = st.get("assets", r.id(0));
            String path = r.required("file_path");
            String key = path;
            for (String pre : new String[]{srv.base + "/s3/", srv.base + "/files/", "/"}) if (key.startsWith(pre)) key = key.substring(pre.length());
            if (!key.startsWith("uploads/" + J.i(a, "id") + "/") || !st.files.containsKey(key)) throw new Fail(422, "Nothing was uploaded for this asset at " + path);
            a.addProperty("url", srv.base + "/files/" + key.replace(" ", "%20"));
            return J.obj("asset_id", J.i(a, "id"));
        };
        srv.on("Asset.S3Key", putKey);
        srv.on("Asset.S3LogKey", putKey);
        // ---- company and profiles
        srv.on("Company.Members", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : st.all("users"))
                if (!J.b(u, "partnerAccount")) a.add(J.obj("id", J.i(u, "id"), "type", "user", "fullName", J.s(u, "fullName"), "thumbnailUrl", st.thumb(J.s(u, "avatar"))));
            return a;
        });
        srv.on("Profile.Badges", r -> {
            int uid = J.i(st.get("users", r.id(0)), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : st.all("badges")) if (J.a(b, "earnedBy").toString().matches(".*\\b" + uid + "\\b.*")) list.add(badge(st, b, uid));
            JsonObject p = StubServer.page(r, "badges", list);
            p.add("totalResult", p.remove("totalResults"));
            return p;
        });
        srv.on("Profile.Badge", r -> badge(st, st.get("badges", r.id(1)), J.i(st.get("users", r.id(0)), "id")));
        srv.on("Profile.Statistics", r -> {
            JsonObject u = st.get("users", r.id(0));
            JsonObject s = u.has("stats") ? u.getAsJsonObject("stats") : new JsonObject();
            int acts = st.where("comments", c -> J.i(c, "userId") == J.i(u, "id")).size()
                    + st.where("submissions", c -> J.i(c, "userId") == J.i(u, "id")).size();
            return J.obj("totalLogin", J.i(s, "totalLogin"), "totalLoginTime", duration(J.l(s, "totalLoginTime")),
                    "totalActivities", acts, "totalVideoWatchingTime", duration(J.l(s, "totalVideoWatchingTime")));
        });
        srv.on("Profile.LearningStats", r -> {
            int uid = J.i(st.get("users", r.id(0)), "id");
            int hTotal = 0, hDone = 0, pTotal = 0, pDone = 0;
            for (JsonObject h : st.all("huddles")) {
                if (J.b(h, "template") || !J.ints(h, "participants").contains(uid)) continue;
                hTotal++;
                if (HuddleApi.progress(st, h, uid) == 100) hDone++;
            }
            for (JsonObject lp : st.all("learningPaths")) {
                if (!J.ints(lp, "participants").contains(uid)) continue;
                pTotal++;
                if (HuddleApi.lpProgress(st, lp, uid) == 100) pDone++;
            }
            int stories = st.where("stories", s -> J.i(s, "userId") == uid && !s.has("deletedAt")).size();
            int total = hTotal + pTotal;
            return J.obj("completionRate", total == 0 ? 0 : (hDone + pDone) * 100 / total,
                    "huddle", J.obj("total", hTotal, "completed", hDone), "learningPath", J.obj("total", pTotal, "completed", pDone), "stories", stories);
        });
    }

    // ---------------------------------------------------------------- sign-in provider pages
    /** GET /sso?email=..[&password=..] shows the sign-in form (or signs in); POST /sso (form) signs in. */
    static Object ssoPage(StubServer srv, Req r) {
        String email = r.param("email");
        String password = r.param("password");
        String callback = r.param("callback") == null ? CALLBACK : r.param("callback");
        String error = "";
        if (password != null) {
            JsonObject u = srv.store.userByEmail(email);
            if (u != null && password.equals(J.s(u, "password"))) {
                String t = "ot-" + UUID.randomUUID();
                srv.store.oauth.put(t, J.i(u, "id"));
                return Req.Raw.redirect(callback + "?oauth_token=" + t);
            }
            error = "<p id=\"error\">The e-mail or password is wrong.</p>";
        }
        String e = email == null ? "" : email.replace("\"", "&quot;").replace("<", "&lt;");
        return Req.Raw.html("<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>Sign in</h1>" + error
                + "<form method=\"post\" action=\"/sso\"><input type=\"hidden\" name=\"callback\" value=\"" + callback + "\">"
                + "<input id=\"user_email\" name=\"email\" type=\"email\" value=\"" + e + "\">"
                + "<input id=\"password\" name=\"password\" type=\"password\"><button id=\"signin\" type=\"submit\">Sign in</button>"
                + "</form></body></html>");
    }

    /** The S3 form upload: multipart with key, policy, signature, ... and file; answers 201 with the S3 XML. */
    static Object s3Upload(StubServer srv, Req r) {
        if (!r.is("POST")) throw new Fail(405, "POST a multipart form");
        String key = r.param("key"), policy = r.param("policy"), sig = r.param("signature");
        Req.Part file = r.parts.get("file");
        if (key == null || policy == null || file == null) throw new Fail(422, "key, policy and file are required");
        if (!sign(policy).equals(sig)) throw new Fail(403, "The signature does not match the policy");
        JsonObject p = J.parse(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        key = key.replace("${filename}", file.fileName == null ? "file" : file.fileName);
        // Only the key prefix and the expiration are checked here; S3 enforces every condition in
        // the policy, such as the content type, while this method never reads the content_type
        // entry or the acl field.
        if (!key.startsWith(J.s(p, "key_prefix"))) throw new Fail(403, "The key is not one the policy allows");
        if (J.l(p, "expiration") < J.now()) throw new Fail(403, "The policy has expired");
        srv.store.files.put(key, file.data);
        String loc = srv.base + "/files/" + key;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PostResponse><Location>" + loc + "</Location><Bucket>standin</Bucket><Key>"
                + key + "</Key><ETag>\"" + Integer.toHexString(java.util.Arrays.hashCode(file.data)) + "\"</ETag></PostResponse>";
        // This always answers 201 with the XML body; S3 answers 204 with no body unless
        // success_action_status asks for 200 or 201.
        return new Req.Raw(201, "application/xml", xml.getBytes(StandardCharsets.UTF_8), loc);
    }

    static Object file(StubServer srv, Req r) {
        byte[] b = srv.store.files.get(java.net.URLDecoder.decode(r.path.substring(r.path.indexOf('/', 1) + 1), StandardCharsets.UTF_8));
        if (b == null) throw new Fail(404, "No file " + r.path);
        String type = r.path.endsWith(".jpg") || r.path.endsWith(".jpeg") ? "image/jpeg" : r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
        return new Req.Raw(200, type, b, null);
    }

    // ---------------------------------------------------------------- helpers
    static void checkClient(Store st, String id, String secret) {
        JsonObject c = st.single("oauthClient");
        if (id == null || !id.equals(J.s(c, "client_id")) || !String.valueOf(secret).equals(J.s(c, "client_secret")))
            throw new Fail(401, "Unknown client");
    }

    /** The user's own account first, then its partner accounts. */
    static List<Integer> accounts(Store st, JsonObject me) {
        List<Integer> l = new ArrayList<>();
        l.add(J.i(me, "id"));
        for (int p : J.ints(me, "partnerIds")) if (st.find("users", p) != null) l.add(p);
        return l;
    }

    /** Whether that account may open the deep-linked content (type/id/eId/oId/pid of the link). */
    private static boolean canSee(Store st, int uid, Req r) {
        String type = String.valueOf(r.param("type")).toLowerCase();
        int id = r.intParam("id", 0);
        switch (type) {
            case "huddleevent": return visible(st.find("huddles", id), uid);
            case "huddletemplate": return st.find("huddles", id) != null;
            case "learningpath": return visible(st.find("learningPaths", id), uid);
            case "lphuddleevent": case "lppitchevent": return visible(pathOf(st, r.intParam("oId", 0), id), uid);
            case "pitchsubmission": return visible(st.find("pitches", r.intParam("pid", 0)), uid);
            case "eventpitchsubmission": // id: the pitch module the uploader's submission is in
                return !st.where("hsubmissions", x -> J.i(x, "moduleId") == id && J.i(x, "userId") == r.intParam("uploaderId", 0)).isEmpty();
            case "material": return st.find("materials", id) != null;
            case "category": return st.find("categories", id) != null;
            case "categoryfolder": return st.find("folders", id) != null;
            case "badge": case "profile": return st.find("users", uid) != null && !J.b(st.find("users", uid), "partnerAccount");
            default: return !J.b(st.find("users", uid), "partnerAccount");
        }
    }

    /** The learning path holding the onboarding event (oId), else the path the link's id names. */
    private static JsonObject pathOf(Store st, int onboardingEventId, int id) {
        for (JsonObject lp : st.all("learningPaths")) if (HuddleApi.lpEventById(lp, onboardingEventId) != null) return lp;
        return st.find("learningPaths", id);
    }

    static boolean visible(JsonObject o, int uid) {
        return o != null && !o.has("deletedAt") && (J.b(o, "isPublic") || J.i(o, "hostId") == uid || J.ints(o, "participants").contains(uid));
    }

    /** The collection holding records of a content/bookmark/recent-work type. */
    static String collectionOf(String type) {
        switch (type) {
            case "HuddleEvent": case "Huddle": case "HuddleTemplate": return "huddles";
            case "Onboarding": case "LearningPath": return "learningPaths";
            case "CertificationProgram": case "Pitch": return "pitches";
            case "Material": case "Document": return "materials";
            case "HuddleCategory": return "categories";
            case "Folder": return "folders";
            case "Deal": case "Story": return "stories";
            case "Submission": case "Certification": case "pitchsubmission": return "submissions";
            case "EventPitchSubmission": return "hsubmissions";
            default: return type.startsWith("Event") || type.equals("Video") ? "modules" : "assets";
        }
    }

    static void markViewed(JsonObject o, int uid) {
        JsonArray v = J.a(o, "viewedBy");
        if (!v.contains(J.el(uid))) v.add(uid);
        o.add("viewedBy", v);
        o.addProperty("views", J.i(o, "views") + 1);
    }

    /** The user's company: its own (a partner's), else the seed's. */
    static JsonObject company(Store st, JsonObject u) { return u.has("company") ? u.getAsJsonObject("company") : st.single("company"); }

    /** Seconds as the app's duration strings show them: "2d 10h 20m", "14h 26m", "5 min". */
    private static String duration(long secs) {
        long d = secs / 86400, h = secs % 86400 / 3600, m = secs % 3600 / 60;
        return d > 0 ? d + "d " + h + "h " + m + "m" : h > 0 ? h + "h " + m + "m" : m + " min";
    }

    private static void addStat(JsonObject u, String k, long v) {
        JsonObject s = u.has("stats") ? u.getAsJsonObject("stats") : new JsonObject();
        s.addProperty(k, J.l(s, k) + v);
        u.add("stats", s);
    }

    private static JsonObject badge(Store st, JsonObject b, int uid) {
        JsonObject o = b.deepCopy();
        o.remove("earnedBy");
        JsonArray earned = J.a(b, "earnedBy");
        o.addProperty("otherEarnedCount", Math.max(0, earned.size() - 1));
        o.addProperty("thumbnailUrl", LibraryApi.url(st, J.s(b, "image")));
        o.addProperty("completedAt", J.l(b, "completedAt"));
        o.add("user", st.user(uid));
        o.addProperty("active", earned.contains(J.el(uid)));
        o.addProperty("linkedInShareUrl", st.base + "/share/badge/" + J.i(b, "id") + "?user=" + uid);
        return o;
    }

    /** The e-mail of a Google ID token (JWT) issued for that Google account id. */
    private static String jwtEmail(String idToken, String googleId) {
        String[] p = idToken.split("\\.");
        if (p.length < 2) throw new Fail(422, "auth_token is not a JWT");
        JsonObject claims;
        try {
            // Only the payload's claims are decoded and its sub is compared; no signature,
            // audience, issuer or expiry is checked here, all of which Google's ID token
            // verification checks.
            claims = J.parse(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(422, "auth_token cannot be read");
        }
        if (!googleId.equals(J.s(claims, "sub"))) throw new Fail(422, "auth_token was not issued for " + googleId);
        return J.s(claims, "email");
    }

    static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(S3_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
}
