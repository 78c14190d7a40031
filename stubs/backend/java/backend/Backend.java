package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the app's real server, which can't be had. A small HTTP server on the JDK's
 * com.sun.net.httpserver, on a free loopback port in this JVM. proxy() points the JVM's http
 * proxy at it, so every http request of the app (Volley, Glide, downloads) comes here whatever
 * its host; it answers by the path alone.
 * <p>
 * /WebService/&lt;Service&gt;[_WebService].asmx/&lt;Method&gt; answers
 * {"state":"true","result":...} or {"state":"false","result":"message"}, computed from an
 * in-memory store of tables that start from the JSON files in stubs/backend/seed (a table
 * "goods" from seed/goods.json, or empty). The keys are the app's bean field names; a key that
 * starts with "_" is kept by the stand-in and never sent. /upload/images/&lt;name&gt; and
 * /upload/resource/&lt;name&gt; serve the uploaded pictures and the seed ones.
 * <p>
 * An area (one class per service area) implements {@link Area} and is added in the constructor;
 * its call() switches on "Service/Method" (e.g. "User/Login", "HotShopName/GetHotShopName").
 */
public final class Backend implements HttpHandler {

    /** One service area: answers the "Service/Method" paths it knows, NONE for the others. */
    public interface Area {
        /**
         * @param p the request's fields (form body and query), names in any case
         * @return the result, or a JSONObject holding "state" that is sent as it is
         * @throws Fail for a "state":"false" answer
         */
        Object call(String path, Map<String, String> p) throws Exception;
    }

    /** A "state":"false" answer with its message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** Returned by an area for a path that it does not know. */
    public static final Object NONE = new Object();

    private final HttpServer server;
    private final List<Area> areas = new ArrayList<Area>();
    private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        areas.add(new Start(this));
        areas.add(new Account(this));
        areas.add(new Profile(this));
        areas.add(new Tips(this));
        areas.add(new StockLabel(this));
        areas.add(new Topic(this));
        areas.add(new UserPraise(this));
        areas.add(new UserTalk(this));
        areas.add(new Goods(this));
        areas.add(new Shop(this));
        areas.add(new Market(this));
        areas.add(new Vip(this));
        areas.add(new Exhibition(this));
        areas.add(new Enterprise(this));
        areas.add(new Auth(this));
        areas.add(new Friend(this));
        areas.add(new UserAd(this));
        areas.add(new Collection(this));
        areas.add(new UserFoot(this));
        areas.add(new Follows(this));
        areas.add(new Finance(this));
        areas.add(new Channel(this));
        areas.add(new Home(this));
        areas.add(new Nearby(this));
        areas.add(new Contact(this));
        areas.add(new Me(this));
        areas.add(new Notice(this));
        areas.add(new HotSearch(this));
        areas.add(new ProduceArea(this));
    }

    /** Starts a stand-in with a fresh store on a free loopback port. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    /** Starts a stand-in and sends every http request of this JVM to it. */
    public static Backend startAsProxy() throws IOException {
        Backend backend = start();
        proxy(backend.port());
        return backend;
    }

    /** Points the JVM's http proxy at 127.0.0.1:port, for every host. */
    public static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/upload/images/") || path.startsWith("/upload/resource/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] data = pictures.get(name);
                // an empty name is the folder itself, which is not served
                if (data == null && !name.isEmpty()) {
                    data = read(Backend.class.getResourceAsStream("/seed" + path.substring(7)));
                }
                send(exchange, data == null ? 404 : 200, contentType(name), data);
            } else if (path.startsWith("/WebService/") && path.split("/").length == 4 || path.endsWith(".aspx")) {
                String[] parts = path.split("/");
                String service = parts[2].replace(".asmx", "").replace("_WebService", "");
                // a payment service's notice of a paid order (e.g. /Alipay/notify_url.aspx) goes to "Alipay/notify_url"
                String key = path.endsWith(".aspx") ? path.substring(1, path.length() - 5) : service + "/" + parts[3].trim();
                Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                Object result = NONE;
                JSONObject answer = new JSONObject();
                Vip.lapse(this);
                try {
                    for (Iterator<Area> it = areas.iterator(); result == NONE && it.hasNext(); ) {
                        result = it.next().call(key, params);
                    }
                    if (result instanceof JSONObject && ((JSONObject) result).containsKey("state")) {
                        answer = (JSONObject) result;
                    } else {
                        answer.put("state", "true");
                        answer.put("result", result);
                    }
                } catch (Fail e) {
                    result = e;
                    answer.put("state", "false");
                    answer.put("result", e.getMessage());
                }
                if (result == NONE) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("No method " + key).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8").trim(), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---- store ----

    /** The table's rows, loaded from seed/&lt;name&gt;.json on first use. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            try {
                byte[] seed = read(Backend.class.getResourceAsStream("/seed/" + name + ".json"));
                rows = seed == null ? new JSONArray() : JSON.parseArray(new String(seed, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** The rows of the table whose key equals value. */
    public synchronized List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row of the table whose key equals value, or null. */
    public JSONObject find(String table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it a Guid and t_AddDate when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("Guid")) {
            row.put("Guid", UUID.randomUUID().toString());
        }
        if (!row.containsKey("t_AddDate")) {
            row.put("t_AddDate", now());
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose key equals value; tells whether there were any. */
    public synchronized boolean remove(String table, String key, String value) {
        return table(table).removeAll(where(table, key, value));
    }

    /** The rows of the table sorted by the number in key (t_Sort is a string). */
    public synchronized List<JSONObject> sorted(String table, final String key) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < table(table).size(); i++) {
            rows.add(table(table).getJSONObject(i));
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(number(a.getString(key)), number(b.getString(key)));
            }
        });
        return rows;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Puts the user's names, picture, mobile, style and VIP level into the row, each key with "t_"
     * replaced by the prefix (e.g. "Friend" gives FriendNickName); "" for a user not there.
     */
    static void putUser(JSONObject row, String prefix, JSONObject user) {
        for (String key : new String[] {"NickName", "UserPic", "UserMobile", "UserStyle", "VIPLevel"}) {
            row.put(prefix + key, user == null ? "" : user.getString("t_" + key));
        }
    }

    /** A copy of the row without the stand-in's own "_" keys, as the app is sent it. */
    public static JSONObject view(JSONObject row) {
        JSONObject copy = new JSONObject();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    /** Copies of the rows as the app is sent them. */
    public static List<JSONObject> views(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            list.add(view(row));
        }
        return list;
    }

    /** The name of the province, city or district with this id in the cities table, or "". */
    public synchronized String place(String id) {
        JSONArray provinces = table("cities");
        for (int i = 0; id != null && i < provinces.size(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            if (id.equals(province.getString("ProvinceID"))) {
                return province.getString("ProvinceName");
            }
            JSONArray cities = province.getJSONArray("city");
            for (int j = 0; j < cities.size(); j++) {
                JSONObject city = cities.getJSONObject(j);
                if (id.equals(city.getString("CityID"))) {
                    return city.getString("CityName");
                }
                JSONArray districts = city.getJSONArray("district");
                for (int k = 0; k < districts.size(); k++) {
                    if (id.equals(districts.getJSONObject(k).getString("DistrictID"))) {
                        return districts.getJSONObject(k).getString("DistrictName");
                    }
                }
            }
        }
        return "";
    }

    /**
     * Keeps an uploaded picture (a base64 field) and returns the name it is served under at
     * /upload/images/, or "" when the field is empty.
     */
    public synchronized String savePicture(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        byte[] data = Base64.getMimeDecoder().decode(base64.trim());
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String name = UUID.randomUUID().toString().replace("-", "") + (png ? ".png" : ".jpg");
        pictures.put(name, data);
        return name;
    }

    /**
     * Keeps an uploaded file (a base64 field, e.g. a video) under a new name with this suffix,
     * served at /upload/resource/; "" when the field is empty.
     */
    public synchronized String saveFile(String base64, String suffix) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        String name = UUID.randomUUID().toString().replace("-", "") + suffix;
        pictures.put(name, Base64.getMimeDecoder().decode(base64.trim()));
        return name;
    }

    /** The time as the server writes it, "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The field's value, "" when it is missing. */
    public static String arg(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
