package example.tourhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the account and token web service behind app.account.ApiUrls (hosts
 * open.tourhost.example and opendev.tourhost.example), which can't be had here. It serves both
 * paths over HTTPS on 127.0.0.1:443; the JVM's settings point the two hosts at it
 * (jdk.net.hosts.file) and hold its certificate (javax.net.ssl.keyStore, javax.net.ssl.trustStore).
 *
 * Users' tokens are added and expired through its own calls. A request whose Authorization header
 * is missing or unknown answers code 32001, an expired one 32002, a valid one code 1.
 */
public class OpenApiServer {
    public static final String PATH = "/api/v2/op/openapi/takelook/agora/";
    public static final String APP_ID = "tourhost-agora-app";

    private static OpenApiServer instance;

    private final Set<String> validTokens = new HashSet<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, Integer> userNumbers = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final AtomicLong issued = new AtomicLong();

    private OpenApiServer() {
    }

    /** Starts the server once per process and returns it. */
    public static synchronized OpenApiServer start() throws Exception {
        if (instance == null) {
            OpenApiServer server = new OpenApiServer();
            HttpsServer https = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            https.createContext(PATH, server::handle);
            https.start();
            instance = server;
        }
        return instance;
    }

    public synchronized void addToken(String token) {
        expiredTokens.remove(token);
        validTokens.add(token);
    }

    public synchronized void expireToken(String token) {
        validTokens.remove(token);
        expiredTokens.add(token);
    }

    /** Each request seen, as "host path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                requests.add(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "")
                        + " " + path);
                reply = answer(exchange.getRequestHeaders().getFirst("Authorization"), path, body);
            }
        } catch (Exception e) {
            byte[] message = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String token, String path, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject();
        if (token != null && expiredTokens.contains(token)) {
            return reply.put("code", 32002).put("msg", "token expired");
        }
        if (token == null || !validTokens.contains(token)) {
            return reply.put("code", 32001).put("msg", "token verify failed");
        }
        JSONArray data = new JSONArray();
        if (path.equals(PATH + "accounts/")) {
            String uuid = body.getJSONObject("uuid").getString("uuid");
            Integer number = userNumbers.get(uuid);
            if (number == null) {
                number = 10001 + userNumbers.size();
                userNumbers.put(uuid, number);
            }
            data.put(account("container_rtc", String.valueOf(number), uuid));
            data.put(account("container_rtm", "client_" + uuid + "_container", uuid));
            data.put(account("h5_rtm", "client_" + uuid + "_h5", uuid));
        } else if (path.equals(PATH + "tokens/")) {
            JSONArray accounts = new JSONObject(body.getString("accounts")).getJSONArray("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject request = accounts.getJSONObject(i);
                JSONObject entry = new JSONObject()
                        .put("account", request.getString("account"))
                        .put("token_type", request.getString("token_type"))
                        .put("token", request.getString("token_type").toLowerCase()
                                + "-token-" + issued.incrementAndGet());
                if (request.has("channel")) {
                    entry.put("channel", request.getString("channel"));
                }
                data.put(entry);
            }
        } else {
            throw new IllegalArgumentException("unknown path " + path);
        }
        return reply.put("code", 1).put("msg", "ok").put("data", data);
    }

    private JSONObject account(String type, String account, String uuid) throws Exception {
        return new JSONObject()
                .put("account_type", type)
                .put("account", account)
                .put("agora_app_id", APP_ID)
                .put("token", type + "-" + issued.incrementAndGet())
                .put("uuid", new JSONObject().put("client_uuid", uuid).put("access_uuid", type + "-" + uuid));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
