// Stand-in for the app's HTTP backend (not to be had here): its data, kept in memory.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The backend's state, loaded from seed.json: users, banners, files and the rest. */
public class ApiState {
    public final JsonObject seed;
    public final Map<String, byte[]> files = new HashMap<>();

    private ApiState(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    static ApiState load() throws IOException {
        try (Reader reader = new InputStreamReader(ApiState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new ApiState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Adds an area's seed file: its lists are appended to the lists of the same name. */
    public void addSeed(String resource) {
        try (Reader reader = new InputStreamReader(ApiState.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                if (seed.has(e.getKey()) && e.getValue().isJsonArray()) seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else seed.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    public JsonObject user(long userId) {
        for (JsonElement u : list("users")) {
            if (u.getAsJsonObject().get("userId").getAsLong() == userId) return u.getAsJsonObject();
        }
        return null;
    }

    /** Starts a session for the user: a new token that later requests carry. */
    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user(userId).addProperty("token", token);
        return token;
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The user whose session token this is, or null. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonElement u : list("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("token") && token.equals(user.get("token").getAsString())) return user;
        }
        return null;
    }
}
