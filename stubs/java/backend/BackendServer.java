package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had: a plain local HTTP server on 127.0.0.1 that
 * answers the paths the app posts to with the JSON its callers parse, kept in memory (see
 * {@link Routes}). It also keeps the files the OSS client uploads (PUT, or the multipart calls of a
 * resumable upload) and serves them back (GET).
 * The port is the one in res/values/config.xml's http_service_url, or -Dbackend.port.
 */
public final class BackendServer {

    private static final String CONFIG = "src/main/res/values/config.xml";
    private static HttpServer server;
    private static ExecutorService pool;
    private static Routes routes;
    /** baseUrl() while the server runs. */
    private static String base;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: upload id to its parts by number. */
    private static final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on " + baseUrl());
        Thread.currentThread().join();
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        base = baseUrl();
        routes = new Routes(base);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", BackendServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        routes = null;
        files.clear();
        uploads.clear();
    }

    /** The port: -Dbackend.port, else the one in config.xml's http_service_url. */
    public static int port() {
        String p = System.getProperty("backend.port");
        if (p != null) return Integer.parseInt(p);
        File f = new File(System.getProperty("backend.config", CONFIG));
        try {
            String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"http_service_url\"[^>]*>\\s*https?://[^:<]+:(\\d+)").matcher(xml);
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new IllegalStateException("no port setting: " + f.getAbsolutePath(), e);
        }
        throw new IllegalStateException("no port in http_service_url of " + f.getAbsolutePath());
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            String key = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            if (q.containsKey("uploads") || q.containsKey("uploadId")) {
                multipart(ex, method, key, q, body);
                return;
            }
            if ("PUT".equals(method)) {
                // an OSS upload: /object
                files.put(key, body);
                ex.getResponseHeaders().set("ETag", etag(body));
                ex.getResponseHeaders().set("x-oss-request-id", key);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if ("GET".equals(method) && files.containsKey(key)) {
                send(ex, 200, "application/octet-stream", files.get(key));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/file/")) throw new Routes.NotFound("no file " + key);
            Map<String, String> p = new LinkedHashMap<>(q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
            else if (type.contains("json") && body.length > 0) {
                // a JSON object body: its top-level members as fields (arrays and objects as JSON text)
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            Object reply = routes.answer(path, p);
            if (reply instanceof JsonObject) {
                send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else {
                send(ex, 200, "text/html;charset=UTF-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            JsonObject err = Routes.err("-1", e.getMessage());
            int code = e instanceof Routes.Unauthorized ? 401 : e instanceof Routes.NotFound ? 404 : 200;
            send(ex, code, "application/json;charset=UTF-8", err.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The OSS multipart calls of a resumable upload to /object: initiate (POST ?uploads), upload
     * a part (PUT ?partNumber&uploadId), list the parts kept (GET ?uploadId), complete (POST ?uploadId:
     * the parts joined by number become the file) and abort (DELETE ?uploadId). Replies in OSS's XML.
     */
    @SuppressWarnings("unchecked")
    private static void multipart(HttpExchange ex, String method, String key, Map<String, String> q, byte[] body)
            throws IOException {
        String head = "<Key>" + key + "</Key>";
        String id = q.get("uploadId");
        ex.getResponseHeaders().set("x-oss-request-id", id != null ? id : key);
        if (id == null) {
            id = key + "." + System.nanoTime();
            uploads.put(id, new ConcurrentSkipListMap<>());
            xml(ex, 200, "<InitiateMultipartUploadResult>" + head + "<UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            return;
        }
        Map<Integer, byte[]> parts = uploads.get(id);
        if (parts == null) {
            xml(ex, 404, "<Error><Code>NoSuchUpload</Code><Message>no upload " + id + "</Message><RequestId>" + id
                    + "</RequestId><HostId>" + base + "</HostId></Error>");
        } else if ("PUT".equals(method)) {
            parts.put(Integer.valueOf(q.get("partNumber")), body);
            ex.getResponseHeaders().set("ETag", etag(body));
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(method)) {
            StringBuilder s = new StringBuilder("<ListPartsResult>" + head + "<UploadId>" + id + "</UploadId><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, byte[]> e : parts.entrySet()) {
                s.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><ETag>").append(etag(e.getValue()))
                        .append("</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
            }
            xml(ex, 200, s.append("</ListPartsResult>").toString());
        } else if ("DELETE".equals(method)) {
            uploads.remove(id);
            send(ex, 204, "text/plain", new byte[0]);
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] b : parts.values()) all.write(b);
            files.put(key, all.toByteArray()); // the parts stay: the SDK may send the same complete again
            // the SDK reads this reply's Content-Type by its exact case, which Headers would send as
            // "Content-type"; its map is reached past that (needs --add-opens jdk.httpserver/com.sun.net.httpserver)
            try {
                java.lang.reflect.Field map = Headers.class.getDeclaredField("map");
                map.setAccessible(true);
                ((Map<String, List<String>>) map.get(ex.getResponseHeaders())).put("Content-Type", java.util.Collections.singletonList("application/xml"));
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
            byte[] data = ("<CompleteMultipartUploadResult><Location>" + fileUrl(base, key) + "</Location>" + head
                    + "<ETag>" + etag(files.get(key)) + "</ETag></CompleteMultipartUploadResult>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String etag(byte[] b) {
        return "\"" + Integer.toHexString(java.util.Arrays.hashCode(b)) + "\"";
    }

    private static void xml(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "application/xml", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The name of an uploaded file, or a full URL, as the URL the app loads it from. */
    static String fileUrl(String base, String name) {
        if (name == null || name.isEmpty() || name.contains("://")) return name;
        return base + "/file/" + name;
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (!k.isEmpty()) p.put(k, v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
