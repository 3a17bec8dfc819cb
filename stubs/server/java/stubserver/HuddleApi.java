// Stand-in server for the tests and the start: huddles (templates and events), their modules (video, link,
// plugin, live event, exercise, test, pitch), module comments, and learning paths.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.J;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HuddleApi {
    /** Comment entries and the module type their comments carry (the votable type the app sends back). */
    static final Map<String, String> COMMENT_KINDS = Map.of("VideoComment", "EventVideo", "PluginComment", "EventPlugin",
            "LiveEventComment", "EventLiveEvent", "EventLinkV2", "EventLink", "ExerciseAnswerComment", "EventExercise");

    private HuddleApi() { }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("Huddle.Home", r -> one(event(st, huddle(st, r, 0, true), r.myId())));
        srv.on("HuddleEvent.Home", r -> {
            JsonObject h = huddle(st, r, 0, false);
            LibraryApi.visited(r.me, "huddles", J.i(h, "id"));
            return one(event(st, h, r.myId()));
        });
        srv.on("Huddle.Scheduled", r -> {
            int tpl = J.i(huddle(st, r, 0, true), "id");
            JsonArray a = new JsonArray();
            for (JsonObject h : st.where("huddles", h -> J.i(h, "templateId") == tpl && UserApi.visible(h, r.myId()))) a.add(render(st, h, r.myId()));
            return a;
        });
        srv.on("HuddleEvent.ByTemplate", r -> {
            int tpl = J.i(huddle(st, r, 0, true), "id");
            for (JsonObject h : st.where("huddles", h -> J.i(h, "templateId") == tpl))
                if (UserApi.visible(h, r.myId())) return event(st, h, r.myId());
            throw new Fail(404, "You take part in no event of this program");
        });
        srv.on("HuddleEvent.Participate", r -> {
            JsonObject h = st.get("huddles", r.id(0));
            participate(h, r, "public event");
            return null;
        });
        srv.on("Huddle.Module", r -> module(st, moduleIn(st, r, 0, 1, null), r.myId()));
        srv.on("HuddleEvent.Video", r -> module(st, moduleIn(st, r, 0, 1, "Video"), r.myId()));
        for (String[] t : new String[][]{{"Link", "Link"}, {"Plugin", "Plugin"}, {"Test", "Test"}, {"Pitch", "Pitch"}, {"Exercise", "Exercise"}, {"LiveEvent", "LiveEvent"}})
            srv.on("HuddleEvent." + t[0], r -> module(st, moduleOf(st, r.id(0), t[1]), r.myId()));
        // ---- module comments
        for (String kind : COMMENT_KINDS.keySet()) {
            srv.on("HuddleEvent." + kind, r -> comments(st, r, kind, false));
            if (!kind.equals("EventLinkV2") && !kind.equals("ExerciseAnswerComment"))
                srv.on("HuddleEvent." + kind.replace("Comment", "SubComment"), r -> comments(st, r, kind, true));
        }
        srv.on("HuddleEvent.EventLink", r -> {
            if (!r.is("DELETE")) throw new Fail(405, "EventLink only deletes");
            return comments(st, r, "EventLinkV2", false);
        });
        // ---- exercise
        srv.on("HuddleEvent.ExerciseLatestAnswer", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Exercise");
            List<JsonObject> mine = answers(st, m, r.myId());
            if (mine.isEmpty()) throw new Fail(404, "You have not answered yet");
            return answer(st, mine.get(mine.size() - 1), r.myId());
        });
        srv.on("HuddleEvent.ExerciseAnswer", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Exercise");
            if (r.is("POST")) {
                JsonObject values = checkAnswers(st, m, r, true);
                JsonObject a = st.add("answers", J.obj("moduleId", J.i(m, "id"), "userId", r.myId(), "values", values, "createdAt", J.now(), "updatedAt", J.now()));
                done(m, r.myId());
                st.activity(r.myId(), "ExerciseForm", J.i(a, "id"), J.i(m, "id"), J.s(m, "name"));
                return answer(st, a, r.myId());
            }
            JsonObject a = st.get("answers", r.id(1));
            if (J.i(a, "moduleId") != J.i(m, "id")) throw new Fail(404, "No answer " + r.id(1) + " in this module");
            if (r.is("GET")) return answer(st, a, r.myId());
            if (J.i(a, "userId") != r.myId()) throw new Fail(403, "You can only change your own answers");
            if (r.is("DELETE")) {
                st.remove("answers", J.i(a, "id"));
                return null;
            }
            // An edit sends only the answers it changed: the others stay.
            JsonObject values = a.getAsJsonObject("values").deepCopy();
            for (Map.Entry<String, JsonElement> e : checkAnswers(st, m, r, false).entrySet()) values.add(e.getKey(), e.getValue());
            a.add("values", checkAnswers(st, m, values));
            a.addProperty("updatedAt", J.now());
            return answer(st, a, r.myId());
        });
        srv.on("HuddleEvent.ExerciseAnswerHistory", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Exercise");
            int uid = r.intParam("user_id", r.myId());
            JsonArray subs = new JsonArray();
            List<JsonObject> list = answers(st, m, uid);
            for (int i = list.size() - 1; i >= 0; i--) subs.add(answer(st, list.get(i), r.myId()));
            return J.obj("totalAnswers", subs.size(), "submissions", subs);
        });
        srv.on("HuddleEvent.ExerciseSubmissionCount", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Exercise");
            String status = r.param("status");
            if (status == null || status.isEmpty()) return String.valueOf(st.where("answers", a -> J.i(a, "moduleId") == J.i(m, "id")).size());
            // the participants in that status (submitted, not_submitted), as ExerciseParticipants lists them with that filter
            return String.valueOf(people(st, r, st.get("huddles", J.i(m, "huddleId"))).stream()
                    .filter(u -> answers(st, m, J.i(u, "id")).isEmpty() == status.equals("not_submitted")).count());
        });
        srv.on("HuddleEvent.ExerciseParticipants", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Exercise");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : people(st, r, st.get("huddles", J.i(m, "huddleId")))) {
                List<JsonObject> mine = answers(st, m, J.i(u, "id"));
                if (!filtersPass(st, r, J.i(u, "id"), Map.of("submitted", !mine.isEmpty(), "not_submitted", mine.isEmpty()))) continue;
                list.add(J.obj("user", u, "isSubmitted", !mine.isEmpty(), "totalSubmission", mine.size(),
                        "lastSubmission", mine.isEmpty() ? null : answer(st, mine.get(mine.size() - 1), r.myId())));
            }
            return StubServer.page(r, "participants", list);
        });
        // ---- test
        srv.on("Huddle.TestQuestions", r -> questions(moduleOf(st, r.id(0), "Test")));
        srv.on("HuddleEvent.TestQuestions", r -> questions(moduleOf(st, r.id(0), "Test")));
        srv.on("HuddleEvent.TestSubmission", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            if (r.is("POST")) return testSubmission(st, submitTest(st, m, r), m, r.myId());
            if (r.hasId(1)) {
                JsonObject s = st.get("tsubs", r.id(1));
                if (J.i(s, "moduleId") != J.i(m, "id")) throw new Fail(404, "No submission " + r.id(1) + " in this test");
                return testSubmission(st, s, m, r.myId());
            }
            List<JsonObject> mine = tsubs(st, m, r.myId());
            if (mine.isEmpty()) return com.google.gson.JsonNull.INSTANCE; // not taken yet (the app reads null)
            return testSubmission(st, mine.get(mine.size() - 1), m, r.myId());
        });
        srv.on("HuddleEvent.TestGrades", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            JsonObject s = st.get("tsubs", r.id(1));
            if (!isHost(st, m, r.me)) throw new Fail(403, "Only the host grades tests");
            JsonArray grades = J.a(r.body(), "grades");
            if (grades.size() == 0) throw new Fail(422, "grades are required");
            JsonObject g = s.has("grades") ? s.getAsJsonObject("grades") : new JsonObject();
            for (JsonElement e : grades) {
                JsonObject x = e.getAsJsonObject();
                int q = x.has("questionId") ? J.i(x, "questionId") : J.i(x, "question_id");
                if (question(m, q) == null) throw new Fail(422, "Unknown question " + q);
                g.add(String.valueOf(q), J.obj("score", J.i(x, "score"), "comment", J.s(x, "comment"), "graderId", r.myId()));
            }
            s.add("grades", g);
            if (score(m, s) >= J.i(m, "requiredMinimumScore") && graded(m, s)) done(m, J.i(s, "userId"));
            st.completeActivities(r.myId(), J.i(s, "id"));
            return null;
        });
        srv.on("HuddleEvent.TestRetake", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            if (tsubs(st, m, r.myId()).size() >= maxAttempts(m)) throw new Fail(422, "No attempts are left");
            m.add("retaking", addTo(J.a(m, "retaking"), r.myId()));
            return null;
        });
        srv.on("HuddleEvent.TestAttempts", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            JsonArray a = new JsonArray();
            for (JsonObject s : tsubs(st, m, r.myId())) a.add(testSubmission(st, s, m, r.myId()));
            return J.obj("attemptsTaken", a.size(), "maxAttempts", maxAttempts(m), "attempts", a);
        });
        srv.on("HuddleEvent.TestScoreComment", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            int q = r.id(1);
            if (question(m, q) == null) throw new Fail(404, "No question " + q);
            List<JsonObject> mine = tsubs(st, m, r.myId());
            JsonObject g = mine.isEmpty() ? null : mine.get(mine.size() - 1).getAsJsonObject("grades");
            JsonObject x = g == null ? null : g.getAsJsonObject(String.valueOf(q));
            return J.obj("questionId", q, "score", x == null ? null : x.get("score"), "comment", x == null ? null : J.s(x, "comment"));
        });
        srv.on("HuddleEvent.TestLeaderboard", r -> {
            JsonObject m = moduleOf(st, r.id(0), "Test");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : people(st, r, st.get("huddles", J.i(m, "huddleId")))) {
                List<JsonObject> subs = tsubs(st, m, J.i(u, "id"));
                JsonObject best = subs.stream().max(Comparator.comparingInt(s -> score(m, s))).orElse(null);
                boolean gradedAll = best != null && subs.stream().allMatch(x -> graded(m, x));
                String status = best == null ? "Not Submitted" : gradedAll ? "Graded" : "Not Graded";
                if (!filtersPass(st, r, J.i(u, "id"), Map.of("not_graded", best != null && !gradedAll, "not_submitted", best == null, "submitted", best != null))) continue;
                rows.add(J.obj("user", u, "score", best == null ? 0 : score(m, best), "status", status, "viewable", best != null,
                        "attemptsTaken", subs.size(), "maxAttempts", maxAttempts(m), "submissionId", best == null ? 0 : J.i(best, "id"),
                        "minimumRequiredScore", J.i(m, "requiredMinimumScore")));
            }
            rows.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "score")).reversed());
            JsonObject p = StubServer.page(r, "participants", rows);
            JsonObject leader = rows.isEmpty() || J.i(rows.get(0), "submissionId") == 0 ? null : rows.get(0);
            return J.obj("leaderboard", J.obj("leader", leader, "participants", p.get("participants")), "totalResults", p.get("totalResults"),
                    "totalPages", p.get("totalPages"), "currentPage", p.get("currentPage"));
        });
        srv.on("HuddleEvent.TestPrerequisites", r -> prerequisites(st, moduleOf(st, r.id(0), null), r.myId()));
        srv.on("Huddle.TestPrerequisites", r -> prerequisites(st, moduleIn(st, r, 0, 1, null), r.myId()));
        srv.on("HuddleEvent.LiveEventAttendees", r -> {
            JsonObject m = moduleOf(st, r.id(0), "LiveEvent");
            List<JsonObject> people = people(st, r, st.get("huddles", J.i(m, "huddleId")));
            if (r.boolParam("filter_my_team", false)) people.removeIf(u -> J.i(st.find("users", J.i(u, "id")), "primaryManagerId") != r.myId());
            return StubServer.page(r, "attendees", people);
        });
        // ---- learning paths
        srv.on("LearningPath.Summary", r -> {
            JsonObject lp = st.get("learningPaths", r.id(0));
            LibraryApi.visited(r.me, "learningPaths", J.i(lp, "id"));
            return lpSummary(st, lp, r.myId(), false);
        });
        srv.on("LearningPath.Stats", r -> lpSummary(st, st.get("learningPaths", r.id(0)), r.myId(), true));
        srv.on("LearningPath.WeekEvents", r -> {
            JsonObject lp = st.get("learningPaths", r.id(0));
            JsonObject week = null;
            for (JsonElement w : J.a(lp, "weeks")) if (J.i(w.getAsJsonObject(), "week_id") == r.id(1)) week = w.getAsJsonObject();
            if (week == null) throw new Fail(404, "No week " + r.id(1) + " in this path");
            JsonArray a = new JsonArray();
            for (JsonElement e : J.a(week, "events")) a.add(lpEvent(st, lp, e.getAsJsonObject(), r.myId()));
            return a;
        });
        srv.on("LearningPath.PrerequisiteCompletion", r -> {
            int evId = r.id(0);
            for (JsonObject lp : st.all("learningPaths")) {
                JsonObject ev = lpEventById(lp, evId);
                if (ev == null) continue;
                JsonArray pre = new JsonArray();
                int done = 0;
                for (int p : J.ints(ev, "prerequisites")) {
                    JsonObject pe = lpEventById(lp, p);
                    boolean c = lpEventDone(st, pe, r.myId());
                    if (c) done++;
                    pre.add(J.obj("id", J.i(pe, "assetId"), "name", lpEventName(st, pe), "onboardingEventId", String.valueOf(p),
                            "type", "learning_path_" + J.s(pe, "type"), "completed", c, "link", J.s(pe, "link") == null ? "" : J.s(pe, "link")));
                }
                return J.obj("selectingOnboardingEventId", evId, "selectingOnboardingEventName", lpEventName(st, ev),
                        "learningPathName", J.s(lp, "name"), "learningPathId", J.i(lp, "id"), "numberOfCompletePrerequisiteEvents", done,
                        "completeAllPrerequisiteEvents", done == pre.size(), "prerequisiteEvents", pre);
            }
            throw new Fail(404, "No learning path event " + evId);
        });
        srv.on("LearningPath.LastWork", r -> completion(st, st.get("learningPaths", r.id(0)), r.myId(), null));
        srv.on("LearningPath.NextEvent", r -> completion(st, st.get("learningPaths", r.id(0)), r.myId(), r));
        srv.on("LearningPath.Participate", r -> {
            participate(st.get("learningPaths", r.id(0)), r, "public path");
            return null;
        });
        srv.on("LearningPath.MarkExternalCompleted", r -> {
            int evId = r.id(0);
            for (JsonObject lp : st.all("learningPaths")) {
                JsonObject ev = lpEventById(lp, evId);
                if (ev == null) continue;
                if (!"ExternalEvent".equals(J.s(ev, "type"))) throw new Fail(422, "Only external events are marked completed");
                ev.add("doneBy", addTo(J.a(ev, "doneBy"), r.myId()));
                return null;
            }
            throw new Fail(404, "No learning path event " + evId);
        });
    }

    // ---------------------------------------------------------------- huddles
    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject huddle(Store st, Req r, int idx, boolean template) {
        JsonObject h = st.get("huddles", r.id(idx));
        if (J.b(h, "template") != template) throw new Fail(404, (template ? "No program " : "No event ") + r.id(idx));
        if (!template && !UserApi.visible(h, r.myId()) && !LibraryApi.isAdmin(r.me)) throw new Fail(403, "You are not in this event");
        return h;
    }

    private static void participate(JsonObject o, Req r, String what) {
        if (!J.b(o, "isPublic")) throw new Fail(422, "Only a " + what + " can be joined or left");
        JsonArray p = J.a(o, "participants");
        JsonArray self = J.a(o, "selfEnrolled");
        if (r.is("DELETE")) {
            if (J.i(o, "hostId") == r.myId()) throw new Fail(422, "The host cannot leave");
            p.remove(J.el(r.myId()));
            self.remove(J.el(r.myId()));
        } else {
            addTo(p, r.myId());
            addTo(self, r.myId());
        }
        o.add("participants", p);
        o.add("selfEnrolled", self);
    }

    static JsonArray addTo(JsonArray a, int v) {
        if (!a.contains(J.el(v))) a.add(v);
        return a;
    }

    private static JsonObject event(Store st, JsonObject h, int uid) {
        JsonArray docs = new JsonArray();
        for (int m : J.ints(h, "attachments")) {
            JsonObject mat = st.find("materials", m);
            if (mat != null) docs.add(J.obj("id", m, "name", J.s(mat, "name"), "url", J.s(mat, "url"), "type", J.s(mat, "type"), "iconUrl", LibraryApi.url(st, J.s(mat, "icon"))));
        }
        return J.obj("id", J.i(h, "id"), "name", J.s(h, "name"), "createdAt", J.l(h, "createdAt"), "thumbnailUrl", st.thumbOrBlank(J.s(h, "image")),
                "huddle", render(st, h, uid), "attachments", docs, "onboardingEventId", J.i(h, "onboardingEventId"));
    }

    static JsonObject render(Store st, JsonObject h, int uid) {
        JsonArray mods = new JsonArray();
        for (int m : J.ints(h, "modules")) if (st.find("modules", m) != null) mods.add(module(st, st.find("modules", m), uid));
        // a participant's next to-do module: the first one not done yet
        if (J.ints(h, "participants").contains(uid) || J.ints(h, "selfEnrolled").contains(uid))
            for (JsonElement e : mods)
                if (!"completed".equals(J.s(e.getAsJsonObject(), "status"))) {
                    e.getAsJsonObject().addProperty("status", "continue");
                    break;
                }
        JsonObject cat = st.find("categories", J.i(h, "categoryId"));
        String pt = J.ints(h, "selfEnrolled").contains(uid) ? "self_enrolled" : J.ints(h, "participants").contains(uid) ? "assigned" : "none";
        return J.obj("id", J.i(h, "id"), "name", J.s(h, "name"), "createdAt", J.l(h, "createdAt"), "thumbnailUrl", st.thumbOrBlank(J.s(h, "image")),
                "categoryId", J.i(h, "categoryId"), "categoryName", J.s(cat, "name"), "updatedAt", J.l(h, "createdAt"),
                "progress", J.b(h, "template") ? 0 : progress(st, h, uid), "views", J.i(h, "views"),
                "sources", J.obj("medias", J.s(h, "videoUrl") == null ? new JsonArray() : J.el(List.of(PitchApi.media(st, J.i(h, "id"), J.s(h, "videoUrl"), h)))),
                "modules", mods, "hasArchivedResponses", LibraryApi.flag(h, "hasArchivedResponses", false),
                "hideOtherParticipantsActivities", LibraryApi.flag(h, "hideOtherParticipantsActivities", false),
                "hideOtherParticipantsActivitiesMessage", J.s(h, "hideOtherParticipantsActivitiesMessage"), "bookmarked", st.bookmarked(uid, "Huddle", J.i(h, "id")),
                "huddleId", J.i(h, "templateId") == 0 ? J.i(h, "id") : J.i(h, "templateId"),
                "description", J.el(J.s(h, "description") == null ? List.of() : List.of(J.obj("headingTitle", "Overview", "content", J.s(h, "description")))),
                "isOpenOrTemplate", J.b(h, "template") || J.b(h, "isPublic"), "isPublic", J.b(h, "isPublic"),
                "host", st.user(J.i(h, "hostId")), "participantType", pt, "dueDate", J.l(h, "dueDate"), "duration", J.i(h, "duration"));
    }

    /** The user's progress in a huddle event: the share of its modules done, in percent. */
    static int progress(Store st, JsonObject h, int uid) {
        List<Integer> mods = J.ints(h, "modules");
        if (mods.isEmpty()) return 0;
        int done = 0;
        for (int m : mods) if (st.find("modules", m) != null && J.ints(st.find("modules", m), "doneBy").contains(uid)) done++;
        return done * 100 / mods.size();
    }

    static void done(JsonObject module, int uid) { module.add("doneBy", addTo(J.a(module, "doneBy"), uid)); }

    /** A module by id; family ("Video", "Test", ...) must match its type when given. */
    static JsonObject moduleOf(Store st, int id, String family) {
        JsonObject m = st.get("modules", id);
        String t = J.s(m, "type");
        if (family != null && !t.endsWith(family) && !(family.equals("Link") && t.equals("LinkModule")) && !(family.equals("Test") && t.equals("TestTemplate"))
                && !(family.equals("Plugin") && t.equals("HuddlePlugin")))
            throw new Fail(404, "Module " + id + " is no " + family + " module");
        return m;
    }

    private static JsonObject moduleIn(Store st, Req r, int hIdx, int mIdx, String family) {
        JsonObject h = st.get("huddles", r.id(hIdx));
        JsonObject m = moduleOf(st, r.id(mIdx), family);
        if (J.i(m, "huddleId") != J.i(h, "id")) throw new Fail(404, "Module " + r.id(mIdx) + " is not in huddle " + r.id(hIdx));
        return m;
    }

    static boolean isHost(Store st, JsonObject m, JsonObject me) {
        JsonObject h = st.find("huddles", J.i(m, "huddleId"));
        return h != null && J.i(h, "hostId") == J.i(me, "id") || LibraryApi.isAdmin(me);
    }

    /** The Module shape, with the user's progress and counts. */
    static JsonObject module(Store st, JsonObject m, int uid) {
        JsonObject o = m.deepCopy();
        for (String k : new String[]{"doneBy", "testQuestions", "viewedBy", "retaking", "prerequisites", "videoUrl"}) o.remove(k);
        boolean done = J.ints(m, "doneBy").contains(uid);
        JsonObject h = st.find("huddles", J.i(m, "huddleId"));
        String type = J.s(m, "type");
        o.addProperty("moduleName", J.s(m, "name"));
        o.addProperty("title", J.s(m, "name"));
        o.addProperty("status", done ? "completed" : "incomplete");
        o.addProperty("progress", done ? 100 : 0);
        o.add("thumbnailUrl", st.thumb(J.s(m, "image")));
        o.addProperty("huddleEventId", J.i(m, "huddleId"));
        o.addProperty("isHost", h != null && J.i(h, "hostId") == uid);
        o.addProperty("isHuddleEventHost", h != null && J.i(h, "hostId") == uid);
        o.addProperty("canJoinPublicHuddle", h != null && J.b(h, "isPublic") && !J.ints(h, "participants").contains(uid));
        o.addProperty("canSubmit", h != null && J.ints(h, "participants").contains(uid));
        o.addProperty("totalParticipants", h == null ? 0 : J.a(h, "participants").size());
        o.addProperty("hasMandatoryGraders", !J.a(m, "mandatoryGraders").isEmpty()); // as the leaderboard says
        String kind = type.contains("Video") ? "VideoComment" : type.contains("Plugin") ? "PluginComment" : type.contains("LiveEvent") ? "LiveEventComment"
                : type.contains("Link") ? "EventLinkV2" : null;
        o.addProperty("comment", kind == null ? 0 : st.comments(kind, J.i(m, "id"), 0).size());
        // A link names a web page, or a file by its MIME type: an image shows full screen, a video plays in the app.
        String mime = type.contains("Link") && J.s(m, "url") != null ? java.net.URLConnection.guessContentTypeFromName(J.s(m, "url")) : null;
        String video = m.has("videoUrl") ? J.s(m, "videoUrl") : mime != null && mime.startsWith("video/") ? J.s(m, "url") : null;
        if (video != null) {
            o.add("video", J.obj("id", J.i(m, "id"), "streamingUrl", J.obj("url", LibraryApi.url(st, video)), "transcodingStatus", J.s(m, "transcodingStatus") == null ? "Complete" : J.s(m, "transcodingStatus"), "durationInSeconds", J.i(m, "durationInSeconds"),
                    "closedCaptionUrl", LibraryApi.url(st, J.s(m, "captionUrl")), "size", st.fileSize(video)));
        }
        if (type.contains("Link") && J.s(m, "url") != null) {
            boolean image = mime != null && mime.startsWith("image/"), media = mime != null && mime.matches("(image|video|audio)/.*");
            o.addProperty("url", LibraryApi.url(st, J.s(m, "url")));
            o.add("metadata", J.obj("content_render_guide", J.obj("type", mime != null ? mime : "url", "isExternal", !J.s(m, "url").startsWith("/"),
                    "materialType", J.s(m, "materialType") == null ? "Normal" : J.s(m, "materialType"), "processingCompleted", LibraryApi.flag(m, "processingCompleted", true),
                    "canPreview", !m.has("canPreview") || J.b(m, "canPreview"),
                    "render", J.obj("useBrowser", !media, "requireDeviceBrowser", LibraryApi.flag(m, "requireDeviceBrowser", false), "requireCookies", !media,
                            "requireLogin", LibraryApi.flag(m, "requireLogin", false)))));
            // The preview card: the page's name, the image itself or a placeholder for a web page.
            o.addProperty("contentName", J.s(m, "name"));
            o.addProperty("previewThumbnailUrl", image ? LibraryApi.url(st, J.s(m, "url")) : null);
            o.addProperty("filePlaceholderUrl", st.base + "/files/placeholder/link.png");
        }
        if (type.contains("Plugin") && J.s(m, "url") != null) o.add("cookies", LibraryApi.cookies(J.s(m, "url"), "user-" + uid));
        if (type.endsWith("Test") || type.equals("TestTemplate")) {
            List<JsonObject> subs = tsubs(st, m, uid);
            boolean passed = subs.stream().anyMatch(s -> score(m, s) >= J.i(m, "requiredMinimumScore"));
            o.addProperty("eventTestId", J.i(m, "id"));
            o.addProperty("attemptCount", subs.size());
            o.addProperty("attemptsTaken", subs.size());
            o.addProperty("maximumAttempts", maxAttempts(m));
            o.addProperty("multipleAttempts", maxAttempts(m) > 1);
            o.addProperty("canRetake", !passed && subs.size() < maxAttempts(m) && !subs.isEmpty());
            o.addProperty("totalQuestions", J.a(m, "testQuestions").size());
            o.addProperty("answered", !subs.isEmpty());
            if (!subs.isEmpty()) {
                o.addProperty("score", score(m, subs.get(subs.size() - 1)));
                o.addProperty("graded", graded(m, subs.get(subs.size() - 1)));
            }
        }
        if (type.endsWith("Exercise")) {
            List<JsonObject> mine = answers(st, m, uid);
            o.addProperty("answered", !mine.isEmpty());
            o.addProperty("exerciseSubmitted", !mine.isEmpty());
            o.addProperty("yourAnswer", mine.size());
            o.addProperty("attemptsTaken", mine.size());
            if (!mine.isEmpty()) o.addProperty("lastSubmittedTime", J.l(mine.get(mine.size() - 1), "updatedAt"));
            o.addProperty("activities", st.where("answers", a -> J.i(a, "moduleId") == J.i(m, "id")).size());
        }
        if (type.endsWith("Pitch")) {
            o.addProperty("eventPitchId", J.i(m, "id"));
            JsonObject s = mySubmission(st, m, uid);
            o.addProperty("isUploaded", s != null);
            o.addProperty("allowParticipantsToKeepTheirPitchPrivate", J.b(m, "allowParticipantsToKeepTheirPitchPrivate"));
            o.add("scoreDetail", PitchApi.scoreDetail(st, m, s));
            o.addProperty("criteriaCount", J.a(m, "scoreCriterias").size());
            // my submission's scores, as Quick View's pitch card reads them
            if (s != null) for (Map.Entry<String, JsonElement> e : PitchApi.leaderRow(st, s, uid).entrySet())
                if (List.of("score", "gradersScore", "displayScore", "displayGradersScore", "reviews", "reviewed", "content", "submittedAt").contains(e.getKey())) o.add(e.getKey(), e.getValue());
            o.addProperty("activities", st.where("hsubmissions", x -> J.i(x, "moduleId") == J.i(m, "id")).size());
        }
        List<Integer> pre = J.ints(m, "prerequisites");
        int preDone = (int) pre.stream().filter(p -> st.find("modules", p) != null && J.ints(st.find("modules", p), "doneBy").contains(uid)).count();
        o.addProperty("totalPrerequisiteModules", pre.size());
        o.addProperty("completedPrerequisiteModules", preDone);
        // The modules it waits for, each with its own (the prerequisites dialog walks down them).
        JsonArray preModules = new JsonArray();
        for (int p : pre) if (st.find("modules", p) != null) preModules.add(module(st, st.find("modules", p), uid));
        o.add("prerequisiteModules", preModules);
        return o;
    }

    private static JsonObject prerequisites(Store st, JsonObject m, int uid) {
        JsonArray mods = new JsonArray();
        int done = 0;
        for (int p : J.ints(m, "prerequisites")) {
            JsonObject pm = st.find("modules", p);
            if (pm == null) continue;
            if (J.ints(pm, "doneBy").contains(uid)) done++;
            mods.add(module(st, pm, uid));
        }
        return J.obj("moduleName", J.s(m, "name"), "modules", mods, "totalPrerequisiteModules", mods.size(), "completedPrerequisiteModules", done);
    }

    /** The people of a huddle event (participants and host), optionally matching ?term. */
    static List<JsonObject> people(Store st, Req r, JsonObject h) {
        String term = r.param("term") == null ? "" : r.param("term").trim().toLowerCase();
        Set<Integer> ids = new HashSet<>(J.ints(h, "participants"));
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject u = st.user(id);
            if (u != null && J.s(u, "fullName").toLowerCase().contains(term)) out.add(u);
        }
        out.sort(Comparator.comparing(u -> J.s(u, "fullName")));
        return out;
    }

    /** The app's list filters (comma list in ?filter): my_team = the user reports to me; every other known key must hold for the user. */
    static boolean filtersPass(Store st, Req r, int uid, Map<String, Boolean> facts) {
        String f = r.param("filter");
        if (f == null || f.isEmpty()) return true;
        for (String x : f.split(",")) {
            String k = x.trim();
            if (k.equals("my_team") && J.i(st.find("users", uid), "primaryManagerId") != r.myId()) return false;
            if (facts.containsKey(k) && !facts.get(k)) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- module comments
    private static Object comments(Store st, Req r, String kind, boolean sub) {
        String ctype = COMMENT_KINDS.get(kind);
        int target = r.id(0);
        if (kind.equals("ExerciseAnswerComment")) st.get("answers", target); else st.get("modules", target);
        int parent = sub ? r.id(1) : 0;
        if (sub) st.comment(kind, target, parent, r.myId(), false);
        int idIdx = sub ? 2 : 1;
        if (r.is("GET")) {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.comments(kind, target, parent)) a.add(moduleComment(st, c, ctype, r.myId()));
            return a;
        }
        if (r.is("POST")) {
            String text = Store.text(r, "content", "comment", "message");
            if (text == null || text.trim().isEmpty()) throw new Fail(422, "The comment is empty");
            JsonObject c = st.addComment(kind, target, parent, r.myId(), text, 0, null);
            st.alertMentions(c, r.myId(), ctype, target);
            if (kind.equals("ExerciseAnswerComment")) {
                JsonObject a = st.get("answers", target);
                st.alert(J.i(a, "userId"), r.myId(), "EventExercise", "comment", "commented on your answer", J.i(a, "moduleId"));
                st.completeActivities(r.myId(), target);
            }
            return moduleComment(st, c, ctype, r.myId());
        }
        JsonObject c = st.comment(kind, target, r.id(idIdx), r.myId(), true);
        if (r.is("DELETE")) {
            st.deleteComment(c);
            return null;
        }
        String text = Store.text(r, "content", "comment", "message");
        if (text == null || text.trim().isEmpty()) throw new Fail(422, "The comment is empty");
        c.addProperty("text", Store.linkTimes(text));
        c.addProperty("updatedAt", J.now());
        return moduleComment(st, c, ctype, r.myId());
    }

    static JsonObject moduleComment(Store st, JsonObject c, String type, int uid) {
        Set<Integer> v = st.voters(type, J.i(c, "id"));
        JsonObject u = st.user(J.i(c, "userId"));
        return J.obj("id", J.i(c, "id"), "name", J.s(u, "fullName"), "createdAt", J.l(c, "createdAt"), "message", J.s(c, "text"),
                "likes", v.size(), "liked", v.contains(uid), "lastModified", J.l(c, "updatedAt"), "canEdit", J.i(c, "userId") == uid,
                "canDelete", J.i(c, "userId") == uid || LibraryApi.isAdmin(st.find("users", uid)), "user", u, "type", type,
                "mentions", st.mentions(c), "inlineTimestamps", st.timestamps(c),
                "replies", st.comments(J.s(c, "kind"), J.i(c, "target"), J.i(c, "id")).size());
    }

    // ---------------------------------------------------------------- exercise answers
    private static List<JsonObject> answers(Store st, JsonObject m, int uid) {
        return st.where("answers", a -> J.i(a, "moduleId") == J.i(m, "id") && J.i(a, "userId") == uid);
    }

    private static JsonObject checkAnswers(Store st, JsonObject m, Req r, boolean complete) {
        JsonElement e = r.body().get("answers");
        if (e == null || !e.isJsonObject()) throw new Fail(422, "answers are required");
        JsonObject values = e.getAsJsonObject();
        for (String k : values.keySet()) if (question(m, "questions", Integer.parseInt(k)) == null) throw new Fail(422, "Unknown question " + k);
        return complete ? checkAnswers(st, m, values) : values;
    }

    /** The answers of a whole form: every required question answered, every file uploaded. */
    private static JsonObject checkAnswers(Store st, JsonObject m, JsonObject values) {
        for (JsonElement q : J.a(m, "questions")) {
            JsonObject qo = q.getAsJsonObject();
            JsonElement v = values.get(String.valueOf(J.i(qo, "id")));
            if (J.b(qo, "required") && (v == null || v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().trim().isEmpty()))
                throw new Fail(422, J.s(qo, "questionLabel") + " is required");
            // A file answer names the asset its upload made (S3 form upload, then Asset.S3Key).
            if ("file_upload".equals(J.s(qo, "type")) && v != null && !(v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().trim().isEmpty())) {
                JsonObject f = v.isJsonPrimitive() && v.getAsString().matches("\\d+") ? st.find("assets", v.getAsInt()) : null;
                if (f == null || J.s(f, "url") == null) throw new Fail(422, "The file for " + J.s(qo, "questionLabel") + " was not uploaded");
            }
        }
        return values;
    }

    private static JsonObject answer(Store st, JsonObject a, int uid) {
        JsonObject m = st.get("modules", J.i(a, "moduleId"));
        JsonArray items = new JsonArray();
        JsonObject values = a.getAsJsonObject("values");
        for (JsonElement q : J.a(m, "questions")) {
            JsonObject qo = q.getAsJsonObject();
            JsonElement v = values.get(String.valueOf(J.i(qo, "id")));
            String type = J.s(qo, "type");
            JsonObject it = J.obj("id", J.i(a, "id") * 100 + J.i(qo, "id"), "questionID", J.i(qo, "id"), "questionLabel", J.s(qo, "questionLabel"),
                    "answerLabel", J.s(qo, "answerLabel"), "type", type);
            if (v != null && !v.isJsonNull()) {
                if ("star_rating".equals(type) || "slider".equals(type)) it.add("starRatingValue", v);
                else if ("datetime".equals(type)) it.add("dateValue", v);
                else if ("file_upload".equals(type) && v.isJsonPrimitive() && v.getAsString().matches("\\d+") && st.find("assets", v.getAsInt()) != null) {
                    JsonObject f = st.find("assets", v.getAsInt());
                    boolean image = String.valueOf(J.s(f, "contentType")).startsWith("image/");
                    it.addProperty("genericFileUrl", J.s(f, "url"));
                    it.addProperty("contentType", J.s(f, "contentType"));
                    it.addProperty("fileName", J.s(f, "name"));
                    it.addProperty("fileSize", J.i(f, "fileSize"));
                    if (image) it.addProperty("thumbnailUrl", J.s(f, "url"));
                }
                else it.addProperty("textValue", v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            items.add(it);
        }
        Set<Integer> v = st.voters("EventExerciseAnswer", J.i(a, "id"));
        JsonObject owner = st.find("users", J.i(a, "userId"));
        JsonObject h = st.find("huddles", J.i(m, "huddleId"));
        boolean commented = !st.where("comments", c -> "ExerciseAnswerComment".equals(J.s(c, "kind")) && J.i(c, "target") == J.i(a, "id") && J.i(c, "userId") == uid).isEmpty();
        boolean host = isHost(st, m, st.find("users", uid));
        // hasGivenCoachingComment: I commented as the event's host or as the answerer's manager
        return J.obj("id", J.i(a, "id"), "name", J.s(owner, "fullName"), "createdAt", J.l(a, "createdAt"), "myTeam", J.i(owner, "primaryManagerId") == uid,
                "likes", v.size(), "liked", v.contains(uid), "lastModified", J.l(a, "updatedAt"), "canEdit", J.i(a, "userId") == uid,
                "canDelete", J.i(a, "userId") == uid, "averageScrore", a.has("averageScore") ? a.get("averageScore") : J.el(0), "user", st.user(J.i(a, "userId")),
                "answers", items, "hasGivenCoachingComment", commented && (host || J.i(owner, "primaryManagerId") == uid), "type", "EventExerciseAnswer",
                "comments", st.comments("ExerciseAnswerComment", J.i(a, "id"), 0).size(), "eventExerciseId", J.i(m, "id"), "hasGivenExerciseComment", commented,
                "canSubmit", host || h != null && J.ints(h, "participants").contains(uid),
                "totalSubmissions", answers(st, m, J.i(a, "userId")).size());
    }

    // ---------------------------------------------------------------- tests
    private static JsonObject question(JsonObject m, int id) { return question(m, "testQuestions", id); }

    private static JsonObject question(JsonObject m, String key, int id) {
        for (JsonElement q : J.a(m, key)) if (J.i(q.getAsJsonObject(), "id") == id) return q.getAsJsonObject();
        return null;
    }

    private static JsonArray questions(JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonElement q : J.a(m, "testQuestions")) {
            JsonObject o = q.getAsJsonObject().deepCopy();
            for (JsonElement opt : J.a(o, "options")) opt.getAsJsonObject().remove("correct");
            o.remove("explanation");
            a.add(o);
        }
        return a;
    }

    private static int maxAttempts(JsonObject m) { return Math.max(1, J.i(m, "maxAttempts")); }

    private static List<JsonObject> tsubs(Store st, JsonObject m, int uid) {
        return st.where("tsubs", s -> J.i(s, "moduleId") == J.i(m, "id") && J.i(s, "userId") == uid);
    }

    private static JsonObject submitTest(Store st, JsonObject m, Req r) {
        List<JsonObject> mine = tsubs(st, m, r.myId());
        JsonArray retaking = J.a(m, "retaking");
        // a retake: after a failed attempt (the app sends no retake call before it), or after a TestRetake call
        if (!mine.isEmpty() && !retaking.contains(J.el(r.myId())) && score(m, mine.get(mine.size() - 1)) >= J.i(m, "requiredMinimumScore"))
            throw new Fail(422, "You have already passed this test");
        if (mine.size() >= maxAttempts(m)) throw new Fail(422, "No attempts are left");
        JsonElement e = r.body().get("answers");
        if (e == null || !e.isJsonObject()) throw new Fail(422, "answers are required");
        for (String k : e.getAsJsonObject().keySet()) if (question(m, Integer.parseInt(k)) == null) throw new Fail(422, "Unknown question " + k);
        retaking.remove(J.el(r.myId()));
        m.add("retaking", retaking);
        JsonObject s = st.add("tsubs", J.obj("moduleId", J.i(m, "id"), "userId", r.myId(), "answers", e, "submittedDate", J.now()));
        if (score(m, s) >= J.i(m, "requiredMinimumScore") && graded(m, s)) done(m, r.myId());
        if (!graded(m, s)) st.activity(r.myId(), "TestSubmission", J.i(s, "id"), J.i(m, "id"), J.s(m, "name"));
        return s;
    }

    private static Set<Integer> chosen(JsonElement v) {
        Set<Integer> s = new HashSet<>();
        if (v != null && v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) s.add(x.getAsInt());
        return s;
    }

    private static Set<Integer> correct(JsonObject q) {
        Set<Integer> s = new HashSet<>();
        for (JsonElement o : J.a(q, "options")) if (J.b(o.getAsJsonObject(), "correct")) s.add(J.i(o.getAsJsonObject(), "id"));
        return s;
    }

    private static boolean graded(JsonObject m, JsonObject s) {
        JsonObject g = s.getAsJsonObject("grades");
        for (JsonElement q : J.a(m, "testQuestions"))
            if ("short_answer".equals(J.s(q.getAsJsonObject(), "type")) && (g == null || !g.has(String.valueOf(J.i(q.getAsJsonObject(), "id"))))) return false;
        return true;
    }

    /** Percent of points: a choice question scores 1 when the chosen set equals the correct set; essays score their grade (0-1, or 0-100 %). */
    static int score(JsonObject m, JsonObject s) {
        JsonArray qs = J.a(m, "testQuestions");
        if (qs.size() == 0) return 0;
        double pts = 0;
        JsonObject answers = s.getAsJsonObject("answers");
        JsonObject g = s.getAsJsonObject("grades");
        for (JsonElement q : qs) {
            JsonObject qo = q.getAsJsonObject();
            String id = String.valueOf(J.i(qo, "id"));
            if ("short_answer".equals(J.s(qo, "type"))) {
                if (g != null && g.has(id)) pts += Math.min(1, J.i(g.getAsJsonObject(id), "score") / (J.i(g.getAsJsonObject(id), "score") > 1 ? 100.0 : 1.0));
            } else if (correct(qo).equals(chosen(answers.get(id)))) pts++;
        }
        return (int) Math.round(pts * 100 / qs.size());
    }

    private static JsonObject testSubmission(Store st, JsonObject s, JsonObject m, int uid) {
        JsonArray out = new JsonArray();
        JsonObject answers = s.getAsJsonObject("answers");
        JsonObject g = s.getAsJsonObject("grades");
        for (JsonElement q : J.a(m, "testQuestions")) {
            JsonObject qo = q.getAsJsonObject();
            String id = String.valueOf(J.i(qo, "id"));
            boolean essay = "short_answer".equals(J.s(qo, "type"));
            JsonElement v = answers.get(id);
            JsonObject gr = g == null || !g.has(id) ? null : g.getAsJsonObject(id).deepCopy();
            if (gr != null) gr.add("grader", st.user(J.i(gr, "graderId")));
            out.add(J.obj("questionId", J.i(qo, "id"), "correctOption", J.el(new ArrayList<>(correct(qo))), "userOption", J.el(new ArrayList<>(chosen(v))),
                    "essayAnswer", essay && v != null && v.isJsonPrimitive() ? v.getAsString() : null,
                    "correct", essay ? gr != null && J.i(gr, "score") > 0 : correct(qo).equals(chosen(v)), "graded", !essay || gr != null,
                    "explanation", J.s(qo, "explanation"), "gradeDetails", gr));
        }
        List<JsonObject> all = tsubs(st, m, J.i(s, "userId"));
        int sc = score(m, s);
        int best = all.stream().mapToInt(x -> score(m, x)).max().orElse(0);
        return J.obj("id", J.i(s, "id"), "submitter", st.user(J.i(s, "userId")), "score", sc, "submittedDate", J.l(s, "submittedDate"),
                "graded", graded(m, s), "canRetake", sc < J.i(m, "requiredMinimumScore") && all.size() < maxAttempts(m) && J.i(s, "userId") == uid,
                "maxAttempts", maxAttempts(m), "attemptsTaken", all.size(), "isTopSubmission", sc == best, "answers", out,
                "passStatus", sc >= J.i(m, "requiredMinimumScore"), "requiredMinimumScore", J.i(m, "requiredMinimumScore"));
    }

    static JsonObject mySubmission(Store st, JsonObject m, int uid) {
        List<JsonObject> l = st.where("hsubmissions", s -> J.i(s, "moduleId") == J.i(m, "id") && J.i(s, "userId") == uid);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ---------------------------------------------------------------- learning paths
    private static List<JsonObject> lpEvents(JsonObject lp) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement w : J.a(lp, "weeks")) for (JsonElement e : J.a(w.getAsJsonObject(), "events")) {
            JsonObject ev = e.getAsJsonObject();
            ev.addProperty("weekId", J.i(w.getAsJsonObject(), "week_id"));
            l.add(ev);
        }
        return l;
    }

    static JsonObject lpEventById(JsonObject lp, int id) {
        for (JsonObject e : lpEvents(lp)) if (J.i(e, "onboardingEventId") == id) return e;
        return null;
    }

    private static String lpEventName(Store st, JsonObject ev) {
        if (J.s(ev, "name") != null) return J.s(ev, "name");
        JsonObject t = st.find(UserApi.collectionOf(J.s(ev, "type")), J.i(ev, "assetId"));
        return J.s(t, "name");
    }

    static boolean lpEventDone(Store st, JsonObject ev, int uid) {
        JsonObject t = st.find(UserApi.collectionOf(J.s(ev, "type")), J.i(ev, "assetId"));
        switch (String.valueOf(J.s(ev, "type"))) {
            case "HuddleEvent": return t != null && progress(st, t, uid) == 100;
            case "CertificationProgram": return !st.where("submissions", s -> J.i(s, "pitchId") == J.i(ev, "assetId") && J.i(s, "userId") == uid && J.b(s, "uploaded")).isEmpty();
            case "Material": return t != null && J.a(t, "viewedBy").contains(J.el(uid));
            default: return J.ints(ev, "doneBy").contains(uid);
        }
    }

    static int lpProgress(Store st, JsonObject lp, int uid) {
        List<JsonObject> evs = lpEvents(lp);
        if (evs.isEmpty()) return 0;
        return (int) evs.stream().filter(e -> lpEventDone(st, e, uid)).count() * 100 / evs.size();
    }

    private static JsonObject lpEvent(Store st, JsonObject lp, JsonObject ev, int uid) {
        JsonObject t = st.find(UserApi.collectionOf(J.s(ev, "type")), J.i(ev, "assetId"));
        boolean done = lpEventDone(st, ev, uid);
        boolean pre = !J.a(ev, "prerequisites").isEmpty();
        boolean isPre = lpEvents(lp).stream().anyMatch(e -> J.ints(e, "prerequisites").contains(J.i(ev, "onboardingEventId")));
        int progress = t != null && "HuddleEvent".equals(J.s(ev, "type")) ? progress(st, t, uid) : done ? 100 : 0;
        // id: the event's target (huddle event, file, pitch), or the event itself for an external event.
        return J.obj("id", J.i(ev, "assetId") != 0 ? J.i(ev, "assetId") : J.i(ev, "onboardingEventId"), "onboardingEventId", J.i(ev, "onboardingEventId"),
                "selfPaced", J.b(lp, "isSelfPaced"), "name", lpEventName(st, ev), "createdAt", J.l(t, "createdAt"), "thumbnailUrl", st.thumb(J.s(t, "image")),
                "date", J.l(ev, "date") == 0 ? J.l(lp, "startDate") : J.l(ev, "date"), "type", "learning_path_" + J.s(ev, "type"),
                "metadata", J.obj("is_completed", done, "progress", progress, "link", J.s(ev, "link"), "eventType", J.s(ev, "type"),
                        "hasPrerequisiteEvents", pre, "isPrerequisiteEvent", isPre, "isOptionalEvent", J.b(ev, "optional"),
                        "onboardingEventId", J.i(ev, "onboardingEventId"), "weekId", J.i(ev, "weekId")),
                "host", st.user(J.i(lp, "hostId")), "asset", J.obj("id", J.i(ev, "assetId"), "name", lpEventName(st, ev)), "pinned", t != null && J.b(t, "pinned"), "recurring", J.b(ev, "recurring"));
    }

    private static JsonObject lpSummary(Store st, JsonObject lp, int uid, boolean stats) {
        List<JsonObject> evs = lpEvents(lp);
        JsonArray weeks = new JsonArray();
        for (JsonElement w : J.a(lp, "weeks")) {
            JsonObject wo = w.getAsJsonObject();
            weeks.add(J.obj("week_id", J.i(wo, "week_id"), "week_name", J.s(wo, "week_name"), "week_position", J.i(wo, "week_position")));
        }
        List<Integer> parts = J.ints(lp, "participants");
        int completed = (int) parts.stream().filter(p -> lpProgress(st, lp, p) == 100).count();
        int mine = lpProgress(st, lp, uid);
        List<Integer> ranking = new ArrayList<>(parts);
        ranking.sort(Comparator.comparingInt((Integer p) -> lpProgress(st, lp, p)).reversed());
        JsonObject meta = J.obj("startDate", J.l(lp, "startDate"), "weeks", weeks, "rank", ranking.indexOf(uid) + 1, "totalEvents", evs.size(),
                "totalParticipants", parts.size(), "completionRate", mine,
                "eventType", "Onboarding", "is_completed", mine == 100, "goal", J.s(lp, "goal") == null ? "" : J.s(lp, "goal"),
                "host", st.user(J.i(lp, "hostId")));
        String pt = J.ints(lp, "selfEnrolled").contains(uid) ? "self_enrolled" : parts.contains(uid) ? "assigned" : "none";
        JsonObject cat = st.find("categories", J.i(lp, "categoryId"));
        JsonObject o = J.obj("id", J.i(lp, "id"), "name", J.s(lp, "name"), "createdAt", J.l(lp, "createdAt"), "thumbnailUrl", st.thumb(J.s(lp, "image")),
                "startDate", J.l(lp, "startDate"), "dueDate", J.l(lp, "dueDate"), "isSelfPaced", J.b(lp, "isSelfPaced"), "categoryName", J.s(cat, "name"),
                "type", "Onboarding", "metadata", meta, "host", st.user(J.i(lp, "hostId")), "activitiesHidden", J.b(lp, "activitiesHidden"), "activitiesHiddenMessage", J.s(lp, "activitiesHiddenMessage"),
                "bookmarked", st.bookmarked(uid, "Onboarding", J.i(lp, "id")), "isPublic", J.b(lp, "isPublic"), "participantType", pt,
                "canAccessPathItem", !pt.equals("none") || J.i(lp, "hostId") == uid, "progress", mine);
        if (stats) {
            o.addProperty("totalParticipants", parts.size());
            o.addProperty("completedParticipants", completed);
            o.addProperty("totalEvents", evs.size());
        }
        return o;
    }

    /** LPCompletion: whether the path is complete for the user, and the next not-done event (after event_id when given). */
    /** Next to-do event of the path; with the request of a finished event (its asset id and type), the one after it. */
    private static JsonObject completion(Store st, JsonObject lp, int uid, Req current) {
        List<JsonObject> evs = lpEvents(lp);
        int start = 0;
        JsonObject cur = null;
        for (int i = 0; current != null && i < evs.size(); i++)
            if (J.i(evs.get(i), "assetId") == current.intParam("event_id", 0)
                    && ("learning_path_" + J.s(evs.get(i), "type")).equals(current.param("event_type"))) {
                cur = evs.get(i);
                start = i + 1;
            }
        JsonObject next = null;
        for (int i = start; i < evs.size() && next == null; i++) if (!lpEventDone(st, evs.get(i), uid)) next = evs.get(i);
        for (int i = 0; i < start && next == null; i++) if (!lpEventDone(st, evs.get(i), uid)) next = evs.get(i);
        JsonObject ne = null;
        if (next != null) {
            JsonObject t = st.find(UserApi.collectionOf(J.s(next, "type")), J.i(next, "assetId"));
            JsonObject cat = st.find("categories", J.i(lp, "categoryId"));
            ne = J.obj("learningPathId", J.i(lp, "id"), "eventId", J.i(next, "assetId"), "onboardingEventId", J.i(next, "onboardingEventId"),
                    "eventName", lpEventName(st, next), "categoryName", J.s(cat, "name"), "updatedAt", J.l(t, "createdAt"),
                    "progress", t != null && "HuddleEvent".equals(J.s(next, "type")) ? progress(st, t, uid) : 0,
                    "thumbnailUrl", J.s(t, "image") != null ? st.thumb(J.s(t, "image")) : J.obj("small", J.obj("url", null), "medium", J.obj("url", null)), "eventType", "learning_path_" + J.s(next, "type"), "weekId", J.i(next, "weekId"));
        }
        return J.obj("isComplete", current == null ? lpProgress(st, lp, uid) == 100 : cur != null && lpEventDone(st, cur, uid), "nextEvent", ne);
    }
}
