// Stand-in for the social service of com.alnevio (the product's server, which can't be had): a small
// HTTP server on 127.0.0.1 that holds the users' profiles and last locations, the products (games)
// and which game each user plays, the sensitive-word list, the help and level texts, the shop's
// goods and their files, and the feedback sent, and answers the library's requests from them.
// The library reaches it only through SocialConfig.serviceUrl(path), so a test sets
// SocialConfig.serviceBase = server.url().
//   POST (form) <base>/X.do, answered in JSON {"code": c, "data": d}, c 0 = refused/failed:
//     getSenseWordDownloadURL.do -> {"senwordDownUrl": <base>/senseword.txt?v=<version>} (no code/data)
//     getGameInfo.do (sdkUserId) -> 1, {priId, name} of the game the user plays
//     updateLocation.do (sdkUserId, longitude, latitude, city, nickName, headUrl, sex, age, sign, area)
//         -> 1, stores the profile and location; a changed profile is announced through
//         ChatServer.noticeUserInfoUpdate (the chat server's friend-info notice)
//     getUserInfo.do (userId) -> 1, the stored profile, with games [priId of the game he plays]
//     searchNearbyUsers.do (sdkUserId, keyword, sex 0/1/other, longitude, latitude, page from 0)
//         -> 1, up to 10 other located users by distance (m), with sex and nickname filter
//     getProductNameList.do -> 1, [{priId, name}]
//     getHelpDocContent.do / getExpContent.do (version) -> 1, the text for that version
//     feedback.do (sdkUserId, content) -> 1, kept (getFeedback)
//     uploadHead.do (sdkUserId, head: the image in base64) -> 1, <base>/files/<name> where it is kept
//   GET <base>/senseword.txt: the word list, one per line (UTF-8)
//   GET <base>/shopIndex.do?osType&sdkUserPriId[&productPriId], <base>/goProduct.do?productPriId&...:
//     the shop page (goods of all or one product, buttons calling the page's `social` bridge)
//   GET <base>/files/<name>: a file put with putFile
package com.alnevio.server;

import com.alnevio.correspondence.ChatServer;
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
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialServer {
    private static final String BASE_PATH = "/socialservice";
    private static final int PAGE_SIZE = 10;

    /** A user's profile and last reported location (NaN until one is reported). */
    public static class User {
        public final long id;
        public String nickName = "";
        public String headUrl = "";
        public int sex;
        public int age;
        public String sign = "";
        public String area = "";
        public String city = "";
        public double longitude = Double.NaN;
        public double latitude = Double.NaN;

        User(long id) {
            this.id = id;
        }
    }

    /** A shop item: type 1 graffiti, 2 expression pack; file is a name under files/. */
    public static class Goods {
        public final long id;
        public final int type;
        public final long productPriId;
        public final String name;
        public final String file;

        Goods(long id, int type, long productPriId, String name, String file) {
            this.id = id;
            this.type = type;
            this.productPriId = productPriId;
            this.name = name;
            this.file = file;
        }
    }

    private final HttpServer http;
    private final Map<Long, User> users = new ConcurrentHashMap<Long, User>();
    private final Map<Long, String> products = Collections.synchronizedMap(new LinkedHashMap<Long, String>());
    private final Map<Long, Long> userGames = new ConcurrentHashMap<Long, Long>();
    private final List<String> sensitiveWords = Collections.synchronizedList(new ArrayList<String>());
    private volatile int senseWordVersion = 1;
    private final Map<String, String> helpDocs = new ConcurrentHashMap<String, String>();
    private final Map<String, String> expContents = new ConcurrentHashMap<String, String>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Long, Goods> goods = Collections.synchronizedMap(new LinkedHashMap<Long, Goods>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger headCount = new AtomicInteger();

    private SocialServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
    }

    /** Listens on 127.0.0.1 on a free port. */
    public static SocialServer start() throws IOException {
        SocialServer server = new SocialServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.http.start();
        return server;
    }

    /** The service base, the value for SocialConfig.serviceBase. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what the server holds

    /** Adds or changes a user's profile (location is set by updateLocation or setLocation). */
    public void putUser(long id, String nickName, String headUrl, int sex, int age, String sign, String area) {
        User user = users.computeIfAbsent(id, User::new);
        synchronized (user) {
            user.nickName = nickName;
            user.headUrl = headUrl;
            user.sex = sex;
            user.age = age;
            user.sign = sign;
            user.area = area;
        }
    }

    public void setLocation(long id, double longitude, double latitude, String city) {
        User user = users.computeIfAbsent(id, User::new);
        synchronized (user) {
            user.longitude = longitude;
            user.latitude = latitude;
            user.city = city;
        }
    }

    public User getUser(long id) {
        return users.get(id);
    }

    public void addProduct(long priId, String name) {
        products.put(priId, name);
    }

    /** The game (product) the user plays, for getGameInfo.do. */
    public void setUserGame(long userId, long priId) {
        userGames.put(userId, priId);
    }

    /** Adds lines to the word list (a line may start with a type code such as "#name#"); the download URL changes. */
    public void addSensitiveWords(String... words) {
        Collections.addAll(sensitiveWords, words);
        senseWordVersion++;
    }

    public void setHelpDoc(String version, String text) {
        helpDocs.put(version, text);
    }

    public void setExpContent(String version, String text) {
        expContents.put(version, text);
    }

    /** Feedback received, each as "sdkUserId: content". */
    public List<String> getFeedback() {
        synchronized (feedback) {
            return new ArrayList<String>(feedback);
        }
    }

    public void addGoods(long id, int type, long productPriId, String name, String file) {
        goods.put(id, new Goods(id, type, productPriId, name, file));
    }

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    // ---- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(BASE_PATH + "/")) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            path = path.substring(BASE_PATH.length() + 1);
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.equals("getSenseWordDownloadURL.do")) {
                send(exchange, 200, "application/json",
                        new JSONObject().put("senwordDownUrl", url() + "/senseword.txt?v=" + senseWordVersion).toString());
            } else if (path.equals("senseword.txt")) {
                StringBuilder sb = new StringBuilder();
                synchronized (sensitiveWords) {
                    for (String word : sensitiveWords) {
                        sb.append(word).append('\n');
                    }
                }
                send(exchange, 200, "text/plain; charset=utf-8", sb.toString());
            } else if (path.equals("shopIndex.do") || path.equals("goProduct.do")) {
                send(exchange, 200, "text/html; charset=utf-8", shopPage(form));
            } else if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                byte[] data = files.get(path.substring(6));
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            } else if (path.endsWith(".do")) {
                send(exchange, 200, "application/json", api(path, form).toString());
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private JSONObject api(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "getGameInfo.do": {
                Long priId = userGames.get(parseLong(form.get("sdkUserId")));
                if (priId == null || !products.containsKey(priId)) {
                    return result(0, "no game for this user");
                }
                return result(1, new JSONObject().put("priId", priId).put("name", products.get(priId)));
            }
            case "updateLocation.do": {
                long id = parseLong(form.get("sdkUserId"));
                if (id <= 0) {
                    return result(0, "no user");
                }
                String before = users.containsKey(id) ? userJson(users.get(id)).toString() : "";
                putUser(id, value(form, "nickName"), value(form, "headUrl"), (int) parseLong(form.get("sex")),
                        (int) parseLong(form.get("age")), value(form, "sign"), value(form, "area"));
                if (!before.equals(userJson(users.get(id)).toString())) {
                    // the chat server tells the user's friends that his profile changed
                    ChatServer.noticeUserInfoUpdate(id);
                }
                setLocation(id, parseDouble(form.get("longitude")), parseDouble(form.get("latitude")), value(form, "city"));
                return result(1, null);
            }
            case "getUserInfo.do": {
                User user = users.get(parseLong(form.get("userId")));
                if (user == null) {
                    return result(0, "no such user");
                }
                JSONArray games = new JSONArray();
                if (userGames.containsKey(user.id)) {
                    games.put(String.valueOf(userGames.get(user.id)));
                }
                return result(1, userJson(user).put("games", games));
            }
            case "searchNearbyUsers.do":
                return result(1, nearby(form));
            case "getProductNameList.do": {
                JSONArray list = new JSONArray();
                synchronized (products) {
                    for (Map.Entry<Long, String> entry : products.entrySet()) {
                        list.put(new JSONObject().put("priId", entry.getKey()).put("name", entry.getValue()));
                    }
                }
                return result(1, list);
            }
            case "getHelpDocContent.do":
            case "getExpContent.do": {
                String text = (path.equals("getHelpDocContent.do") ? helpDocs : expContents).get(value(form, "version"));
                return text == null ? result(0, "") : result(1, text);
            }
            case "uploadHead.do": {
                byte[] image = Base64.getDecoder().decode(value(form, "head"));
                if (image.length == 0) {
                    return result(0, "no image");
                }
                String name = "head_" + value(form, "sdkUserId") + "_" + headCount.incrementAndGet() + ".jpg";
                putFile(name, image);
                return result(1, url() + "/files/" + name);
            }
            case "feedback.do": {
                String content = value(form, "content");
                if (content.trim().isEmpty()) {
                    return result(0, "empty feedback");
                }
                feedback.add(value(form, "sdkUserId") + ": " + content);
                return result(1, null);
            }
            default:
                return result(0, "unknown request " + path);
        }
    }

    private JSONArray nearby(Map<String, String> form) throws JSONException {
        long self = parseLong(form.get("sdkUserId"));
        int sex = (int) parseLong(form.get("sex"));
        String keyword = value(form, "keyword");
        double lng = parseDouble(form.get("longitude"));
        double lat = parseDouble(form.get("latitude"));
        int page = (int) parseLong(form.get("page"));
        List<User> found = new ArrayList<User>();
        final Map<User, Double> distances = new HashMap<User, Double>();
        for (User user : users.values()) {
            synchronized (user) {
                if (user.id == self || Double.isNaN(user.latitude) || Double.isNaN(user.longitude)) {
                    continue;
                }
                if ((sex == 0 || sex == 1) && user.sex != sex) {
                    continue;
                }
                if (!keyword.isEmpty() && !user.nickName.contains(keyword)) {
                    continue;
                }
                found.add(user);
                distances.put(user, distance(lat, lng, user.latitude, user.longitude));
            }
        }
        found.sort(Comparator.comparingDouble(distances::get));
        JSONArray list = new JSONArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            User user = found.get(i);
            synchronized (user) {
                list.put(userJson(user).put("latitude", user.latitude).put("longitude", user.longitude)
                        .put("distance", Math.round(distances.get(user))));
            }
        }
        return list;
    }

    private String shopPage(Map<String, String> form) {
        String product = value(form, "productPriId");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script>\n"
                + "var myshopDownload = {downdedCallback: function(platform, id, type, status) {\n"
                + "  var e = document.getElementById('s' + id); if (e) e.textContent = status; }};\n"
                + "</script></head><body>\n");
        synchronized (goods) {
            for (Goods item : goods.values()) {
                if (!product.isEmpty() && !product.equals(String.valueOf(item.productPriId))) {
                    continue;
                }
                String fileUrl = url() + "/files/" + item.file;
                sb.append("<div class=\"goods\">").append(escape(item.name))
                        .append(" <span id=\"s").append(item.id).append("\"></span>")
                        .append(" <button onclick=\"social.download(").append(item.type).append(',').append(item.id)
                        .append(",'").append(escape(fileUrl)).append("')\">download</button>")
                        .append("<script>document.getElementById('s").append(item.id)
                        .append("').textContent = social.checkLocalStatus(").append(item.type).append(',')
                        .append(item.id).append(",'").append(escape(fileUrl)).append("');</script></div>\n");
            }
        }
        return sb.append("</body></html>").toString();
    }

    // ---- helpers

    private static JSONObject userJson(User user) throws JSONException {
        return new JSONObject().put("sdkUserId", user.id).put("nickName", user.nickName).put("headUrl", user.headUrl)
                .put("sex", user.sex).put("age", user.age).put("sign", user.sign).put("area", user.area);
    }

    private static JSONObject result(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> form = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String val = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, val);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
