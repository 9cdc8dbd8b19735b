// Stand-in for the app's HTTP backend (not to be had here): the mine page, daily tasks, check-in, member reward, noble and reports.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.function.Predicate;

class MineApi {
    private static final int VIP_DAILY_DIAMOND = 20;

    private final ApiServer server;

    MineApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.state.addSeed("seed-mine.json");
        server.on(1701, r -> mine(r.requireUser()));
        server.on(1702, r -> vipTask(r.requireUser()));
        server.on(1703, r -> claimVipReward(r.requireUser()));
        server.on(1704, r -> signInWeek(r.requireUser(), null));
        server.on(1705, r -> signIn(r.requireUser(), r.params("userSignIn")));
        server.on(1706, r -> dailyTasks(r.requireUser()));
        server.on(1707, r -> taskBoll(r.requireUser()));
        server.on(52, r -> claimTask(r.requireUser(), r.params("userTaskObtainRewardVo")));
        server.on(1708, r -> gift(r.params("giftDetail")));
        server.on(1709, r -> nobleOrder(r.requireUser(), r.params("nobleOrder"), "alipay"));
        server.on(1710, r -> nobleOrder(r.requireUser(), r.params("nobleOrder"), "wechat"));
        server.on(1711, r -> myNoble(r.requireUser()));
        server.on(1712, r -> nobleSetting(r.requireUser()));
        server.on(1713, r -> changeNobleSetting(r.requireUser(), "hidden", r.params("nobleSetting").get("hidden")));
        server.on(1714, r -> changeNobleSetting(r.requireUser(), "harassmentMenuType", r.params("nobleSetting").get("menuType")));
        server.on(1715, r -> upload(r.requireUser(), r.params("uploadFile")));
        server.on(1716, r -> {
            JsonObject data = new JsonObject();
            data.add("files", server.state.seed.get("resourceFiles"));
            return data;
        });
        server.on(1717, r -> updateUser(r.requireUser(), r.params("updateUserInfo")));
        // 1718 report {report:{targetId, type, sceneId, source, reason}}: kept with the reporter's id
        server.on(1718, r -> {
            JsonObject report = r.params("report").deepCopy();
            report.add("userId", r.requireUser().get("userId"));
            server.state.list("reports").add(report);
            return new JsonObject();
        });
    }

    // ---- the profile

    private JsonElement mine(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject profile = find("mineProfiles", o -> o.get("userId").getAsLong() == userId);
        if (profile == null) profile = new JsonObject();
        JsonObject base = new JsonObject();
        base.addProperty("userId", userId);
        base.addProperty("nickName", user.get("nickName").getAsString());
        base.add("headImgUrl", user.get("headImg"));
        base.add("birthday", profile.get("birthday"));
        base.add("nickNameStatus", profile.get("nickNameStatus"));
        base.add("decorateList", profile.has("decorateList") ? profile.get("decorateList") : new JsonArray());
        JsonObject info = new JsonObject();
        info.add("charmLevel", profile.get("charmLevel"));
        JsonObject data = profile.deepCopy();
        data.remove("userId");
        data.add("userBaseInfo", base);
        data.add("userInfo", info);
        data.addProperty("poupBindPhone", !user.has("phone") || user.get("phone").getAsString().isEmpty());
        data.addProperty("nobleShow", 1);
        boolean beginner = false;
        boolean reward = false;
        for (JsonElement e : server.state.list("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int status = taskStatus(userId, task.get("taskId").getAsString());
            beginner |= "beginner".equals(task.get("groupId").getAsString()) && status != 2;
            reward |= status == 1;
        }
        data.addProperty("existBeginnerTask", beginner);
        data.addProperty("haveTaskRewardToObtain", reward);
        return data;
    }

    private JsonElement updateUser(JsonObject user, JsonObject params) {
        if (params.has("headImgUrl")) user.add("headImg", params.get("headImgUrl"));
        if (params.has("nickName")) user.add("nickName", params.get("nickName"));
        return new JsonObject();
    }

    private JsonElement upload(JsonObject user, JsonObject params) throws ApiServer.ApiError {
        if (!params.has("content")) throw new ApiServer.ApiError(1001, "参数错误: content");
        String name = "upload_" + user.get("userId").getAsString() + "_" + server.state.files.size() + "_" + params.get("name").getAsString();
        server.state.files.put(name, Base64.getDecoder().decode(params.get("content").getAsString()));
        JsonObject data = new JsonObject();
        data.addProperty("url", "files/" + name);
        return data;
    }

    // ---- the member's daily reward

    private JsonElement vipTask(JsonObject user) {
        JsonObject data = new JsonObject();
        if (!isVip(user)) return data;
        data.addProperty("taskId", "vip_daily");
        data.addProperty("reward", vipClaimedToday(user));
        data.addProperty("rewardImgUrl", "files/vip_reward.png");
        data.addProperty("canRewardDesc", "会员每日可领" + VIP_DAILY_DIAMOND + "钻石");
        data.addProperty("rewardDesc", "会员每日礼包");
        data.addProperty("rewardTips", "");
        return data;
    }

    private JsonElement claimVipReward(JsonObject user) throws ApiServer.ApiError {
        if (!isVip(user)) throw new ApiServer.ApiError(2001, "开通会员后可领取");
        if (vipClaimedToday(user)) throw new ApiServer.ApiError(2002, "今日已领取");
        JsonObject day = new JsonObject();
        day.add("userId", user.get("userId"));
        day.addProperty("date", today());
        server.state.list("vipRewardDays").add(day);
        addDiamond(user, VIP_DAILY_DIAMOND);
        return new JsonObject();
    }

    private boolean isVip(JsonObject user) {
        return user.has("vip") && user.get("vip").getAsInt() == 1;
    }

    private boolean vipClaimedToday(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        return find("vipRewardDays", o -> o.get("userId").getAsLong() == userId && today().equals(o.get("date").getAsString())) != null;
    }

    // ---- the diamond check-in week

    private JsonObject signState(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject state = find("signIns", o -> o.get("userId").getAsLong() == userId);
        if (state == null) {
            state = new JsonObject();
            state.addProperty("userId", userId);
            state.addProperty("days", 0);
            state.addProperty("lastDate", "");
            server.state.list("signIns").add(state);
        }
        // A full week starts again on the next day.
        if (state.get("days").getAsInt() >= 7 && !today().equals(state.get("lastDate").getAsString())) {
            state.addProperty("days", 0);
        }
        return state;
    }

    /** The week: days signed (5), today's day if not yet signed (4), the rest (0). */
    private JsonObject signInWeek(JsonObject user, JsonArray rewards) {
        JsonObject state = signState(user);
        int days = state.get("days").getAsInt();
        boolean signedToday = today().equals(state.get("lastDate").getAsString());
        JsonArray week = new JsonArray();
        int i = 0;
        for (JsonElement e : server.state.list("signInDays")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            day.addProperty("status", i < days ? 5 : (i == days && !signedToday ? 4 : 0));
            week.add(day);
            i++;
        }
        JsonObject data = new JsonObject();
        data.add("daySignTasks", week);
        if (rewards != null) data.add("rewardList", rewards);
        return data;
    }

    private JsonElement signIn(JsonObject user, JsonObject params) throws ApiServer.ApiError {
        JsonObject state = signState(user);
        if (today().equals(state.get("lastDate").getAsString())) throw new ApiServer.ApiError(2010, "今日已签到");
        int days = state.get("days").getAsInt();
        if (!params.has("seq") || params.get("seq").getAsInt() != days + 1) throw new ApiServer.ApiError(2011, "签到日期不对");
        int diamond = server.state.list("signInDays").get(days).getAsJsonObject().get("diamond").getAsInt();
        state.addProperty("days", days + 1);
        state.addProperty("lastDate", today());
        addDiamond(user, diamond);
        JsonArray rewards = new JsonArray();
        JsonObject reward = new JsonObject();
        reward.addProperty("rewardName", "钻石");
        reward.addProperty("rewardIcon", "files/diamond.png");
        reward.addProperty("num", diamond);
        rewards.add(reward);
        return signInWeek(user, rewards);
    }

    // ---- daily tasks

    private int taskStatus(long userId, String taskId) {
        JsonObject p = find("taskProgress", o -> o.get("userId").getAsLong() == userId && taskId.equals(o.get("taskId").getAsString()));
        return p == null ? 0 : p.get("status").getAsInt();
    }

    private JsonElement dailyTasks(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject groupTask = new JsonObject();
        for (JsonElement g : server.state.list("taskGroups")) {
            groupTask.add(g.getAsJsonObject().get("groupId").getAsString(), new JsonArray());
        }
        for (JsonElement e : server.state.list("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int diamond = task.get("diamond").getAsInt();
            task.addProperty("status", taskStatus(userId, task.get("taskId").getAsString()));
            task.addProperty("rewardDesc", diamond > 0 ? "钻石+" + diamond : "");
            groupTask.getAsJsonArray(task.get("groupId").getAsString()).add(task);
        }
        JsonObject data = new JsonObject();
        data.add("groupList", server.state.list("taskGroups"));
        data.add("groupTask", groupTask);
        return data;
    }

    private JsonElement taskBoll(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        int count = 0;
        for (JsonElement e : server.state.list("tasks")) {
            if (taskStatus(userId, e.getAsJsonObject().get("taskId").getAsString()) == 1) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("rewardCount", count);
        data.addProperty("tip", "做任务领钻石");
        return data;
    }

    private JsonElement claimTask(JsonObject user, JsonObject params) throws ApiServer.ApiError {
        long userId = user.get("userId").getAsLong();
        String taskId = params.has("taskId") ? params.get("taskId").getAsString() : "";
        JsonObject task = find("tasks", o -> taskId.equals(o.get("taskId").getAsString()));
        if (task == null) throw new ApiServer.ApiError(2020, "任务不存在");
        JsonObject progress = find("taskProgress", o -> o.get("userId").getAsLong() == userId && taskId.equals(o.get("taskId").getAsString()));
        if (progress == null || progress.get("status").getAsInt() == 0) throw new ApiServer.ApiError(2021, "任务未完成");
        if (progress.get("status").getAsInt() == 2) throw new ApiServer.ApiError(2022, "奖励已领取");
        progress.addProperty("status", 2);
        addDiamond(user, task.get("diamond").getAsInt());
        return new JsonObject();
    }

    private JsonElement gift(JsonObject params) throws ApiServer.ApiError {
        int giftId = params.has("giftId") ? params.get("giftId").getAsInt() : 0;
        JsonObject gift = find("gifts", o -> o.has("giftId") && o.get("giftId").getAsInt() == giftId);
        if (gift == null) throw new ApiServer.ApiError(2030, "礼物不存在");
        return gift;
    }

    // ---- noble

    private JsonObject member(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        return find("nobleMembers", o -> o.get("userId").getAsLong() == userId);
    }

    private JsonElement myNoble(JsonObject user) {
        JsonObject data = new JsonObject();
        JsonObject member = member(user);
        if (member != null) {
            JsonObject card = find("nobleCards", o -> o.get("cardId").getAsString().equals(member.get("cardId").getAsString()));
            data.add("level", card.get("level"));
            data.add("cardName", card.get("cardName"));
            data.add("expireTime", member.get("expireTime"));
        }
        data.add("cards", server.state.list("nobleCards"));
        return data;
    }

    private JsonObject settings(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject s = find("nobleSettings", o -> o.get("userId").getAsLong() == userId);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("userId", userId);
            s.addProperty("hidden", false);
            s.addProperty("harassmentMenuType", 0);
            server.state.list("nobleSettings").add(s);
        }
        return s;
    }

    private JsonElement nobleSetting(JsonObject user) {
        JsonObject data = settings(user).deepCopy();
        data.remove("userId");
        data.addProperty("canHide", member(user) != null);
        return data;
    }

    private JsonElement changeNobleSetting(JsonObject user, String key, JsonElement value) throws ApiServer.ApiError {
        if (value == null) throw new ApiServer.ApiError(1001, "参数错误: " + key);
        if (member(user) == null) throw new ApiServer.ApiError(2040, "开通贵族后可使用");
        settings(user).add(key, value);
        return new JsonObject();
    }

    /** A new unpaid order; the card is only granted when the payment service reports it paid. */
    private JsonElement nobleOrder(JsonObject user, JsonObject params, String channel) throws ApiServer.ApiError {
        if (!params.has("userId") || !user.get("userId").getAsString().equals(params.get("userId").getAsString())) {
            throw new ApiServer.ApiError(1002, "用户不一致");
        }
        String cardId = params.has("cardId") ? params.get("cardId").getAsString() : "";
        int payConfigId = params.has("payConfigId") ? params.get("payConfigId").getAsInt() : 0;
        JsonObject card = find("nobleCards", o -> cardId.equals(o.get("cardId").getAsString()));
        JsonObject config = null;
        if (card != null) {
            for (JsonElement c : card.getAsJsonArray("payConfigs")) {
                if (c.getAsJsonObject().get("payConfigId").getAsInt() == payConfigId) config = c.getAsJsonObject();
            }
        }
        if (config == null) throw new ApiServer.ApiError(2050, "贵族套餐不存在");
        JsonArray orders = server.state.list("nobleOrders");
        String orderNo = "NB" + (100000 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.add("userId", user.get("userId"));
        order.addProperty("cardId", cardId);
        order.addProperty("payConfigId", payConfigId);
        order.addProperty("channel", channel);
        order.add("amount", config.get("price"));
        order.addProperty("status", "unpaid");
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        if ("alipay".equals(channel)) {
            data.addProperty("orderInfo", "app_id=stand-in&out_trade_no=" + orderNo + "&total_amount=" + config.get("price").getAsString()
                    + "&subject=" + card.get("cardName").getAsString());
        } else {
            data.addProperty("appid", "wx_stand_in");
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", "wx" + orderNo);
            data.addProperty("noncestr", orderNo);
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", "stand-in");
            data.addProperty("packageValue", "Sign=WXPay");
        }
        return data;
    }

    // ---- helpers

    private void addDiamond(JsonObject user, int diamond) {
        user.addProperty("diamond", (user.has("diamond") ? user.get("diamond").getAsInt() : 0) + diamond);
    }

    private JsonObject find(String list, Predicate<JsonObject> match) {
        for (JsonElement e : server.state.list(list)) {
            if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
