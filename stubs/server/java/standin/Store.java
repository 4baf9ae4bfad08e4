// Stand-in for the app's server: its data store. A stand-in, not the real service: everything lives
// in memory, loaded from the plain seed file (stubs/server/seed.json) and changed by the actions.
// Records are JSON objects with the field names of the app's entity classes; keys starting with "_"
// are the server's own and are never sent.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The whole data set: one array per collection, plus a few single records. */
    final JsonObject db;
    /** token → doctor id of the logged-in sessions. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** "phone:type" → code (type 3 register, 4 find password). */
    final Map<String, String> codes = new HashMap<>();
    /** phone → last code sent to it (SMS or voice). */
    final Map<String, String> lastCodes = new HashMap<>();
    /** file name → content, served at /files/name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<String> feedback = new ArrayList<>();
    final Random random = new Random();
    private int nextId = 100000;

    /** Loads the seed; "{base}" in its text becomes the server's base URL. */
    Store(String seedPath, String baseUrl) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl)).getAsJsonObject();
    }

    synchronized int newId() {
        return ++nextId;
    }

    /** The named collection (created empty when the seed has none). */
    JsonArray list(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name) || !db.get(name).isJsonObject()) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : list(name)) if (e.isJsonObject() && p.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        List<JsonObject> r = where(name, p);
        return r.isEmpty() ? null : r.get(0);
    }

    JsonObject byId(String name, String idKey, int id) {
        return first(name, o -> i(o, idKey) == id);
    }

    JsonObject doctor(int id) {
        return byId("doctors", "DoctorId", id);
    }

    /** Stores a file and gives back its path under the server (base URL is added by the caller). */
    synchronized String putFile(String ext, byte[] data) {
        String name = "f" + newId() + "." + ext;
        files.put(name, data);
        return "files/" + name;
    }

    String code(String phone, int type) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, c);
        lastCodes.put(phone, c);
        return c;
    }

    boolean checkCode(String phone, int type, String code, boolean consume) {
        String c = codes.get(phone + ":" + type);
        boolean ok = c != null && c.equals(code == null ? null : code.trim());
        if (ok && consume) codes.remove(phone + ":" + type);
        return ok;
    }

    // ---- JSON helpers: values may come as numbers or as digit strings ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k).trim();
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return "true".equals(v) ? 1 : 0;
        }
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonPrimitive()) for (String p : e.getAsString().split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> r = new ArrayList<>();
        for (JsonElement e : arr(o, k)) {
            try {
                r.add(e.isJsonObject() ? i(e.getAsJsonObject(), "GroupId") : (int) Double.parseDouble(e.getAsString()));
            } catch (RuntimeException ignored) {
            }
        }
        return r;
    }

    static JsonArray toArray(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : GSON.toJsonTree(x));
        return a;
    }

    /** Builds an object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            Object v = kv[n + 1];
            r.add((String) kv[n], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return r;
    }

    /** A copy without the server's own "_" keys, at any depth. */
    static JsonElement out(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        if (!e.isJsonObject()) return e.deepCopy();
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().startsWith("_")) r.add(en.getKey(), out(en.getValue()));
        return r;
    }

    static JsonObject outObj(JsonObject o) {
        return o == null ? null : out(o).getAsJsonObject();
    }

    /** One page of records (Start = offset, Length = page size; Length ≤ 0 = all), without "_" keys. */
    static JsonArray page(List<JsonObject> items, int start, int len) {
        JsonArray a = new JsonArray();
        int end = len <= 0 ? items.size() : Math.min(items.size(), Math.max(0, start) + len);
        for (int n = Math.max(0, start); n < end; n++) a.add(out(items.get(n)));
        return a;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static String fmt(long seconds) {
        return fmt(seconds, "yyyy-MM-dd HH:mm:ss");
    }
}
