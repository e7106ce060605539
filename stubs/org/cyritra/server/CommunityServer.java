// Stand-in for the community server (org.cyritra.bloc's server, which can't be had): a small
// HTTP server on 127.0.0.1 that holds the games (id and app key), roles and their tokens, the
// switch table, the floating buttons' status, the tool bar, the share configs and what the part
// reports (share results, page visits), and answers the part's requests from them:
//   POST /api/{token, toolbar, switch, buoy, share/config, share/report, role/attr, role/match,
//   visit} (form: the request's values with gameid, channelid, ts and sign, the MD5 of the sorted
//   values and the game's app key), answered in JSON with r_code (0 done, -1 refused, -3 not
//   authorised, -5 time off, with the server's time in r_ts) and r_msg;
//   GET /page/... with a valid token: the community's pages; GET of a file put with putFile.
package org.cyritra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityServer {
    private static final long TIME_WINDOW = 5 * 60 * 1000L;

    /** A role of a game, with the values the game uploaded for it. */
    public static class Role {
        public final int gameId;
        public final String serverId;
        public final String roleId;
        public final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
        public volatile boolean matching;

        Role(int gameId, String serverId, String roleId) {
            this.gameId = gameId;
            this.serverId = serverId;
            this.roleId = roleId;
        }
    }

    private final HttpServer http;
    private final Map<Integer, String> appKeys = new ConcurrentHashMap<Integer, String>();
    private final Map<String, Role> roles = new ConcurrentHashMap<String, Role>();
    private final Map<String, Role> tokens = new ConcurrentHashMap<String, Role>();
    private final Map<Integer, Map<String, Integer>> switches = new ConcurrentHashMap<Integer, Map<String, Integer>>();
    private final Map<String, JSONObject> buoys = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, JSONObject> shareConfigs = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<String> shareReports = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> visits = Collections.synchronizedList(new ArrayList<String>());
    private volatile String toolbarPosition;
    private volatile String toolbarColor;
    private volatile int shareFlags;
    private volatile long clockOffset;

    private CommunityServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
    }

    /** Listens on 127.0.0.1 on a free port. */
    public static CommunityServer start() throws IOException {
        CommunityServer server = new CommunityServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.http.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what the server holds

    public void addGame(int gameId, String appKey) {
        appKeys.put(gameId, appKey);
        switches.putIfAbsent(gameId, new ConcurrentHashMap<String, Integer>());
    }

    /** 0 hides the entrance, 1 shows it, 2 shows it with a red dot. */
    public void setSwitch(int gameId, String key, int status) {
        switches.computeIfAbsent(gameId, k -> new ConcurrentHashMap<String, Integer>()).put(key, status);
    }

    /** status 1 shows the floating button of the type for second seconds; a tap opens url. */
    public void setBuoy(String type, int status, int second, String url) {
        try {
            buoys.put(type, new JSONObject().put("status", status).put("conf",
                    new JSONObject().put("show", status).put("reShow", 0).put("second", second).put("url", url)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The app's keys for a share channel ("wx", "qq", "sina"). */
    public void setShareConfig(String packageName, String channel, String appId, String appSecret) {
        try {
            shareConfigs.put(packageName + "/" + channel, new JSONObject().put("pkgName", packageName)
                    .put("channelName", channel).put("type", channel).put("appId", appId).put("appSecret", appSecret));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setToolbar(String position, String backgroundColor) {
        toolbarPosition = position;
        toolbarColor = backgroundColor;
    }

    /** What roles may not share: 1 the tool bar's share, 2 the page's share, copy and save. */
    public void setShareFlags(int flags) {
        shareFlags = flags;
    }

    /** How far the server's clock is ahead of the callers'. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    // ---- what the part told it

    public Role getRole(int gameId, String serverId, String roleId) {
        return roles.get(gameId + "/" + serverId + "/" + roleId);
    }

    /** "roleId type result" of each share report, in order. */
    public List<String> getShareReports() {
        return new ArrayList<String>(shareReports);
    }

    /** "roleId tag seconds" of each page visit, in order. */
    public List<String> getVisits() {
        return new ArrayList<String>(visits);
    }

    // ---- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/") && "POST".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "application/json", api(path.substring(5), form(read(exchange.getRequestBody())))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/")) {
                page(exchange, path);
            } else if (files.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", files.get(path));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String name, Map<String, String> form) throws Exception {
        long now = System.currentTimeMillis() + clockOffset;
        int gameId = parseInt(form.get("gameid"));
        String appKey = appKeys.get(gameId);
        if (appKey == null) {
            return answer(-3, "unknown game");
        }
        if (Math.abs(parseLong(form.get("ts")) - now) > TIME_WINDOW) {
            return answer(-5, "time off").put("r_ts", now);
        }
        TreeMap<String, String> signed = new TreeMap<String, String>(form);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (!md5(text + appKey).equals(sign)) {
            return answer(-3, "bad signature");
        }
        switch (name) {
            case "token": {
                Role role = role(gameId, form);
                if (role == null) {
                    return answer(-1, "no role");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, role);
                return answer(0, "ok").put("r_token", token).put("r_expires", String.valueOf(now + 2 * 3600 * 1000L))
                        .put("sf", String.valueOf(shareFlags));
            }
            case "toolbar":
                return answer(0, "ok").putOpt("position", toolbarPosition).putOpt("backgroundColor", toolbarColor);
            case "switch":
                return answer(0, "ok").put("data", new JSONObject(switches.get(gameId)).toString()).put("repeat", 0);
            case "buoy": {
                JSONObject buoy = buoys.get(String.valueOf(form.get("type")));
                JSONObject answer = answer(0, "ok").put("status", buoy == null ? 0 : buoy.getInt("status"));
                return buoy == null ? answer : answer.put("conf", buoy.getJSONObject("conf"));
            }
            case "share/config": {
                JSONObject config = shareConfigs.get(form.get("pkg") + "/" + form.get("channel"));
                return config == null ? answer(-1, "no config")
                        : answer(0, "ok").put("r_conf", new JSONArray().put(config));
            }
            case "share/report": {
                Role role = tokens.get(String.valueOf(form.get("token")));
                shareReports.add((role == null ? "-" : role.roleId) + " " + form.get("type") + " " + form.get("result"));
                return answer(0, "ok");
            }
            case "role/attr":
            case "role/match": {
                Role role = role(gameId, form);
                if (role == null) {
                    return answer(-1, "no role");
                }
                if (name.equals("role/match")) {
                    role.matching = true;
                }
                return answer(0, "ok");
            }
            case "visit": {
                Role role = tokens.get(String.valueOf(form.get("token")));
                if (role == null) {
                    return answer(-3, "no token");
                }
                visits.add(role.roleId + " " + form.get("tag") + " " + form.get("seconds"));
                return answer(0, "ok");
            }
            default:
                return answer(-1, "unknown request " + name);
        }
    }

    /** The role that the request names (roleId, serverId), made on first sight; its values taken. */
    private Role role(int gameId, Map<String, String> form) {
        String roleId = form.get("roleId");
        if (roleId == null || roleId.isEmpty()) {
            return null;
        }
        String serverId = form.get("serverId") == null ? "" : form.get("serverId");
        Role role = roles.computeIfAbsent(gameId + "/" + serverId + "/" + roleId, k -> new Role(gameId, serverId, roleId));
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getKey().equals("ts")) {
                role.attributes.put(entry.getKey(), entry.getValue());
            }
        }
        return role;
    }

    private void page(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Role role = tokens.get(String.valueOf(query.get("token")));
        if (role == null) {
            send(exchange, 403, "text/plain", "no valid token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = role.attributes.containsKey("roleName") ? role.attributes.get("roleName") : role.roleId;
        String html = "<html><head><title>" + path.substring(6) + "</title></head><body><p>" + escape(name)
                + "</p><div id=\"shareurl\">" + escape(getUrl() + path) + "</div><div id=\"descinfo\">"
                + escape(path.substring(6)) + "</div><script>function setShare(){}</script></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("r_code", code).put("r_msg", msg);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
