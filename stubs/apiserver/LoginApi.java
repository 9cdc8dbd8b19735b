// Stand-in for the app's HTTP backend (not to be had here): SMS codes, login, registration, phone binding.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.UUID;

class LoginApi {
    static final int ERROR_PARAM = 1001;
    static final int ERROR_CODE = 1002;
    static final int ERROR_REGISTER = 1004;
    static final int ERROR_INVITE = 1005;
    static final int ERROR_BANNED = 1013;
    static final int ERROR_PHONE_TAKEN = 1014;
    static final int ERROR_ONE_CLICK = 1020;

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();

    LoginApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.state.addSeed("seed-login.json");

        // 301 userLogin {phone}: "texts" a 4-digit code; the phone's owner reads it in state.seed.sms
        server.on(301, request -> {
            sendCode(phone(request.params("userLogin")));
            return JsonNull.INSTANCE;
        });

        // 67 userLogin {phone, verifyCode, accessToken, ydAntiCheatToken}: by code, or by the
        // carrier's one-click token (which, from a logged-in user, binds the number instead)
        server.on(67, request -> {
            JsonObject p = request.params("userLogin");
            String accessToken = str(p, "accessToken");
            String phone;
            if (!accessToken.isEmpty()) {
                JsonElement carrier = sms("carrierTokens").remove(accessToken);
                if (carrier == null) throw new ApiServer.ApiError(ERROR_ONE_CLICK, "一键登录失败，请使用验证码");
                phone = carrier.getAsString();
                if (request.user != null) return bindByCarrier(request.user, phone);
            } else {
                phone = phone(p);
                checkCode(phone, str(p, "verifyCode"));
            }
            JsonObject user = userByPhone(phone);
            if (user == null) {
                if (str(p, "ydAntiCheatToken").isEmpty()) throw new ApiServer.ApiError(ERROR_REGISTER, "设备异常，注册失败");
                user = newUser(phone);
            }
            if (user.has("banned")) throw new ApiServer.ApiError(ERROR_BANNED, "账号已被封禁", user.get("banned"));
            return loginData(user);
        });

        // 303 userBase {channel, type}: the invite code the install channel comes with ("" none)
        server.on(303, request -> {
            String channel = str(request.params("userBase"), "channel");
            JsonObject data = new JsonObject();
            data.addProperty("inviteCode", "");
            for (JsonElement c : server.state.list("channels")) {
                if (channel.equals(str(c.getAsJsonObject(), "channel"))) data.add("inviteCode", c.getAsJsonObject().get("inviteCode"));
            }
            return data;
        });

        // 37 userBase {userId, ipAddr, regType}: token check: the account's flags and a new user's gift
        server.on(37, request -> {
            JsonObject user = request.requireUser();
            JsonObject data = new JsonObject();
            data.addProperty("userRestricted", user.has("restricted") && user.get("restricted").getAsBoolean());
            data.addProperty("userRestrictedPart", false);
            data.addProperty("realityAuth", user.has("realityAuth") && user.get("realityAuth").getAsBoolean());
            data.addProperty("realNameAuthPassed", user.has("realName") && user.get("realName").getAsBoolean());
            data.addProperty("phoneAuthRestrict", !user.has("phone") || user.get("phone").getAsString().isEmpty());
            data.addProperty("sayHelloSwitch", 1);
            data.addProperty("sayHelloSetting", user.has("sex") && user.get("sex").getAsInt() == 2 ? 1 : 0);
            data.addProperty("inviteUrl", "h5/invite?code=" + user.get("userId").getAsLong());
            data.addProperty("showInvite", 1);
            data.addProperty("guide", 0);
            data.addProperty("noteOpenSwitch", 0);
            JsonObject baseInfo = new JsonObject();
            baseInfo.addProperty("vipChecked", user.has("vip") && user.get("vip").getAsInt() == 1);
            data.add("baseInfo", baseInfo);
            boolean fresh = user.has("newUser") && user.get("newUser").getAsBoolean();
            JsonObject gift = server.state.seed.getAsJsonObject("newUserGift");
            data.addProperty("freeTextNum", fresh ? gift.get("freeTextNum").getAsInt() : 0);
            data.addProperty("freeCallNum", fresh ? gift.get("freeCallNum").getAsInt() : 0);
            return data;
        });

        // 304 userResource {fileName, content (base64)}: stores the picture, answers its address
        server.on(304, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("userResource");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(str(p, "content"));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) throw new ApiServer.ApiError(ERROR_PARAM, "上传失败：文件为空");
            String name = "avatar_" + user.get("userId").getAsLong() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            server.state.files.put(name, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("url", "files/" + name);
            return data;
        });

        // 302 userBase {nickName, sex, birthday, headImg, inviteCode, inviteSource}: the new profile
        server.on(302, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("userBase");
            int sex = p.has("sex") ? p.get("sex").getAsInt() : 0;
            if (sex != 1 && sex != 2) throw new ApiServer.ApiError(ERROR_PARAM, "请选择性别");
            String nickName = str(p, "nickName").trim();
            if (nickName.isEmpty() || nickName.length() > 9) throw new ApiServer.ApiError(ERROR_PARAM, "请输入1到9个字的昵称");
            int age = age(str(p, "birthday"));
            if (age < 18 || age > 80) throw new ApiServer.ApiError(ERROR_PARAM, "年龄需在18到80岁之间");
            String headImg = str(p, "headImg");
            if (sex == 2 && headImg.isEmpty()) throw new ApiServer.ApiError(ERROR_PARAM, "请上传头像");
            String inviteCode = str(p, "inviteCode").trim();
            if (!inviteCode.isEmpty()) {
                JsonObject invite = null;
                for (JsonElement i : server.state.list("inviteCodes")) {
                    if (inviteCode.equalsIgnoreCase(str(i.getAsJsonObject(), "inviteCode"))) invite = i.getAsJsonObject();
                }
                if (invite == null) throw new ApiServer.ApiError(ERROR_INVITE, "邀请码不存在，请核对后重新输入");
                user.add("invitedBy", invite.get("userId"));
            }
            user.addProperty("nickName", nickName);
            user.addProperty("sex", sex);
            user.addProperty("age", age);
            user.addProperty("birthday", str(p, "birthday"));
            user.addProperty("headImg", headImg);
            user.addProperty("newUser", false);
            JsonObject data = new JsonObject();
            data.add("userId", user.get("userId"));
            data.addProperty("headImg", headImg);
            return data;
        });

        // 305 userBase {phone, verifyCode}: binds the number to the requester (off any other account)
        server.on(305, request -> {
            JsonObject user = request.requireUser();
            JsonObject p = request.params("userBase");
            String phone = phone(p);
            checkCode(phone, str(p, "verifyCode"));
            JsonObject other = userByPhone(phone);
            if (other != null) other.addProperty("phone", "");
            user.addProperty("phone", phone);
            return JsonNull.INSTANCE;
        });
    }

    private JsonElement bindByCarrier(JsonObject user, String phone) throws ApiServer.ApiError {
        JsonObject owner = userByPhone(phone);
        if (owner != null && owner != user) {
            JsonObject data = new JsonObject();
            data.addProperty("mobile", phone);
            data.addProperty("verifyCode", sendCode(phone));
            throw new ApiServer.ApiError(ERROR_PHONE_TAKEN, "该手机号已绑定其他账号，确认后将换绑到当前账号", data);
        }
        user.addProperty("phone", phone);
        return loginData(user);
    }

    private JsonObject loginData(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("token", server.state.issueToken(userId));
        data.addProperty("sinVal", "sig-" + userId + "-" + UUID.randomUUID().toString().substring(0, 8));
        data.addProperty("regDate", user.has("regDate") ? str(user, "regDate") : "2026-01-01");
        boolean fresh = user.has("newUser") && user.get("newUser").getAsBoolean();
        data.addProperty("newUserFlag", fresh ? 1 : 0);
        data.addProperty("realNameAuthPassed", false);
        data.addProperty("cosFileHost", server.url());
        data.addProperty("getSourceHost", server.url());
        data.addProperty("userGender", user.get("sex").getAsInt());
        if (user.has("loggingOut") && user.get("loggingOut").getAsBoolean()) {
            // Logging in again withdraws the account's pending deletion.
            user.addProperty("loggingOut", false);
            data.addProperty("loginHint", "您的账号正在注销中，继续登录将撤销注销申请");
        }
        return data;
    }

    private JsonObject newUser(String phone) {
        long id = 10000;
        for (JsonElement u : server.state.list("users")) id = Math.max(id, u.getAsJsonObject().get("userId").getAsLong());
        JsonObject user = new JsonObject();
        user.addProperty("userId", id + 1);
        user.addProperty("token", "");
        user.addProperty("phone", phone);
        user.addProperty("nickName", "");
        user.addProperty("sex", 0);
        user.addProperty("age", 0);
        user.addProperty("headImg", "");
        user.addProperty("diamond", 0);
        user.addProperty("vip", 0);
        user.addProperty("newUser", true);
        user.addProperty("regDate", LocalDate.now().toString());
        server.state.list("users").add(user);
        return user;
    }

    private String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        sms("sms").addProperty(phone, code);
        return code;
    }

    private void checkCode(String phone, String code) throws ApiServer.ApiError {
        JsonElement sent = sms("sms").get(phone);
        if (sent == null || !sent.getAsString().equals(code)) throw new ApiServer.ApiError(ERROR_CODE, "验证码错误");
        sms("sms").remove(phone);
    }

    private JsonObject sms(String name) {
        return server.state.seed.getAsJsonObject(name);
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement u : server.state.list("users")) {
            if (phone.equals(str(u.getAsJsonObject(), "phone"))) return u.getAsJsonObject();
        }
        return null;
    }

    private static String phone(JsonObject p) throws ApiServer.ApiError {
        String phone = str(p, "phone").trim();
        if (!phone.matches("1\\d{10}")) throw new ApiServer.ApiError(ERROR_PARAM, "手机号格式错误");
        return phone;
    }

    private static int age(String birthday) {
        try {
            String[] parts = birthday.split("-");
            LocalDate date = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            return Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
