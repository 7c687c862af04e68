// Stand-in for the app's server (Http.API_URL): a small HTTP server on loopback with an
// in-memory store. Each endpoint does its work on the store and answers JSON in the shape of
// the app's reply beans ("returnvalue":"true" on success, a msg otherwise).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One endpoint: computes the reply object (serialised as JSON) from the request. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A request's form fields and query parameters, and its uploaded files. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String p(String name) {
            return params.get(name);
        }

        public int i(String name, int defValue) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return defValue;
            }
        }
    }

    private final HttpServer mServer;
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    public final Store store = new Store();
    private final Gson mGson = new Gson();

    public BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        store.baseUrl = baseUrl();
        UserEndpoints.register(this);
        SysEndpoints.register(this);
        MainEndpoints.register(this);
        CommonEndpoints.register(this);
        YuelaoEndpoints.register(this);
        DanshenEndpoints.register(this);
        FindEndpoints.register(this);
        MoneyEndpoints.register(this);
        HomeEndpoints.register(this);
        MessageEndpoints.register(this);
        PodcastEndpoints.register(this);
        MineEndpoints.register(this);
        WeiboEndpoints.register(this);
        LiveEndpoints.register(this);
        FMEndpoints.register(this);
    }

    /** Starts a server on the port of the evderel.api setting. */
    public static BackendServer start() throws IOException {
        int port = URI.create(System.getProperty("evderel.api", "http://127.0.0.1:18080/")).getPort();
        BackendServer server = new BackendServer(port);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void on(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    /** The reply of a successful call, with the given keys and values. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = item("returnvalue", "true", "msg", "ok");
        map.putAll(item(keyValues));
        return map;
    }

    /** A JSON object of the given keys and values. */
    public static Map<String, Object> item(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The reply of a refused call. */
    public static Map<String, Object> fail(String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("returnvalue", "false");
        map.put("msg", msg);
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] file = path.startsWith("files/") ? store.files.get(path.substring(6)) : null;
        if (file != null) {
            reply = file;
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            Handler handler = mHandlers.get(path.endsWith("/") || path.contains(".") ? path : path + "/");
            if (handler == null) {
                status = 404;
                reply = mGson.toJson(fail("no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = new Request();
                parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/")) {
                    parseMultipart(body, contentType, request);
                } else {
                    parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
                }
                Object result;
                synchronized (store) {
                    result = handler.handle(request);
                }
                reply = mGson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // multipart/form-data: plain parts become params, parts with a filename become files
    private static void parseMultipart(byte[] body, String contentType, Request request) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start();
        System.out.println("backend stand-in on " + server.baseUrl());
    }
}
