// Stand-in for the app's HTTP backend (not to be had here): red packets, their covers, the recharge-offer order, user cards, post-live thanks.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Red packets are paid from the sender's "diamond" balance and split evenly (the first opener
 * also gets the remainder); each user opens a packet once; a packet expires a day after it was
 * sent. Codes 501-510 (module "redPacket"); 26 (module "userRechargeRecord") makes an order;
 * 511 ("userDetail") reads another user's card; 42 ("requestParam") records post-live thanks.
 */
class RedPacketApi {
    static final long EXPIRE_MS = 24L * 3600 * 1000;
    private final ApiServer server;
    private int nextPacketId = 1;
    private int nextOrder = 1;

    RedPacketApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.state.addSeed("seed-redpacket.json");
        // 501 send {amount, totalCount, words, familyId}
        server.on(501, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("redPacket");
            int amount = p.get("amount").getAsInt();
            int count = p.get("totalCount").getAsInt();
            if (count < 1 || amount < count) throw new ApiServer.ApiError(1001, "每个红包至少1钻石");
            int diamond = user.get("diamond").getAsInt();
            if (diamond < amount) throw new ApiServer.ApiError(9, "钻石不足");
            user.addProperty("diamond", diamond - amount);
            JsonObject packet = new JsonObject();
            packet.addProperty("redPacketId", nextPacketId++);
            packet.addProperty("amount", amount);
            packet.addProperty("totalCount", count);
            packet.addProperty("remainAmount", amount);
            packet.add("words", p.get("words"));
            packet.add("familyId", p.has("familyId") ? p.get("familyId") : JsonNull.INSTANCE);
            packet.add("userId", user.get("userId"));
            packet.add("nickName", user.get("nickName"));
            packet.addProperty("sendTime", System.currentTimeMillis());
            packet.add("opened", new JsonArray());
            server.state.list("redPackets").add(packet);
            return status(packet, user);
        });
        // 502 who opened {redPacketId, page}: 20 a page, page from 1
        server.on(502, request -> {
            JsonObject p = request.params("redPacket");
            JsonObject packet = packet(p.get("redPacketId").getAsInt());
            JsonArray opened = packet.getAsJsonArray("opened");
            int from = (Math.max(1, p.get("page").getAsInt()) - 1) * 20;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(opened.size(), from + 20); i++) list.add(opened.get(i));
            JsonObject data = status(packet, null);
            data.add("list", list);
            return data;
        });
        // 503 open {redPacketId}
        server.on(503, request -> {
            JsonObject user = request.requireUser();
            JsonObject packet = packet(request.params("redPacket").get("redPacketId").getAsInt());
            int status = status(packet, user).get("status").getAsInt();
            int got = 0;
            if (status == 0) {
                JsonArray opened = packet.getAsJsonArray("opened");
                int left = packet.get("totalCount").getAsInt() - opened.size();
                int remain = packet.get("remainAmount").getAsInt();
                got = left == 1 ? remain : packet.get("amount").getAsInt() / packet.get("totalCount").getAsInt()
                        + (opened.size() == 0 ? packet.get("amount").getAsInt() % packet.get("totalCount").getAsInt() : 0);
                packet.addProperty("remainAmount", remain - got);
                JsonObject entry = new JsonObject();
                entry.add("userId", user.get("userId"));
                entry.add("nickName", user.get("nickName"));
                entry.add("headImg", user.get("headImg"));
                entry.addProperty("amount", got);
                opened.add(entry);
                user.addProperty("diamond", user.get("diamond").getAsInt() + got);
            }
            JsonObject data = new JsonObject();
            data.add("redPacketId", packet.get("redPacketId"));
            data.addProperty("amount", got);
            data.add("status", status(packet, user).get("status"));
            return data;
        });
        // 504 diamonds the user can spend
        server.on(504, request -> {
            JsonObject data = new JsonObject();
            data.add("diamond", request.requireUser().get("diamond"));
            return data;
        });
        // 505 status {redPacketId}
        server.on(505, request -> status(packet(request.params("redPacket").get("redPacketId").getAsInt()), request.requireUser()));
        // 506 earliest packet of a family that the user can still open {familyId}; null if none
        server.on(506, request -> {
            JsonObject user = request.requireUser();
            JsonElement family = request.params("redPacket").get("familyId");
            for (JsonElement e : server.state.list("redPackets")) {
                JsonObject packet = e.getAsJsonObject();
                if (packet.get("familyId").equals(family) && status(packet, user).get("status").getAsInt() == 0) {
                    return status(packet, user);
                }
            }
            return JsonNull.INSTANCE;
        });
        // 507 the covers the user owns {type}; 508 the one worn, if any
        server.on(507, request -> covers(request.requireUser(), request.params("redPacket").get("type").getAsInt(), false));
        server.on(508, request -> covers(request.requireUser(), request.params("redPacket").get("type").getAsInt(), true));
        // 509 dress up {id, checked}: 1 wears an owned cover, 0 takes it off
        server.on(509, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("redPacket");
            int id = p.get("id").getAsInt();
            if (!owns(user, id)) throw new ApiServer.ApiError(1002, "未拥有该封面");
            if (p.get("checked").getAsInt() == 1) user.addProperty("redPacketCoverId", id);
            else if (user.has("redPacketCoverId") && user.get("redPacketCoverId").getAsInt() == id) user.remove("redPacketCoverId");
            return new JsonObject();
        });
        // 510 take off the worn cover {type}
        server.on(510, request -> {
            request.requireUser().remove("redPacketCoverId");
            return new JsonObject();
        });
        // 511 another user's card {userId}: public fields only
        server.on(511, request -> {
            JsonObject user = server.state.user(request.params("userDetail").get("userId").getAsLong());
            if (user == null) throw new ApiServer.ApiError(1005, "用户不存在");
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "nickName", "headImg", "sex", "age", "vip"}) data.add(key, user.get(key));
            return data;
        });
        // 42 thank viewers after a live {liveId, userIds "id1,id2"}: each is thanked once a day
        server.on(42, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("requestParam");
            String ids = p.has("userIds") ? p.get("userIds").getAsString() : "";
            if (ids.isEmpty()) throw new ApiServer.ApiError(1001, "请选择要感谢的用户");
            for (String id : ids.split(",")) {
                JsonObject thanks = new JsonObject();
                thanks.add("liveId", p.get("liveId"));
                thanks.add("fromUserId", user.get("userId"));
                thanks.addProperty("toUserId", id);
                server.state.list("liveThanks").add(thanks);
            }
            return new JsonObject();
        });
        // 26 recharge-offer order {userId, rechargeConfigId, rechargeType (1 Alipay, 2 WeChat), rechargePrice}
        server.on(26, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("userRechargeRecord");
            JsonObject offer = null;
            for (JsonElement e : server.state.list("rechargeOffers")) {
                if (e.getAsJsonObject().get("rechargeConfigId").getAsInt() == p.get("rechargeConfigId").getAsInt()) offer = e.getAsJsonObject();
            }
            if (offer == null || !offer.get("rechargePrice").getAsString().equals(p.get("rechargePrice").getAsString())) {
                throw new ApiServer.ApiError(1003, "活动已结束");
            }
            String tradeNo = "LR" + user.get("userId").getAsString() + "-" + nextOrder++;
            JsonObject data = new JsonObject();
            data.addProperty("userReport", false);
            if (p.get("rechargeType").getAsInt() == 1) {
                String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"subject\":\"限时充值\",\"total_amount\":\"" + offer.get("rechargePrice").getAsString() + "\"}";
                // The order string here has no sign or sign_type field. Alipay's app payment needs
                // an order string signed with the merchant key before the Alipay SDK will take it,
                // and the WeChat bean's paySign is likewise a fixed text rather than a computed
                // signature.
                data.addProperty("orderInfo", "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&method=alipay.trade.app.pay");
            } else {
                JsonObject bean = new JsonObject();
                bean.addProperty("appid", "wx-stand-in");
                bean.addProperty("partnerid", "stand-in");
                bean.addProperty("prepayId", "prepay-" + tradeNo);
                bean.addProperty("nonceStr", tradeNo);
                bean.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                bean.addProperty("packageX", "Sign=WXPay");
                bean.addProperty("paySign", "stand-in");
                bean.addProperty("outTradeNo", tradeNo);
                data.add("orderInfoBean", bean);
            }
            return data;
        });
    }

    private JsonObject packet(int id) throws ApiServer.ApiError {
        for (JsonElement e : server.state.list("redPackets")) {
            if (e.getAsJsonObject().get("redPacketId").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiServer.ApiError(1004, "红包不存在");
    }

    /** The packet as [viewer] sees it (status 0 open, 1 opened by the viewer, 2 all taken, 3 expired). */
    private JsonObject status(JsonObject packet, JsonObject viewer) {
        JsonArray opened = packet.getAsJsonArray("opened");
        int mine = -1;
        for (JsonElement e : opened) {
            if (viewer != null && e.getAsJsonObject().get("userId").equals(viewer.get("userId"))) mine = e.getAsJsonObject().get("amount").getAsInt();
        }
        int remain = packet.get("totalCount").getAsInt() - opened.size();
        int status = mine >= 0 ? 1 : remain == 0 ? 2 : System.currentTimeMillis() - packet.get("sendTime").getAsLong() > EXPIRE_MS ? 3 : 0;
        JsonObject data = new JsonObject();
        for (String key : new String[]{"redPacketId", "amount", "totalCount", "words", "familyId", "userId", "nickName"}) data.add(key, packet.get(key));
        data.addProperty("remainCount", remain);
        data.addProperty("status", status);
        data.addProperty("myAmount", Math.max(mine, 0));
        return data;
    }

    private boolean owns(JsonObject user, int coverId) {
        for (JsonElement e : server.state.list("redPacketCoverOwned")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").equals(user.get("userId")) && o.get("coverId").getAsInt() == coverId) return true;
        }
        return false;
    }

    private JsonObject covers(JsonObject user, int type, boolean wornOnly) {
        int worn = user.has("redPacketCoverId") ? user.get("redPacketCoverId").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.list("redPacketCovers")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            if (c.get("type").getAsInt() != type || !owns(user, id) || (wornOnly && id != worn)) continue;
            JsonObject cover = c.deepCopy();
            cover.addProperty("isUse", id == worn ? 1 : 0);
            list.add(cover);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }
}
