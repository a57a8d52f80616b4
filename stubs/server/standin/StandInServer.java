package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the remote servers the app calls (online check, config store, content check, music
 * API with its stream resolver, artwork), for the start and the tests: it computes its answers
 * from the data folder (config.json, content.json, tracks.json, artwork/) and the request. The
 * app's fixed addresses reach it through this JVM's HTTP proxy setting; https is sent as http.
 */
public class StandInServer {

    private static HttpServer server;
    private static File data;

    /** Starts the server on a free loopback port once and points this JVM's HTTP at it. */
    public static synchronized void install(File dataFolder) throws IOException {
        data = dataFolder;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandInServer::answer);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile().isEmpty() ? "/" : u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // an earlier test class in this JVM installed it
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        try {
            if (host.equals("www.google.com")) {
                // Answers every path with a bare "ok", not with the real site's page.
                send(exchange, 200, "ok".getBytes());
            } else if (host.equals("config-store.example") && path.equals("/.json")) {
                send(exchange, 200, Files.readAllBytes(new File(data, "config.json").toPath()));
            } else if (host.equals("content-check.example") && path.equals("/pickup.php")) {
                String state = json("content.json").optString(String.valueOf(query.get("pkid")), null);
                send(exchange, state == null ? 404 : 200, new JSONObject().put("content", state).toString().getBytes());
            } else if (host.equals("img.music-api.example")) {
                File image = new File(data, path);
                send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            } else if (!host.equals("api.music-api.example")) {
                send(exchange, 404, new byte[0]);
            } else if (!clientIdKnown(query.get("client_id"))) {
                send(exchange, 401, new byte[0]);
            } else if (path.equals("/tracks")) {
                send(exchange, 200, search(query.get("q"), Integer.parseInt(query.get("limit"))).toString().getBytes());
            } else {
                String stream = streamOf(path);
                send(exchange, stream == null ? 404 : 200, new JSONObject().put("url", stream).toString().getBytes());
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes());
        }
    }

    private static JSONObject json(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    /** A client id is known when a config entry gives it as its "sc". */
    private static boolean clientIdKnown(String clientId) throws Exception {
        JSONArray entries = json("config.json").getJSONArray("param");
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("sc").equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    /** The catalog's tracks whose title or artist holds q, at most limit of them. */
    private static JSONObject search(String q, int limit) throws Exception {
        JSONArray catalog = json("tracks.json").getJSONArray("collection");
        JSONArray found = new JSONArray();
        String wanted = q.toLowerCase();
        for (int i = 0; i < catalog.length() && found.length() < limit; i++) {
            JSONObject track = catalog.getJSONObject(i);
            String text = (track.getString("title") + "\n" + track.getJSONObject("user").getString("username")).toLowerCase();
            if (text.contains(wanted)) {
                found.put(track);
            }
        }
        return new JSONObject().put("collection", found);
    }

    /** The stream of the transcoding asked (/media/ID/stream/PROTOCOL), if the catalog has it. */
    private static String streamOf(String path) throws Exception {
        String[] parts = path.split("/");
        JSONArray catalog = json("tracks.json").getJSONArray("collection");
        for (int i = 0; i < catalog.length(); i++) {
            JSONArray transcodings = catalog.getJSONObject(i).getJSONObject("media").getJSONArray("transcodings");
            for (int t = 0; t < transcodings.length(); t++) {
                if (new URL(transcodings.getJSONObject(t).getString("url")).getPath().equals(path)) {
                    return "https://cdn.music-api.example/stream/" + parts[2] + "." + (parts[4].equals("hls") ? "m3u8" : "mp3");
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
