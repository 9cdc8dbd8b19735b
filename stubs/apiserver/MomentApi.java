// Stand-in for the app's HTTP backend (not to be had here): moments, user relations and the own profile.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Moments (feeds, likes, detail, report, a user's list), topics, CP stories, notifications,
 * the blacklist check of a user like, and the reader's own profile (token check, profile, interview,
 * album, voice signature, daily tasks).
 */
class MomentApi {
    static final int PAGE = 10;

    private final ApiServer server;

    MomentApi(ApiServer server) {
        this.server = server;
    }

    private ApiState state() {
        return server.state;
    }

    void register() {
        state().addSeed("seed-moment.json");

        // ---- feeds
        // 39 userMoment {searchId, gender}: moments of the other gender, newest first, after searchId
        server.on(39, r -> {
            JsonObject me = r.requireUser();
            JsonObject p = r.params("userMoment");
            int otherSex = str(p, "gender").equals("1") ? 2 : 1;
            List<JsonObject> list = moments(m -> sex(m) == otherSex);
            JsonObject data = feed(me, after(list, str(p, "searchId")));
            data.addProperty("dataDegree", dataDegree(me));
            return data;
        });
        // 128 topicMoments {orderBy 1: newest after momentId, 0: most liked by page, 2: reader's city by page; topicId}
        server.on(128, r -> {
            JsonObject me = r.requireUser();
            JsonObject p = r.params("topicMoments");
            String orderBy = str(p, "orderBy");
            String topicId = str(p, "topicId");
            String city = str(me, "city");
            List<JsonObject> list = moments(m -> (topicId.isEmpty() || topicId.equals(str(m, "topicId")))
                    && (!orderBy.equals("2") || city.isEmpty() || city.equals(str(m, "city"))));
            if (orderBy.equals("0")) list.sort(Comparator.comparingInt((JsonObject m) -> m.getAsJsonArray("likes").size()).reversed());
            List<JsonObject> page = orderBy.equals("1") ? after(list, str(p, "momentId")) : page(list, intOf(p, "page", 1));
            JsonObject data = feed(me, page);
            JsonObject userBase = new JsonObject();
            userBase.addProperty("dataDegree", dataDegree(me));
            data.add("userBase", userBase);
            return data;
        });
        // 61 {pageNum}: moments of the users the reader follows (61 with "sendIM" is another caller's)
        server.on(61, r -> r.body.has("pageNum"), r -> {
            JsonObject me = r.requireUser();
            List<Long> followed = new ArrayList<>();
            for (JsonElement f : state().list("follows")) {
                if (f.getAsJsonObject().get("userId").getAsLong() == id(me)) followed.add(f.getAsJsonObject().get("targetUserId").getAsLong());
            }
            JsonObject data = feed(me, page(moments(m -> followed.contains(m.get("userId").getAsLong())), r.body.get("pageNum").getAsInt()));
            data.addProperty("dataDegree", dataDegree(me));
            return data;
        });
        // 13 userMoment {targetUserId, currentPage, pageSize, momentTypeList}: one user's moments
        server.on(13, r -> {
            JsonObject me = r.requireUser();
            JsonObject p = r.params("userMoment");
            long target = p.get("targetUserId").getAsLong();
            JsonArray types = p.has("momentTypeList") ? p.getAsJsonArray("momentTypeList") : new JsonArray();
            List<JsonObject> list = moments(m -> m.get("userId").getAsLong() == target && (types.size() == 0 || types.contains(m.get("type"))));
            int size = intOf(p, "pageSize", PAGE);
            int from = (intOf(p, "currentPage", 1) - 1) * size;
            return feed(me, list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
        // 117 topic {page, rows}
        server.on(117, r -> {
            JsonObject p = r.params("topic");
            int rows = intOf(p, "rows", PAGE);
            int from = (intOf(p, "page", 1) - 1) * rows;
            JsonArray topics = new JsonArray();
            JsonArray all = state().list("topics");
            for (int i = from; i < Math.min(from + rows, all.size()); i++) topics.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("topics", topics);
            return data;
        });
        // 123 cpStory {type, page}
        server.on(123, r -> {
            JsonObject p = r.params("cpStory");
            JsonArray stories = new JsonArray();
            for (JsonElement s : state().list("cpStories")) {
                if (s.getAsJsonObject().get("type").getAsInt() == intOf(p, "type", 1)) stories.add(s);
            }
            JsonObject data = new JsonObject();
            data.add("storyList", page(stories, intOf(p, "page", 1)));
            return data;
        });

        // ---- notifications
        // 134 (no parameters): the reader's unread moment notifications (134 with parameters is another caller's)
        server.on(134, r -> r.body.size() == 1, r -> {
            JsonObject me = r.requireUser();
            int unread = 0;
            String headImg = "";
            for (JsonObject n : notifies(me)) {
                if (!n.get("read").getAsBoolean()) {
                    unread++;
                    headImg = str(user(n.get("fromUserId").getAsLong()), "headImg");
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unReadMsgNum", unread);
            data.addProperty("fromUserHeadImg", headImg);
            data.addProperty("unReadMsgFlag", unread > 0);
            return data;
        });
        // 136 momentNotify {page}: the reader's notifications, newest first; those answered are read
        server.on(136, r -> {
            JsonObject me = r.requireUser();
            List<JsonObject> list = notifies(me);
            java.util.Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (JsonObject n : page(list, intOf(r.params("momentNotify"), "page", 1))) {
                n.addProperty("read", true);
                JsonObject item = n.deepCopy();
                item.addProperty("fromUserId", String.valueOf(n.get("fromUserId").getAsLong()));
                item.addProperty("fromNickName", str(user(n.get("fromUserId").getAsLong()), "nickName"));
                out.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("notifyList", out);
            return data;
        });

        // ---- one moment
        // 40 / 41 userMoment {momentId}: like / unlike
        server.on(40, r -> {
            JsonObject me = r.requireUser();
            JsonObject m = moment(r.params("userMoment"));
            checkNotBlocked(me, m.get("userId").getAsLong());
            JsonArray likes = m.getAsJsonArray("likes");
            if (likes.contains(new JsonPrimitive(id(me)))) throw new ApiServer.ApiError(1002, "已经赞过了");
            likes.add(id(me));
            if (m.get("userId").getAsLong() != id(me)) {
                JsonObject n = new JsonObject();
                n.addProperty("toUserId", m.get("userId").getAsLong());
                n.addProperty("fromUserId", id(me));
                n.addProperty("momentId", str(m, "momentId"));
                n.addProperty("content", "赞了你的动态");
                n.addProperty("read", false);
                state().list("momentNotifies").add(n);
            }
            return null;
        });
        server.on(41, r -> {
            JsonObject me = r.requireUser();
            JsonObject m = moment(r.params("userMoment"));
            if (!m.getAsJsonArray("likes").remove(new JsonPrimitive(id(me)))) throw new ApiServer.ApiError(1003, "还没有赞过");
            return null;
        });
        // 42 userMoment {momentId}: the moment with its author (42 with "requestParam" is another caller's)
        server.on(42, r -> r.body.has("userMoment"), r -> {
            JsonObject me = r.requireUser();
            JsonObject data = new JsonObject();
            data.add("moment", view(me, moment(r.params("userMoment"))));
            return data;
        });
        // 129 userMoment {momentId}: report
        server.on(129, r -> {
            JsonObject me = r.requireUser();
            JsonObject report = new JsonObject();
            report.addProperty("userId", id(me));
            report.addProperty("momentId", str(moment(r.params("userMoment")), "momentId"));
            state().list("momentReports").add(report);
            return null;
        });

        // ---- users
        // 18 userLike {targetUserId, likeType 1}: code 100 while the reader has the target on the
        // blacklist; the like itself is PartyApi's (3 greetings and 19 unblock are HomeApi's)
        server.on(18, r -> r.user != null && relation("blacklist", id(r.user), r.params("userLike").get("targetUserId").getAsLong()) != null,
                r -> {
                    throw new ApiServer.ApiError(100, "你已将对方拉黑");
                });

        // ---- the reader's profile
        // 69: the reader's profile
        server.on(69, r -> {
            JsonObject me = r.requireUser();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "nickName", "headImg", "sign", "age"}) {
                if (me.has(key)) data.add(key, me.get(key));
            }
            return data;
        });
        // 10 userBase {nickName?, sign?, headImg?}: update the profile
        server.on(10, r -> {
            JsonObject me = r.requireUser();
            JsonObject p = r.params("userBase");
            if (p.has("nickName")) {
                String name = p.get("nickName").getAsString().trim();
                if (name.isEmpty() || name.length() > 12) throw new ApiServer.ApiError(1005, "昵称需为1到12个字");
                me.addProperty("nickName", name);
            }
            if (p.has("sign")) me.addProperty("sign", p.get("sign").getAsString());
            if (p.has("headImg")) me.addProperty("headImg", storedFile(p.get("headImg").getAsString()));
            return null;
        });
        // 70: the interview questions with the reader's answers
        server.on(70, r -> {
            JsonObject answers = answers(r.requireUser());
            JsonArray list = new JsonArray();
            for (JsonElement q : state().list("interviewQuestions")) {
                JsonObject item = q.getAsJsonObject().deepCopy();
                String qid = str(item, "questionId");
                if (answers.has(qid)) item.add("answer", answers.get(qid));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("interviewQuestions", list);
            return data;
        });
        // 71 userInterview {questionId, answer}: save one answer
        server.on(71, r -> {
            JsonObject me = r.requireUser();
            JsonObject p = r.params("userInterview");
            String qid = str(p, "questionId");
            boolean known = false;
            for (JsonElement q : state().list("interviewQuestions")) known |= qid.equals(str(q.getAsJsonObject(), "questionId"));
            if (!known) throw new ApiServer.ApiError(1006, "问题不存在");
            if (str(p, "answer").trim().isEmpty()) throw new ApiServer.ApiError(1007, "请填写回答");
            answers(me).addProperty(qid, str(p, "answer").trim());
            return null;
        });
        // 75 userInterview: submit the interview once every question is answered
        server.on(75, r -> {
            JsonObject me = r.requireUser();
            JsonObject answers = answers(me);
            for (JsonElement q : state().list("interviewQuestions")) {
                if (!answers.has(str(q.getAsJsonObject(), "questionId"))) throw new ApiServer.ApiError(1008, "还有问题没有回答");
            }
            me.addProperty("interviewSubmitted", true);
            return null;
        });
        // 74: the reader's album; 72 userBase {albumTitle}; 73 userResource {resourceUrl, resourceType}
        server.on(74, r -> {
            JsonObject me = r.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("albumTitle", str(me, "albumTitle"));
            data.add("photoList", me.has("photoList") ? me.get("photoList") : new JsonArray());
            return data;
        });
        server.on(72, r -> {
            JsonObject me = r.requireUser();
            String title = str(r.params("userBase"), "albumTitle").trim();
            if (title.isEmpty()) throw new ApiServer.ApiError(1009, "请填写相册标题");
            me.addProperty("albumTitle", title);
            return null;
        });
        server.on(73, r -> {
            JsonObject me = r.requireUser();
            String url = storedFile(str(r.params("userResource"), "resourceUrl"));
            if (!me.has("photoList")) me.add("photoList", new JsonArray());
            me.getAsJsonArray("photoList").add(url);
            return null;
        });
        // 65 {voiceUrl}: publish the voice signature; 66 (no parameters): load it
        // (65 and 66 with "userInfo" are another caller's)
        server.on(65, r -> r.body.has("voiceUrl"), r -> {
            r.requireUser().addProperty("voiceUrl", storedFile(str(r.body, "voiceUrl")));
            return null;
        });
        server.on(66, r -> r.body.size() == 1, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("voiceUrl", str(r.requireUser(), "voiceUrl"));
            return data;
        });
        // 185: today's tasks
        server.on(185, r -> {
            r.requireUser();
            return state().seed.get("dailyTasks");
        });
    }

    // ---- helpers

    private interface Filter {
        boolean test(JsonObject moment);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }

    private static long id(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    private JsonObject user(long userId) {
        return state().user(userId);
    }

    private int sex(JsonObject moment) {
        JsonObject author = user(moment.get("userId").getAsLong());
        return author == null ? 0 : author.get("sex").getAsInt();
    }

    /** The moments that pass [filter], newest first. */
    private List<JsonObject> moments(Filter filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : state().list("moments")) {
            if (filter.test(m.getAsJsonObject())) list.add(m.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        return list;
    }

    private JsonObject moment(JsonObject params) throws ApiServer.ApiError {
        String id = str(params, "momentId");
        for (JsonElement m : state().list("moments")) {
            if (id.equals(str(m.getAsJsonObject(), "momentId"))) return m.getAsJsonObject();
        }
        throw new ApiServer.ApiError(1010, "动态不存在");
    }

    /** The page after the moment [cursor] (from the start when empty). */
    private static List<JsonObject> after(List<JsonObject> list, String cursor) {
        int from = 0;
        for (int i = 0; i < list.size() && !cursor.isEmpty(); i++) {
            if (cursor.equals(str(list.get(i), "momentId"))) from = i + 1;
        }
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    private static JsonArray page(JsonArray array, int page) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        JsonArray out = new JsonArray();
        page(list, page).forEach(out::add);
        return out;
    }

    private JsonObject feed(JsonObject me, List<JsonObject> moments) {
        JsonArray list = new JsonArray();
        for (JsonObject m : moments) list.add(view(me, m));
        JsonObject data = new JsonObject();
        data.add("momentList", list);
        return data;
    }

    /** A moment as the reader sees it: like count, own like, author. */
    private JsonObject view(JsonObject me, JsonObject m) {
        JsonObject out = new JsonObject();
        out.addProperty("momentId", str(m, "momentId"));
        out.addProperty("userId", str(m, "userId"));
        out.addProperty("content", str(m, "content"));
        out.addProperty("topicId", str(m, "topicId"));
        out.addProperty("likeNum", m.getAsJsonArray("likes").size());
        out.addProperty("like", m.getAsJsonArray("likes").contains(new JsonPrimitive(id(me))));
        JsonObject author = user(m.get("userId").getAsLong());
        JsonObject userBase = new JsonObject();
        userBase.addProperty("userId", str(m, "userId"));
        userBase.addProperty("nickName", str(author, "nickName"));
        userBase.addProperty("headImg", str(author, "headImg"));
        out.add("userBase", userBase);
        return out;
    }

    /** How complete the reader's profile is, 0 to 1. */
    private static double dataDegree(JsonObject me) {
        String[] keys = {"nickName", "headImg", "sign", "voiceUrl", "albumTitle"};
        int filled = 0;
        for (String key : keys) if (!str(me, key).isEmpty()) filled++;
        return filled / (double) keys.length;
    }

    private List<JsonObject> notifies(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement n : state().list("momentNotifies")) {
            if (n.getAsJsonObject().get("toUserId").getAsLong() == id(me)) list.add(n.getAsJsonObject());
        }
        return list;
    }

    private JsonObject relation(String list, long userId, long targetUserId) {
        for (JsonElement e : state().list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsLong() == userId && o.get("targetUserId").getAsLong() == targetUserId) return o;
        }
        return null;
    }

    /** Code 100 while the reader has [target] on the blacklist. */
    private void checkNotBlocked(JsonObject me, long target) throws ApiServer.ApiError {
        if (relation("blacklist", id(me), target) != null) throw new ApiServer.ApiError(100, "你已将对方拉黑");
    }

    private static JsonObject answers(JsonObject me) {
        if (!me.has("interviewAnswers")) me.add("interviewAnswers", new JsonObject());
        return me.getAsJsonObject("interviewAnswers");
    }

    /** [url] when it names a file the store holds, else a refusal. */
    private String storedFile(String url) throws ApiServer.ApiError {
        if (!url.startsWith("files/") || !state().files.containsKey(url.substring("files/".length()))) {
            throw new ApiServer.ApiError(1011, "文件不存在");
        }
        return url;
    }
}
