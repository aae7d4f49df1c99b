// Small stand-in for the app's config server (ApiConfig.baseUrl) for runs and tests, answering
// from config.json beside this file: api/queryConfigByKey?key=K -> configs[K] as it stands,
// api/getPolicyInfo?channelId=C&type=T -> {code, msg, obj: policies["C-T"] or policies[T]}.
// Unknown keys answer code 0, the models' ERRORCODE. Parameters come in the query or a form body. JDK only:
//   java stubs/config-server/ConfigServer.java [port]   (from the repository's root; default port 8080)
// In-process: ConfigServer s = ConfigServer.start(0); s.port(); s.stop();
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    public static final String DATA = "stubs/config-server/config.json";
    private final HttpServer server;
    private final Map<String, String> configs, policies;

    private ConfigServer(int port) throws IOException {
        Map<String, String> data = members(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        configs = members(data.get("configs"));
        policies = members(data.get("policies"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port); the data file is read relative to the cwd. */
    public static ConfigServer start(int port) throws IOException {
        return new ConfigServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ConfigServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Config server on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = ex.getRequestURI().getPath(), json = null;
        if (path.endsWith("api/queryConfigByKey")) {
            json = configs.get(q.get("key"));
            if (json == null) json = "{\"code\":0,\"msg\":\"no config for key\",\"closeAd\":0,\"vacation\":0,\"obj\":null}";
        } else if (path.endsWith("api/getPolicyInfo")) {
            String obj = policies.getOrDefault(q.get("channelId") + "-" + q.get("type"), policies.get(q.get("type")));
            json = obj == null ? "{\"code\":0,\"msg\":\"no policy for type\",\"obj\":null}"
                    : "{\"code\":200,\"msg\":\"success\",\"obj\":" + obj + "}";
        }
        byte[] out = (json == null ? "{\"code\":404,\"msg\":\"not found\"}" : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(json == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // Minimal JSON reading: the members of an object as key -> raw JSON text of the value.
    private static Map<String, String> members(String o) {
        Map<String, String> m = new HashMap<>();
        int i = ws(o, 0) + 1;
        while (o.charAt(i = ws(o, i)) != '}') {
            int e = skip(o, i);
            String key = o.substring(i + 1, e - 1);
            int v = ws(o, ws(o, e) + 1);
            e = skip(o, v);
            m.put(key, o.substring(v, e));
            i = ws(o, e);
            if (o.charAt(i) == ',') i++;
        }
        return m;
    }

    private static int ws(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** Index just past the JSON value starting at i. */
    private static int skip(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) if (s.charAt(i) == '\\') i++;
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            do {
                c = s.charAt(i);
                if (c == '"') {
                    i = skip(s, i);
                    continue;
                }
                if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
                i++;
            } while (depth > 0);
            return i;
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        return i;
    }
}
