// Stand-in server for the tests and the start: certification pitches and submissions, pitch modules of
// huddles (submissions, leaderboard, reviews, sharing), stories, votes and slide templates.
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

final class PitchApi {
    private PitchApi() { }

    static void register(StubServer srv) {
        Store st = srv.store;
        // ---- certification pitches
        srv.on("Pitch.Basic", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            LibraryApi.visited(r.me, "pitches", J.i(p, "id"));
            return pitch(st, p, r, subsOf(st, p, null), "");
        });
        srv.on("Pitch.Review", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            List<JsonObject> subs = subsOf(st, p, null);
            subs.removeIf(s -> J.i(s, "userId") == r.myId() || !J.b(s, "uploaded") || !HuddleApi.filtersPass(st, r, J.i(s, "userId"),
                    java.util.Map.of("reviewed", reviewedBy(st, s, r.myId()), "not_reviewed", !reviewedBy(st, s, r.myId()))));
            return pitch(st, p, r, subs, "");
        });
        srv.on("Pitch.SearchSubmissions", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            String term = r.param("term") == null ? "" : r.param("term").trim().toLowerCase();
            return pitch(st, p, r, subsOf(st, p, null), term); // the participants listed are the ones the name matches
        });
        srv.on("Pitch.Submissions", r -> {
            JsonObject s = st.get("submissions", r.id(0));
            JsonArray a = new JsonArray();
            a.add(submission(st, s, r.myId()));
            return a;
        });
        srv.on("Pitch.BlankSubmission", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            int uid = r.intParam("user_id", r.myId());
            if (!J.ints(p, "participants").contains(uid)) throw new Fail(422, "That user does not take part in this pitch");
            List<JsonObject> mine = subsOf(st, p, uid);
            if (!mine.isEmpty()) return submission(st, mine.get(0), r.myId());
            return submission(st, st.add("submissions", J.obj("pitchId", J.i(p, "id"), "userId", uid, "uploaded", false, "createdAt", J.now())), r.myId());
        });
        srv.on("Pitch.Description", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            int uid = J.i(st.get("users", r.id(1)), "id");
            List<JsonObject> mine = subsOf(st, p, uid);
            JsonObject s = mine.isEmpty() ? null : mine.get(0);
            if (r.is("PUT")) {
                if (uid != r.myId()) throw new Fail(403, "You can only describe your own submission");
                if (s == null) s = st.add("submissions", J.obj("pitchId", J.i(p, "id"), "userId", uid, "uploaded", false, "createdAt", J.now()));
                s.addProperty("description", r.param("description") == null ? "" : r.param("description"));
            }
            return J.obj("description", s == null ? "" : J.s(s, "description"), "canEdit", uid == r.myId());
        });
        srv.on("Pitch.CreateSubmission", r -> {
            JsonObject p = st.get("pitches", r.id(0));
            if (!J.ints(p, "participants").contains(r.myId())) throw new Fail(403, "You do not take part in this pitch");
            String url = videoOf(st, r);
            List<JsonObject> mine = subsOf(st, p, r.myId());
            JsonObject s = mine.isEmpty() ? st.add("submissions", J.obj("pitchId", J.i(p, "id"), "userId", r.myId(), "createdAt", J.now())) : mine.get(0);
            s.addProperty("uploaded", true);
            s.addProperty("submittedAt", J.now());
            s.addProperty("videoUrl", url);
            st.activity(r.myId(), "Certification", J.i(s, "id"), J.i(p, "id"), J.s(p, "name"));
            st.alert(J.i(st.find("users", r.myId()), "primaryManagerId"), r.myId(), "pitchsubmission", "upload", "uploaded to " + J.s(p, "name"), J.i(s, "id"));
            return submission(st, s, r.myId());
        });
        srv.on("Pitch.SubmissionReviews", r -> {
            JsonObject s = st.get("submissions", r.id(0));
            if (r.is("POST")) {
                if (J.i(s, "userId") == r.myId()) throw new Fail(422, "You cannot review your own submission");
                JsonArray scores = J.a(r.body(), "scoreCriterias");
                JsonObject p = st.get("pitches", J.i(s, "pitchId"));
                for (JsonElement e : scores) {
                    int sc = J.i(e.getAsJsonObject(), "score");
                    if (sc < 0 || sc > 100) throw new Fail(422, "A score must be between 0 and 100"); // percent: stars x 20
                }
                if (scores.size() < J.a(p, "scoreCriterias").size()) throw new Fail(422, "Score every criterion");
                String text = Store.text(r, "comment");
                JsonObject c = st.addComment("Submission", J.i(s, "id"), 0, r.myId(), text == null ? "" : text, 0, J.obj("scoreDetail", scores));
                st.alert(J.i(s, "userId"), r.myId(), "pitchsubmission", "review", "reviewed your pitch", J.i(s, "id"));
                st.alertMentions(c, r.myId(), "pitchsubmission", J.i(s, "id"));
                st.completeActivities(r.myId(), J.i(s, "id"));
                return comment(st, c, r.myId());
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.comments("Submission", J.i(s, "id"), 0)) list.add(comment(st, c, r.myId()));
            JsonObject p = StubServer.page(r, "comments", list);
            return J.obj("comments", p.get("comments"), "page", J.obj("totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"), "totalResults", p.get("totalResults")));
        });
        // ---- pitch modules of huddles
        srv.on("HuddleEvent.PitchSubmission", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            if (r.is("POST")) {
                JsonObject h = st.get("huddles", J.i(m, "huddleId"));
                if (!J.ints(h, "participants").contains(r.myId())) throw new Fail(403, "You do not take part in this event");
                String url = videoOf(st, r);
                JsonObject s = HuddleApi.mySubmission(st, m, r.myId());
                if (s == null) s = st.add("hsubmissions", J.obj("moduleId", J.i(m, "id"), "userId", r.myId(), "createdAt", J.now(), "sharedWith", new JsonArray()));
                s.addProperty("videoUrl", url);
                s.addProperty("submittedAt", J.now());
                HuddleApi.done(m, r.myId());
                st.activity(r.myId(), "EventPitchSubmission", J.i(s, "id"), J.i(m, "id"), J.s(m, "name"));
                return hsubmission(st, s, r.myId());
            }
            if (r.is("DELETE")) {
                JsonObject s = hsub(st, m, r.id(1));
                if (J.i(s, "userId") != r.myId() && !HuddleApi.isHost(st, m, r.me)) throw new Fail(403, "You cannot delete this submission");
                st.where("comments", c -> J.i(c, "target") == J.i(s, "id") && J.s(c, "kind").startsWith("PitchReview")).forEach(st::deleteComment);
                st.remove("hsubmissions", J.i(s, "id"));
                m.getAsJsonArray("doneBy").remove(J.el(J.i(s, "userId")));
                return null;
            }
            JsonObject s = HuddleApi.mySubmission(st, m, J.i(st.get("users", r.id(1)), "id"));
            if (s == null) return com.google.gson.JsonNull.INSTANCE; // nothing uploaded yet (the app reads null)
            if (J.b(s, "isPrivate") && J.i(s, "userId") != r.myId() && !HuddleApi.isHost(st, m, r.me)) throw new Fail(403, "This pitch is private");
            return hsubmission(st, s, r.myId());
        });
        srv.on("HuddleEvent.PitchSubmissionPrivacy", r -> {
            JsonObject s = hsub(st, HuddleApi.moduleOf(st, r.id(0), "Pitch"), r.id(1));
            if (J.i(s, "userId") != r.myId()) throw new Fail(403, "Only the submitter sets privacy");
            s.addProperty("isPrivate", r.boolParam("is_private", false));
            return null;
        });
        srv.on("HuddleEvent.PitchLeaderboard", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            JsonObject h = st.get("huddles", J.i(m, "huddleId"));
            List<JsonObject> rows = new ArrayList<>();
            int submitted = 0;
            for (JsonObject u : HuddleApi.people(st, r, h)) {
                JsonObject s = HuddleApi.mySubmission(st, m, J.i(u, "id"));
                if (s != null) submitted++;
                boolean reviewed = s != null && st.comments("PitchReview", J.i(s, "id"), 0).stream().anyMatch(c -> J.i(c, "userId") == r.myId());
                String status = s == null ? "not_submitted" : "submitted";
                if (!HuddleApi.filtersPass(st, r, J.i(u, "id"), java.util.Map.of("not_submitted", s == null, "submitted", s != null,
                        "not_reviewed", s != null && !reviewed))) continue;
                rows.add(s == null ? J.obj("id", 0, "user", u, "status", status, "score", 0, "displayScore", "--", "uploaded", false)
                        : leaderRow(st, s, r.myId()));
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("score").getAsDouble()).reversed());
            JsonObject p = StubServer.page(r, "participants", rows);
            double overall = rows.stream().filter(o -> J.b(o, "uploaded")).mapToDouble(o -> o.get("score").getAsDouble()).average().orElse(0);
            double overallGraders = rows.stream().filter(o -> J.b(o, "uploaded")).mapToDouble(o -> o.get("graderScore").getAsDouble()).average().orElse(0);
            int total = J.a(h, "participants").size();
            return J.obj("leader", rows.isEmpty() || !J.b(rows.get(0), "uploaded") ? null : rows.get(0), "participants", p.get("participants"),
                    "overallScore", overall, "overallGraderScore", overallGraders, "submittedStatus", submitted + "/" + total,
                    "submittedPerCent", (total == 0 ? 0 : submitted * 100 / total) + "%",
                    "page", J.obj("totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"), "pageSize", r.intParam("per_page", 30), "totalResults", p.get("totalResults")),
                    "hideOtherParticipantsActivities", LibraryApi.flag(h, "hideOtherParticipantsActivities", false), "hasMandatoryGraders", !J.a(m, "mandatoryGraders").isEmpty(), "scoreCardEnable", !J.a(m, "scoreCriterias").isEmpty(),
                    "totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"), "pageSize", r.intParam("per_page", 30), "totalResults", p.get("totalResults"));
        });
        srv.on("HuddleEvent.PitchGraderReviews", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            JsonObject s = hsub(st, m, r.id(1));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.comments("PitchReview", J.i(s, "id"), 0)) if (!J.a(c, "scoreDetail").isEmpty()) list.add(review(st, c, r.myId()));
            return StubServer.page(r, "graders", list);
        });
        srv.on("HuddleEvent.PitchReview", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            JsonObject s = hsub(st, m, r.id(1));
            if (r.is("GET")) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : st.comments("PitchReview", J.i(s, "id"), 0)) list.add(review(st, c, r.myId()));
                JsonObject p = StubServer.page(r, "reviews", list);
                return J.obj("pageInfo", J.obj("totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"), "pageSize", r.intParam("per_page", 30),
                        "totalResults", p.get("totalResults")), "reviews", p.get("reviews"));
            }
            if (r.is("POST") || r.is("PUT")) {
                String text = Store.text(r, "message");
                JsonArray scores = checkScores(m, r);
                if ((text == null || text.trim().isEmpty()) && scores.isEmpty()) throw new Fail(422, "Write a review or give scores");
                if (r.is("POST")) {
                    JsonObject c = st.addComment("PitchReview", J.i(s, "id"), 0, r.myId(), text, 0, J.obj("scoreDetail", scores));
                    st.alert(J.i(s, "userId"), r.myId(), "EventPitchReview", "review", "reviewed your pitch", J.i(s, "id"));
                    st.alertMentions(c, r.myId(), "EventPitchSubmission", J.i(s, "id"));
                    st.completeActivities(r.myId(), J.i(s, "id"));
                    return review(st, c, r.myId());
                }
                JsonObject c = st.comment("PitchReview", J.i(s, "id"), r.id(2), r.myId(), true);
                c.addProperty("text", text);
                c.add("scoreDetail", scores);
                c.addProperty("updatedAt", J.now());
                return review(st, c, r.myId());
            }
            JsonObject c = st.find("comments", r.id(2));
            if (c == null || !J.s(c, "kind").startsWith("PitchReview")) throw new Fail(404, "No review " + r.id(2));
            st.deleteComment(st.comment(J.s(c, "kind"), 0, r.id(2), r.myId(), true));
            return null;
        });
        srv.on("HuddleEvent.PitchReviewComment", r -> {
            JsonObject s = hsub(st, HuddleApi.moduleOf(st, r.id(0), "Pitch"), r.id(1));
            String text = r.required("comment");
            if (r.is("POST")) {
                JsonObject parent = st.comment("PitchReview", J.i(s, "id"), r.id(2), r.myId(), false);
                return reviewReply(st, st.addComment("PitchReviewComment", J.i(s, "id"), J.i(parent, "id"), r.myId(), text, 0, null), r.myId());
            }
            JsonObject c = st.comment("PitchReviewComment", J.i(s, "id"), r.id(2), r.myId(), true);
            c.addProperty("text", text);
            c.addProperty("updatedAt", J.now());
            return reviewReply(st, c, r.myId());
        });
        srv.on("HuddleEvent.PitchSharedWith", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            if (r.id(1) <= 0) return recipients(r, new ArrayList<>()); // no submission yet: shared with nobody
            JsonObject s = hsub(st, m, r.id(1));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.a(s, "sharedWith"))
                list.add(J.obj("user", st.user(J.i(e.getAsJsonObject(), "userId")), "sharedDate", J.l(e.getAsJsonObject(), "date")));
            return recipients(r, list);
        });
        srv.on("HuddleEvent.PitchRecipients", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            JsonObject s = hsub(st, m, r.id(1));
            List<JsonObject> list = new ArrayList<>();
            String term = r.param("term") == null ? "" : r.param("term").trim().toLowerCase();
            for (JsonObject u : st.all("users")) {
                int id = J.i(u, "id");
                if (id == J.i(s, "userId") || J.b(u, "partnerAccount") || shared(s, id) || !J.s(u, "fullName").toLowerCase().contains(term)) continue;
                list.add(J.obj("user", st.user(id), "sharedDate", 0));
            }
            return recipients(r, list);
        });
        srv.on("HuddleEvent.PitchShare", r -> {
            JsonObject s = hsub(st, HuddleApi.moduleOf(st, r.id(0), "Pitch"), r.id(1));
            if (J.i(s, "userId") != r.myId()) throw new Fail(403, "Only the submitter shares the pitch");
            JsonArray ids = J.a(r.body(), "user_ids");
            if (ids.isEmpty()) throw new Fail(422, "Choose at least one person");
            JsonArray sw = J.a(s, "sharedWith");
            for (JsonElement e : ids) {
                int uid = e.getAsInt();
                st.get("users", uid);
                if (!shared(s, uid)) sw.add(J.obj("userId", uid, "date", J.now(), "message", r.param("message")));
                st.add("alerts", J.obj("userId", uid, "senderId", r.myId(), "alertType", "EventPitchSubmission", "alertName", "EventPitchShare",
                        "name", J.s(r.me, "fullName") + " shared a pitch", "nameInHtml", "<b>" + J.s(r.me, "fullName") + "</b> shared a pitch with you",
                        "notifyAt", J.now(), "watched", false, "assetId", J.i(s, "id")));
            }
            s.add("sharedWith", sw);
            return null;
        });
        srv.on("HuddleEvent.PitchSlideTemplate", r -> {
            JsonObject m = HuddleApi.moduleOf(st, r.id(0), "Pitch");
            return slides(st, J.s(m, "slideTemplate") == null ? "pitch" : J.s(m, "slideTemplate"));
        });
        srv.on("Slide.Template", r -> slides(st, r.param("type") == null ? "" : r.param("type")));
        // ---- stories
        srv.on("Story.List", r -> StubServer.page(r, "stories", stories(st, r, "")));
        srv.on("Story.Search", r -> StubServer.page(r, "stories", stories(st, r, r.param("term") == null ? "" : r.param("term").trim().toLowerCase())));
        srv.on("Story.Detail", r -> {
            JsonArray a = new JsonArray();
            a.add(story(st, st.get("stories", r.id(0)), r.myId()));
            return a;
        });
        srv.on("Story.Rename", r -> {
            JsonObject s = ownStory(st, r);
            s.addProperty("name", r.required("name").trim());
            return story(st, s, r.myId());
        });
        srv.on("Story.Delete", r -> {
            ownStory(st, r).addProperty("deletedAt", J.now());
            return null;
        });
        srv.on("Story.View", r -> {
            UserApi.markViewed(st.get("stories", r.id(0)), r.myId());
            return null;
        });
        srv.on("Story.Comments", r -> {
            int id = J.i(st.get("stories", r.id(0)), "id");
            if (r.is("POST")) {
                String text = Store.text(r, "comment");
                int rating = r.intParam("rating_value", 0);
                if ((text == null || text.trim().isEmpty()) && rating == 0) throw new Fail(422, "Write a comment or give a rating");
                if (rating < 0 || rating > 100) throw new Fail(422, "rating_value is a percent (stars x 20)");
                JsonObject c = st.addComment("Story", id, 0, r.myId(), text, rating, null);
                JsonObject story = st.get("stories", id);
                String alertType = "Deal Win".equals(J.s(story, "type")) ? "Deal" : "Story";
                st.alert(J.i(story, "userId"), r.myId(), alertType, "comment", "commented on " + J.s(story, "name"), id);
                st.alertMentions(c, r.myId(), alertType, id);
                st.completeActivities(r.myId(), id);
                return comment(st, c, r.myId());
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : st.comments("Story", id, 0)) a.add(comment(st, c, r.myId()));
            return a;
        });
        srv.on("Story.Create", r -> {
            String name = r.required("name").trim();
            String type = r.required("type");
            Req.Part thumb = r.parts.get("thumbnail");
            if (thumb == null || thumb.data.length == 0) throw new Fail(422, "A thumbnail is required");
            String key = "stories/" + java.util.UUID.randomUUID() + ".jpg";
            st.files.put(key, thumb.data);
            JsonObject s = st.add("stories", J.obj("name", name, "type", type, "userId", r.myId(), "createdAt", J.now(), "image", "/files/" + key,
                    "videoUrl", videoOf(st, r)));
            st.activity(r.myId(), "Deal Win".equals(type) ? "Deal" : "Employee Recognition".equals(type) ? type : "Story", J.i(s, "id"), 0, name);
            return story(st, s, r.myId());
        });
        // ---- votes
        StubServer.Handler vote = r -> {
            String type = r.required("votable_type");
            int id = r.intParam("votable_id", 0);
            if (!votableExists(st, type, id)) throw new Fail(404, "Nothing to vote on: " + type + " " + id);
            Set<Integer> v = st.voters(type, id);
            if (r.is("DELETE")) v.remove(r.myId()); else v.add(r.myId());
            return J.obj("id", id, "type", type, "total", v.size(), "voted", v.contains(r.myId()));
        };
        srv.on("Vote.Up", vote);
        srv.on("Vote.Down", vote);
    }

    // ---------------------------------------------------------------- certification pitches
    private static List<JsonObject> subsOf(Store st, JsonObject p, Integer uid) {
        return st.where("submissions", s -> J.i(s, "pitchId") == J.i(p, "id") && (uid == null || J.i(s, "userId") == uid));
    }

    private static boolean reviewedBy(Store st, JsonObject s, int uid) {
        return st.comments("Submission", J.i(s, "id"), 0).stream().anyMatch(c -> J.i(c, "userId") == uid);
    }

    /** The pitch with one page of its participants whose name holds the term, and their uploads among those given. */
    private static JsonObject pitch(Store st, JsonObject p, Req r, List<JsonObject> uploads, String term) {
        int uid = r.myId();
        List<JsonObject> mine = subsOf(st, p, uid);
        List<JsonObject> people = new ArrayList<>();
        for (int u : J.ints(p, "participants")) if (J.s(st.find("users", u), "fullName").toLowerCase().contains(term)) people.add(st.user(u));
        JsonObject paged = StubServer.page(r, "participants", people);
        JsonArray parts = paged.getAsJsonArray("participants");
        Set<Integer> listed = new java.util.HashSet<>();
        for (JsonElement u : parts) listed.add(J.i(u.getAsJsonObject(), "id"));
        JsonArray ups = new JsonArray();
        for (JsonObject s : uploads) if (J.b(s, "uploaded") && listed.contains(J.i(s, "userId"))) ups.add(submission(st, s, uid));
        JsonArray docs = new JsonArray();
        for (int m : J.ints(p, "materials")) {
            JsonObject mat = st.find("materials", m);
            if (mat != null) docs.add(J.obj("id", m, "name", J.s(mat, "name"), "url", J.s(mat, "url"), "type", J.s(mat, "type"), "createdAt", J.l(mat, "createdAt")));
        }
        List<JsonObject> all = subsOf(st, p, null);
        JsonObject company = st.single("company");
        return J.obj("id", J.i(p, "id"), "name", J.s(p, "name"), "createdAt", J.l(p, "createdAt"), "thumbnailUrl", st.thumb(J.s(p, "image")),
                "user", st.user(J.i(p, "hostId")), "uploadBy", J.l(p, "uploadBy"), "peerReviewBy", J.l(p, "peerReviewBy"), "teamReviewBy", J.l(p, "teamReviewBy"),
                "description", J.s(p, "description"), "company", J.obj("id", J.i(company, "id"), "name", J.s(company, "name")),
                "totalParticipants", J.ints(p, "participants").size(), "totalReviews", all.stream().mapToInt(s -> st.comments("Submission", J.i(s, "id"), 0).size()).sum(),
                "totalViews", all.stream().mapToInt(s -> J.i(s, "views")).sum(), "totalUploads", (int) all.stream().filter(s -> J.b(s, "uploaded")).count(),
                "startDate", J.l(p, "startDate"), "participants", parts, "uploads", ups,
                "submission", mine.isEmpty() ? null : submission(st, mine.get(0), uid), "scoreCriterias", p.get("scoreCriterias"),
                "isUploaded", !mine.isEmpty() && J.b(mine.get(0), "uploaded"), "canUpload", J.ints(p, "participants").contains(uid),
                "presentationType", J.s(p, "presentationType"), "slides", slideList(st, J.a(p, "slides")), "materials", docs, "isRepScoreHidden", J.b(p, "isRepScoreHidden"),
                "bestPractice", J.s(p, "practiceVideoUrl") == null ? null : J.obj("asset", media(st, J.i(p, "id"), J.s(p, "practiceVideoUrl"), p)),
                "bookmarked", st.bookmarked(uid, "CertificationProgram", J.i(p, "id")),
                "totalPages", paged.get("totalPages"), "currentPage", paged.get("currentPage"), "totalResults", paged.get("totalResults"));
    }

    /** A video as Media; its duration and size are the owning item's seed durationInSeconds, width and height (default 0, 1280 x 720). */
    static JsonObject media(Store st, int id, String url, JsonObject owner) {
        String u = url.startsWith("/") ? st.base + url : url;
        // the thumbnail is a frame of the video itself (image loaders take it from the video URL)
        return J.obj("id", id, "url", u, "type", "video", "name", "video", "content_type", "video/mp4", "durationInSeconds", J.i(owner, "durationInSeconds"), "thumbnailUrl", st.thumb(u),
                "dimension", J.obj("width", owner != null && owner.has("width") ? J.i(owner, "width") : 1280, "height", owner != null && owner.has("height") ? J.i(owner, "height") : 720));
    }

    private static double avgScore(List<JsonObject> reviews) {
        // sent rounded to one decimal, as displayScore reads
        return Math.round(reviews.stream().flatMap(c -> J.a(c, "scoreDetail").asList().stream()).mapToInt(e -> J.i(e.getAsJsonObject(), "score")).average().orElse(0) * 10) / 10.0;
    }

    static JsonObject submission(Store st, JsonObject s, int uid) {
        List<JsonObject> reviews = st.comments("Submission", J.i(s, "id"), 0);
        double score = avgScore(reviews);
        boolean mine = J.i(s, "userId") == uid;
        JsonObject p = st.find("pitches", J.i(s, "pitchId"));
        // the graders: reviewers who do not take part in the pitch (its host, managers); the participants review as peers
        List<JsonObject> graded = reviews.stream().filter(c -> !J.ints(p, "participants").contains(J.i(c, "userId"))).collect(java.util.stream.Collectors.toList());
        double graderScore = avgScore(graded);
        String status = J.s(s, "videoUrl") == null ? null : J.s(s, "transcodingStatus") == null ? "Complete" : J.s(s, "transcodingStatus");
        String combined = J.s(s, "videoUrl") == null ? null : J.s(s, "combinationStatus") == null ? "completed" : J.s(s, "combinationStatus");
        return J.obj("id", J.i(s, "id"), "name", J.s(st.find("users", J.i(s, "userId")), "fullName"), "createdAt", J.l(s, "createdAt"),
                "thumbnailUrl", st.thumb(J.s(s, "image")), "viewed", J.a(s, "viewedBy").contains(J.el(uid)), "score", score, "graderScore", graderScore, "views", J.i(s, "views"),
                "reviews", reviews.size(), "submittedAt", J.l(s, "submittedAt"), "status", J.b(s, "uploaded") ? "submitted" : "not_submitted",
                "reviewed", reviews.stream().anyMatch(c -> J.i(c, "userId") == uid), "canReview", !mine && J.b(s, "uploaded"),
                "user", st.user(J.i(s, "userId")), "content", J.s(s, "videoUrl") == null ? null : media(st, J.i(s, "id"), J.s(s, "videoUrl"), s),
                "transcodingStatus", status, "pitchId", J.i(s, "pitchId"), "canSeeOtherReview", LibraryApi.flag(s, "canSeeOtherReview", true),
                "messageForNotSeeOtherReview", J.s(s, "messageForNotSeeOtherReview"), "combination_status", combined, "isRepScoreHidden", J.b(p, "isRepScoreHidden"),
                "displayScore", reviews.isEmpty() ? "--" : String.format("%.1f", score), "displayGradersScore", graded.isEmpty() ? "--" : String.format("%.1f", graderScore),
                "displayReviews", String.valueOf(reviews.size()), "isPrivate", J.b(s, "isPrivate"),
                "isViewable", !J.b(s, "isPrivate") || mine || J.i(p, "hostId") == uid, "uploaded", J.b(s, "uploaded"),
                "description", J.s(s, "description"));
    }

    /** The Comment shape (stories and certification reviews; score: the average of a review's scoreDetail); votes use the DocumentReview type. */
    static JsonObject comment(Store st, JsonObject c, int uid) {
        Set<Integer> v = st.voters("DocumentReview", J.i(c, "id"));
        List<JsonObject> siblings = st.comments(J.s(c, "kind"), J.i(c, "target"), 0);
        return J.obj("id", J.i(c, "id"), "name", J.s(c, "text"), "updatedAt", J.l(c, "updatedAt"), "createdAt", J.l(c, "createdAt"),
                "user", st.user(J.i(c, "userId")), "score", (int) Math.round(J.a(c, "scoreDetail").asList().stream().mapToInt(e -> J.i(e.getAsJsonObject(), "score")).average().orElse(0)),
                "votesCount", v.size(), "isVoted", v.contains(uid), "ratingValue", J.i(c, "rating"),
                "averageRating", siblings.stream().filter(x -> J.i(x, "rating") > 0).mapToInt(x -> J.i(x, "rating")).average().orElse(0),
                "mentions", st.mentions(c), "inlineTimestamps", st.timestamps(c), "scoreDetail", J.a(c, "scoreDetail"));
    }

    /** The uploaded video of the recorded items (multipart "items" text or JSON "items"): every asset must have its file. */
    private static String videoOf(Store st, Req r) {
        JsonElement items = r.body().get("items");
        if (items == null && r.param("items") != null) items = J.parse(r.param("items"));
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) throw new Fail(422, "items are required");
        String first = null;
        for (JsonElement it : items.getAsJsonArray())
            for (int a : J.ints(it.getAsJsonObject(), "video_asset_ids")) {
                JsonObject asset = st.find("assets", a);
                if (asset == null || J.s(asset, "url") == null) throw new Fail(422, "Video " + a + " was not uploaded");
                if (first == null) first = J.s(asset, "url");
            }
        if (first == null) throw new Fail(422, "No recorded video in items");
        return first;
    }

    // ---------------------------------------------------------------- pitch modules
    private static JsonObject hsub(Store st, JsonObject m, int id) {
        JsonObject s = st.get("hsubmissions", id);
        if (J.i(s, "moduleId") != J.i(m, "id")) throw new Fail(404, "No submission " + id + " in this module");
        return s;
    }

    private static boolean shared(JsonObject s, int uid) {
        for (JsonElement e : J.a(s, "sharedWith")) if (J.i(e.getAsJsonObject(), "userId") == uid) return true;
        return false;
    }

    /** The host of the huddle the submission's module is in: the host sees private pitches too. */
    private static int hostOf(Store st, JsonObject s) {
        JsonObject m = st.find("modules", J.i(s, "moduleId"));
        JsonObject h = m == null ? null : st.find("huddles", J.i(m, "huddleId"));
        return h == null ? 0 : J.i(h, "hostId");
    }

    static JsonObject leaderRow(Store st, JsonObject s, int uid) {
        List<JsonObject> reviews = st.comments("PitchReview", J.i(s, "id"), 0);
        double score = avgScore(reviews);
        // the module's mandatory graders (seed "mandatoryGraders": user ids) give the grader score
        List<Integer> graders = J.ints(st.find("modules", J.i(s, "moduleId")), "mandatoryGraders");
        List<JsonObject> graded = reviews.stream().filter(c -> graders.contains(J.i(c, "userId")) && !J.a(c, "scoreDetail").isEmpty()).collect(java.util.stream.Collectors.toList());
        double graderScore = avgScore(graded);
        Set<Integer> v = st.voters("EventPitchSubmission", J.i(s, "id"));
        return J.obj("id", J.i(s, "id"), "name", J.s(st.find("users", J.i(s, "userId")), "fullName"), "createdAt", J.l(s, "createdAt"),
                "user", st.user(J.i(s, "userId")), "score", score, "graderScore", graderScore, "gradersScore", graderScore, "reviews", reviews.size(), "reviewed", !reviews.isEmpty(),
                "submittedAt", J.l(s, "submittedAt"),
                "status", "submitted", "uploaded", true, "isPrivate", J.b(s, "isPrivate"), "isViewable", !J.b(s, "isPrivate") || J.i(s, "userId") == uid || hostOf(st, s) == uid,
                "displayScore", reviews.isEmpty() ? "--" : String.format("%.1f", score), "displayGradersScore", graded.isEmpty() ? "--" : String.format("%.1f", graderScore),
                "displayReviews", String.valueOf(reviews.size()), "likeCount", v.size(), "isLiked", v.contains(uid),
                "content", media(st, J.i(s, "id"), J.s(s, "videoUrl"), s), "transcodingStatus", J.s(s, "transcodingStatus") == null ? "Complete" : J.s(s, "transcodingStatus"));
    }

    private static JsonObject hsubmission(Store st, JsonObject s, int uid) {
        JsonObject m = st.get("modules", J.i(s, "moduleId"));
        JsonObject o = HuddleApi.module(st, m, uid);
        JsonObject row = leaderRow(st, s, uid);
        row.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        List<JsonObject> reviews = st.comments("PitchReview", J.i(s, "id"), 0);
        double best = st.where("hsubmissions", x -> J.i(x, "moduleId") == J.i(m, "id")).stream()
                .mapToDouble(x -> avgScore(st.comments("PitchReview", J.i(x, "id"), 0))).max().orElse(0);
        o.addProperty("reviewedByYou", reviews.stream().anyMatch(c -> J.i(c, "userId") == uid));
        o.addProperty("canReview", J.i(s, "userId") != uid); // anyone but the submitter reviews (peers, host, graders)
        o.addProperty("huddleEventName", J.s(st.find("huddles", J.i(m, "huddleId")), "name"));
        o.add("sources", J.obj("medias", J.el(List.of(media(st, J.i(s, "id"), J.s(s, "videoUrl"), s)))));
        // the graders' reviews show to the submitter, the graders, the event's host and managers
        JsonObject viewer = st.find("users", uid);
        o.addProperty("canSeeGradersList", J.i(s, "userId") == uid || J.ints(m, "mandatoryGraders").contains(uid) || HuddleApi.isHost(st, m, viewer) || st.hasRole(viewer, 3));
        o.addProperty("canDelete", J.i(s, "userId") == uid || HuddleApi.isHost(st, m, st.find("users", uid)));
        o.addProperty("isTopSubmission", !reviews.isEmpty() && avgScore(reviews) >= best);
        o.addProperty("eventPitchId", J.i(m, "id"));
        o.addProperty("viewCount", J.i(s, "views"));
        o.add("scoreDetail", scoreDetail(st, m, s));
        return o;
    }

    /** The module's criteria, each with the submission's average score from its reviews (0 and "--" before any). */
    static JsonArray scoreDetail(Store st, JsonObject m, JsonObject s) {
        List<JsonObject> reviews = s == null ? List.of() : st.comments("PitchReview", J.i(s, "id"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : J.a(m, "scoreCriterias")) {
            JsonObject c = e.getAsJsonObject();
            int cid = J.i(c, "pitch_module_review_criterium_id");
            java.util.OptionalDouble avg = reviews.stream().flatMap(r -> J.a(r, "scoreDetail").asList().stream()).map(JsonElement::getAsJsonObject)
                    .filter(x -> J.i(x, "pitch_module_review_criterium_id") == cid).mapToInt(x -> J.i(x, "score")).average();
            out.add(J.obj("id", J.i(c, "id"), "name", J.s(c, "name"), "pitch_module_review_criterium_id", cid,
                    "score", (int) Math.round(avg.orElse(0)), "displayScore", avg.isPresent() ? String.format("%.1f", avg.getAsDouble()) : "--"));
        }
        return out;
    }

    private static JsonArray checkScores(JsonObject m, Req r) {
        JsonArray scores = J.a(r.body(), "score_detail");
        for (JsonElement e : scores) {
            JsonObject x = e.getAsJsonObject();
            int cid = J.i(x, "pitch_module_review_criterium_id");
            boolean known = false;
            for (JsonElement c : J.a(m, "scoreCriterias")) if (J.i(c.getAsJsonObject(), "pitch_module_review_criterium_id") == cid) known = true;
            if (!known) throw new Fail(422, "Unknown criterion " + cid);
            if (J.i(x, "score") < 0 || J.i(x, "score") > 10) throw new Fail(422, "A score must be between 0 and 10"); // the app scores out of 10
        }
        return scores;
    }

    private static JsonObject review(Store st, JsonObject c, int uid) {
        Set<Integer> v = st.voters("EventPitchReview", J.i(c, "id"));
        JsonArray replies = new JsonArray();
        for (JsonObject x : st.comments("PitchReviewComment", J.i(c, "target"), J.i(c, "id"))) replies.add(reviewReply(st, x, uid));
        double avg = Math.round(J.a(c, "scoreDetail").asList().stream().mapToInt(e -> J.i(e.getAsJsonObject(), "score")).average().orElse(0) * 10) / 10.0;
        JsonArray crit = J.a(st.find("modules", J.i(st.find("hsubmissions", J.i(c, "target")), "moduleId")), "scoreCriterias"), detail = new JsonArray();
        for (JsonElement e : J.a(c, "scoreDetail")) { // each score with its criterion's name
            JsonObject x = e.getAsJsonObject().deepCopy();
            for (JsonElement k : crit) if (J.i(k.getAsJsonObject(), "pitch_module_review_criterium_id") == J.i(x, "pitch_module_review_criterium_id")) x.addProperty("name", J.s(k.getAsJsonObject(), "name"));
            detail.add(x);
        }
        return J.obj("id", J.i(c, "id"), "canEdit", J.i(c, "userId") == uid, "canDelete", J.i(c, "userId") == uid, "user", st.user(J.i(c, "userId")),
                "likeCount", v.size(), "message", J.s(c, "text"), "reviewDate", J.l(c, "updatedAt"), "isLiked", v.contains(uid), "averageScore", avg,
                "averageDisplayScore", J.a(c, "scoreDetail").isEmpty() ? "--" : String.format("%.1f", avg), "scoreDetail", detail,
                "mentions", st.mentions(c), "commentCount", replies.size(), "comments", replies, "inlineTimestamps", st.timestamps(c),
                "type", "EventPitchReview");
    }

    private static JsonObject reviewReply(Store st, JsonObject c, int uid) {
        Set<Integer> v = st.voters("EventPitchReviewComment", J.i(c, "id"));
        return J.obj("id", J.i(c, "id"), "canEdit", J.i(c, "userId") == uid, "canDelete", J.i(c, "userId") == uid, "user", st.user(J.i(c, "userId")),
                "likeCount", v.size(), "comment", J.s(c, "text"), "commentedDate", J.l(c, "updatedAt"), "isLiked", v.contains(uid),
                "mentions", st.mentions(c), "inlineTimestamps", st.timestamps(c), "type", "EventPitchReviewComment");
    }

    private static JsonObject recipients(Req r, List<JsonObject> list) {
        JsonObject p = StubServer.page(r, "result", list);
        return J.obj("result", p.get("result"), "currentPage", p.get("currentPage"), "totalResult", p.get("totalResults"), "totalPages", p.get("totalPages"));
    }

    private static JsonObject slides(Store st, String type) {
        JsonObject all = st.single("slideTemplates");
        JsonObject t = all.has(type) ? all.getAsJsonObject(type) : null;
        if (t == null) throw new Fail(404, "No slide template " + type);
        JsonObject o = (JsonObject) absolute(st, t.deepCopy());
        o.add("slides", slideList(st, J.a(o, "slides")));
        return o;
    }

    /** Seeded slides (id, name, image) as the app's ModuleSlides. */
    private static JsonArray slideList(Store st, JsonArray seeded) {
        JsonArray slides = new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject x = e.getAsJsonObject();
            slides.add(J.obj("id", J.i(x, "id"), "name", J.s(x, "name"), "asset_id", J.i(x, "id"), "thumbnailUrl", st.thumb(J.s(x, "image"))));
        }
        return slides;
    }

    /** Seed paths ("/files/...") become URLs of this server. */
    private static JsonElement absolute(Store st, JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(absolute(st, x.getValue())));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(st, e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) return new com.google.gson.JsonPrimitive(st.base + e.getAsString());
        return e;
    }

    // ---------------------------------------------------------------- stories
    private static List<JsonObject> stories(Store st, Req r, String term) {
        String types = r.param("type");
        boolean archived = r.me.has("preference") && J.b(r.me.getAsJsonObject("preference"), "showStoryArchive");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.all("stories")) {
            if (s.has("deletedAt") || J.b(s, "archived") && !archived) continue;
            if (types != null && !types.isEmpty() && !List.of(types.split(",")).contains(filterKey(J.s(s, "type")))) continue;
            if (!term.isEmpty() && !(J.s(s, "name") + " " + J.s(s, "description")).toLowerCase().contains(term)) continue;
            out.add(story(st, s, r.myId()));
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, "createdAt")).reversed());
        return out;
    }

    /** The app's story filter keys (recognition, dealwin, story) for the story types. */
    private static String filterKey(String type) {
        return "Employee Recognition".equals(type) ? "recognition" : "Deal Win".equals(type) ? "dealwin" : "story";
    }

    private static JsonObject ownStory(Store st, Req r) {
        JsonObject s = st.get("stories", r.id(0));
        if (J.i(s, "userId") != r.myId() && !LibraryApi.isAdmin(r.me)) throw new Fail(403, "Only the author changes this story");
        return s;
    }

    private static JsonObject story(Store st, JsonObject s, int uid) {
        List<JsonObject> comments = st.comments("Story", J.i(s, "id"), 0);
        JsonObject author = st.user(J.i(s, "userId"));
        JsonObject company = author == null ? st.single("company") : author.getAsJsonObject("company"); // the author's
        boolean own = J.i(s, "userId") == uid || LibraryApi.isAdmin(st.find("users", uid));
        JsonArray desc = new JsonArray();
        if (J.s(s, "description") != null) desc.add(J.obj("headingTitle", "Description", "content", J.s(s, "description")));
        JsonArray medias = new JsonArray();
        JsonArray videos = new JsonArray();
        if (J.s(s, "videoUrl") != null) {
            JsonObject m = media(st, J.i(s, "id"), J.s(s, "videoUrl"), s);
            medias.add(m);
            // The story screen plays sources.videos (a transcoded Video).
            videos.add(J.obj("id", J.i(s, "id"), "streamingUrl", J.obj("url", J.s(m, "url")), "transcodingStatus", J.s(s, "transcodingStatus") == null ? "Complete" : J.s(s, "transcodingStatus"),
                    "durationInSeconds", J.i(s, "durationInSeconds"), "dimension", m.get("dimension")));
        }
        return J.obj("id", J.i(s, "id"), "name", J.s(s, "name"), "createdAt", J.l(s, "createdAt"), "thumbnailUrl", st.thumb(J.s(s, "image")),
                "viewed", J.a(s, "viewedBy").contains(J.el(uid)), "completed", J.a(s, "viewedBy").contains(J.el(uid)),
                "bookmarked", st.bookmarked(uid, "Deal", J.i(s, "id")), "company", J.obj("id", J.i(company, "id"), "name", J.s(company, "name")),
                "totalViews", J.i(s, "views"), "totalComments", comments.size(), "user", st.user(J.i(s, "userId")), "description", desc,
                "sources", J.obj("medias", medias, "videos", videos), "combination_status", medias.isEmpty() ? "processing" : "completed",
                "type", J.s(s, "type"), "ability", J.obj("delete", own, "editName", own),
                "rating", comments.stream().filter(c -> J.i(c, "rating") > 0).mapToInt(c -> J.i(c, "rating")).average().orElse(0));
    }

    private static boolean votableExists(Store st, String type, int id) {
        switch (type) {
            case "EventPitchSubmission": return st.find("hsubmissions", id) != null;
            case "EventExerciseAnswer": return st.find("answers", id) != null;
            case "Submission": return st.find("submissions", id) != null;
            default: return st.find("comments", id) != null;
        }
    }
}
