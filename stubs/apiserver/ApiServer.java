// Stand-in for the app's HTTP backend (not to be had here): a small server on 127.0.0.1.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * The backend the app talks to, in one process: every request is a JSON body POSTed to /api
 * with its command number in "code"; the answer is {resultCode, resultInfo, data}. The state
 * starts from seed.json and lives in memory. Files are served under /files/.
 * Run alone: {@code mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.args=8080}.
 */
public class ApiServer {

    /** One endpoint: reads the request and the state, changes the state, returns the data. */
    public interface Handler {
        JsonElement handle(ApiRequest request) throws ApiError;
    }

    /** A refusal: its code and message become resultCode and resultInfo (and data, if given). */
    public static class ApiError extends Exception {
        final int code;
        final JsonElement data;

        public ApiError(int code, String message) {
            this(code, message, null);
        }

        public ApiError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A request: its body, the module's parameters, and the user its token names. */
    public static class ApiRequest {
        public final JsonObject body;
        public final JsonObject user;

        ApiRequest(JsonObject body, JsonObject user) {
            this.body = body;
            this.user = user;
        }

        /** The parameters under the module key, or the body itself. */
        public JsonObject params(String module) {
            JsonElement e = body.get(module);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : body;
        }

        public JsonObject requireUser() throws ApiError {
            if (user == null) throw new ApiError(401, "请先登录");
            return user;
        }
    }

    final Gson gson = new Gson();
    public final ApiState state;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        state = ApiState.load();
        new BannerApi(this).register();
        new LoginApi(this).register();
        new MineApi(this).register();
        new PartyApi(this).register();
        new HomeApi(this).register();
        new ChatApi(this).register();
        new RedPacketApi(this).register();
        new MomentApi(this).register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::api);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a server on [port] (0: a free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(int code, Handler handler) {
        handlers.put(code, handler);
    }

    /**
     * For a command number two callers use for two things: [handler] takes the requests [when]
     * accepts, the code's earlier handler the rest.
     */
    public void on(int code, Predicate<ApiRequest> when, Handler handler) {
        Handler earlier = handlers.get(code);
        handlers.put(code, request -> {
            if (when.test(request)) return handler.handle(request);
            if (earlier == null) throw new ApiError(404, "不支持的请求: " + code);
            return earlier.handle(request);
        });
    }

    private void api(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            int code = body.has("code") ? body.get("code").getAsInt() : -1;
            Handler handler = handlers.get(code);
            if (handler == null) throw new ApiError(404, "不支持的请求: " + code);
            JsonElement data;
            synchronized (state) {
                data = handler.handle(new ApiRequest(body, state.userByToken(exchange.getRequestHeaders().getFirst("token"))));
            }
            answer.addProperty("resultCode", 0);
            answer.addProperty("resultInfo", "成功");
            answer.add("data", data);
        } catch (ApiError e) {
            answer.addProperty("resultCode", e.code);
            answer.addProperty("resultInfo", e.getMessage());
            if (e.data != null) answer.add("data", e.data);
        } catch (RuntimeException e) {
            answer.addProperty("resultCode", 400);
            answer.addProperty("resultInfo", "请求格式错误");
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            // the object store: keeps the uploaded file and answers its URL
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = in.readAllBytes();
                synchronized (state) {
                    state.files.put(name, body);
                }
            }
            send(exchange, 200, "text/plain; charset=utf-8", ("files/" + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(name);
        }
        if (bytes == null) send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, "application/octet-stream", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
