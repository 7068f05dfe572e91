/*
 * Stand-in server. Neither program's server can be had, so this small HTTP server (the JDK's
 * com.sun.net.httpserver on 127.0.0.1, an ephemeral port) answers the requests that the jobs make, from
 * state that it keeps in memory. install() points the JVM's standard proxy setting (http.proxyHost /
 * http.proxyPort, honoured by HttpURLConnection and okhttp) at it, so every request that the code sends to
 * its fixed addresses arrives here and nothing leaves this machine. ShopApi and FasterApi hold the endpoints.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every incoming exchange on the single root context goes through handle, which builds a Request
 * from it. The Request parses the query string first, then either a multipart body (file parts go
 * into files and other parts into params, both keyed by the part's name) or a form-encoded body
 * into the same params map, so a body field overwrites a query field of the same name. The path is
 * appended to requests, then find picks the endpoint registered for exactly that path, or else the
 * first registered path ending in '/' that is a prefix of it, in registration order. Endpoint
 * calls run one at a time under the server's own lock; a path with no endpoint answers 404, any
 * exception answers 500 with its text, and every reply is labelled as JSON.
 */
public class StandInServer {

    /** A request as the endpoints see it: its path, headers, and the query and form fields in one map. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attribute(headers, "name");
                if (name == null) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(headers, "filename") != null) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String headers, String key) {
            int at = headers.indexOf(key + "=\"");
            if (at < 0) return null;
            int start = at + key.length() + 2;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }

    /** An endpoint: answers a request with a JSON text. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server once per class loader (each Robolectric sandbox has its own) and points the JVM's
     * proxy setting at it, at each call: another sandbox may have pointed it at its own server since.
     */
    public static synchronized StandInServer install() throws IOException {
        if (running == null) {
            running = new StandInServer();
            ShopApi.register(running);
            FasterApi.register(running);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        ShopAccountApi.cipherFirst();
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers an endpoint under a path; a path ending in '/' answers every path below it. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Request request = new Request(exchange);
            synchronized (requests) {
                requests.add(request.path);
            }
            Endpoint endpoint = find(request.path);
            if (endpoint == null) {
                status = 404;
                reply = ("no stand-in for " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (this) {
                    reply = endpoint.answer(request).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Endpoint find(String path) {
        Endpoint exact = endpoints.get(path);
        if (exact != null) return exact;
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
