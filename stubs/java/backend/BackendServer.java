// Stand-in for the app's own backend server (index.php: the Api actions, the Pingpp charge and the
// Appwx web pages, plus the image host), which can't be had. HTTP plumbing; the actions are in Actions.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A 16x16 grey PNG answered for every image path that has no uploaded file. */
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=");

    /** One request: query and form fields together, uploaded files, the raw body and the Host. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
        String body = "";
        String host;
        String method;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    private final HttpServer server;
    private final Path uploadDir;
    private final Actions actions;
    private final Pages pages;

    private BackendServer(int port) throws IOException {
        String worldPath = System.getProperty("backend.world", "stubs/backend/world.json");
        World world = World.load(Path.of(worldPath));
        actions = new Actions(world);
        pages = new Pages(world, actions);
        uploadDir = Files.createTempDirectory("backend-upload");
        // The server listens on the loopback address only, so it takes connections from this
        // machine alone. A backend that phones reach over the network cannot be limited that way.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try (java.util.stream.Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // the temp folder goes with the machine's temp files
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // "<server>/" + "/images/a.png" arrives as "//images/a.png", which the URI reads as authority "images"
            URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw;
            String path = raw.replaceAll("/{2,}", "/");
            if (path.equals("/") || path.endsWith("/index.php")) {
                Req r = read(ex);
                String c = r.p("c");
                if (c.equals("Pingpp")) {
                    send(ex, 200, "application/json; charset=utf-8", actions.charge(r).getBytes(StandardCharsets.UTF_8));
                } else if (r.p("g").equals("Wap") || c.equals("Appwx")) {
                    Pages.Page page = pages.show(r);
                    if (page.redirect != null) {
                        ex.getResponseHeaders().set("Location", page.redirect);
                        send(ex, 302, "text/html; charset=utf-8", new byte[0]);
                    } else {
                        send(ex, 200, "text/html; charset=utf-8", page.html.getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    String json = GSON.toJson(actions.call(r.p("a"), r));
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Uploaded files first; any other image path gets a plain grey picture. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path f = uploadDir.resolve(path.substring(1)).normalize();
        if (path.startsWith("/upload/") && f.startsWith(uploadDir) && Files.isRegularFile(f)) {
            send(ex, 200, "image/jpeg", Files.readAllBytes(f));
        } else if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) {
            // Every image path without an upload gets the same fixed bytes here. A real image host
            // answers each path with the picture stored under it.
            send(ex, 200, "image/png", PLACEHOLDER);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + getPort();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (!type.startsWith("application/json")) parseForm(r.body, r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; file parts are kept under the upload folder as /upload/<name>. */
    private void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.toLowerCase().contains("filename=")) {
                String fileName = head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                if (data.length > 0) {
                    String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
                    if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
                    String saved = UUID.randomUUID().toString().replace("-", "") + ext;
                    Files.createDirectories(uploadDir.resolve("upload"));
                    Files.write(uploadDir.resolve("upload").resolve(saved), data);
                    r.files.put(name, "/upload/" + saved);
                }
            } else {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Envelope {result, msg, data}; data is never null. */
    static Map<String, Object> envelope(int result, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        m.put("data", data == null ? "" : data);
        return m;
    }
}
