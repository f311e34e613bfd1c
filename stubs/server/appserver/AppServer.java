// App server stand-in (stubs/): the app server that the app reaches as app-server.example,
// web.site.example and web.memorycare.example, which can't be had here. One HTTPS server on
// 127.0.0.1:443 answers all three names and keeps its state in memory; its content comes from
// content.json beside it. The hosts file and the trust store beside it point the names here.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes through handle, which tests its cases in order: the failing flag first, then
 * image GETs, then activity pages found by stripping "/activities/" from the path. Next come
 * session creation, a 404 for any session path whose id was never created, that session's
 * activities, ping and conversations calls, and user sign-up and confirmation. Unmatched requests
 * get 404, and unparseable JSON gets 400. Its state sits in concurrent maps and lists, so callers
 * can read it while the server's thread pool writes. A category activity plays that category's
 * first video from the content, and confirmation answers 200 on a matching code, 401 on a mismatch
 * and 404 for an unknown user.
 */
public class AppServer {
    public static final String DIR = "stubs/server/";
    public static final Pattern SESSION = Pattern.compile("/api/v2/sessions/([^/]+)/(activities|ping|conversations)");
    public static final Pattern USER = Pattern.compile("/api/v2/users/([^/?]+)");

    public final JSONObject content;
    /** Session id to the body that started it. */
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** Activity id to the body that started it. */
    public final Map<String, JSONObject> activities = new ConcurrentHashMap<>();
    /** The activity ids pinged, in order. */
    public final List<String> pings = new CopyOnWriteArrayList<>();
    public final List<JSONObject> conversations = new CopyOnWriteArrayList<>();
    /** User id to the user's body, with the confirmation code under "cc". */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** While set, every request fails with 500. */
    public volatile boolean failing;
    public final HttpsServer server;

    public AppServer() throws Exception {
        content = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "content.json")), StandardCharsets.UTF_8));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * SunJSSE, made before Conscrypt can take its place: where Conscrypt is the first provider
     * (Robolectric puts it there), a server engine made with it resets every connection.
     */
    public static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "stand-in.p12")) {
            keys.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        managers.init(keys, "stand-in".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            if (provider.getName().startsWith("Conscrypt")) {
                Security.removeProvider(provider.getName());
            }
        }
        try {
            context.init(managers.getKeyManagers(), null, new SecureRandom());
            context.createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) {
                if (Security.getProvider(providers[i].getName()) == null) {
                    Security.insertProviderAt(providers[i], i + 1);
                }
            }
        }
        return context;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            Matcher session = SESSION.matcher(path);
            Matcher user = USER.matcher(path);
            if (failing) {
                send(exchange, 500, "{}");
            } else if (method.equals("GET") && path.startsWith("/images/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "image.png")));
            } else if (method.equals("GET") && activities.containsKey(path.replace("/activities/", ""))) {
                JSONObject activity = activities.get(path.replace("/activities/", ""));
                send(exchange, 200, "text/html", ("<html><body><h1>" + activity.optString("activity_code")
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/api/v2/sessions")) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, body);
                send(exchange, 200, new JSONObject().put("session_id", id).put("content", content).toString());
            } else if (session.matches() && !sessions.containsKey(session.group(1))) {
                send(exchange, 404, "{}");
            } else if (method.equals("POST") && session.matches() && session.group(2).equals("activities")) {
                send(exchange, 200, startActivity(body).toString());
            } else if (method.equals("PUT") && session.matches() && session.group(2).equals("ping")) {
                pings.add(body.getString("aid"));
                send(exchange, 200, "{}");
            } else if (method.equals("POST") && session.matches() && session.group(2).equals("conversations")) {
                conversations.add(body);
                send(exchange, 200, new JSONObject().put("id", String.valueOf(conversations.size())).toString());
            } else if (method.equals("POST") && path.equals("/api/v2/users")) {
                String id = UUID.randomUUID().toString();
                String code = UUID.randomUUID().toString().substring(0, 5).toUpperCase();
                users.put(id, body.put("cc", code));
                System.out.println("AppServer: mail to " + body.optString("email") + ": your code is " + code);
                send(exchange, 200, new JSONObject().put("user_id", id).toString());
            } else if (method.equals("PUT") && user.matches() && String.valueOf(exchange.getRequestURI().getQuery()).startsWith("op=confirm")) {
                JSONObject known = users.get(user.group(1));
                send(exchange, known == null ? 404 : known.getString("cc").equals(body.optString("cc")) ? 200 : 401, "{}");
            } else {
                send(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{}");
        }
    }

    /**
     * A video names its video_id or a category, and plays that video or the category's first one;
     * any other activity gets its page.
     */
    public JSONObject startActivity(JSONObject body) throws JSONException {
        if (body.has("video_id")) {
            return new JSONObject().put("id", body.getString("video_id"));
        }
        if (body.has("category")) {
            JSONArray videos = content.getJSONObject("videos").getJSONArray(body.getString("category"));
            return new JSONObject().put("id", videos.getString(0));
        }
        String id = UUID.randomUUID().toString();
        activities.put(id, body);
        return new JSONObject().put("id", id).put("url", "https://app-server.example/activities/" + id);
    }

    public static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
