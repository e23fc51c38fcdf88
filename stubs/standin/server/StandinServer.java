// Stand-in for the Warman REST backend (the server the app names at 203.0.113.10 / 203.0.113.1): the
// paths and verbs of ApiService under /api/, POST /versions/compares and the firmware files under /Upgrade/.
// Every answer is computed from what it was sent and stored; errors come as HTTP 400/401 + {"status","desc"}.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandinServer {

    /** A consumer as the app reads it (data.network.entity.Consumer); transient fields stay on the server. */
    static class User {
        String id, name = "", header = "", gender = "0", created;
        int age, height, weight, score, stepGoal;
        transient String login, password, token, location;
        transient Set<String> checkins = new HashSet<>();
        transient Map<String, Map<String, String>> grants = new LinkedHashMap<>(); // folk id -> permission given to him
    }

    /** The server's answer when it refuses a request. */
    static class Refusal extends RuntimeException {
        final int http;
        final String status;

        Refusal(int http, String status, String desc) {
            super(desc);
            this.http = http;
            this.status = status;
        }
    }

    private static StandinServer shared;
    private static final Pattern HOUR = Pattern.compile("(\\d{1,2}):\\d{2}");
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String appVersion = "1", firmware, firmwareNotes;
    private HttpServer http;

    /** One server per JVM (class loader); sets warman.server to it on every call. */
    public static synchronized StandinServer shared() throws IOException {
        if (shared == null) shared = new StandinServer().start(0);
        System.setProperty("warman.server", shared.baseUrl());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StandinServer server = new StandinServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + server.baseUrl() + " (run the app with -Dwarman.server=" + server.baseUrl() + ")");
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public StandinServer start(int port) throws IOException {
        // Binds to the loopback address only, so just programs on the same machine can reach it,
        // unlike the remote backend the app names, which phones reach over the network; port 0
        // lets the system pick any free port, which port() and baseUrl() then report.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The last code issued for a phone or e-mail (what the SMS / mail would carry). */
    public synchronized String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    /** Publishes a firmware version, its notes and its zip under /Upgrade/. */
    public synchronized void setFirmware(String version, String notes, byte[] zip) {
        firmware = version;
        firmwareNotes = notes;
        files.put(firmwarePath(version), zip);
    }

    private static String firmwarePath(String version) {
        return String.format("/Upgrade/qts_nrf51822_sdk11_warman_app_OTA_v%s.zip", version);
    }

    private static void log(String line) {
        System.out.println("[standin-server] " + line);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().trim();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> p = new HashMap<>(form(ex.getRequestURI().getRawQuery()));
        if (type.startsWith("multipart/")) p.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
        else if (type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        log(ex.getRequestMethod() + " " + path + " " + p.keySet());
        int code = 200;
        Object answer;
        try {
            if (path.equals("/versions/compares")) {
                Map<String, String> sent = gson.fromJson(new String(body, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
                if (Long.parseLong(appVersion) > Long.parseLong(sent.get("version"))) code = 409; // a newer version exists
                answer = map("formatVersion", appVersion);
            } else if (path.startsWith("/api/")) {
                answer = api(ex.getRequestMethod() + " " + path.substring(5), p);
            } else if (files.containsKey(path)) {
                send(ex, 200, "application/octet-stream", files.get(path));
                return;
            } else {
                throw new Refusal(404, "404", "not found: " + path);
            }
        } catch (Refusal r) {
            code = r.http;
            answer = map("status", r.status, "desc", r.getMessage());
        }
        String text = answer instanceof String ? (String) answer : gson.toJson(answer); // a bare string goes as it is
        send(ex, code, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Object api(String call, Map<String, Object> p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (call) {
            case "GET user/registercode":
                if (byLogin(s(p, "phone")) != null) throw new Refusal(400, "400008", "user exists");
                return issueCode(s(p, "phone"));
            case "GET user/verifycode":
                if (byLogin(s(p, "phone")) == null) throw new Refusal(400, "400007", "user not found");
                return issueCode(s(p, "phone"));
            case "GET user/verifycode/email":
                return issueCode(s(p, "email"));
            case "POST user/register":
            case "POST user/register/email": {
                String login = s(p, call.endsWith("email") ? "email" : "phone");
                if (byLogin(login) != null) throw new Refusal(400, "400008", "user exists");
                checkCode(login, s(p, "code"));
                User u = newUser(login, today);
                u.password = s(p, "password");
                return loginCode(u);
            }
            case "POST user/login": {
                User u = byLogin(s(p, "phone"));
                if (u == null || u.password == null || !u.password.equals(s(p, "password")))
                    throw new Refusal(401, "400007", "wrong phone or password");
                return loginCode(u);
            }
            case "POST user/thirdlogin": {
                String login = s(p, "type") + ":" + s(p, "openId");
                User u = byLogin(login);
                return loginCode(u != null ? u : newUser(login, today));
            }
            case "POST user/updatepwd": {
                User u = byLogin(s(p, "phone"));
                if (u == null) throw new Refusal(400, "400007", "user not found");
                checkCode(u.login, s(p, "code"));
                u.password = s(p, "password");
                return ok("password updated");
            }
            case "POST user/feedback":
                auth(p);
                rows("feedback", s(p, "consumerId")).add(map("message", s(p, "message"), "date", today));
                return ok("feedback received");
            case "GET user/appversion":
                return map("formatVersion", appVersion);
            case "GET packahe/information":
                if (firmware == null) throw new Refusal(404, "404", "no firmware");
                return map("name", firmware, "path", firmwarePath(firmware), "content", firmwareNotes);
        }
        User me = auth(p);
        String id = me.id;
        switch (call) {
            case "POST user/checkin":
                if (!me.checkins.add(today)) throw new Refusal(400, "400010", "already checked in today");
                me.score += 1;
                return ok("checked in, score " + me.score);
            case "GET user/consumer":
                return me;
            case "PUT user/consumer":
                me.name = s(p, "name");
                me.age = num(s(p, "age"));
                me.weight = num(s(p, "weight"));
                me.height = num(s(p, "height"));
                me.gender = s(p, "gender");
                me.stepGoal = num(s(p, "stepGoal"));
                me.location = s(p, "localhost");
                return me.header; // the app keeps the answer as the avatar
            case "POST user/header": {
                String file = "/header/" + id + "-" + System.currentTimeMillis() + ".png";
                files.put(file, (byte[]) p.get("file"));
                me.header = baseUrl() + file;
                return me.header;
            }
            case "POST user/folk": {
                User folk = users.get(s(p, "folkConsumerId"));
                if (folk == null || folk == me) throw new Refusal(400, "400001", "consumer not found");
                me.grants.put(folk.id, permission("yes", "yes", "yes"));
                folk.grants.put(id, permission("yes", "yes", "yes"));
                return folk;
            }
            case "DELETE user/folk":
                folk(me, p).grants.remove(id);
                me.grants.remove(s(p, "folkConsumerId"));
                return ok("folk removed");
            case "PUT user/folk/permission":
                folk(me, p);
                me.grants.put(s(p, "folkConsumerId"), gson.fromJson(s(p, "permission"), new TypeToken<Map<String, String>>() {}.getType()));
                return ok("permission updated");
            case "GET user/folks": {
                List<User> folks = new ArrayList<>();
                for (String folkId : me.grants.keySet()) folks.add(users.get(folkId));
                return folks.isEmpty() ? "" : folks; // no partner: an empty body
            }
            case "GET user/folk/checkin":
                return folk(me, p).checkins.contains(today) ? map("status", "400010", "desc", "checked in today") : ok("not checked in today");
            case "POST message": {
                User to = users.get(s(p, "to"));
                if (to == null || !me.grants.containsKey(to.id)) throw new Refusal(400, "400002", "folk not found");
                String text = me.name + ("1".equals(s(p, "type")) ? " 向你发送了暖心关怀" : " 签到了，和你打个招呼");
                messages.add(0, map("id", String.valueOf(messages.size() + 1), "created", String.valueOf(System.currentTimeMillis()),
                        "message", text, "from", id, "to", to.id));
                return ok("message sent");
            }
            case "GET message": {
                List<Object> inbox = new ArrayList<>();
                for (Map<String, Object> m : messages)
                    if (id.equals(m.get("to")))
                        inbox.add(map("from", users.get((String) m.get("from")), "message", map("id", m.get("id"), "created", m.get("created"), "message", m.get("message"))));
                return inbox;
            }
            case "POST warm/model":
                rows("warmModel", id).add(map("remark", s(p, "remark"), "date", today));
                return ok("model saved");
            case "POST warm/record": {
                // A session is sent when it starts and again when it ends: the later one replaces it.
                Map<String, String> row = fields(p, "wareUUID", "warmDate", "degree", "startTime", "duration", "endTime");
                rows("warm", id).removeIf(r -> Objects.equals(r.get("wareUUID"), row.get("wareUUID"))
                        && Objects.equals(r.get("warmDate"), row.get("warmDate")) && Objects.equals(r.get("startTime"), row.get("startTime")));
                rows("warm", id).add(row);
                return ok("warm record saved");
            }
            case "GET warm/record": {
                List<Map<String, String>> list = range(rows("warm", id), "warmDate", p);
                return map("count", list.size(), "records", list);
            }
            case "POST warm/top/three": {
                List<Object> top = new ArrayList<>();
                for (Map.Entry<String, Integer> e : modes(rows("warm", id), 3))
                    top.add(map("hottemperature", num(e.getKey().split("/")[0]), "hotdurationtime", num(e.getKey().split("/")[1]), "count", e.getValue()));
                return map("userCommonUse", top);
            }
            case "POST warm/top/ten": {
                List<Map<String, String>> all = new ArrayList<>();
                for (String uid : users.keySet()) all.addAll(rows("warm", uid));
                List<Object> top = new ArrayList<>();
                for (Map.Entry<String, Integer> e : modes(all, 10))
                    top.add(map("hotTemperature", num(e.getKey().split("/")[0]), "hotDurationTime", num(e.getKey().split("/")[1]),
                            "patternScale", percent(e.getValue(), all.size())));
                return map("commonUse", top);
            }
            case "POST warm/duration/count":
                return warmStatistics(id);
            case "POST sport/record":
                put(rows("sport", id), "sportDate", fields(p, "wareUUID", "sportDate", "activeTime", "steps", "calories", "distance"));
                return ok("sport record saved");
            case "POST sport/record/count":
                put(rows("sportPart", id), "seris", fields(p, "wareUUID", "sportDate", "activeTime", "steps", "calories", "distance", "seris"));
                return ok("sport part saved");
            case "GET sport/record/count":
                return range(rows("sport", id), "sportDate", p);
            case "GET sport/folk/record":
                return range(rows("sport", granted(me, p, "sport").id), "sportDate", p);
            case "POST sleep/record":
                put(rows("sleep", id), "sleepDate", fields(p, "wareUUID", "sleepDate", "startTime", "duration", "deep_sleep", "shallow_sleep"));
                return ok("sleep record saved");
            case "GET sleep/record":
                return sleep(rows("sleep", id), p);
            case "GET sleep/folk/record":
                return sleep(rows("sleep", granted(me, p, "sleep").id), p);
            case "POST menstruation/record":
                put(rows("menstruation", id), "consumerId", fields(p, "consumerId", "cycle", "duration", "startDate"));
                return ok("menstruation saved");
            case "GET menstruation/record":
                return menstruation(id);
            case "GET menstruation/folk/record":
                return menstruation(granted(me, p, "calendar").id);
            case "POST menstruation/calendar": {
                Map<String, String> row = fields(p, "currentDate", "isMenstruation", "dysmenorrhea", "haveSex", "uncomfortable");
                row.put("habit", s(p, "lifeHabit"));
                put(rows("calendar", id), "currentDate", row);
                return ok("calendar saved");
            }
            case "GET menstruation/calendar": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> r : range(rows("calendar", id), "currentDate", p))
                    list.add(map("currentDate", r.get("currentDate"), "isMenstruation", num(r.get("isMenstruation")),
                            "dysmenorrhea", num(r.get("dysmenorrhea")), "haveSex", r.get("haveSex"), "habit", r.get("habit"),
                            "uncomfortable", r.get("uncomfortable")));
                return list;
            }
        }
        throw new Refusal(404, "404", "no such call: " + call);
    }

    private Map<String, String> issueCode(String login) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(login, code);
        // The code is only written to standard output and kept for lastCode; nothing is sent by
        // SMS or mail, unlike the real backend, whose code reaches the user that way.
        log("code for " + login + ": " + code);
        return ok("code sent");
    }

    private void checkCode(String login, String code) {
        if (code == null || !code.equals(codes.get(login))) throw new Refusal(400, "400006", "wrong code");
        codes.remove(login);
    }

    private User newUser(String login, String today) {
        User u = new User();
        u.id = String.valueOf(10000 + users.size() + 1);
        u.login = login;
        u.created = today;
        users.put(u.id, u);
        return u;
    }

    private User byLogin(String login) {
        for (User u : users.values()) if (u.login.equals(login)) return u;
        return null;
    }

    /** Each login issues a new token; the old one is refused from then on. */
    private Map<String, Object> loginCode(User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        return map("consumerId", u.id, "authToken", u.token, "consumer", u);
    }

    private User auth(Map<String, Object> p) {
        User u = users.get(s(p, "consumerId"));
        if (u == null || u.token == null || !u.token.equals(s(p, "authToken")))
            throw new Refusal(401, "401", "consumerId or authToken not valid");
        return u;
    }

    /** The bound partner named by folkConsumerId. */
    private User folk(User me, Map<String, Object> p) {
        User folk = users.get(s(p, "folkConsumerId"));
        if (folk == null || !me.grants.containsKey(folk.id)) throw new Refusal(400, "400002", "folk not found");
        return folk;
    }

    /** The partner, if he or she lets me see this kind of data. */
    private User granted(User me, Map<String, Object> p, String kind) {
        User folk = folk(me, p);
        if (!"yes".equals(folk.grants.get(me.id).get(kind))) throw new Refusal(400, "400004", "permission not granted");
        return folk;
    }

    private static Map<String, String> permission(String calendar, String sport, String sleep) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("calendar", calendar);
        m.put("sport", sport);
        m.put("sleep", sleep);
        return m;
    }

    private List<Map<String, String>> rows(String table, String id) {
        return tables.computeIfAbsent(table + ":" + id, k -> new ArrayList<>());
    }

    /** Replaces the row with the same key, or adds it. */
    private static void put(List<Map<String, String>> rows, String key, Map<String, String> row) {
        rows.removeIf(r -> String.valueOf(r.get(key)).equals(row.get(key)));
        rows.add(row);
    }

    /** The rows whose date lies in startDate..endDate (each bound optional), by date. */
    private static List<Map<String, String>> range(List<Map<String, String>> rows, String dateField, Map<String, Object> p) {
        TreeMap<String, Map<String, String>> sorted = new TreeMap<>();
        for (Map<String, String> r : rows) {
            String date = String.valueOf(r.get(dateField));
            if ((s(p, "startDate") == null || date.compareTo(s(p, "startDate")) >= 0)
                    && (s(p, "endDate") == null || date.compareTo(s(p, "endDate")) <= 0))
                sorted.put(date + "#" + sorted.size(), r);
        }
        return new ArrayList<>(sorted.values());
    }

    private Object sleep(List<Map<String, String>> rows, Map<String, Object> p) {
        List<Object> parts = new ArrayList<>();
        for (Map<String, String> r : range(rows, "sleepDate", p))
            parts.add(map("sleepDate", r.get("sleepDate"), "startTime", r.get("startTime"), "duration", r.get("duration"),
                    "deepSleep", r.get("deep_sleep"), "shallowSleep", r.get("shallow_sleep")));
        return map("count", parts.size(), "sleepFragments", parts);
    }

    private Object menstruation(String id) {
        List<Map<String, String>> rows = rows("menstruation", id);
        Map<String, String> r = rows.isEmpty() ? new HashMap<>() : rows.get(0);
        return map("consumerId", id, "cycle", num(r.get("cycle")), "duration", num(r.get("duration")), "startDate", r.get("startDate"));
    }

    /** Warming modes "degree/duration" by how often they were used, most used first. */
    private static List<Map.Entry<String, Integer>> modes(List<Map<String, String>> rows, int limit) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> r : rows) counts.merge(num(r.get("degree")) + "/" + num(r.get("duration")), 1, Integer::sum);
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list.subList(0, Math.min(limit, list.size()));
    }

    /** Count, minutes, months, times of day and the share of users with less warming time. */
    private Object warmStatistics(String id) {
        List<Map<String, String>> rows = rows("warm", id);
        int total = 0;
        int[] dayParts = new int[4]; // morning 5-9, forenoon 9-12, afternoon 12-18, night
        TreeMap<String, int[]> months = new TreeMap<>();
        for (Map<String, String> r : rows) {
            int minutes = num(r.get("duration"));
            total += minutes;
            int[] month = months.computeIfAbsent(String.valueOf(r.get("warmDate")).substring(0, 7), k -> new int[2]);
            month[0]++;
            month[1] += minutes;
            Matcher m = HOUR.matcher(String.valueOf(r.get("startTime")));
            int hour = m.find() ? Integer.parseInt(m.group(1)) : 0;
            dayParts[hour >= 5 && hour < 9 ? 0 : hour >= 9 && hour < 12 ? 1 : hour >= 12 && hour < 18 ? 2 : 3]++;
        }
        int below = 0;
        for (String uid : users.keySet()) {
            int other = 0;
            for (Map<String, String> r : rows("warm", uid)) other += num(r.get("duration"));
            if (!uid.equals(id) && other < total) below++;
        }
        List<Object> monthList = new ArrayList<>();
        for (Map.Entry<String, int[]> e : months.entrySet())
            monthList.add(map("month", e.getKey(), "count", e.getValue()[0], "duration", e.getValue()[1]));
        return map("totalTime", total, "totalCounts", String.valueOf(rows.size()),
                "BeatScale", percent(below, Math.max(1, users.size() - 1)), "MonthDuration", monthList,
                "UserTimer", map("dayMorning", percent(dayParts[0], rows.size()), "dayForenoon", percent(dayParts[1], rows.size()),
                        "dayAfternoon", percent(dayParts[2], rows.size()), "dayNight", percent(dayParts[3], rows.size())));
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : Math.round(part * 1000.0 / whole) / 10.0 + "%";
    }

    private static Map<String, String> ok(String desc) {
        return map("status", "200", "desc", desc);
    }

    private static Map<String, String> fields(Map<String, Object> p, String... names) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String n : names) row.put(n, s(p, n));
        return row;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private static String s(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v == null ? null : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : (String) v;
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart/form-data: text parts as String, file parts as byte[]. */
    private static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> m = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            boolean file = part.substring(0, split).contains("filename=");
            m.put(name.group(1), file ? content : new String(content, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
