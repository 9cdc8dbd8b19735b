// Stand-in for the app's HTTP backend (not to be had here): the home tab's user lists, greetings, unblocking, video-match proposals and fate match.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class HomeApi {
    /** Diamonds a greeting costs once the free ones are used up. */
    static final int GREET_PRICE = 10;
    /** Diamonds one fate match costs. */
    static final int MATCH_PRICE = 20;

    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.state.addSeed("seed-home.json");
        for (Map.Entry<String, JsonElement> e : server.state.seed.getAsJsonObject("homeProfiles").entrySet()) {
            JsonObject user = server.state.user(Long.parseLong(e.getKey()));
            for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet()) user.add(p.getKey(), p.getValue());
        }
        // 16 recommend {userInfo:{page,pageSize,isRecommend,homeAddress,job,startHighly,endHighly,latitude,longitude}, ageRange}
        server.on(16, request -> {
            JsonObject me = request.requireUser();
            JsonObject p = request.params("userInfo");
            List<JsonObject> users = others(me, u -> oppositeSex(me, u));
            if (bool(p, "isRecommend", true)) {
                users.sort(Comparator.comparingInt((JsonObject u) -> integer(u, "recommend")).reversed());
            } else {
                String area = str(p, "homeAddress");
                String job = str(p, "job");
                JsonArray ages = request.body.has("ageRange") ? request.body.getAsJsonArray("ageRange") : null;
                users.removeIf(u -> !area.isEmpty() && !area.equals(str(u, "city"))
                        || !job.isEmpty() && !job.equals(str(u, "job"))
                        || !str(p, "startHighly").isEmpty() && integer(u, "height") < Integer.parseInt(str(p, "startHighly"))
                        || !str(p, "endHighly").isEmpty() && integer(u, "height") > Integer.parseInt(str(p, "endHighly"))
                        || ages != null && (integer(u, "age") < ages.get(0).getAsInt() || integer(u, "age") > ages.get(1).getAsInt()));
            }
            JsonObject data = page(users, p);
            if (integer(p, "page") <= 1) data.add("homeTopList", server.state.list("homeTops"));
            return data;
        });
        // 66 newest, 65 good, 90 nearby: {userInfo:{page,pageSize,latitude,longitude}}
        server.on(66, request -> {
            JsonObject me = request.requireUser();
            List<JsonObject> users = others(me, u -> oppositeSex(me, u));
            users.sort(Comparator.comparingInt((JsonObject u) -> integer(u, "regTime")).reversed());
            return page(users, request.params("userInfo"));
        });
        server.on(65, request -> {
            JsonObject me = request.requireUser();
            return page(others(me, u -> oppositeSex(me, u) && bool(u, "good", false)), request.params("userInfo"));
        });
        server.on(90, request -> {
            JsonObject me = request.requireUser();
            JsonObject p = request.params("userInfo");
            if (num(p, "latitude") == 0 && num(p, "longitude") == 0) throw new ApiServer.ApiError(1001, "无法获取您的位置，请开启定位");
            List<JsonObject> users = others(me, u -> u.has("latitude"));
            users.sort(Comparator.comparingDouble(u -> distance(p, u)));
            return page(users, p);
        });
        // 133 the online users {userInfo:{page}}; 134 users of the caller's city {requestParam:{page}}
        server.on(133, request -> {
            JsonObject me = request.requireUser();
            return page(others(me, u -> bool(u, "online", false)), request.params("userInfo"));
        });
        server.on(134, request -> {
            JsonObject me = request.requireUser();
            return page(others(me, u -> !str(me, "city").isEmpty() && str(me, "city").equals(str(u, "city"))), request.params("requestParam"));
        });
        // 3 sendIM {formUserId,toUserId,isSayHello}: a greeting, free while free ones are left, then paid (men) or refused (women)
        server.on(3, request -> {
            JsonObject me = request.requireUser();
            JsonObject target = server.state.user(request.params("sendIM").get("toUserId").getAsLong());
            if (target == null || target == me) throw new ApiServer.ApiError(1001, "用户不存在");
            if (blacklisted(me, target) != null) throw new ApiServer.ApiError(100, "您已将对方拉黑");
            if (blacklisted(target, me) != null) throw new ApiServer.ApiError(11, "您已被对方拉黑");
            JsonObject data = new JsonObject();
            int free = integer(me, "freeMsg");
            if (free > 0) {
                me.addProperty("freeMsg", free - 1);
                if (free == 1) data.addProperty("freeMsgTips", integer(me, "sex") == 1
                        ? "今日免费搭讪次数已用完，之后每次搭讪消耗" + GREET_PRICE + "钻石" : "今日免费搭讪次数已用完");
            } else if (integer(me, "sex") != 1) {
                throw new ApiServer.ApiError(102001, "今日免费搭讪次数已用完，明天再来吧");
            } else {
                pay(me, GREET_PRICE);
            }
            JsonObject greeting = new JsonObject();
            greeting.addProperty("userId", integer(me, "userId"));
            greeting.addProperty("toUserId", integer(target, "userId"));
            server.state.list("greetings").add(greeting);
            return data;
        });
        // 19 userLike {userId,targetUserId,likeType}: likeType 4 takes the target off the caller's blacklist
        server.on(19, request -> {
            JsonObject me = request.requireUser();
            JsonObject p = request.params("userLike");
            if (integer(p, "likeType") != 4) throw new ApiServer.ApiError(1001, "不支持的操作");
            JsonObject entry = blacklisted(me, server.state.user(p.get("targetUserId").getAsLong()));
            if (entry == null) throw new ApiServer.ApiError(1001, "对方不在黑名单中");
            server.state.list("blacklist").remove(entry);
            return new JsonObject();
        });
        // 135 users proposed for a video match now: online, of the other sex, open to video calls
        server.on(135, request -> {
            JsonObject me = request.requireUser();
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject u : others(me, u -> oppositeSex(me, u) && bool(u, "online", false) && bool(u, "videoPush", false))) list.add(listed(u, null));
            data.add("userList", list);
            data.addProperty("callType", 1);
            return data;
        });
        // 57 fate info, 58 fate state {sendIM:{type}}, 60 fate match {sendIM:{type}, ydAntiCheatToken}, 61 camera {sendIM:{openFace}}
        server.on(57, request -> {
            JsonObject me = request.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("price", MATCH_PRICE);
            data.addProperty("openFace", bool(me, "openFace", true));
            return data;
        });
        server.on(58, request -> {
            JsonObject me = request.requireUser();
            if (str(request.params("sendIM"), "type").isEmpty()) throw new ApiServer.ApiError(1001, "参数错误: type");
            me.addProperty("fateState", "ready");
            JsonObject data = new JsonObject();
            data.addProperty("state", "ready");
            return data;
        });
        server.on(60, request -> {
            JsonObject me = request.requireUser();
            List<JsonObject> online = others(me, u -> oppositeSex(me, u) && bool(u, "online", false));
            if (integer(me, "diamond") < MATCH_PRICE) throw new ApiServer.ApiError(9, "钻石不足");
            if (online.isEmpty()) throw new ApiServer.ApiError(1001, "暂时没有匹配到合适的人");
            pay(me, MATCH_PRICE);
            me.addProperty("fateState", "matched");
            JsonObject data = new JsonObject();
            data.addProperty("price", MATCH_PRICE);
            data.addProperty("state", "matched");
            data.add("matchUser", listed(online.get(0), null));
            return data;
        });
        server.on(61, request -> {
            JsonObject me = request.requireUser();
            JsonObject p = request.params("sendIM");
            if (!p.has("openFace")) throw new ApiServer.ApiError(1001, "参数错误: openFace");
            me.add("openFace", p.get("openFace"));
            JsonObject data = new JsonObject();
            data.add("openFace", p.get("openFace"));
            return data;
        });
        // 234 the caller's diamond balance
        server.on(234, request -> {
            JsonObject data = new JsonObject();
            data.addProperty("diamondBalance", integer(request.requireUser(), "diamond"));
            return data;
        });
    }

    private List<JsonObject> others(JsonObject me, Predicate<JsonObject> keep) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : server.state.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != me && keep.test(u)) users.add(u);
        }
        return users;
    }

    private static boolean oppositeSex(JsonObject me, JsonObject u) {
        return integer(me, "sex") == 0 || integer(u, "sex") != integer(me, "sex");
    }

    /** The page asked for (page from 1, pageSize default 20) as {list}, each with its distance from the caller's position. */
    private static JsonObject page(List<JsonObject> users, JsonObject p) {
        int page = Math.max(1, integer(p, "page"));
        int size = p.has("pageSize") ? integer(p, "pageSize") : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(users.size(), page * size); i++) list.add(listed(users.get(i), p));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject listed(JsonObject u, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"userId", "nickName", "headImg", "sex", "age", "city", "online"}) {
            if (u.has(key)) o.add(key, u.get(key));
        }
        o.addProperty("distance", p == null ? -1 : distance(p, u));
        o.addProperty("recommendId", "r" + u.get("userId").getAsLong());
        return o;
    }

    /** Kilometres between the request's position and the user's, or -1 when either is unknown. */
    private static double distance(JsonObject p, JsonObject u) {
        double lat1 = num(p, "latitude");
        double lng1 = num(p, "longitude");
        if (lat1 == 0 && lng1 == 0 || !u.has("latitude")) return -1;
        double dLat = Math.toRadians(num(u, "latitude") - lat1);
        double dLng = Math.toRadians(num(u, "longitude") - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(num(u, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    /** The blacklist entry "[owner] blocked [target]", or null. */
    private JsonObject blacklisted(JsonObject owner, JsonObject target) {
        if (target == null) return null;
        for (JsonElement e : server.state.list("blacklist")) {
            JsonObject b = e.getAsJsonObject();
            if (integer(b, "userId") == integer(owner, "userId") && integer(b, "targetUserId") == integer(target, "userId")) return b;
        }
        return null;
    }

    private static void pay(JsonObject user, int price) throws ApiServer.ApiError {
        if (integer(user, "diamond") < price) throw new ApiServer.ApiError(9, "钻石不足");
        user.addProperty("diamond", integer(user, "diamond") - price);
    }

    private static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key, boolean orElse) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : orElse;
    }
}
