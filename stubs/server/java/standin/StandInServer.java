// Stand-in for the app's server (a stand-in, not the real service): a small HTTP server on
// 127.0.0.1 that answers the app's JSON actions on /api/http/httpService.php, its two multipart
// uploads, stored files and the web pages the app opens under the server base.
// Start: java standin.StandInServer <port> [seedFile]   (default seed: stubs/server/seed.json)
// In a test: StandInServer s = StandInServer.start(0, seed); s.baseUrl(); ...; s.stop();
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInServer {
    public static final String API_PATH = "/api/http/httpService.php";
    private final HttpServer http;
    private final String seedPath;
    private Store store;
    private Actions actions;

    /** One uploaded file of a multipart request. */
    static final class Upload {
        final String field, fileName;
        final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private StandInServer(int port, String seedPath) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.seedPath = seedPath;
        reset();
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // a slow client holds up no other
        http.start();
    }

    /** Starts a server (port 0 = any free port) on the given seed file. */
    public static StandInServer start(int port, String seedPath) throws IOException {
        return new StandInServer(port, seedPath);
    }

    /** Drops all state and loads the seed again (tests share one server). */
    public synchronized void reset() throws IOException {
        store = new Store(seedPath, baseUrl());
        actions = new Actions(store, this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state for tests ----

    /** The last SMS or voice code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return store.lastCodes.get(phone);
    }

    /** The code stored for phone and type (3 register, 4 find password), or null once used. */
    public synchronized String code(String phone, int type) {
        return store.codes.get(phone + ":" + type);
    }

    /** A copy of a collection of the data set (e.g. "doctors", "questions", "replies", "groups"). */
    public synchronized JsonArray data(String collection) {
        return store.list(collection).deepCopy();
    }

    /** A copy of the stored doctor with this phone (including its private "_" fields), or null. */
    public synchronized JsonObject doctorByPhone(String phone) {
        JsonObject d = store.first("doctors", o -> phone.equals(Store.s(o, "UserName")));
        return d == null ? null : d.deepCopy();
    }

    /** Replaces a collection or record of the data set, e.g. set("version", newerVersionRecord). */
    public synchronized void set(String key, JsonElement value) {
        store.db.add(key, value.deepCopy());
    }

    /** Calls one action directly, as the app would: returns the whole answer. */
    public synchronized JsonObject call(String action, String token, JsonObject body) {
        return actions.handle(action, token, body == null ? new JsonObject() : body, new ArrayList<Upload>());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] raw = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                JsonObject answer;
                synchronized (this) {
                    answer = type.toLowerCase().startsWith("multipart/form-data")
                            ? multipart(raw, type, ex.getRequestURI().getQuery())
                            : envelope(new String(raw, StandardCharsets.UTF_8));
                }
                send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
                String n = path.substring(7);
                send(ex, 200, n.endsWith(".amr") || n.endsWith(".mp3") ? "audio/amr" : "image/jpeg", store.files.get(n));
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
            } else {
                String html;
                synchronized (this) {
                    html = actions.webPage(path, ex.getRequestURI().getQuery());
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    ("{\"ErrorCode\":500,\"ErrorMessage\":\"服务器内部错误\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod()); // headers only: a body would spoil the kept-alive connection
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(body);
        }
    }

    /** A placeholder picture for seeded image URLs: one solid colour picked from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    // ---- request parsing ----

    /** The JSON envelope {"Header":{...},"Body":{...}}, raw or as param=<urlencoded>; read leniently. */
    private JsonObject envelope(String text) {
        text = text.trim();
        if (text.startsWith("param=")) text = URLDecoder.decode(text.substring(6), StandardCharsets.UTF_8);
        JsonObject header = null, body = null;
        try {
            JsonObject env = JsonParser.parseString(text).getAsJsonObject();
            JsonElement h = ci(env, "Header"), b = ci(env, "Body");
            if (h != null && h.isJsonObject()) header = h.getAsJsonObject();
            if (b != null && b.isJsonObject()) body = b.getAsJsonObject();
            else if (b != null && b.isJsonPrimitive()) body = section("{\"Body\":" + b.getAsString() + "}", "Body");
        } catch (RuntimeException e) {
            header = section(text, "Header");
            body = section(text, "Body");
        }
        if (header == null) header = new JsonObject();
        if (body == null) body = new JsonObject();
        String action = str(ci(header, "Action"));
        if (action.isEmpty()) action = str(ci(body, "Action"));
        String token = str(ci(header, "Token"));
        if (token.isEmpty()) token = str(ci(body, "Token"));
        return actions.handle(action, token, body, new ArrayList<Upload>());
    }

    /** multipart/form-data: text fields (action, params, payload fields, header entries) and file parts. */
    private JsonObject multipart(byte[] raw, String contentType, String query) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        JsonObject fields = new JsonObject();
        List<Upload> uploads = new ArrayList<>();
        if (bm.find()) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String name = nm.find() ? nm.group(1) : "";
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fm.find()) uploads.add(new Upload(name, fm.group(1), bytes));
                else fields.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        JsonElement params = ci(fields, "params");
        if (params != null) {
            try {
                for (Map.Entry<String, JsonElement> en : JsonParser.parseString(params.getAsString()).getAsJsonObject().entrySet())
                    if (!fields.has(en.getKey())) fields.add(en.getKey(), en.getValue());
            } catch (RuntimeException ignored) {
            }
        }
        String action = str(ci(fields, "action"));
        if (action.isEmpty() && query != null) {
            Matcher qm = Pattern.compile("(?i)action=([^&]+)").matcher(query);
            if (qm.find()) action = qm.group(1);
        }
        if (action.isEmpty()) action = fields.has("SendTo") ? "addDoctorSendNoticeToUserOrGroupDoc" : "setAttestationImagesDoc";
        return actions.handle(action, str(ci(fields, "Token")), fields, uploads);
    }

    /** Value of a key, case-insensitive. */
    static JsonElement ci(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(key)) return en.getValue();
        return null;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The object after "key": in a text that is not valid JSON as a whole; null if none. */
    private static JsonObject section(String text, String key) {
        Matcher m = Pattern.compile("(?i)\"" + key + "\"\\s*:\\s*").matcher(text);
        if (!m.find() || m.end() >= text.length() || text.charAt(m.end()) != '{') return null;
        int depth = 0;
        boolean inString = false;
        for (int p = m.end(); p < text.length(); p++) {
            char c = text.charAt(p);
            if (inString) {
                if (c == '\\') p++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{') depth++;
            else if (c == '}' && --depth == 0) {
                try {
                    return JsonParser.parseString(text.substring(m.end(), p + 1)).getAsJsonObject();
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StandInServer s = start(port, seed);
        System.out.println("[stand-in server] " + s.baseUrl() + " (seed " + seed + ")");
        Thread.currentThread().join();
    }
}
