// Stand-in for the app's HTTP backend (not to be had here): chat extras, the messages tab's data.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class ChatApi {
    private final ApiServer server;

    ChatApi(ApiServer server) {
        this.server = server;
    }

    private JsonArray list(String name) {
        return server.state.list(name);
    }

    private static long id(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    private static long num(JsonObject o, String key) throws ApiServer.ApiError {
        if (!o.has(key)) throw new ApiServer.ApiError(1001, "参数错误: " + key);
        return o.get(key).getAsLong();
    }

    /** The first item of [name] whose fields equal the given pairs, or null. */
    private JsonObject find(String name, Object... pairs) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement v = o.get((String) pairs[i]);
                if (v == null || !v.getAsString().equals(String.valueOf(pairs[i + 1]))) all = false;
            }
            if (all) return o;
        }
        return null;
    }

    private JsonArray myEmoticons(long me) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : list("emoticons")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == me) mine.add(e);
        }
        return mine;
    }

    /** Puts [ids] (the user's favourites, in this order) first, the rest after them. */
    private void reorder(long me, JsonArray ids) {
        JsonArray all = list("emoticons");
        JsonArray moved = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsLong() == me && o.get("id").getAsInt() == id.getAsInt()) moved.add(o);
            }
        }
        for (JsonElement e : moved) all.remove(e);
        JsonArray rest = new JsonArray();
        rest.addAll(all);
        while (all.size() > 0) all.remove(0);
        all.addAll(moved);
        all.addAll(rest);
    }

    void register() {
        server.state.addSeed("seed-chat.json");
        // the privilege entry's animation (an empty Lottie composition)
        server.state.files.put("privilege.json", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":64,\"h\":64,\"layers\":[]}".getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // 701 activity check: a banned user may not chat
        server.on(701, r -> {
            JsonObject me = r.requireUser();
            if (me.has("banned") && me.get("banned").getAsBoolean()) throw new ApiServer.ApiError(1201, "账号已被封禁");
            return JsonNull.INSTANCE;
        });
        // 702 favourite a sticker {emoticon:{md5,url}}
        server.on(702, r -> {
            long me = id(r.requireUser());
            JsonObject p = r.params("emoticon");
            String url = p.has("url") ? p.get("url").getAsString() : "";
            if (url.isEmpty()) throw new ApiServer.ApiError(1001, "参数错误: url");
            for (JsonElement e : myEmoticons(me)) {
                if (e.getAsJsonObject().get("url").getAsString().equals(url)) throw new ApiServer.ApiError(1101, "表情已添加");
            }
            int max = 0;
            for (JsonElement e : list("emoticons")) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            JsonObject emo = new JsonObject();
            emo.addProperty("id", max + 1);
            emo.addProperty("userId", me);
            emo.addProperty("md5", p.has("md5") ? p.get("md5").getAsString() : "");
            emo.addProperty("url", url);
            list("emoticons").add(emo);
            JsonObject data = new JsonObject();
            data.add("emoticon", emo);
            return data;
        });
        // 703 delete favourites {emoticon:{ids}}
        server.on(703, r -> {
            long me = id(r.requireUser());
            JsonArray ids = r.params("emoticon").getAsJsonArray("ids");
            for (JsonElement e : myEmoticons(me)) {
                if (ids.contains(e.getAsJsonObject().get("id"))) list("emoticons").remove(e);
            }
            return JsonNull.INSTANCE;
        });
        // 704 claim a lucky bag sent to the user {luckyBag:{id}}
        server.on(704, r -> {
            long me = id(r.requireUser());
            JsonObject bag = find("luckyBags", "id", r.params("luckyBag").get("id").getAsString());
            if (bag == null || bag.get("toUserId").getAsLong() != me) throw new ApiServer.ApiError(1401, "福袋不存在");
            if (bag.get("status").getAsInt() == 1) throw new ApiServer.ApiError(1402, "福袋已领取");
            bag.addProperty("status", 1);
            JsonObject user = server.state.user(me);
            user.addProperty("diamond", user.get("diamond").getAsInt() + bag.get("diamond").getAsInt());
            return bag;
        });
        // 705 subsidy earned from one user {subsidy:{toUserId}}
        server.on(705, r -> {
            long me = id(r.requireUser());
            long to = num(r.params("subsidy"), "toUserId");
            JsonObject s = find("subsidies", "userId", me, "toUserId", to);
            JsonObject data = new JsonObject();
            data.addProperty("toUserId", to);
            data.addProperty("diamond", s == null ? 0 : s.get("diamond").getAsInt());
            return data;
        });
        // 706 the user's favourites
        server.on(706, r -> {
            JsonObject data = new JsonObject();
            data.add("list", myEmoticons(id(r.requireUser())));
            return data;
        });
        // 707 reorder favourites {emoticon:{ids}}; 708 move one to the front {emoticon:{id}}
        server.on(707, r -> {
            reorder(id(r.requireUser()), r.params("emoticon").getAsJsonArray("ids"));
            return JsonNull.INSTANCE;
        });
        server.on(708, r -> {
            long me = id(r.requireUser());
            JsonElement emoId = r.params("emoticon").get("id");
            if (find("emoticons", "userId", me, "id", emoId.getAsInt()) == null) throw new ApiServer.ApiError(1102, "表情不存在");
            JsonArray one = new JsonArray();
            one.add(emoId);
            reorder(me, one);
            return JsonNull.INSTANCE;
        });
        // 709 the privilege entry for the user's sex (none: no data)
        server.on(709, r -> {
            JsonObject p = find("privileges", "sex", r.requireUser().get("sex").getAsInt());
            if (p == null) return JsonNull.INSTANCE;
            JsonObject data = p.deepCopy();
            data.addProperty("iconUrl", server.url() + p.get("iconUrl").getAsString());
            return data;
        });
        // 710 free bags left towards one user {freeBag:{toUserId}}
        server.on(710, r -> {
            JsonObject f = find("freeBags", "userId", id(r.requireUser()), "toUserId", num(r.params("freeBag"), "toUserId"));
            JsonObject data = new JsonObject();
            data.addProperty("freeCount", f == null ? 0 : f.get("freeCount").getAsInt());
            return data;
        });
        // 711 GIF search {gif:{keyword, hot}}: keyword matches part of a GIF's keyword; empty keyword + hot: the hot ones
        server.on(711, r -> {
            r.requireUser();
            JsonObject p = r.params("gif");
            String keyword = p.get("keyword").getAsString();
            boolean hot = p.get("hot").getAsBoolean();
            JsonArray found = new JsonArray();
            for (JsonElement e : list("gifs")) {
                JsonObject g = e.getAsJsonObject();
                boolean match = keyword.isEmpty() ? hot && g.get("hot").getAsBoolean() : g.get("keyword").getAsString().contains(keyword);
                if (match) found.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("list", found);
            return data;
        });
        // 712 the open lucky bag between two users {luckyBag:{fromUserId,toUserId}}
        server.on(712, r -> {
            long me = id(r.requireUser());
            JsonObject p = r.params("luckyBag");
            long other = num(p, "toUserId");
            if (num(p, "fromUserId") != me) throw new ApiServer.ApiError(403, "无权查看");
            JsonObject bag = find("luckyBags", "fromUserId", other, "toUserId", me, "status", 0);
            if (bag == null) bag = find("luckyBags", "fromUserId", me, "toUserId", other, "status", 0);
            if (bag == null) throw new ApiServer.ApiError(1401, "福袋不存在");
            return bag;
        });
        // 713 lucky bags the user received
        server.on(713, r -> {
            long me = id(r.requireUser());
            JsonArray mine = new JsonArray();
            for (JsonElement e : list("luckyBags")) {
                if (e.getAsJsonObject().get("toUserId").getAsLong() == me) mine.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("list", mine);
            return data;
        });
        // 714 fate meeting: a user of the other sex
        server.on(714, r -> {
            JsonObject me = r.requireUser();
            for (JsonElement e : list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("sex").getAsInt() != me.get("sex").getAsInt()) {
                    JsonObject data = new JsonObject();
                    data.add("userId", u.get("userId"));
                    data.add("nickName", u.get("nickName"));
                    data.add("headImg", u.get("headImg"));
                    return data;
                }
            }
            throw new ApiServer.ApiError(1501, "暂无缘分对象");
        });
        // 715 voice room status {party:{partyId}}
        server.on(715, r -> {
            r.requireUser();
            JsonObject party = find("chatParties", "partyId", num(r.params("party"), "partyId"));
            if (party == null) throw new ApiServer.ApiError(1601, "房间不存在");
            return party;
        });
        registerSimpleChat();
        registerConversation();
    }

    private void registerSimpleChat() {
        // 720 chatter-box / 721 truth answer: once per question
        for (int code : new int[]{720, 721}) {
            String module = code == 720 ? "chatterBox" : "truth";
            server.on(code, r -> {
                r.requireUser();
                JsonObject p = r.params(module);
                String key = p.get("qMsgKey").getAsString();
                if (find("answers", "module", module, "qMsgKey", key) != null) throw new ApiServer.ApiError(1301, "已回答过");
                JsonObject a = p.deepCopy();
                a.addProperty("module", module);
                list("answers").add(a);
                return JsonNull.INSTANCE;
            });
        }
        // 722 airdrop {airdrop:{id, grab}}: grab takes an equal share once per user
        server.on(722, r -> {
            String me = String.valueOf(id(r.requireUser()));
            JsonObject p = r.params("airdrop");
            JsonObject drop = find("airdrops", "id", p.get("id").getAsString());
            if (drop == null) throw new ApiServer.ApiError(1701, "空投不存在");
            JsonObject grabs = drop.getAsJsonObject("grabs");
            if (p.get("grab").getAsBoolean()) {
                if (grabs.has(me)) throw new ApiServer.ApiError(1702, "已抢过");
                int shares = drop.get("shares").getAsInt() - grabs.size();
                if (shares <= 0) throw new ApiServer.ApiError(1703, "已抢完");
                int share = drop.get("leftDiamond").getAsInt() / shares;
                grabs.addProperty(me, share);
                drop.addProperty("leftDiamond", drop.get("leftDiamond").getAsInt() - share);
            }
            JsonObject data = new JsonObject();
            data.add("id", drop.get("id"));
            data.add("leftDiamond", drop.get("leftDiamond"));
            JsonArray by = new JsonArray();
            for (String k : grabs.keySet()) by.add(Long.parseLong(k));
            data.add("grabbedBy", by);
            data.addProperty("myDiamond", grabs.has(me) ? grabs.get(me).getAsInt() : 0);
            return data;
        });
        // 723 join a family's square chat {square:{familyId}}; 724 the square's tabs
        server.on(723, r -> {
            long me = id(r.requireUser());
            JsonObject family = find("families", "familyId", r.params("square").get("familyId").getAsString());
            if (family == null) throw new ApiServer.ApiError(1801, "家族不存在");
            JsonArray members = family.getAsJsonArray("members");
            if (!members.contains(new com.google.gson.JsonPrimitive(me))) members.add(me);
            JsonObject data = new JsonObject();
            data.add("groupId", family.get("groupId"));
            data.add("tabs", list("squareTabs"));
            return data;
        });
        server.on(724, r -> {
            r.requireUser();
            JsonObject data = new JsonObject();
            data.add("tabs", list("squareTabs"));
            return data;
        });
    }

    private void registerConversation() {
        // 730 greeting users: the other sex; baseData 1 when the profile is complete
        server.on(730, r -> {
            JsonObject me = r.requireUser();
            JsonArray fates = new JsonArray();
            for (JsonElement e : list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("sex").getAsInt() != me.get("sex").getAsInt()) {
                    JsonObject f = new JsonObject();
                    f.add("userId", u.get("userId"));
                    f.add("nickName", u.get("nickName"));
                    f.add("headImg", u.get("headImg"));
                    fates.add(f);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("baseData", me.has("profileDone") && me.get("profileDone").getAsBoolean() ? 1 : 0);
            data.add("userFates", fates);
            data.addProperty("sayHelloFreeCount", me.has("sayHelloFreeCount") ? me.get("sayHelloFreeCount").getAsInt() : 3);
            return data;
        });
        // 731 the messages tab's settings
        server.on(731, r -> {
            r.requireUser();
            return server.state.seed.get("chatConfig");
        });
        // 732 delete all the user's call records
        server.on(732, r -> {
            long me = id(r.requireUser());
            JsonArray all = list("callRecords");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("userId").getAsLong() == me) all.remove(i);
            }
            return JsonNull.INSTANCE;
        });
    }
}
