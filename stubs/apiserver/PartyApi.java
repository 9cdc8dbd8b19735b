// Stand-in for the app's HTTP backend (not to be had here): voice parties, their seats, admin, messages and gifts.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Parties live in state "parties": seats (index, userId, locked), members, managers, mutes
 * (banTalk userId to end time), seat applications, kicked users, messages, metadata, likes.
 * "partyUserExt" holds each user's family, levels, free danmu, props, recent parties and
 * blacklist; "partyGifts" the catalogue. Diamonds are the users' own "diamond".
 */
class PartyApi {
    private static final String MODULE = "party";
    private final ApiServer server;
    private int tokenSeq;

    PartyApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.state.addSeed("seed-party.json");
        // Seeded live parties have no start of their own: they start with the stand-in.
        for (JsonElement e : parties()) {
            if (e.getAsJsonObject().get("startTime").getAsLong() == 0) e.getAsJsonObject().addProperty("startTime", System.currentTimeMillis());
        }
        // ---- lists and the party's life
        server.on(901, r -> partyList(r, false));
        server.on(902, r -> partyList(r, true));
        server.on(903, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : ext(me(r)).getAsJsonArray("recent")) {
                JsonObject p = party(id.getAsLong());
                if (p != null && live(p)) list.add(item(p));
            }
            return page(list, 1);
        });
        server.on(904, r -> item(ownLive(me(r))));
        server.on(905, r -> {
            String me = me(r);
            if (findOwnLive(me) != null) throw new ApiServer.ApiError(1102, "你已有进行中的派对");
            long id = 2000;
            for (JsonElement e : parties()) id = Math.max(id, e.getAsJsonObject().get("partyId").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("partyId", id + 1);
            p.addProperty("roomId", "room_" + (id + 1));
            p.addProperty("partyName", nick(me) + "的派对");
            p.addProperty("partyType", params(r).get("partyType").getAsInt());
            p.addProperty("ownerId", me);
            p.addProperty("familyId", ext(me).get("familyId").getAsInt());
            p.addProperty("seatMode", "FreeToTake");
            JsonArray seats = new JsonArray();
            for (int i = 0; i < 8; i++) {
                JsonObject s = new JsonObject();
                s.addProperty("index", i);
                s.addProperty("locked", false);
                seats.add(s);
            }
            p.add("seats", seats);
            for (String list : new String[]{"members", "managers", "applies", "kicked", "messages", "likes", "shares"}) p.add(list, new JsonArray());
            for (String map : new String[]{"banTalk", "metadata", "onlineSeconds"}) p.add(map, new JsonObject());
            p.addProperty("giftIncome", 0);
            p.addProperty("endTime", 0);
            open(p);
            parties().add(p);
            return roomInfo(p, me);
        });
        server.on(906, r -> {
            JsonObject p = ownParty(r);
            if (live(p)) throw new ApiServer.ApiError(1102, "你已有进行中的派对");
            p.addProperty("roomId", "zego_" + p.get("partyId").getAsLong() + "_" + params(r).get("source").getAsInt() + "_" + (++tokenSeq));
            open(p);
            return roomInfo(p, me(r));
        });
        server.on(907, r -> {
            String me = me(r);
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            if (contains(ext(p.get("ownerId").getAsString()).getAsJsonArray("blacklist"), me)) throw new ApiServer.ApiError(1104, "你已被房主拉黑");
            if (contains(p.getAsJsonArray("kicked"), me)) throw new ApiServer.ApiError(1105, "你已被踢出该派对");
            addOnce(p.getAsJsonArray("members"), me);
            JsonArray recent = ext(me).getAsJsonArray("recent");
            recent.remove(new JsonPrimitive(p.get("partyId").getAsLong()));
            JsonArray updated = new JsonArray();
            updated.add(p.get("partyId").getAsLong());
            updated.addAll(recent);
            ext(me).add("recent", updated);
            return roomInfo(p, me);
        });
        server.on(908, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            message(p, me(r), "进入了派对", false);
            return null;
        });
        server.on(909, r -> {
            JsonObject p = ownParty(r);
            if (!live(p)) throw new ApiServer.ApiError(1103, "派对已结束");
            p.addProperty("status", 2);
            p.addProperty("endTime", System.currentTimeMillis());
            p.add("members", new JsonArray());
            p.add("applies", new JsonArray());
            for (JsonElement s : p.getAsJsonArray("seats")) s.getAsJsonObject().remove("userId");
            return roomInfo(p, me(r));
        });
        server.on(910, r -> {
            JsonObject p = party(params(r).get("partyId").getAsLong());
            if (p == null) throw new ApiServer.ApiError(1100, "派对不存在");
            JsonObject info = roomInfo(p, me(r));
            long end = live(p) ? System.currentTimeMillis() : p.get("endTime").getAsLong();
            info.addProperty("durationSeconds", (end - p.get("startTime").getAsLong()) / 1000);
            return info;
        });
        server.on(911, r -> {
            String me = me(r);
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            JsonObject online = p.getAsJsonObject("onlineSeconds");
            int before = online.has(me) ? online.get(me).getAsInt() : 0;
            online.addProperty(me, before + Math.max(0, params(r).get("dataNum").getAsInt()));
            // The report comes as the user leaves: off the seat and out of the members.
            leave(p, me);
            return null;
        });
        server.on(912, r -> {
            JsonObject q = params(r);
            String me = me(r);
            JsonObject p = liveParty(q.get("partyId").getAsLong());
            int type = q.has("shareType") ? q.get("shareType").getAsInt() : 0;
            JsonObject share = new JsonObject();
            share.addProperty("fromUserId", me);
            share.addProperty("shareType", type);
            if (type == 1) {
                if (!q.has("toUserIdList") || q.getAsJsonArray("toUserIdList").size() == 0) throw new ApiServer.ApiError(1001, "请选择好友");
                share.add("toUserIdList", q.getAsJsonArray("toUserIdList"));
            } else if (type == 2) {
                if (!q.has("familyId") || q.get("familyId").getAsInt() != ext(me).get("familyId").getAsInt()) throw new ApiServer.ApiError(1107, "你不在该家族");
                share.addProperty("familyId", q.get("familyId").getAsInt());
            }
            p.getAsJsonArray("shares").add(share);
            return null;
        });
        server.on(913, r -> roomInfo(ownLive(me(r)), me(r)));
        server.on(914, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            if (!p.get("ownerId").getAsString().equals(params(r).get("ownerId").getAsString())) throw new ApiServer.ApiError(1001, "参数错误: ownerId");
            if (contains(p.getAsJsonArray("likes"), me(r))) throw new ApiServer.ApiError(1108, "已经关注过了");
            p.getAsJsonArray("likes").add(me(r));
            return null;
        });
        server.on(915, r -> {
            String me = me(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : parties()) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("ownerId").getAsString().equals(me)) continue;
                for (JsonElement u : p.getAsJsonArray("likes")) list.add(user(u.getAsString(), p));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.on(916, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            JsonObject data = users(p.getAsJsonArray("members"), p);
            data.addProperty("total", p.getAsJsonArray("members").size());
            return data;
        });
        // ---- blacklist, mutes, managers, metadata, settings
        server.on(917, r -> users(ext(me(r)).getAsJsonArray("blacklist"), null));
        server.on(918, r -> {
            String me = me(r);
            String target = params(r).get("toUserId").getAsString();
            JsonArray black = ext(me).getAsJsonArray("blacklist");
            if (params(r).get("type").getAsInt() == 1) {
                if (target.equals(me)) throw new ApiServer.ApiError(1001, "不能拉黑自己");
                addOnce(black, target);
                JsonObject own = findOwnLive(me);
                if (own != null) leave(own, target);
            } else if (!black.remove(new JsonPrimitive(target))) {
                throw new ApiServer.ApiError(1109, "该用户不在黑名单中");
            }
            return null;
        });
        server.on(919, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("banTalk").entrySet()) {
                if (e.getValue().getAsLong() <= System.currentTimeMillis()) continue;
                JsonObject u = new JsonObject();
                u.addProperty("userId", e.getKey());
                u.addProperty("nickName", nick(e.getKey()));
                u.addProperty("endTime", e.getValue().getAsLong());
                list.add(u);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.on(920, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            return users(p.getAsJsonArray("managers"), p);
        });
        server.on(921, r -> {
            JsonObject p = adminParty(r, liveParty(params(r).get("partyId").getAsLong()));
            String key = params(r).get("key").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            data.add("value", p.getAsJsonObject("metadata").get(key));
            return data;
        });
        server.on(922, r -> {
            JsonObject p = adminParty(r, liveParty(params(r).get("partyId").getAsLong()));
            p.getAsJsonObject("metadata").addProperty(params(r).get("key").getAsString(), params(r).get("value").getAsString());
            return null;
        });
        server.on(923, r -> {
            JsonObject p = adminParty(r, liveParty(params(r).get("partyId").getAsLong()));
            p.addProperty("partyType", params(r).get("partyType").getAsInt());
            return null;
        });
        server.on(924, r -> {
            JsonObject q = params(r);
            String content = q.get("content").getAsString();
            if (content.trim().isEmpty() || content.contains("违禁")) throw new ApiServer.ApiError(1110, "内容审核未通过");
            JsonObject p = ownLive(me(r));
            p.addProperty("name".equals(q.get("auditType").getAsString()) ? "partyName" : "notice", content);
            return null;
        });
        // ---- gifts and messages (1: the gift cache's fetch of the same catalogue)
        server.on(925, this::giftList);
        server.on(1, this::giftList);
        server.on(926, r -> sendGift(r, false));
        server.on(927, r -> sendGift(r, true));
        server.on(928, r -> {
            JsonObject q = params(r);
            String me = me(r);
            JsonObject p = liveParty(q.get("partyId").getAsLong());
            if (!contains(p.getAsJsonArray("members"), me)) throw new ApiServer.ApiError(1302, "你不在该派对中");
            JsonObject ban = p.getAsJsonObject("banTalk");
            if (ban.has(me) && ban.get(me).getAsLong() > System.currentTimeMillis()) throw new ApiServer.ApiError(1301, "你已被禁言");
            boolean danmu = q.has("isDanmu") && q.get("isDanmu").getAsBoolean();
            JsonObject ext = ext(me);
            if (danmu) {
                int free = ext.get("leftFreeBulletMsgCount").getAsInt();
                if (free > 0) ext.addProperty("leftFreeBulletMsgCount", free - 1);
                else pay(me, 2);
            }
            message(p, me, q.get("content").getAsString(), danmu);
            JsonObject data = new JsonObject();
            data.addProperty("anchorLevel", me.equals(p.get("ownerId").getAsString()) ? ext.get("richLevel").getAsInt() : 0);
            data.addProperty("richLevel", ext.get("richLevel").getAsInt());
            data.addProperty("role", role(p, me));
            data.addProperty("wishRuler", 0);
            data.addProperty("fansLevel", contains(p.getAsJsonArray("likes"), me) ? 1 : 0);
            data.addProperty("fansName", nick(p.get("ownerId").getAsString()) + "的粉丝");
            data.addProperty("fansStatus", contains(p.getAsJsonArray("likes"), me) ? 1 : 0);
            data.addProperty("fansStyle", 0);
            data.addProperty("htmlContent", "<b>" + nick(me) + "</b>：" + q.get("content").getAsString());
            return data;
        });
        server.on(929, r -> {
            JsonArray all = byRoom(params(r).get("roomId").getAsString()).getAsJsonArray("messages");
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, all.size() - 50); i < all.size(); i++) list.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        // ---- seats
        server.on(930, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            String me = me(r);
            if ("up".equals(params(r).get("opType").getAsString())) {
                for (JsonElement s : p.getAsJsonArray("seats")) {
                    JsonObject seat = s.getAsJsonObject();
                    if (!seat.has("userId") && !seat.get("locked").getAsBoolean()) {
                        takeSeat(p, me, seat.get("index").getAsInt());
                        return null;
                    }
                }
                throw new ApiServer.ApiError(1402, "麦位已满");
            }
            if (seatOf(p, me) == null) throw new ApiServer.ApiError(1404, "你不在麦上");
            seatOf(p, me).remove("userId");
            return null;
        });
        server.on(931, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            apply(p, me(r), "apply_" + me(r), -1);
            return null;
        });
        server.on(932, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            String user = params(r).get("userId").getAsString();
            if (!contains(p.getAsJsonArray("members"), user) && seatOf(p, user) != null) seatOf(p, user).remove("userId");
            return null;
        });
        server.on(940, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement s : p.getAsJsonArray("seats")) {
                JsonObject seat = s.getAsJsonObject().deepCopy();
                if (seat.has("userId")) seat.addProperty("nickName", nick(seat.get("userId").getAsString()));
                list.add(seat);
            }
            JsonObject data = new JsonObject();
            data.add("seatList", list);
            data.add("seatMode", p.get("seatMode"));
            return data;
        });
        server.on(941, r -> {
            JsonObject q = params(r);
            String me = me(r);
            JsonObject p = byRoom(q.get("roomId").getAsString());
            int index = q.get("seatIndex").getAsInt();
            JsonObject data = new JsonObject();
            if ("ApplyToTake".equals(p.get("seatMode").getAsString()) && role(p, me) == 0) {
                checkSeat(p, me, index);
                apply(p, me, q.get("requestId").getAsString(), index);
                data.addProperty("micMode", "ApplyToTake");
            } else {
                takeSeat(p, me, index);
                data.addProperty("micMode", "FreeToTake");
            }
            return data;
        });
        server.on(942, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            JsonObject seat = seatOf(p, me(r));
            if (seat == null) throw new ApiServer.ApiError(1404, "你不在麦上");
            seat.remove("userId");
            return null;
        });
        server.on(943, r -> {
            JsonObject p = adminRoom(r);
            JsonObject seat = seat(p, params(r).get("seatIndex").getAsInt());
            boolean lock = params(r).get("lock").getAsBoolean();
            seat.addProperty("locked", lock);
            if (lock) seat.remove("userId");
            return null;
        });
        server.on(944, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            JsonObject from = seatOf(p, me(r));
            if (from == null) throw new ApiServer.ApiError(1404, "你不在麦上");
            JsonObject to = seat(p, params(r).get("seatIndex").getAsInt());
            if (to.get("locked").getAsBoolean()) throw new ApiServer.ApiError(1401, "麦位已锁");
            if (to.has("userId")) throw new ApiServer.ApiError(1402, "麦位已有人");
            from.remove("userId");
            to.addProperty("userId", me(r));
            return null;
        });
        server.on(945, r -> {
            JsonObject p = adminRoom(r);
            JsonObject seat = seat(p, params(r).get("seatIndex").getAsInt());
            if (!seat.has("userId") || !seat.get("userId").getAsString().equals(params(r).get("userId").getAsString())) {
                throw new ApiServer.ApiError(1404, "该用户不在此麦位");
            }
            seat.remove("userId");
            return null;
        });
        server.on(946, r -> {
            JsonObject p = adminRoom(r);
            String user = params(r).get("userId").getAsString();
            if (!contains(p.getAsJsonArray("members"), user)) throw new ApiServer.ApiError(1302, "该用户不在派对中");
            takeSeat(p, user, params(r).get("seatIndex").getAsInt());
            return null;
        });
        server.on(947, r -> {
            JsonObject p = adminRoom(r);
            JsonObject data = new JsonObject();
            data.add("applyOnMicList", p.getAsJsonArray("applies"));
            return data;
        });
        server.on(948, r -> {
            JsonObject p = adminRoom(r);
            JsonObject a = removeApply(p, params(r).get("requestId").getAsString());
            if (params(r).get("agree").getAsBoolean()) {
                String user = a.get("userId").getAsString();
                int index = a.get("seatIndex").getAsInt();
                if (index < 0 || seat(p, index).has("userId") || seat(p, index).get("locked").getAsBoolean()) index = freeSeat(p);
                takeSeat(p, user, index);
            }
            return null;
        });
        server.on(949, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            JsonObject a = removeApply(p, params(r).get("requestId").getAsString());
            if (!a.get("userId").getAsString().equals(me(r))) {
                p.getAsJsonArray("applies").add(a);
                throw new ApiServer.ApiError(1406, "申请不存在");
            }
            return null;
        });
        server.on(950, r -> {
            String mode = params(r).get("seatMode").getAsString();
            if (!"FreeToTake".equals(mode) && !"ApplyToTake".equals(mode)) throw new ApiServer.ApiError(1001, "参数错误: seatMode");
            adminRoom(r).addProperty("seatMode", mode);
            return null;
        });
        server.on(951, r -> {
            JsonObject p = byRoom(params(r).get("roomId").getAsString());
            if (!contains(p.getAsJsonArray("members"), me(r))) throw new ApiServer.ApiError(1302, "你不在该派对中");
            JsonObject data = new JsonObject();
            data.addProperty("data", "rtc-" + p.get("roomId").getAsString() + "-" + me(r) + "-" + (++tokenSeq));
            return data;
        });
        // ---- room admin over users
        server.on(952, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            String ids = params(r).get("userIds").getAsString();
            JsonArray wanted = new JsonArray();
            if (ids.isEmpty()) wanted = p.getAsJsonArray("members");
            else for (String id : ids.split(",")) wanted.add(id);
            JsonArray list = new JsonArray();
            for (JsonElement id : wanted) {
                JsonObject u = user(id.getAsString(), p);
                boolean applied = false;
                for (JsonElement a : p.getAsJsonArray("applies")) applied |= a.getAsJsonObject().get("userId").getAsString().equals(id.getAsString());
                u.addProperty("applied", applied);
                list.add(u);
            }
            JsonObject data = new JsonObject();
            data.add("partyUserInfos", list);
            return data;
        });
        server.on(953, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            if (!p.get("ownerId").getAsString().equals(me(r))) throw new ApiServer.ApiError(1405, "只有房主可以设置管理员");
            String user = params(r).get("userId").getAsString();
            if (params(r).get("type").getAsInt() == 1) addOnce(p.getAsJsonArray("managers"), user);
            else p.getAsJsonArray("managers").remove(new JsonPrimitive(user));
            return null;
        });
        server.on(954, r -> {
            JsonObject p = adminParty(r, liveParty(params(r).get("partyId").getAsLong()));
            String user = params(r).get("userId").getAsString();
            if (role(p, user) > role(p, me(r)) || role(p, user) == 2) throw new ApiServer.ApiError(1405, "没有权限");
            if (params(r).get("flag").getAsInt() == 1) {
                p.getAsJsonObject("banTalk").addProperty(user, System.currentTimeMillis() + params(r).get("seconds").getAsInt() * 1000L);
            } else {
                p.getAsJsonObject("banTalk").remove(user);
            }
            return null;
        });
        server.on(955, r -> {
            String user = params(r).get("userId").getAsString();
            JsonObject data = new JsonObject();
            for (JsonElement e : parties()) {
                JsonObject seat = live(e.getAsJsonObject()) ? seatOf(e.getAsJsonObject(), user) : null;
                if (seat != null) {
                    JsonObject s = seat.deepCopy();
                    s.addProperty("nickName", nick(user));
                    data.add("seat", s);
                    break;
                }
            }
            return data;
        });
        server.on(956, this::kick);
        server.on(957, this::kick);
        server.on(958, r -> {
            JsonObject p = liveParty(params(r).get("partyId").getAsLong());
            String user = params(r).get("userId").getAsString();
            JsonObject seat = seatOf(p, user);
            if (seat == null) throw new ApiServer.ApiError(1404, "该用户不在麦上");
            seat.remove("userId");
            return null;
        });
        // 4 liveReq: the user card of toUserId in a party
        server.on(4, r -> {
            JsonObject q = r.params("liveReq");
            String user = q.get("toUserId").getAsString();
            JsonObject p = party(Long.parseLong(q.get("partyId").getAsString()));
            if (server.state.user(Long.parseLong(user)) == null) throw new ApiServer.ApiError(1001, "用户不存在");
            JsonObject card = user(user, p);
            JsonObject u = server.state.user(Long.parseLong(user));
            card.add("age", u.get("age"));
            card.add("sex", u.get("sex"));
            card.addProperty("liked", contains(ext(me(r)).getAsJsonArray("liked"), user));
            return card;
        });
        // 18 userLike (from a party room)
        server.on(18, r -> {
            String target = r.params("userLike").get("targetUserId").getAsString();
            if (server.state.user(Long.parseLong(target)) == null) throw new ApiServer.ApiError(1001, "用户不存在");
            JsonArray liked = ext(me(r)).getAsJsonArray("liked");
            if (contains(liked, target)) throw new ApiServer.ApiError(1108, "已经喜欢过了");
            liked.add(target);
            return null;
        });
    }

    // ---- helpers

    private static JsonObject params(ApiServer.ApiRequest r) {
        return r.params(MODULE);
    }

    private String me(ApiServer.ApiRequest r) throws ApiServer.ApiError {
        return r.requireUser().get("userId").getAsString();
    }

    private JsonArray parties() {
        return server.state.list("parties");
    }

    private JsonObject party(long partyId) {
        for (JsonElement e : parties()) {
            if (e.getAsJsonObject().get("partyId").getAsLong() == partyId) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean live(JsonObject p) {
        return p.get("status").getAsInt() == 1;
    }

    private JsonObject liveParty(long partyId) throws ApiServer.ApiError {
        JsonObject p = party(partyId);
        if (p == null) throw new ApiServer.ApiError(1100, "派对不存在");
        if (!live(p)) throw new ApiServer.ApiError(1103, "派对已结束");
        return p;
    }

    private JsonObject byRoom(String roomId) throws ApiServer.ApiError {
        for (JsonElement e : parties()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("roomId").getAsString().equals(roomId)) {
                if (!live(p)) throw new ApiServer.ApiError(1103, "派对已结束");
                return p;
            }
        }
        throw new ApiServer.ApiError(1100, "派对不存在");
    }

    private JsonObject findOwnLive(String me) {
        for (JsonElement e : parties()) {
            JsonObject p = e.getAsJsonObject();
            if (live(p) && p.get("ownerId").getAsString().equals(me)) return p;
        }
        return null;
    }

    private JsonObject ownLive(String me) throws ApiServer.ApiError {
        JsonObject p = findOwnLive(me);
        if (p == null) throw new ApiServer.ApiError(1101, "你还没有进行中的派对");
        return p;
    }

    /** The party of request's partyId, which the current user must own. */
    private JsonObject ownParty(ApiServer.ApiRequest r) throws ApiServer.ApiError {
        JsonObject p = party(params(r).get("partyId").getAsLong());
        if (p == null) throw new ApiServer.ApiError(1100, "派对不存在");
        if (!p.get("ownerId").getAsString().equals(me(r))) throw new ApiServer.ApiError(1106, "只有房主可以操作");
        return p;
    }

    private void open(JsonObject p) {
        p.addProperty("status", 1);
        p.addProperty("startTime", System.currentTimeMillis());
        p.addProperty("giftIncome", 0);
        p.add("likes", new JsonArray());
        JsonArray members = new JsonArray();
        members.add(p.get("ownerId").getAsString());
        p.add("members", members);
        p.getAsJsonArray("seats").get(0).getAsJsonObject().addProperty("userId", p.get("ownerId").getAsString());
    }

    /** 2 owner, 1 manager, 0 member. */
    private static int role(JsonObject p, String user) {
        if (p.get("ownerId").getAsString().equals(user)) return 2;
        return contains(p.getAsJsonArray("managers"), user) ? 1 : 0;
    }

    private JsonObject adminParty(ApiServer.ApiRequest r, JsonObject p) throws ApiServer.ApiError {
        if (role(p, me(r)) == 0) throw new ApiServer.ApiError(1405, "没有权限");
        return p;
    }

    private JsonObject adminRoom(ApiServer.ApiRequest r) throws ApiServer.ApiError {
        return adminParty(r, byRoom(params(r).get("roomId").getAsString()));
    }

    private JsonObject ext(String userId) {
        for (JsonElement e : server.state.list("partyUserExt")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        JsonObject x = new JsonObject();
        x.addProperty("userId", userId);
        x.addProperty("familyId", 0);
        x.addProperty("richLevel", 0);
        x.addProperty("maxCardLevel", 0);
        x.addProperty("leftFreeBulletMsgCount", 0);
        x.add("props", new JsonObject());
        for (String list : new String[]{"recent", "blacklist", "liked"}) x.add(list, new JsonArray());
        server.state.list("partyUserExt").add(x);
        return x;
    }

    private String nick(String userId) {
        JsonObject u = server.state.user(Long.parseLong(userId));
        return u == null ? userId : u.get("nickName").getAsString();
    }

    private JsonObject user(String userId, JsonObject party) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("nickName", nick(userId));
        JsonObject seed = server.state.user(Long.parseLong(userId));
        u.add("headImg", seed == null ? JsonNull.INSTANCE : seed.get("headImg"));
        u.addProperty("role", party == null ? 0 : role(party, userId));
        return u;
    }

    private JsonObject users(JsonArray ids, JsonObject party) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) list.add(user(id.getAsString(), party));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private JsonObject item(JsonObject p) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"partyId", "roomId", "partyName", "partyType", "ownerId", "familyId", "status"}) i.add(k, p.get(k));
        i.addProperty("ownerName", nick(p.get("ownerId").getAsString()));
        i.addProperty("onlineNum", p.getAsJsonArray("members").size());
        return i;
    }

    private JsonObject roomInfo(JsonObject p, String me) {
        JsonObject i = item(p);
        JsonObject x = ext(me);
        i.add("seatMode", p.get("seatMode"));
        i.addProperty("role", role(p, me));
        i.add("leftFreeBulletMsgCount", x.get("leftFreeBulletMsgCount"));
        i.add("maxCardLevel", x.get("maxCardLevel"));
        i.add("diamond", server.state.user(Long.parseLong(me)).get("diamond"));
        i.addProperty("likeNum", p.getAsJsonArray("likes").size());
        i.add("giftIncome", p.get("giftIncome"));
        return i;
    }

    private JsonObject page(JsonArray all, int page) {
        JsonArray list = new JsonArray();
        int from = (Math.max(1, page) - 1) * 20;
        for (int i = from; i < Math.min(all.size(), from + 20); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", all.size() > from + 20);
        return data;
    }

    private JsonObject partyList(ApiServer.ApiRequest r, boolean family) throws ApiServer.ApiError {
        int familyId = ext(me(r)).get("familyId").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement e : parties()) {
            JsonObject p = e.getAsJsonObject();
            if (live(p) && (!family || (familyId > 0 && p.get("familyId").getAsInt() == familyId))) all.add(item(p));
        }
        return page(all, params(r).has("page") ? params(r).get("page").getAsInt() : 1);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static void addOnce(JsonArray array, String value) {
        if (!contains(array, value)) array.add(value);
    }

    private void message(JsonObject p, String userId, String content, boolean danmu) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("nickName", nick(userId));
        m.addProperty("content", content);
        m.addProperty("isDanmu", danmu);
        p.getAsJsonArray("messages").add(m);
    }

    private void pay(String userId, int diamonds) throws ApiServer.ApiError {
        JsonObject u = server.state.user(Long.parseLong(userId));
        int have = u.get("diamond").getAsInt();
        if (have < diamonds) throw new ApiServer.ApiError(1201, "钻石不足，请先充值");
        u.addProperty("diamond", have - diamonds);
    }

    private JsonElement sendGift(ApiServer.ApiRequest r, boolean prop) throws ApiServer.ApiError {
        JsonObject q = params(r);
        String me = me(r);
        JsonObject p = liveParty(q.get("partyId").getAsLong());
        String to = q.get("toUserId").getAsString();
        if (!contains(p.getAsJsonArray("members"), to)) throw new ApiServer.ApiError(1302, "对方不在派对中");
        int count = q.has("count") ? Math.max(1, q.get("count").getAsInt()) : 1;
        JsonObject gift = null;
        for (JsonElement e : server.state.list("partyGifts")) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == q.get("giftId").getAsInt()) gift = e.getAsJsonObject();
        }
        if (gift == null || (gift.get("type").getAsInt() == 2) != prop) throw new ApiServer.ApiError(1001, "礼物不存在");
        JsonObject data = new JsonObject();
        if (prop) {
            JsonObject props = ext(me).getAsJsonObject("props");
            String id = gift.get("giftId").getAsString();
            int have = props.has(id) ? props.get(id).getAsInt() : 0;
            if (have < count) throw new ApiServer.ApiError(1202, "背包道具不足");
            props.addProperty(id, have - count);
            data.addProperty("propCount", have - count);
        } else {
            int cost = gift.get("price").getAsInt() * count;
            pay(me, cost);
            JsonObject receiver = server.state.user(Long.parseLong(to));
            if (receiver != null) receiver.addProperty("diamond", receiver.get("diamond").getAsInt() + cost);
            p.addProperty("giftIncome", p.get("giftIncome").getAsInt() + cost);
        }
        message(p, me, "送出 " + gift.get("giftName").getAsString() + " x" + count, false);
        data.add("diamond", server.state.user(Long.parseLong(me)).get("diamond"));
        return data;
    }

    private static JsonObject seat(JsonObject p, int index) throws ApiServer.ApiError {
        JsonArray seats = p.getAsJsonArray("seats");
        if (index < 0 || index >= seats.size()) throw new ApiServer.ApiError(1001, "参数错误: seatIndex");
        return seats.get(index).getAsJsonObject();
    }

    private static JsonObject seatOf(JsonObject p, String user) {
        for (JsonElement s : p.getAsJsonArray("seats")) {
            JsonObject seat = s.getAsJsonObject();
            if (seat.has("userId") && seat.get("userId").getAsString().equals(user)) return seat;
        }
        return null;
    }

    private static int freeSeat(JsonObject p) throws ApiServer.ApiError {
        for (JsonElement s : p.getAsJsonArray("seats")) {
            JsonObject seat = s.getAsJsonObject();
            if (!seat.has("userId") && !seat.get("locked").getAsBoolean()) return seat.get("index").getAsInt();
        }
        throw new ApiServer.ApiError(1402, "麦位已满");
    }

    private static void checkSeat(JsonObject p, String user, int index) throws ApiServer.ApiError {
        if (!contains(p.getAsJsonArray("members"), user)) throw new ApiServer.ApiError(1302, "你不在该派对中");
        JsonObject seat = seat(p, index);
        if (seat.get("locked").getAsBoolean()) throw new ApiServer.ApiError(1401, "麦位已锁");
        if (seat.has("userId")) throw new ApiServer.ApiError(1402, "麦位已有人");
        if (seatOf(p, user) != null) throw new ApiServer.ApiError(1403, "你已在麦上");
    }

    private static void takeSeat(JsonObject p, String user, int index) throws ApiServer.ApiError {
        checkSeat(p, user, index);
        seat(p, index).addProperty("userId", user);
    }

    private static void apply(JsonObject p, String user, String requestId, int index) {
        for (JsonElement a : p.getAsJsonArray("applies")) {
            if (a.getAsJsonObject().get("userId").getAsString().equals(user)) return;
        }
        JsonObject a = new JsonObject();
        a.addProperty("requestId", requestId);
        a.addProperty("userId", user);
        a.addProperty("seatIndex", index);
        p.getAsJsonArray("applies").add(a);
    }

    private static JsonObject removeApply(JsonObject p, String requestId) throws ApiServer.ApiError {
        JsonArray applies = p.getAsJsonArray("applies");
        for (int i = 0; i < applies.size(); i++) {
            if (applies.get(i).getAsJsonObject().get("requestId").getAsString().equals(requestId)) {
                return applies.remove(i).getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(1406, "申请不存在");
    }

    private static void leave(JsonObject p, String user) {
        p.getAsJsonArray("members").remove(new JsonPrimitive(user));
        JsonObject seat = seatOf(p, user);
        if (seat != null) seat.remove("userId");
        JsonArray applies = p.getAsJsonArray("applies");
        for (int i = applies.size() - 1; i >= 0; i--) {
            if (applies.get(i).getAsJsonObject().get("userId").getAsString().equals(user)) applies.remove(i);
        }
    }

    private JsonElement kick(ApiServer.ApiRequest r) throws ApiServer.ApiError {
        JsonObject p = adminParty(r, liveParty(params(r).get("partyId").getAsLong()));
        String user = params(r).get("userId").getAsString();
        if (role(p, user) >= role(p, me(r))) throw new ApiServer.ApiError(1405, "没有权限");
        leave(p, user);
        addOnce(p.getAsJsonArray("kicked"), user);
        return null;
    }

    private JsonObject giftList(ApiServer.ApiRequest r) throws ApiServer.ApiError {
        JsonObject props = ext(me(r)).getAsJsonObject("props");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.list("partyGifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            String id = g.get("giftId").getAsString();
            g.addProperty("count", props.has(id) ? props.get(id).getAsInt() : 0);
            list.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("giftList", list);
        return data;
    }
}
