// Stand-in for the app's HTTP backend (not to be had here): banners.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BannerApi {
    private final ApiServer server;

    BannerApi(ApiServer server) {
        this.server = server;
    }

    void register() {
        // 93 appBanner {type}: the banners of that place, in their order
        server.on(93, request -> {
            JsonObject params = request.params("appBanner");
            if (!params.has("type")) throw new ApiServer.ApiError(1001, "参数错误: type");
            int type = params.get("type").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement b : server.state.list("banners")) {
                if (b.getAsJsonObject().get("type").getAsInt() == type) list.add(b);
            }
            JsonObject data = new JsonObject();
            data.add("appBannerList", list);
            return data;
        });
    }
}
