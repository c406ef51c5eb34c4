package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * STAND-IN for the app's web API server, which cannot be had here. It is not the real service: it is a
 * small replacement written from the app's requests and parsers. Every answer is computed from the plain data file
 * stubs/server/data.json (or the file named by system property standin.data, else the class path's copy) and from
 * the request; what members change (favorites, browsing and search history, inquiries, campaign entries, new-arrival
 * conditions, push devices) is kept in memory. It listens on 127.0.0.1 only, at the port of system property standin.port (default 18765).
 * The photo-analysis endpoint does no image recognition (none can be had here): its answer is taken from the
 * uploaded bytes and the data. Images are small plain placeholder PNGs made here. Paths are listed in route().
 * Start: {@code StandInServer.start(port)} in-process, or {@code main} (see README).
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ZoneId JST = ZoneId.of("Asia/Tokyo");
    /** Request keys that are never search conditions. */
    private static final Set<String> NOT_FILTERS = Set.of("pn", "key", "ver", "qass_rewriter", "mode", "page", "order",
            "count", "price_slider", "soukou_slider", "nenshiki_slider", "keisai_all", "uuid", "auth", "tkn", "UUID",
            "AUTH", "TKN", "loan_hyoji_flg", "SORT", "os", "code", "url", "detail_id", "car_type", "push_type");
    private static final List<String> ARRAY_KEYS = List.of("maker", "shashu", "fmc", "grade", "area", "city", "id", "option");
    private static final long[] PRICE_BARS = {0, 300000, 500000, 700000, 1000000, 1500000, 2000000, 3000000, 5000000, 7000000, 10000000};
    private static final long[] KM_BARS = {0, 10000, 20000, 30000, 50000, 70000, 100000, 150000};
    private static final int[] COLORS = {0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948, 0xB07AA1, 0x9C755F};

    /** One request as the server received it; tests read these through {@link #received(String)}. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        JsonObject json;

        Received(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** First value of a parameter, or "" when absent. */
        public String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        List<String> codes(String key) {
            String v = get(key);
            return v.isEmpty() ? List.of() : Arrays.asList(v.split("\\*"));
        }

        int num(String key, int dflt) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Resp(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** What one member changes: favorites and viewed cars (code to yyyyMMddHHmmss) and saved searches. */
    private static final class Member {
        final JsonObject info;
        final LinkedHashMap<String, String> favorites = new LinkedHashMap<>();
        final LinkedHashMap<String, String> viewed = new LinkedHashMap<>();
        final List<Map<String, List<String>>> searches = new ArrayList<>();
        final List<String> searchTimes = new ArrayList<>();

        Member(JsonObject info) {
            this.info = info;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> cars = new LinkedHashMap<>(), makers = new LinkedHashMap<>(),
            models = new LinkedHashMap<>(), fmcs = new HashMap<>(), grades = new HashMap<>(), prefs = new LinkedHashMap<>(),
            regions = new LinkedHashMap<>(), cities = new LinkedHashMap<>(), bodies = new LinkedHashMap<>(),
            shops = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Boolean> doubleKeys = new HashMap<>();
    private final List<Received> inquiries = new ArrayList<>();
    private final Set<String> campaignMails = new LinkedHashSet<>();
    private final Map<String, List<JsonObject>> newArrivals = new HashMap<>();
    private final Map<String, List<Long>> views = new HashMap<>();
    private final Map<String, JsonObject> pushDevices = new HashMap<>();
    private final List<Received> received = new ArrayList<>();
    private int serial = 1000;

    private StandInServer(int port) throws IOException {
        data = loadData();
        index();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Requests received so far whose path starts with the prefix, oldest first. */
    public synchronized List<Received> received(String pathPrefix) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    /** Inquiries that were accepted (mode=inquiry with status "0"), oldest first. */
    public synchronized List<Received> inquiries() {
        return new ArrayList<>(inquiries);
    }

    public static void main(String[] args) {
        StandInServer server = start(Integer.getInteger("standin.port", 18765));
        System.out.println("Stand-in web API server listening on " + server.base + "/ (Ctrl-C stops it)");
    }

    // ---------------------------------------------------------------- data

    private static JsonObject loadData() throws IOException {
        String name = System.getProperty("standin.data", "stubs/server/data.json");
        File file = new File(name);
        InputStream in = file.isFile() ? Files.newInputStream(file.toPath()) : StandInServer.class.getResourceAsStream("/stubs/server/data.json");
        if (in == null) throw new IOException("stand-in data not found: " + file.getAbsolutePath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void index() {
        for (JsonObject m : list(data, "makers")) makers.put(s(m, "cd"), m);
        for (JsonObject m : list(data, "models")) {
            String cd = s(m, "cd");
            m.addProperty("maker", cd.split("_")[0]);
            models.put(cd, m);
            for (JsonObject f : list(m, "fmcs")) {
                f.addProperty("full", cd + "_" + s(f, "cd"));
                f.addProperty("model", cd);
                fmcs.put(s(f, "cd"), f);
                for (JsonObject g : list(f, "grades")) {
                    g.addProperty("full", s(f, "full") + "_" + s(g, "cd"));
                    g.addProperty("fmc", s(f, "cd"));
                    grades.put(s(g, "cd"), g);
                }
            }
        }
        for (JsonObject r : list(data, "regions")) regions.put(s(r, "cd"), r);
        for (JsonObject p : list(data, "prefs")) prefs.put(s(p, "cd"), p);
        for (JsonObject c : list(data, "cities")) cities.put(s(c, "cd"), c);
        for (JsonObject b : list(data, "bodies")) bodies.put(s(b, "cd"), b);
        for (JsonObject s : list(data, "shops")) shops.put(s(s, "id"), s);
        for (JsonObject c : list(data, "cars")) {
            String[] g = s(c, "grade").split("_");
            c.addProperty("mk", g[0]);
            c.addProperty("sh", g[0] + "_" + g[1]);
            c.addProperty("fm", g[2]);
            c.addProperty("gr", g[3]);
            cars.put(s(c, "id"), c);
        }
        for (JsonObject m : list(data, "members")) {
            Member member = new Member(m);
            members.add(member);
            tokens.put(s(m, "tkn"), member);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange x) throws IOException {
        Resp resp;
        try {
            Received r = read(x);
            synchronized (this) {
                if (received.size() >= 5000) received.remove(0);
                received.add(r);
                resp = route(r);
            }
        } catch (RuntimeException e) {
            resp = new Resp(500, "text/plain; charset=UTF-8", "stand-in server error: " + e);
        }
        x.getResponseHeaders().set("Content-Type", resp.type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        if (resp.location != null) x.getResponseHeaders().set("Location", resp.location);
        x.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        if (resp.body.length > 0) x.getResponseBody().write(resp.body);
        x.close();
    }

    private static Received read(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Received r = new Received(x.getRequestMethod(), path);
        x.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        form(x.getRequestURI().getRawQuery(), r.params);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(body, r.headers.get("content-type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    List<String> values = new ArrayList<>();
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement v : e.getValue().getAsJsonArray()) values.add(v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    } else if (!e.getValue().isJsonNull()) {
                        values.add(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                    r.params.put(e.getKey(), values);
                }
            }
        } else {
            form(text, r.params);
        }
        return r;
    }

    private static void form(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, key -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Received r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.toLowerCase().contains("filename=")) {
                r.files.put(name, bytes);
            } else {
                r.params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Paths (the app's URL resources point at them, see src/main/res/values/urls.xml):
     * /api/usedcar and /api/usedcar/member (webapi_url, webapi_url_ssl; by "mode"), /api/member/{update,sync,info},
     * /api/inquiry, /api/campaign/entry, /api/suggest, /api/newarrival/{list,register,unregister},
     * /api/shop/{info,review,search,area,city,maker,model,shashu,sister}, /api/article (XML), /api/carreview/list, /api/viewer/count,
     * /api/photo/analyze, /api/carrequest/recommend, /api/top/content, /dsu/{top,top-carlist/ID,after-viewing/ID,inquiry-confirm/ID,inquiry-complete/ID,pr/...},
     * /member/... (login and registration pages), /site/... (plain web pages), /img/... (placeholder PNGs),
     * /push/device (push registration), /sds/{abtest,application,opinion,report} (support SDK).
     */
    private Resp route(Received r) {
        String[] seg = (r.path + "/x/x").substring(1).split("/");
        switch (seg[0]) {
            case "img":
                return new Resp(200, "image/png", png(r.path));
            case "api":
                return api(r, seg[1], seg[2]);
            case "dsu":
                return dsu(r, seg[1]);
            case "member":
                return memberPage(r);
            case "site":
                return sitePage(r, seg[1], seg[2]);
            case "push":
                return push(r);
            case "sds":
                return sds(r, seg[1]);
            default:
                return new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        }
    }

    private Resp api(Received r, String area, String name) {
        switch (area + "/" + name) {
            case "usedcar/x":
            case "usedcar/member":
                return usedcar(r);
            case "member/update":
                return memberUpdate(r);
            case "member/sync":
                return memberSync(r);
            case "member/info":
                return userInfo(r);
            case "inquiry/x":
                return inquiry(r);
            case "campaign/entry":
                return campaign(r);
            case "suggest/x":
                return json(suggest());
            case "newarrival/list":
            case "newarrival/register":
            case "newarrival/unregister":
                return newArrival(r, name);
            case "article/x":
                return articles(r);
            case "carreview/list":
                return carReviews(r);
            case "viewer/count":
                return viewerCount(r);
            case "photo/analyze":
                return photoAnalysis(r);
            case "carrequest/recommend":
                return carRequest(r);
            case "top/content":
                return topContent();
            default:
                return area.equals("shop") ? shopApi(r, name) : new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        }
    }

    // ---------------------------------------------------------------- cars: webapi_url / webapi_url_ssl

    private Resp usedcar(Received r) {
        String mode = r.get("mode");
        switch (mode) {
            case "list": {
                Member m = member(r);
                if (m != null && r.num("page", 1) == 1) saveSearch(m, r.params);
                return carList(r, search(r, r.get("keisai_all").equals("1"), null), r.num("count", 10));
            }
            case "select_list": {
                List<JsonObject> hits = new ArrayList<>();
                for (String id : r.codes("id")) {
                    JsonObject c = cars.get(id);
                    if (c != null && (r.get("keisai_all").equals("1") || s(c, "keisai").equals("1"))) hits.add(c);
                }
                return carList(r, hits, Math.max(hits.size(), 1));
            }
            case "fav_list":
            case "b_hist_list": {
                Member m = member(r);
                if (m == null) return error("401", "Unauthorized");
                Map<String, String> codes = mode.equals("fav_list") ? m.favorites : m.viewed;
                List<JsonObject> hits = new ArrayList<>();
                Map<String, String> times = new HashMap<>();
                List<String> ids = new ArrayList<>(codes.keySet());
                Collections.reverse(ids);
                ids.sort(Comparator.comparing((String id) -> codes.get(id)).reversed());
                for (String id : ids) {
                    if (cars.containsKey(id)) hits.add(cars.get(id));
                    times.put(id, codes.get(id));
                }
                sort(hits, r.num("order", 8));
                JsonObject res = listResult(hits, 1, Math.max(hits.size(), 1));
                for (JsonElement e : res.getAsJsonArray("usedcar")) {
                    JsonObject item = e.getAsJsonObject();
                    item.addProperty("uu_register_date", times.get(s(item, "id")));
                    if (mode.equals("fav_list") && cars.get(s(item, "id")).has("fav_msg")) {
                        item.addProperty("favorite_message", s(cars.get(s(item, "id")), "fav_msg"));
                        item.addProperty("favorite_message_date", times.get(s(item, "id")).substring(0, 8));
                    }
                }
                return json(res);
            }
            case "s_hist_list": {
                Member m = member(r);
                if (m == null) return error("401", "Unauthorized");
                JsonArray out = new JsonArray();
                List<Integer> order = new ArrayList<>();
                for (int i = m.searches.size() - 1; i >= 0; i--) order.add(i);
                order.sort(Comparator.comparing((Integer i) -> m.searchTimes.get(i)).reversed());
                for (int i : order.subList(0, Math.min(order.size(), r.num("count", 30)))) {
                    JsonObject cond = condition(m.searches.get(i));
                    cond.addProperty("register_time", m.searchTimes.get(i));
                    out.add(cond);
                }
                return json(o("response_time", now(), "usedcar", out));
            }
            case "detail":
                return detail(r);
            case "area":
                return json(o("d_area", areaCounts(search(r, false, null))));
            case "city": {
                List<JsonObject> hits = search(r, false, null);
                JsonArray out = new JsonArray();
                for (JsonObject c : cities.values()) {
                    if (r.codes("area").contains(s(c, "pref")) || r.codes("area").contains(s(prefs.get(s(c, "pref")), "region"))) {
                        out.add(o("cd", s(c, "cd"), "name", s(c, "name"), "count", String.valueOf(count(hits, h -> s(h, "city").equals(s(c, "cd"))))));
                    }
                }
                return json(o("d_city", out));
            }
            case "maker": {
                List<JsonObject> hits = search(r, false, null);
                JsonArray out = new JsonArray();
                for (JsonObject mk : makers.values()) {
                    out.add(o("cd", s(mk, "cd"), "name", s(mk, "name"), "country", s(mk, "country"), "count", String.valueOf(count(hits, h -> s(h, "mk").equals(s(mk, "cd"))))));
                }
                return json(o("d_brand", out));
            }
            case "shashu": {
                List<JsonObject> hits = search(r, false, null);
                JsonArray out = new JsonArray();
                for (JsonObject m : models.values()) {
                    if (!s(m, "maker").equals(r.get("maker"))) continue;
                    out.add(o("cd", s(m, "cd"), "name", s(m, "name"), "count", String.valueOf(count(hits, h -> s(h, "sh").equals(s(m, "cd")))),
                            "img_path", base + "/img/model/" + s(m, "cd") + ".png", "initial", s(m, "initial"), "pop", s(m, "pop")));
                }
                return json(o("d_shashu", out));
            }
            case "grade": {
                List<JsonObject> hits = search(r, false, null);
                JsonArray out = new JsonArray();
                for (String code : r.codes("shashu")) {
                    JsonObject m = model(code);
                    if (m == null) continue;
                    JsonArray fmcList = new JsonArray();
                    for (JsonObject f : list(m, "fmcs")) {
                        JsonArray gradeList = new JsonArray();
                        for (JsonObject g : list(f, "grades")) gradeList.add(o("cd", s(g, "cd"), "name", s(g, "name")));
                        fmcList.add(o("cd", s(f, "cd"), "name", fmcName(f), "count", String.valueOf(count(hits, h -> s(h, "fm").equals(s(f, "cd")))),
                                "img_path", base + "/img/model/" + s(m, "cd") + ".png", "arr_grade", gradeList));
                    }
                    out.add(o("cd", s(m, "cd"), "maker", s(makers.get(s(m, "maker")), "name"), "name", s(m, "name"), "arr_fmc", fmcList));
                }
                return json(o("d_grade", out));
            }
            case "citymst": {
                JsonArray out = new JsonArray();
                for (JsonObject c : cities.values()) {
                    if (s(c, "pref").equals(r.get("area"))) {
                        out.add(o("area_cd", s(c, "pref"), "area_name", s(prefs.get(s(c, "pref")), "name"), "city_cd", s(c, "cd"), "city_name", s(c, "name")));
                    }
                }
                return json(o("d_city_mst", out));
            }
            case "master":
                return json(master(r.params));
            case "similarcar":
                return similarCars(r);
            default:
                return error("400", "unknown mode: " + mode);
        }
    }

    private Member member(Received r) {
        String tkn = r.get("tkn").isEmpty() ? r.get("TKN") : r.get("tkn");
        return tokens.get(tkn);
    }

    /** Posted cars (or all, with keisai_all) that meet every condition of the request; skip names a range left out. */
    private List<JsonObject> search(Received r, boolean all, String skip) {
        return search(r.params, all, skip);
    }

    private List<JsonObject> search(Map<String, List<String>> params, boolean all, String skip) {
        Received p = new Received("", "");
        p.params.putAll(params);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : cars.values()) {
            if ((all || s(c, "keisai").equals("1")) && matches(c, p, skip)) hits.add(c);
        }
        return hits;
    }

    private boolean matches(JsonObject c, Received p, String skip) {
        List<String> mk = p.codes("maker"), sh = p.codes("shashu"), fm = p.codes("fmc"), gr = p.codes("grade");
        if (!(mk.isEmpty() && sh.isEmpty() && fm.isEmpty() && gr.isEmpty())
                && !(mk.contains(s(c, "mk")) || codeIn(sh, s(c, "sh")) || codeIn(fm, s(c, "fm")) || codeIn(gr, s(c, "gr")))) {
            return false;
        }
        JsonObject q = c.getAsJsonObject("q"), loan = c.getAsJsonObject("loan");
        List<String> feat = strings(c, "feat");
        for (String k : p.params.keySet()) {
            String v = p.get(k);
            if (NOT_FILTERS.contains(k) || v.isEmpty() || v.equals("0") && !k.equals("loan_deposit")) continue;
            List<String> vs = p.codes(k);
            boolean ok;
            switch (k) {
                case "maker": case "shashu": case "fmc": case "grade":
                    ok = true;
                    break;
                case "keyword":
                    ok = keyword(c, v);
                    break;
                case "body":
                    ok = vs.contains(s(models.get(s(c, "sh")), "body"));
                    break;
                case "area":
                    ok = vs.contains(s(c, "pref")) || vs.contains(s(prefs.get(s(c, "pref")), "region"));
                    break;
                case "city":
                    ok = vs.contains(s(c, "city"));
                    break;
                case "price_min": case "price_max":
                    ok = "price".equals(skip) || inRange(n(c, "price"), k, v);
                    break;
                case "year_min": case "year_max":
                    ok = "year".equals(skip) || inRange(n(c, "year"), k, v);
                    break;
                case "odd_min": case "odd_max":
                    ok = "km".equals(skip) || inRange(n(c, "km"), k, v);
                    break;
                case "hmin": case "hmax":
                    ok = inRange(n(c, "cc"), k, v);
                    break;
                case "loan_monthly_amount_min": case "loan_monthly_amount_max":
                    ok = inRange(loan(c).get("tsujo_monthly_amount").getAsLong(), k, v);
                    break;
                case "loan_deposit":
                    ok = n(loan, "dep") <= num(v);
                    break;
                case "loan_tsujo_hyoji":
                    ok = true;
                    break;
                case "loan_znk_sok_hyoji":
                    ok = n(loan, "zanka") > 0;
                    break;
                case "id":
                    ok = vs.contains(s(c, "id"));
                    break;
                case "shop_id":
                    ok = vs.contains(s(c, "shop"));
                    break;
                case "coupon":
                    ok = hasCoupon(c);
                    break;
                case "total_price":
                    ok = n(c, "total") > 0;
                    break;
                case "uu_register_date":
                    ok = s(c, "reg").compareTo(v) >= 0;
                    break;
                case "option":
                    ok = strings(shops.get(s(c, "shop")), "options").containsAll(vs);
                    break;
                default:
                    ok = q.has(k) ? vs.contains(s(q, k)) : v.equals("1") && feat.contains(k);
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean codeIn(List<String> codes, String shortCode) {
        for (String code : codes) {
            if (code.equals(shortCode) || code.endsWith("_" + shortCode)) return true;
        }
        return false;
    }

    private static boolean inRange(long value, String key, String bound) {
        return key.endsWith("min") ? value >= num(bound) : value <= num(bound);
    }

    private boolean keyword(JsonObject c, String words) {
        JsonObject shop = shops.get(s(c, "shop"));
        String text = String.join(" ", s(makers.get(s(c, "mk")), "name"), s(models.get(s(c, "sh")), "name"), s(grades.get(s(c, "gr")), "name"),
                s(bodies.get(s(models.get(s(c, "sh")), "body")), "name"), label("color", s(c.getAsJsonObject("q"), "color")),
                s(prefs.get(s(c, "pref")), "name"), s(cities.get(s(c, "city")), "name"), s(shop, "yagou"), s(shop, "madoguchi"), s(c, "desc")).toLowerCase();
        for (String w : words.toLowerCase().split("[\\s\u3000]+")) {
            if (!w.isEmpty() && !text.contains(w)) return false;
        }
        return true;
    }

    private static void sort(List<JsonObject> hits, int order) {
        Comparator<JsonObject> by;
        switch (order) {
            case 1: case 2: by = Comparator.comparingLong(c -> n(c, "price")); break;
            case 21: case 22: by = Comparator.comparingLong(c -> n(c, "total")); break;
            case 4: case 5: by = Comparator.comparingLong(c -> n(c, "year")); break;
            case 6: case 9: by = Comparator.comparingLong(c -> n(c, "km")); break;
            case 7: case 10: by = Comparator.comparing(c -> s(c, "reg")); break;
            case 11: case 12: by = Comparator.comparing(c -> s(c, "shaken").replaceAll("\\D", "")); break;
            case 13: case 14: by = Comparator.comparing(c -> s(c, "repair")); break;
            case 23: case 24: by = Comparator.comparingLong(c -> n(c, "cc")); break;
            default: return;
        }
        hits.sort(order == 2 || order == 22 || order == 5 || order == 9 || order == 7 || order == 11 || order == 14 || order == 24 ? by.reversed() : by);
    }

    private Resp carList(Received r, List<JsonObject> hits, int count) {
        boolean graphs = r.get("price_slider").equals("1") || r.get("soukou_slider").equals("1") || r.get("nenshiki_slider").equals("1");
        if (hits.isEmpty() && !graphs) return error("200", "No Data");
        sort(hits, r.num("order", 8));
        JsonObject res = listResult(hits, Math.max(r.num("page", 1), 1), Math.max(count, 1));
        if (graphs) {
            boolean all = r.get("keisai_all").equals("1");
            JsonArray price = bars(search(r, all, "price"), "price", PRICE_BARS);
            res.add("price_list", price);
            res.add("price_graph", o("max_vertical_value", 100, "bar_chart", price));
            res.add("soukou_graph", o("max_vertical_value", 100, "bar_chart", bars(search(r, all, "km"), "km", KM_BARS)));
            long[] years = new long[16];
            for (int i = 0; i < years.length; i++) years[i] = LocalDateTime.now(JST).getYear() - 15 + i;
            res.add("nenshiki_graph", o("max_vertical_value", 100, "bar_chart", bars(search(r, all, "year"), "year", years)));
        }
        return json(res);
    }

    private JsonObject listResult(List<JsonObject> hits, int page, int count) {
        int from = Math.min((page - 1) * count, hits.size()), to = Math.min(from + count, hits.size());
        JsonArray items = new JsonArray();
        for (JsonObject c : hits.subList(from, to)) items.add(item(c));
        return o("response_time", now(), "results_available", hits.size(), "results_returned", to - from, "results_starts", from + 1, "usedcar", items);
    }

    /** Counts per bar; a bar's value is its lower bound and it holds values below the next bound. */
    private static JsonArray bars(List<JsonObject> hits, String field, long[] bounds) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < bounds.length; i++) {
            long lo = bounds[i], hi = i + 1 < bounds.length ? bounds[i + 1] : Long.MAX_VALUE;
            out.add(o("value", String.valueOf(lo), "count", String.valueOf(count(hits, c -> n(c, field) >= lo && n(c, field) < hi))));
        }
        return out;
    }

    /** A car as the list endpoints give it (Usedcar4ListDto / Usedcar4CouponListDto). */
    private JsonObject item(JsonObject c) {
        String id = s(c, "id"), reg = s(c, "reg");
        JsonObject q = c.getAsJsonObject("q"), shop = shops.get(s(c, "shop")), eval = c.getAsJsonObject("eval");
        List<String> feat = strings(c, "feat");
        long price = n(c, "price"), total = n(c, "total"), last = n(c, "last_price");
        String year = s(c, "year"), shaken = s(c, "shaken");
        String shakenDisp = shaken.matches("\\d{6}") ? shaken.substring(0, 4) + "年" + shaken.substring(4) + "月" : shaken;
        JsonObject j = o("id", id, "maker", s(makers.get(s(c, "mk")), "name"), "maker_cd", s(c, "mk"),
                "shashu", s(models.get(s(c, "sh")), "name"), "shashu_cd", s(c, "sh").split("_")[1],
                "grade", s(grades.get(s(c, "gr")), "name"), "si_grade", s(grades.get(s(c, "gr")), "name"), "grade_hoki", "",
                "body", s(bodies.get(s(models.get(s(c, "sh")), "body")), "name"), "color", label("color", s(q, "color")),
                "year", year, "year_disp", year, "year_short_disp", year + "年", "displacement", s(c, "cc"),
                "mission", label("mission", s(q, "mission")), "mileage", s(c, "km"), "mileage_disp", String.format("%.1f万km", n(c, "km") / 10000.0),
                "repair", flag(s(c, "repair").equals("1"), "あり", "なし"), "repair_short_disp", flag(s(c, "repair").equals("1"), "修復歴あり", "修復歴なし"),
                "inspection", flag(feat.contains("syaken"), "車検整備付", ""), "warranty", flag(feat.contains("hosho"), "保証付", "保証なし"),
                "warranty_short_disp", flag(feat.contains("hosho"), "保証付", "保証なし"), "syaken", shaken, "syaken_disp", shakenDisp, "syaken_short_disp", shakenDisp,
                "price", String.valueOf(price), "price_disp", manYen(price), "total_price", total > 0 ? manYen(total) : "", "other_price", total > 0 ? manYen(total - price) : "",
                "new", flag(feat.contains("new")), "shokai_ksai_date", reg.substring(0, 4) + "/" + reg.substring(4, 6) + "/" + reg.substring(6, 8),
                "inquiry_type", s(c, "inquiry"), "has_plan_a", "0", "has_plan_b", "0", "pref_cd", s(c, "pref"),
                "price_change_flg", flag(last > 0), "price_change_date", s(c, "price_change_date"), "last_price", last > 0 ? manYen(last) : "",
                "total_price_change_flg", "0", "total_price_change_date", "", "last_total_price", "",
                "m_photo", base + "/img/car/" + id + "_1.png", "photo", base + "/img/car/" + id + "_1.png", "photo_path_l", base + "/img/car/" + id + "_1.png",
                "shop", o("shop_id", s(shop, "id"), "name", s(shop, "yagou") + " " + s(shop, "madoguchi"), "pref", s(prefs.get(s(shop, "pref")), "name"),
                        "city", s(cities.get(s(shop, "city")), "name"), "navi", s(shop, "addr"), "tel_no", s(shop, "tel"), "ppc_comsq", s(shop, "ppc"),
                        "comsq_tel_no_android", s(shop, "comsq_tel"), "shop_photo", base + "/img/shop/" + s(shop, "id") + "_main.png"),
                "nintei", flag(feat.contains("nintei")), "hyoukasyo", flag(eval != null), "hyoukasyo_type_kbn", eval == null ? "0" : s(eval, "type"),
                "hosho_shubetsu_kbn", flag(feat.contains("hosho")), "hosho_shubetsu_annotation", flag(feat.contains("hosho"), "販売店保証", ""),
                "csa_icon_disp_flg", flag(feat.contains("csafterhosho")), "keisai_status", s(c, "keisai"), "inquiry_end_flg", "0", "uu_register_date", reg,
                "loan", loan(c), "car_navi", flag(feat.contains("carnavi")), "etc", flag(feat.contains("etc")), "one_owner", flag(feat.contains("one_owner")),
                "person", (int) num(s(q, "person")), "full_aero", flag(feat.contains("fullaero")), "low_down", flag(feat.contains("lowdown")),
                "sun_roof", flag(feat.contains("sunroof")), "comsq_tel_no_renban", flag(s(shop, "ppc").equals("1"), "1", ""),
                "fav_end_flg", flag(!s(c, "keisai").equals("1")));
        if (hasCoupon(c)) {
            List<JsonObject> coupons = list(shop, "coupons");
            j.add("coupon", o("seiyaku_coupon_flg", flag(count(coupons, x -> s(x, "type").equals("2")) > 0),
                    "raiten_coupon_flg", flag(count(coupons, x -> s(x, "type").equals("1")) > 0), "coupon_priority_flg", "1",
                    "coupon_priority_catch", s(coupons.get(0), "catch")));
        }
        return j;
    }

    private boolean hasCoupon(JsonObject c) {
        return c.has("coupon") && c.get("coupon").getAsBoolean() && !list(shops.get(s(c, "shop")), "coupons").isEmpty();
    }

    /** Loan figures (LoanDto) worked out from the total price, deposit, payment count, rate and residual value. */
    private static JsonObject loan(JsonObject c) {
        JsonObject l = c.getAsJsonObject("loan");
        long principal = n(c, "total") - n(l, "dep"), zanka = n(l, "zanka"), count = n(l, "n");
        double rate = l.get("rate").getAsDouble(), m = rate / 1200;
        long monthly = payment(principal, m, count), monthlyZ = payment(principal - Math.round(zanka / Math.pow(1 + m, count)), m, count);
        JsonObject j = o("loan_hyoji_flg", "1", "tsujo_hyoji_flg", "1", "tsujo_monthly_amount", monthly, "tsujo_total_payments_count", count,
                "tsujo_shokai_monthly_amount", monthly, "tsujo_installment_price", monthly * count, "tsujo_deposit", n(l, "dep"),
                "tsujo_keiyaku_term_year_count", count / 12, "tsujo_nen_ritsu", rate, "tsujo_bonus_add_amount", 0, "tsujo_bonus_payments_count", 0,
                "tsujo_comment", "頭金" + n(l, "dep") + "円・" + count + "回払いの例", "znk_sok_hyoji_flg", flag(zanka > 0));
        if (zanka > 0) {
            for (Object[] kv : new Object[][]{{"hyoji_name_kbn_cd", "1"}, {"monthly_amount", monthlyZ}, {"zanka_amount", zanka}, {"total_payments_count", count},
                    {"shokai_monthly_amount", monthlyZ}, {"installment_price", monthlyZ * count + zanka}, {"deposit", n(l, "dep")},
                    {"keiyaku_term_year_count", count / 12}, {"nen_ritsu", rate}, {"bonus_add_amount", 0}, {"bonus_payments_count", 0},
                    {"comment", "残価" + zanka + "円の例"}}) {
                j.add("znk_sok_" + kv[0], el(kv[1]));
            }
        }
        return j;
    }

    private static long payment(long principal, double monthlyRate, long count) {
        double pay = monthlyRate == 0 ? (double) principal / count : principal * monthlyRate / (1 - Math.pow(1 + monthlyRate, -count));
        return (long) Math.ceil(pay / 100) * 100;
    }

    private Resp detail(Received r) {
        if (r.get("id").isEmpty()) return error("400", "id required");
        JsonObject c = cars.get(r.get("id"));
        if (c == null) return error("200", "No Data");
        String id = s(c, "id"), now = now();
        views.computeIfAbsent(id, k -> new ArrayList<>()).add(System.currentTimeMillis());
        Member m = member(r);
        if (m != null) {
            m.viewed.remove(id);
            m.viewed.put(id, now);
        }
        JsonObject d = item(c), q = c.getAsJsonObject("q"), shop = shops.get(s(c, "shop")), eval = c.getAsJsonObject("eval");
        List<String> feat = strings(c, "feat");
        JsonArray photos = new JsonArray();
        String[] categories = {"外装", "内装", "その他"};
        for (int i = 1; i <= 3; i++) {
            String url = base + "/img/car/" + id + "_" + i + ".png";
            photos.add(o("url", url, "gallery_url", url, "category", categories[i - 1], "caption", categories[i - 1] + "の写真", "plan_kbn", "1"));
        }
        d.add("photo", photos);
        JsonObject equip = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("equip_keys").entrySet()) {
            equip.addProperty(e.getValue().getAsString(), flag(feat.contains(e.getKey())));
        }
        for (Object[] kv : new Object[][]{{"handle", label("handle", s(q, "handle"))}, {"four_wheel", flag(s(q, "kudo").equals("2"))},
                {"fukushi", flag(feat.contains("welfare"))}, {"dealer_car", flag(feat.contains("dealer"))}, {"seibi_kbn", "1"},
                {"shaken_kbn", flag(feat.contains("syaken"), "1", "2")}, {"hosho_kbn", flag(feat.contains("hosho"), "1", "2")},
                {"hosho_kikan_kbn", "1"}, {"hosho_kikan_m", flag(feat.contains("hosho"), "12", "")},
                {"hosho_distance_kbn", "1"}, {"hosho_distance", flag(feat.contains("hosho"), "無制限", "")}}) {
            equip.add((String) kv[0], el(kv[1]));
        }
        d.add("equip", equip);
        JsonObject sh = (JsonObject) d.get("shop");
        sh.addProperty("address", s(shop, "addr"));
        sh.addProperty("open", s(shop, "open"));
        sh.addProperty("holiday", s(shop, "holiday"));
        sh.addProperty("ppc_tenpo_no", s(shop, "id"));
        sh.addProperty("business_hours_flg", "1");
        sh.addProperty("hambaiten_pr_kbn_cd", "0");
        JsonArray coupons = new JsonArray();
        int i = 0;
        for (JsonObject cp : hasCoupon(c) ? list(shop, "coupons") : List.<JsonObject>of()) {
            String img = base + "/img/coupon/" + s(shop, "id") + "_" + ++i + ".png";
            coupons.add(o("gazo_s", img, "gazo_l", img, "gazo_caption", s(cp, "catch"), "coupon_catch", s(cp, "catch"), "kikan_from", s(cp, "from"),
                    "kikan_to", s(cp, "to"), "honbun", s(cp, "honbun"), "coupon_taisho_kakaku", s(cp, "target"), "type", s(cp, "type")));
        }
        sh.add("arr_coupon", coupons);
        String evalUrl = base + "/site/eval/" + id;
        if (eval != null && s(eval, "type").equals("1")) {
            d.add("cs_nintei", o("nintei", "1", "nintei_examination_date", s(c, "reg").substring(0, 8), "nintei_total_rating", s(eval, "total"),
                    "nintei_exterior_rating", s(eval, "ext"), "nintei_interior_rating", s(eval, "int"), "nintei_repair", flag(s(c, "repair").equals("1"), "あり", "なし"),
                    "nintei_engine", "良好", "nintei_total_comment", "総合評価 " + s(eval, "total"), "nintei_exterior_comment", "外装評価 " + s(eval, "ext"),
                    "nintei_interior_comment", "内装評価 " + s(eval, "int"), "cs_hyoukasyo_url", evalUrl));
        } else if (eval != null) {
            d.add("to_nintei", o("to_nintei_name", "第三者機関評価", "to_net_keisai_flg", "1", "to_hyoukasyo_umu_flg", "1", "to_total_hyouka", s(eval, "total"),
                    "to_gaiso_hyouka", s(eval, "ext"), "to_naiso_hyouka", s(eval, "int"), "to_hyoukasyo_url", evalUrl, "to_hyouka_comment", "評価 " + s(eval, "total")));
        }
        // The CS certification block comes with every detail (the app's detail page view reads it); uncertified without a CS evaluation.
        if (!d.has("cs_nintei")) d.add("cs_nintei", o("nintei", "0"));
        JsonObject spec = models.get(s(c, "sh")).getAsJsonObject("spec");
        JsonObject catalog = o("cannot_publish", "0", "kudo_hoshiki_kbn", s(q, "kudo"), "grade_hambai_start_ym", s(fmcs.get(s(c, "fm")), "start_ym"),
                "grade_hambai_start_ym_disp", fmcName(fmcs.get(s(c, "fm"))), "transmission_kbn", s(q, "mission"), "shiyo_fuel_kbn", s(q, "engine"));
        if (spec != null) spec.entrySet().forEach(e -> catalog.add(e.getKey(), e.getValue()));
        d.add("catalog", catalog);
        boolean hosho = feat.contains("hosho");
        d.add("arr_kihon_info", o("info_hosho_annotation_1", flag(hosho, "保証付", "保証なし"), "info_hosho_cost", flag(hosho, "無料", ""),
                "info_hosho_kikan", flag(hosho, "12ヶ月", ""), "info_hosho_distance", flag(hosho, "走行距離無制限", ""),
                "info_hosho_naiyo", flag(hosho, "エンジン・ミッション・電装品", ""), "info_hosho_comment", ""));
        d.add("arr_csa_bukken", o("csa_bukken_flg", flag(feat.contains("csafterhosho")), "hosho_shubetsu_title", flag(feat.contains("csafterhosho"), "アフター保証", "")));
        d.add("arr_csa_naiyo", o("csa_hosho_flg", flag(feat.contains("csafterhosho"))));
        d.add("arr_hosho_plan", o("plan_hantei_flg", "0"));
        d.add("maker_nintei_info", o("maker_nintei_flg", flag(feat.contains("dealer")), "maker_nintei_name",
                flag(feat.contains("dealer"), s(makers.get(s(c, "mk")), "name") + "認定中古車", "")));
        d.add("maker_nintei_info_detail", new JsonArray());
        for (Object[] kv : new Object[][]{{"fmc_cd", s(c, "fm")}, {"body_cd", s(models.get(s(c, "sh")), "body")}, {"recycle", "リ済別"},
                {"dealer", flag(feat.contains("dealer"))}, {"person", s(q, "person")}, {"door", s(q, "door")}, {"description", s(c, "desc")},
                {"shadai", "***" + id.substring(id.length() - 3)}, {"turbo", flag(feat.contains("turbo"))}, {"engine", label("engine", s(q, "engine"))},
                {"latitude", s(shop, "lat")}, {"longitude", s(shop, "lng")}, {"slide_door", s(q, "slidedr")}, {"registered_unused", flag(feat.contains("unused"))},
                {"cold_district", flag(feat.contains("cold"))}, {"w_aircon", flag(feat.contains("waircn"))}, {"inspection_comment", ""},
                {"warranty_comment", ""}, {"warranty_contents", ""}, {"photo_360_exteria_flg", flag(strings(c, "photo360").contains("ext"))},
                {"photo_360_interia_flg", flag(strings(c, "photo360").contains("int"))}, {"photo_360_tokuhan_flg", flag(strings(c, "photo360").contains("tokuhan"))}, {"loan_max_bonus_ratio", 0.5}, {"main_photo_quality_kbn", "1"},
                {"favorite_message_flg", flag(c.has("fav_msg"))}}) {
            d.add((String) kv[0], el(kv[1]));
        }
        return json(o("response_time", now, "results_available", 1, "results_returned", 1, "results_starts", 1, "usedcar", List.of(d)));
    }

    private JsonArray areaCounts(List<JsonObject> hits) {
        JsonArray out = new JsonArray();
        for (JsonObject region : regions.values()) {
            String rc = s(region, "cd");
            out.add(o("cd", rc, "name", s(region, "name"), "id", rc, "count", String.valueOf(count(hits, h -> s(prefs.get(s(h, "pref")), "region").equals(rc)))));
            for (JsonObject p : prefs.values()) {
                if (!s(p, "region").equals(rc)) continue;
                out.add(o("cd", s(p, "cd"), "name", s(p, "name"), "id", rc + "_" + s(p, "cd"), "count", String.valueOf(count(hits, h -> s(h, "pref").equals(s(p, "cd"))))));
            }
        }
        return out;
    }

    /** Names of the codes in a condition (VehicleMasterDto: d_area, d_brand, d_bodytype). */
    private JsonObject master(Map<String, List<String>> params) {
        Received p = new Received("", "");
        p.params.putAll(params);
        Map<String, JsonObject> brands = new LinkedHashMap<>(), shashus = new LinkedHashMap<>(), gens = new LinkedHashMap<>();
        for (String code : p.codes("maker")) {
            if (makers.containsKey(code)) brands.computeIfAbsent(code, k -> o("cd", k, "name", s(makers.get(k), "name")));
        }
        List<String> gradeCodes = new ArrayList<>(p.codes("grade"));
        List<String> fmcCodes = new ArrayList<>(p.codes("fmc"));
        for (String g : gradeCodes) {
            JsonObject grade = grades.get(g.substring(g.lastIndexOf('_') + 1));
            if (grade != null) fmcCodes.add(s(grade, "fmc"));
        }
        List<String> shashuCodes = new ArrayList<>(p.codes("shashu"));
        for (String f : fmcCodes) {
            JsonObject fmc = fmcs.get(f.substring(f.lastIndexOf('_') + 1));
            if (fmc != null) shashuCodes.add(s(fmc, "model"));
        }
        for (String code : shashuCodes) {
            JsonObject m = model(code);
            if (m == null || shashus.containsKey(s(m, "cd"))) continue;
            JsonObject brand = brands.computeIfAbsent(s(m, "maker"), k -> o("cd", k, "name", s(makers.get(k), "name")));
            JsonObject item = o("cd", s(m, "cd"), "name", s(m, "name"));
            shashus.put(s(m, "cd"), item);
            add(brand, "d_shashu", item);
        }
        for (String f : fmcCodes) {
            JsonObject fmc = fmcs.get(f.substring(f.lastIndexOf('_') + 1));
            if (fmc == null || gens.containsKey(s(fmc, "cd"))) continue;
            JsonObject item = o("cd", s(fmc, "cd"), "name", s(fmc, "name"), "start_ym", s(fmc, "start_ym"), "end_ym", s(fmc, "end_ym"));
            gens.put(s(fmc, "cd"), item);
            add(shashus.get(s(fmc, "model")), "d_fmc", item);
        }
        for (String g : gradeCodes) {
            JsonObject grade = grades.get(g.substring(g.lastIndexOf('_') + 1));
            if (grade != null) add(gens.get(s(grade, "fmc")), "d_grade", o("cd", s(grade, "cd"), "name", s(grade, "name")));
        }
        JsonArray areas = new JsonArray();
        for (String code : p.codes("area")) {
            JsonObject region = regions.get(code), pref = prefs.get(code);
            JsonObject area = region != null ? o("cd", code, "name", s(region, "name"), "id", code)
                    : pref != null ? o("cd", code, "name", s(pref, "name"), "id", s(pref, "region") + "_" + code) : null;
            if (area == null) continue;
            for (String city : p.codes("city")) {
                if (cities.containsKey(city) && s(cities.get(city), "pref").equals(code)) add(area, "d_city", o("cd", city, "name", s(cities.get(city), "name")));
            }
            areas.add(area);
        }
        JsonArray bodyTypes = new JsonArray();
        for (String code : p.codes("body")) {
            if (bodies.containsKey(code)) bodyTypes.add(o("cd", code, "name", s(bodies.get(code), "name")));
        }
        return o("d_area", areas, "d_brand", new ArrayList<>(brands.values()), "d_bodytype", bodyTypes);
    }

    /** A saved search as the s_hist_list answer gives it: the condition's keys plus the names of its codes. */
    private JsonObject condition(Map<String, List<String>> params) {
        JsonObject cond = master(params);
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String v = e.getValue().isEmpty() ? "" : e.getValue().get(0);
            if (v.isEmpty()) continue;
            cond.add(e.getKey(), ARRAY_KEYS.contains(e.getKey()) ? el(Arrays.asList(v.split("\\*"))) : new JsonPrimitive(v));
        }
        return cond;
    }

    private static Map<String, List<String>> filterOnly(Map<String, List<String>> params) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        params.forEach((k, v) -> {
            if (!NOT_FILTERS.contains(k) && !v.isEmpty() && !v.get(0).isEmpty()) out.put(k, new ArrayList<>(v));
        });
        return out;
    }

    private void saveSearch(Member m, Map<String, List<String>> params) {
        Map<String, List<String>> cond = filterOnly(params);
        if (!m.searches.isEmpty() && m.searches.get(m.searches.size() - 1).equals(cond)) return;
        m.searches.add(cond);
        m.searchTimes.add(now());
    }

    private Resp similarCars(Received r) {
        JsonObject m = model(r.get("shashu"));
        List<JsonObject> posted = search(Map.of(), false, null);
        if (m == null) return error("404", "No Data");
        double avg = average(posted, s(m, "cd"));
        List<JsonObject> similar = new ArrayList<>();
        for (JsonObject other : models.values()) {
            if (other != m && s(other, "body").equals(s(m, "body")) && average(posted, s(other, "cd")) > 0) similar.add(other);
        }
        similar.sort(Comparator.comparingDouble(x -> Math.abs(average(posted, s(x, "cd")) - avg)));
        if (similar.isEmpty()) return error("404", "No Data");
        JsonArray out = new JsonArray();
        for (JsonObject x : similar) {
            out.add(o("maker_cd", s(x, "maker"), "shashu_cd", s(x, "cd").split("_")[1], "brand_name", s(makers.get(s(x, "maker")), "name"),
                    "shashu_name", s(x, "name"), "gazo_url", base + "/img/model/" + s(x, "cd") + ".png", "avg_price", manYen(Math.round(average(posted, s(x, "cd"))))));
        }
        return json(o("response_time", now(), "results_available", out.size(), "results_returned", out.size(), "results_starts", 1, "similarcar", out));
    }

    /**
     * The top screen's feature-car tabs: models with posted cars of at most 500,000 yen, models with three seat rows
     * (family) and models with compact or kei cars (commute); the model with the most such cars first.
     */
    private Resp topContent() {
        List<JsonObject> posted = search(Map.of(), false, null);
        return json(o("feature_car_list", o("low_price", featureCars(posted, c -> n(c, "price") <= 500000),
                "family", featureCars(posted, c -> Integer.parseInt(s(models.get(s(c, "sh")).getAsJsonObject("spec"), "sheet_retsusu")) >= 3),
                "commute", featureCars(posted, c -> strings(c, "feat").contains("compact") || strings(c, "feat").contains("kei")))));
    }

    private JsonArray featureCars(List<JsonObject> posted, Predicate<JsonObject> rule) {
        Map<String, List<Long>> prices = new LinkedHashMap<>();
        for (JsonObject c : posted) {
            if (rule.test(c)) prices.computeIfAbsent(s(c, "sh"), k -> new ArrayList<>()).add(n(c, "price"));
        }
        List<String> order = new ArrayList<>(prices.keySet());
        order.sort(Comparator.comparing((String cd) -> prices.get(cd).size()).reversed());
        JsonArray out = new JsonArray();
        for (String cd : order) {
            JsonObject m = models.get(cd);
            List<Long> p = prices.get(cd);
            out.add(o("brand_cd", s(m, "maker"), "brand_name", s(makers.get(s(m, "maker")), "name"), "shashu_cd", cd, "shashu_name", s(m, "name"),
                    "gazo_file_names", base + "/img/model/" + cd + ".png", "price_avg", featurePrice(Math.round(p.stream().mapToLong(x -> x).average().orElse(0))),
                    "price_min", featurePrice(Collections.min(p)), "price_max", featurePrice(Collections.max(p))));
        }
        return out;
    }

    private static JsonObject featurePrice(long yen) {
        return o("price", String.format("%.1f", yen / 10000.0), "unit", "万円");
    }

    private static double average(List<JsonObject> hits, String modelCd) {
        return hits.stream().filter(c -> s(c, "sh").equals(modelCd)).mapToLong(c -> n(c, "price")).average().orElse(0);
    }

    private JsonObject model(String code) {
        for (JsonObject m : models.values()) {
            if (s(m, "cd").equals(code) || s(m, "cd").endsWith("_" + code)) return m;
        }
        return null;
    }

    private String fmcName(JsonObject f) {
        String from = s(f, "start_ym"), to = s(f, "end_ym");
        return s(f, "name") + "(" + from.substring(0, 4) + "/" + from.substring(4) + "～" + (to.isEmpty() ? "" : to.substring(0, 4) + "/" + to.substring(4)) + ")";
    }

    // ---------------------------------------------------------------- recommendations, counts, suggest, articles, photo

    /** Posted cars like the seed cars, best first: same model, maker, body type, near price and same region score. */
    private List<String> similarTo(Collection<String> seeds, Predicate<JsonObject> keep) {
        Map<String, Integer> score = new HashMap<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cars.values()) {
            if (seeds.contains(s(c, "id")) || !s(c, "keisai").equals("1") || !keep.test(c)) continue;
            int sc = 0;
            for (String seed : seeds) {
                JsonObject x = cars.get(seed);
                if (x == null) continue;
                sc += (s(x, "sh").equals(s(c, "sh")) ? 4 : 0) + (s(x, "mk").equals(s(c, "mk")) ? 2 : 0)
                        + (s(models.get(s(x, "sh")), "body").equals(s(models.get(s(c, "sh")), "body")) ? 2 : 0)
                        + (Math.abs(n(x, "price") - n(c, "price")) <= n(x, "price") * 0.3 ? 1 : 0)
                        + (s(prefs.get(s(x, "pref")), "region").equals(s(prefs.get(s(c, "pref")), "region")) ? 1 : 0);
            }
            if (sc > 0) {
                score.put(s(c, "id"), sc);
                out.add(c);
            }
        }
        out.sort(Comparator.<JsonObject>comparingInt(c -> -score.get(s(c, "id"))).thenComparingLong(c -> -n(c, "views")));
        List<String> ids = new ArrayList<>();
        for (JsonObject c : out) ids.add(s(c, "id"));
        return ids;
    }

    /** Codes in a value such as "['A','B']", URL-encoded or not, or a JSON array. */
    private static List<String> quoted(List<String> values) {
        List<String> out = new ArrayList<>();
        for (String v : values == null ? List.<String>of() : values) {
            String text = decode(v).trim();
            if (text.startsWith("[")) text = text.substring(1, text.length() - 1);
            for (String part : text.split(",(?=\\s*['\"])|^$")) {
                String item = part.trim().replaceAll("^['\"]|['\"]$", "");
                if (!item.isEmpty()) out.add(item);
            }
        }
        return out;
    }

    private Resp dsu(Received r, String name) {
        if (name.equals("top")) {
            if (r.get("uuid").isEmpty()) return dsuError(400, "uuid required", "E400001");
            JsonArray lanes = new JsonArray();
            List<String> viewed = quoted(r.params.get("view_history"));
            if (!viewed.isEmpty()) addLane(lanes, "最近見た車に似たクルマ", similarTo(viewed, c -> true));
            Set<String> matched = new LinkedHashSet<>();
            for (String query : quoted(r.params.get("search_history"))) {
                Map<String, List<String>> cond = new LinkedHashMap<>();
                form(query, cond);
                List<JsonObject> hits = search(cond, false, null);
                sort(hits, 7);
                for (JsonObject c : hits) matched.add(s(c, "id"));
            }
            addLane(lanes, "検索条件に合う新着", new ArrayList<>(matched));
            List<JsonObject> popular = search(Map.of(), false, null);
            popular.sort(Comparator.comparingLong(c -> -n(c, "views")));
            List<String> ids = new ArrayList<>();
            for (JsonObject c : popular) ids.add(s(c, "id"));
            addLane(lanes, "注目のクルマ", ids);
            while (lanes.size() > 5) lanes.remove(lanes.size() - 1);
            return json(o("code", 200, "message", "OK", "ab_pattern", "A", "recommend", lanes));
        }
        if (name.equals("pr")) {
            Map<String, List<String>> cond = new LinkedHashMap<>();
            form(r.get("query"), cond);
            List<String> seeds = new ArrayList<>();
            if (r.json != null) r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonArray()) seeds.addAll(r.params.get(e.getKey()));
            });
            List<JsonObject> hits = search(cond, false, null);
            List<String> ids = new ArrayList<>(similarTo(seeds, hits::contains));
            for (JsonObject c : hits) if (!ids.contains(s(c, "id")) && !seeds.contains(s(c, "id"))) ids.add(s(c, "id"));
            JsonArray plans = new JsonArray();
            for (String id : ids.subList(0, Math.min(ids.size(), r.num("limit", 50)))) plans.add(o("logic", "pr", "net_bukken_cd", id));
            return json(o("code", "200", "message", "OK", "recommends_plan", plans));
        }
        if (r.path.split("/").length < 4) return dsuError(400, "uuid required", "E400001");
        List<String> history = quoted(r.params.get("view_history"));
        switch (name) {
            case "top-carlist": {
                if (history.isEmpty()) return dsuError(404, "no view history", "E404002");
                List<String> area = r.codes("area");
                List<String> ids = similarTo(history, c -> area.isEmpty() || area.contains(s(c, "pref")) || area.contains(s(prefs.get(s(c, "pref")), "region")));
                ids = ids.subList(0, Math.min(ids.size(), r.num("max_recommends", 200)));
                if (ids.isEmpty()) return dsuError(404, "no recommendation", "E404001");
                return json(o("code", 200, "message", "OK", "status", "OK", "recommends", ids));
            }
            case "after-viewing": {
                JsonObject pv = cars.get(r.get("pv_bukken").replace("\"", ""));
                if (pv == null) return dsuError(404, "unknown pv_bukken", "E404001");
                JsonArray recs = new JsonArray();
                for (String id : similarTo(List.of(s(pv, "id")), c -> !history.contains(s(c, "id")))) {
                    JsonObject c = cars.get(id);
                    List<JsonObject> appeals = new ArrayList<>();
                    if (s(c, "sh").equals(s(pv, "sh"))) appeals.add(appeal("同じ車種", "same_shashu"));
                    if (n(c, "price") < n(pv, "price")) appeals.add(appeal("より安い", "lower_price"));
                    if (n(c, "year") > n(pv, "year")) appeals.add(appeal("年式が新しい", "newer_year"));
                    if (n(c, "km") < n(pv, "km")) appeals.add(appeal("走行距離が少ない", "less_mileage"));
                    recs.add(o("net_bukken_cd", id, "appeals", appeals));
                    if (recs.size() == 10) break;
                }
                return json(o("code", 200, "message", "OK", "recommends", recs));
            }
            case "inquiry-confirm": {
                List<String> cv = quoted(r.params.get("cv_bukken_cds"));
                List<String> seeds = new ArrayList<>(cv);
                seeds.addAll(history);
                return json(o("code", 200, "message", "OK", "recommends", similarTo(seeds, c -> s(c, "inquiry").equals("1") && !cv.contains(s(c, "id")))));
            }
            case "inquiry-complete": {
                Set<String> done = new LinkedHashSet<>(quoted(r.params.get("original_cv_bukken_cds")));
                done.addAll(quoted(r.params.get("confirm_cv_bukken_cds")));
                Set<String> models = new HashSet<>();
                for (String id : done) if (cars.containsKey(id)) models.add(s(cars.get(id), "sh"));
                List<String> same = new ArrayList<>(), similar = new ArrayList<>();
                for (String id : similarTo(done, c -> s(c, "inquiry").equals("1") && !done.contains(s(c, "id")))) {
                    (models.contains(s(cars.get(id), "sh")) ? same : similar).add(id);
                }
                return json(o("code", 200, "message", "OK",
                        "recommends_same_shashu", same.subList(0, Math.min(same.size(), r.num("max_recommends_same_shashu", 50))),
                        "recommends_similar_shashu", similar.subList(0, Math.min(similar.size(), r.num("max_recommends_similar_shashu", 50)))));
            }
            default:
                return dsuError(404, "not found", "E404000");
        }
    }

    private static void addLane(JsonArray lanes, String name, List<String> ids) {
        if (!ids.isEmpty()) lanes.add(o("lane_name", name, "bukken", ids.subList(0, Math.min(ids.size(), 10))));
    }

    private static JsonObject appeal(String label, String log) {
        return o("label", label, "label_log", log, "validations", List.of());
    }

    private static Resp dsuError(int status, String message, String code) {
        return new Resp(status, "application/json; charset=UTF-8", o("code", status, "message", message, "status", code).toString());
    }

    /** Views in the last 24 hours: the data's base count plus the detail requests this server answered. */
    private Resp viewerCount(Received r) {
        JsonArray out = new JsonArray();
        long since = System.currentTimeMillis() - 24 * 3600_000L;
        for (String id : r.params.getOrDefault("bukkenCds", List.of())) {
            JsonObject c = cars.get(id);
            long recent = views.getOrDefault(id, List.of()).stream().filter(t -> t >= since).count();
            out.add(o("key", o("bukkenCd", id), "value", c == null ? null : o("uuCountFor24h", n(c, "views") + recent)));
        }
        return json(o("data", out));
    }

    private JsonArray suggest() {
        Map<String, Integer> words = new LinkedHashMap<>();
        for (JsonObject c : search(Map.of(), false, null)) {
            String mk = s(makers.get(s(c, "mk")), "name"), model = s(models.get(s(c, "sh")), "name");
            for (String w : List.of(model, mk, mk + " " + model)) words.merge(w, 1, Integer::sum);
        }
        List<String> out = new ArrayList<>(words.keySet());
        out.sort(Comparator.comparingInt(w -> -words.get(w)));
        return (JsonArray) el(out);
    }

    private Resp articles(Received r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed>");
        JsonObject lanes = data.getAsJsonObject("articles");
        for (JsonObject a : lanes.has(r.get("BID")) ? list(lanes, r.get("BID")) : List.<JsonObject>of()) {
            xml.append("<contents>");
            for (String k : List.of("url", "category", "time", "image", "title")) {
                String v = s(a, k).startsWith("/") ? base + s(a, k) : s(a, k);
                xml.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append('>');
            }
            xml.append("</contents>");
        }
        return new Resp(200, "application/xml; charset=UTF-8", xml.append("</feed>").toString());
    }

    /**
     * The car reviews of a model for the car detail (car_review_url): key "maker_shashu_fmc" names the model; the
     * reviews are the shop reviews of that model (their car score rates every aspect alike). mode 4 gives the
     * newest (kuchikomi_list), mode 2 those scoring 4 or more (kuchikomi_good_list) and the others (kuchikomi_bad_list).
     */
    private Resp carReviews(Received r) {
        String[] key = r.get("key").split("_");
        String model = key.length >= 2 ? key[0] + "_" + key[1] : "";
        JsonObject m = models.get(model);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : list(data, "reviews")) if (s(x, "car").equals(model)) mine.add(x);
        mine.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
        JsonArray newest = new JsonArray(), good = new JsonArray(), bad = new JsonArray();
        double sum = 0;
        int n = 0;
        for (JsonObject x : mine) {
            String score = s(x, "car_all");
            JsonObject o = o("toukou_no", model + "_" + ++n, "souhyou", score, "title", s(x, "title"), "nickname", s(x, "nickname"),
                    "touroku_ymd", s(x, "date"), "review_url", base + "/site/review/" + model + "_" + n);
            for (int i = 1; i <= 7; i++) o.addProperty("hyouka_" + i, score);
            sum += n(x, "car_all");
            if (r.get("mode").equals("2")) (n(x, "car_all") >= 4 ? good : bad).add(o); else newest.add(o);
        }
        String avg = mine.isEmpty() ? "-" : String.format("%.1f", sum / mine.size());
        JsonObject fmc = o("shashu_cd_name", m == null ? "" : s(m, "name"), "bodytype_name", m == null ? "" : s(bodies.get(s(m, "body")), "name"),
                "review_num", String.valueOf(mine.size()), "review_disp_flg_glph", flag(!mine.isEmpty()), "catalog_review_url", base + "/site/review/" + model);
        JsonObject shashu = new JsonObject();
        JsonArray stars = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            fmc.addProperty("hyouka_" + i, avg);
            if (i >= 2) shashu.addProperty("hyouka_" + i, avg);
        }
        double mean = mine.isEmpty() ? 0 : sum / mine.size();
        for (int i = 1; i <= 5; i++) stars.add(o("star", mean >= i ? "1" : mean >= i - 0.5 ? "0.5" : "0"));
        fmc.add("hyoka_star", stars);
        return json(o("results_available", mine.size(), "results_returned", mine.size(), "kuchikomi_list", newest,
                "kuchikomi_good_list", good, "kuchikomi_bad_list", bad, "ave_hyouka_shashu", shashu, "ave_hyouka_fmc", fmc));
    }

    /**
     * No image recognition can be had here: the models are ranked by a checksum of the uploaded bytes mixed with each
     * model code, so the same photo always gives the same answer, and the scores come from that rank.
     */
    private Resp photoAnalysis(Received r) {
        long start = System.nanoTime();
        byte[] image = r.files.get("imagefile");
        if (r.get("apikey").isEmpty()) return json(o("status", 401, "message", "apikey required"));
        if (image == null) return json(o("status", 101, "message", "imagefile required"));
        if (image.length == 0) return json(o("status", 102, "message", "empty image"));
        CRC32 crc = new CRC32();
        crc.update(image);
        long sum = crc.getValue();
        List<JsonObject> ranked = new ArrayList<>(models.values());
        ranked.sort(Comparator.comparingLong(m -> {
            CRC32 mix = new CRC32();
            mix.update((s(m, "cd") + ":" + sum).getBytes(StandardCharsets.UTF_8));
            return mix.getValue();
        }));
        JsonArray result = new JsonArray();
        double[] predict = {0.62, 0.21, 0.09};
        for (int i = 0; i < 3; i++) {
            JsonObject m = ranked.get(i);
            result.add(o("img_path", base + "/img/model/" + s(m, "cd") + ".png", "maker", o("cd", s(m, "maker"), "name", s(makers.get(s(m, "maker")), "name")),
                    "predict", predict[i], "rank", i + 1, "shashu", o("cd", s(m, "cd"), "name", s(m, "name"))));
        }
        return json(o("status", 0, "message", "OK", "result", result, "imagekey", Long.toHexString(sum), "time", (System.nanoTime() - start) / 1e9));
    }

    // ---------------------------------------------------------------- members: favorites, sync, user info

    private Resp memberUpdate(Received r) {
        Member m = member(r);
        if (m == null) return error("401", "Unauthorized");
        if (!r.get("action").equals("fav")) return error("400", "unknown action");
        String cond = r.get("cond");
        if (r.get("mode").equals("add")) {
            if (!cars.containsKey(cond)) return error("400", "unknown car: " + cond);
            if (!m.favorites.containsKey(cond) && m.favorites.size() >= 30) return error("411", "favorite list is full");
            m.favorites.putIfAbsent(cond, now());
        } else if (r.get("mode").equals("del")) {
            if (cond.equals("all")) m.favorites.clear();
            else m.favorites.remove(cond);
        } else {
            return error("400", "unknown mode");
        }
        return json(envelope());
    }

    /** Sync: b_hist "code:time*..." and s_hist "base64(k=v&...):time*..." are merged into the member's history; fav "code:time*..." into the favorites. */
    private Resp memberSync(Received r) {
        Member m = member(r);
        if (m == null) return error("401", "Unauthorized");
        for (String entry : r.get("fav").isEmpty() ? new String[0] : r.get("fav").split("\\*")) {
            String[] kv = entry.split(":");
            if (cars.containsKey(kv[0]) && m.favorites.size() < 30) m.favorites.put(kv[0], kv.length > 1 ? kv[1] : now());
        }
        for (String entry : r.get("b_hist").isEmpty() ? new String[0] : r.get("b_hist").split("\\*")) {
            String[] kv = entry.split(":");
            if (cars.containsKey(kv[0]) && !m.viewed.containsKey(kv[0])) m.viewed.put(kv[0], kv.length > 1 ? kv[1] : now());
        }
        for (String entry : r.get("s_hist").isEmpty() ? new String[0] : r.get("s_hist").split("\\*")) {
            String[] kv = entry.split(":");
            String query = new String(Base64.getMimeDecoder().decode(kv[0]), StandardCharsets.UTF_8);
            Map<String, List<String>> cond = new LinkedHashMap<>();
            if (!query.equals("ALL")) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cond.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>()).add(pair.substring(eq + 1));
                }
            }
            m.searches.add(cond);
            m.searchTimes.add(kv.length > 1 ? kv[1] : now());
        }
        return json(envelope());
    }

    private Resp userInfo(Received r) {
        Member m = member(r);
        if (m == null) return json(o("code", "403"));
        JsonObject i = m.info;
        return json(o("api_version", "1.0", "response_time", now(), "tkn", r.get("tkn"), "data", o("sei", s(i, "sei"), "mei", s(i, "mei"),
                "sei_kana", s(i, "sei_kana"), "mei_kana", s(i, "mei_kana"), "zip_parent", s(i, "zip").substring(0, 3), "zip_branch", s(i, "zip").substring(3),
                "area_cd", s(i, "area_cd"), "area_name", s(prefs.get(s(i, "area_cd")), "name"), "city_name", s(i, "city"), "email", s(i, "mail"),
                "tel", s(i, "tel"))));
    }

    private static JsonObject envelope() {
        return o("api_version", "1.0", "response_time", now(), "result", "OK");
    }

    // ---------------------------------------------------------------- inquiry and campaign

    private Resp inquiry(Received r) {
        String mode = r.get("mode"), key = r.get("DKEY");
        switch (mode) {
            case "issue": {
                String k = "DK" + (++serial) + Long.toHexString(System.nanoTime() & 0xffff);
                doubleKeys.put(k, false);
                return json(o("result", o("status", "0", "doublekey", k)));
            }
            case "check":
                return json(o("result", Boolean.FALSE.equals(doubleKeys.get(key)) ? o("status", "0")
                        : o("status", "3", "error", "二重送信防止キーが無効です")));
            case "velify":
            case "inquiry": {
                if (mode.equals("inquiry") && !Boolean.FALSE.equals(doubleKeys.get(key))) {
                    return json(o("result", o("status", "3", "error", "二重送信防止キーが無効です")));
                }
                List<JsonObject> errors = new ArrayList<>();
                if (!r.get("MAD1").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(o("name", "MAD1", "message", "メールアドレスを正しく入力してください"));
                if (!(r.get("PCD1") + r.get("PCD2")).matches("(\\d{7})?")) errors.add(o("name", "PCD1", "message", "郵便番号を正しく入力してください"));
                if (mode.equals("inquiry")) {
                    if (r.get("NAME").isEmpty()) errors.add(o("name", "NAME", "message", "お名前を入力してください"));
                    if (!r.get("TEL").matches("[0-9-]*")) errors.add(o("name", "TEL", "message", "電話番号を正しく入力してください"));
                    if (r.get("BK1").isEmpty()) errors.add(o("name", "BK1", "message", "お問い合わせの車両がありません"));
                }
                if (!errors.isEmpty()) return json(o("result", o("status", "2", "error", "入力内容に誤りがあります", "params", errors)));
                if (mode.equals("velify")) return json(o("result", o("status", "0")));
                doubleKeys.put(key, true);
                inquiries.add(r);
                JsonArray done = new JsonArray();
                for (int i = 1; !r.get("BK" + i).isEmpty(); i++) {
                    JsonObject c = cars.get(r.get("BK" + i));
                    if (c != null && s(c, "keisai").equals("1") && s(c, "inquiry").equals("1")) {
                        done.add(o("cd", s(c, "id"), "inquiryid", "IQ" + (++serial)));
                    }
                }
                return json(o("result", o("status", "0", "bukkens", done, "newm_tmp_register", "0", "params", List.of())));
            }
            default:
                return json(o("result", o("status", "2", "error", "unknown mode")));
        }
    }

    private Resp campaign(Received r) {
        String mail = r.get("MAD");
        JsonObject result;
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !r.get("ANS1").matches("[12]") || !r.get("ANS2").matches("[123]")) {
            result = o("status", "2", "error_code", "401", "error", "入力内容に誤りがあります");
        } else if (!campaignMails.add(mail)) {
            result = o("status", "2", "error_code", "409", "error", "このメールアドレスは応募済みです");
        } else {
            result = o("status", "0");
        }
        return json(o("api_version", "1.0", "response_time", now(), "result", result));
    }

    // ---------------------------------------------------------------- new-arrival conditions

    private Resp newArrival(Received r, String name) {
        String uuid = r.get("uuid");
        if (uuid.isEmpty()) return error("400", "uuid required");
        List<JsonObject> saved = newArrivals.computeIfAbsent(uuid, k -> new ArrayList<>());
        switch (name) {
            case "register": {
                if (saved.size() >= 5) return error("400", "too many conditions");
                if (r.get("query").length() > 2000 || r.get("query_name").length() > 200) return error("401", "condition too long");
                JsonObject item = o("query_id", "Q" + (++serial), "query", r.get("query"), "query_name", r.get("query_name"));
                saved.add(item);
                return json(o("result", "OK", "query_id", s(item, "query_id")));
            }
            case "unregister":
                return saved.removeIf(q -> s(q, "query_id").equals(r.get("query_id"))) ? json(o("result", "OK")) : error("404", "unknown query_id");
            default: {
                JsonArray out = new JsonArray();
                for (JsonObject q : saved) {
                    Map<String, List<String>> cond = new LinkedHashMap<>();
                    form(s(q, "query"), cond);
                    cond.put("new", List.of("1"));
                    JsonObject item = q.deepCopy();
                    item.addProperty("bukken_count", String.valueOf(search(cond, false, null).size()));
                    out.add(item);
                }
                return json(o("arr_condition", out));
            }
        }
    }

    // ---------------------------------------------------------------- shops (shopnavi_*_url)

    private Resp shopApi(Received r, String name) {
        switch (name) {
            case "info": {
                if (r.get("shop_id").isEmpty()) return error("400", "shop_id required");
                JsonObject shop = shops.get(r.get("shop_id"));
                return shop == null ? error("404", "Not Found: " + r.get("shop_id")) : json(shopInfo(shop));
            }
            case "review": {
                JsonObject shop = shops.get(r.get("shop_id"));
                if (shop == null) return error("404", "Not Found: " + r.get("shop_id"));
                List<JsonObject> reviews = reviews(shop);
                int sort = r.num("SORT", 0);
                String[] fields = {"date", "all", "all", "after", "after", "serving", "serving", "quality", "quality", "atmos", "atmos", "date", "date", "buy", "buy"};
                if (sort > 0 && sort < fields.length) {
                    Comparator<JsonObject> by = Comparator.comparing(x -> s(x, fields[sort]));
                    reviews.sort(sort % 2 == 1 ? by.reversed() : by);
                } else {
                    reviews.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
                }
                int count = Math.max(r.num("count", 20), 1), page = Math.max(r.num("page", 1), 1);
                JsonArray out = new JsonArray();
                for (JsonObject x : reviews.subList(Math.min((page - 1) * count, reviews.size()), Math.min(page * count, reviews.size()))) {
                    JsonObject model = model(s(x, "car"));
                    out.add(o("shop_hyouka_all", rating(x, "all"), "shop_hyouka_serving", rating(x, "serving"), "shop_hyouka_atmos", rating(x, "atmos"),
                            "shop_hyouka_after", rating(x, "after"), "shop_hyouka_quality", rating(x, "quality"), "user_toukou_title", s(x, "title"),
                            "nickname", s(x, "nickname"), "brand_name", s(makers.get(s(model, "maker")), "name"), "shashu_name", s(model, "name"),
                            "grade_kukuri_name", s(x, "grade"), "user_toukou_ymd", s(x, "date"), "user_toukou_comment", s(x, "comment"), "buy_ym", s(x, "buy"),
                            "car_hyouka_all", rating(x, "car_all"), "car_hyouka_live", rating(x, "car_all"), "car_hyouka_design", rating(x, "car_all"),
                            "car_hyouka_drive", rating(x, "car_all"), "car_hyouka_moving", rating(x, "car_all"), "car_hyouka_cost", rating(x, "car_all"),
                            "shop_toukou_comment", s(x, "reply"), "shop_toukou_ymd", s(x, "reply_date")));
                }
                return json(o("results_available", reviews.size(), "review_shop_not_flg", flag(!s(shop, "tabs").contains("review")), "arr_review_list", out));
            }
            case "search": {
                List<JsonObject> hits = shopSearch(r);
                int sort = r.num("SORT", 0);
                String field = Map.of(1, "all", 3, "serving", 5, "atmos", 7, "after", 9, "quality").get(sort);
                if (field != null) hits.sort(Comparator.comparingDouble(x -> -mean(reviews(x), field)));
                if (sort == 11) hits.sort(Comparator.comparingInt(x -> -reviews(x).size()));
                if (sort == 12) hits.sort(Comparator.comparingInt(x -> -stock(x).size()));
                int count = Math.max(r.num("count", 20), 1), page = Math.max(r.num("page", 1), 1);
                int from = Math.min((page - 1) * count, hits.size()), to = Math.min(from + count, hits.size());
                JsonArray out = new JsonArray();
                for (JsonObject x : hits.subList(from, to)) {
                    List<String> opts = strings(x, "options");
                    JsonObject item = o("shop_id", s(x, "id"), "yagou_name", s(x, "yagou"), "madoguchi_name", s(x, "madoguchi"),
                            "main_gazo", base + "/img/shop/" + s(x, "id") + "_main.png", "addr", s(x, "addr"), "total_bukken_count", String.valueOf(stock(x).size()),
                            "review_count", String.valueOf(reviews(x).size()), "option_list", labels(opts), "review_flg", flag(opts.contains("review")),
                            "coupon_flg", flag(opts.contains("coupon")), "auc_net_flg", flag(opts.contains("nintei")),
                            "cs_hoshosha_flg", flag(opts.contains("cs_hoshosha")), "plan_flg", flag(opts.contains("plan")));
                    for (String[] f : new String[][]{{"staff", "staff"}, {"afterservice", "afterservice"}, {"fairevent", "fairevent"},
                            {"buying", "buying"}, {"garantee", "garantee"}, {"maintenance", "maintenance"}}) {
                        item.addProperty("option_" + f[0] + "_flg", flag(opts.contains(f[1])));
                    }
                    for (String k : List.of("all", "after", "serving", "quality", "atmos")) item.addProperty("shop_hyouka_" + k, avgRating(x, k));
                    out.add(item);
                }
                return json(o("response_time", now(), "results_available", hits.size(), "results_returned", to - from, "results_starts", from + 1, "arr_shop", out));
            }
            case "area": {
                List<JsonObject> hits = shopSearch(r);
                JsonArray out = new JsonArray();
                for (JsonObject region : regions.values()) {
                    JsonArray prefList = new JsonArray();
                    for (JsonObject p : prefs.values()) {
                        if (!s(p, "region").equals(s(region, "cd"))) continue;
                        JsonArray cityList = new JsonArray();
                        for (JsonObject c : cities.values()) {
                            if (s(c, "pref").equals(s(p, "cd"))) cityList.add(o("cd", s(c, "cd"), "name", s(c, "name"), "count", String.valueOf(count(hits, x -> s(x, "city").equals(s(c, "cd"))))));
                        }
                        prefList.add(o("cd", s(p, "cd"), "name", s(p, "name"), "count", String.valueOf(count(hits, x -> s(x, "pref").equals(s(p, "cd")))), "arr_seisaku", cityList));
                    }
                    out.add(o("cd", s(region, "cd"), "name", s(region, "name"), "count", String.valueOf(count(hits, x -> s(prefs.get(s(x, "pref")), "region").equals(s(region, "cd")))), "arr_prefecture", prefList));
                }
                return json(o("arr_large_area", out));
            }
            case "city": {
                List<JsonObject> hits = shopSearch(r);
                JsonArray out = new JsonArray();
                for (JsonObject c : cities.values()) {
                    if (r.codes("area").contains(s(c, "pref")) || r.codes("area").contains(s(prefs.get(s(c, "pref")), "region"))) {
                        out.add(o("cd", s(c, "cd"), "name", s(c, "name"), "count", String.valueOf(count(hits, x -> s(x, "city").equals(s(c, "cd"))))));
                    }
                }
                return json(o("arr_city", out));
            }
            case "maker": {
                List<JsonObject> hits = shopSearch(r);
                Map<String, JsonArray> byCountry = new LinkedHashMap<>();
                for (JsonObject mk : makers.values()) {
                    byCountry.computeIfAbsent(s(mk, "country"), k -> new JsonArray()).add(o("cd", s(mk, "cd"), "name", s(mk, "name"),
                            "count", String.valueOf(count(hits, x -> count(stock(x), c -> s(c, "mk").equals(s(mk, "cd"))) > 0))));
                }
                JsonArray out = new JsonArray();
                byCountry.forEach((country, list) -> out.add(o("name", country, "arr_maker", list)));
                return json(o("arr_country", out));
            }
            case "model": {
                List<JsonObject> hits = shopSearch(r);
                JsonArray out = new JsonArray();
                for (String code : r.codes("shashu")) {
                    JsonObject m = model(code);
                    if (m == null) continue;
                    JsonArray fmcList = new JsonArray();
                    for (JsonObject f : list(m, "fmcs")) {
                        JsonArray gradeList = new JsonArray();
                        for (JsonObject g : list(f, "grades")) gradeList.add(o("cd", s(g, "full"), "name", s(g, "name")));
                        fmcList.add(o("cd", s(f, "full"), "name", fmcName(f), "count", String.valueOf(count(hits, x -> count(stock(x), c -> s(c, "fm").equals(s(f, "cd"))) > 0)),
                                "img_path", base + "/img/model/" + s(m, "cd") + ".png", "arr_grade", gradeList));
                    }
                    out.add(o("cd", s(m, "cd"), "name", s(m, "name"), "arr_fmc", fmcList));
                }
                return json(o("arr_shashu", out));
            }
            case "shashu": {
                List<JsonObject> hits = shopSearch(r);
                Map<String, JsonArray> lines = new LinkedHashMap<>();
                for (JsonObject m : models.values()) {
                    if (!s(m, "maker").equals(r.get("maker"))) continue;
                    lines.computeIfAbsent(s(bodies.get(s(m, "body")), "name"), k -> new JsonArray()).add(o("cd", s(m, "cd"), "name", s(m, "name"),
                            "count", String.valueOf(count(hits, x -> count(stock(x), c -> s(c, "sh").equals(s(m, "cd"))) > 0)), "img_path", base + "/img/model/" + s(m, "cd") + ".png"));
                }
                JsonArray out = new JsonArray();
                lines.forEach((line, list) -> out.add(o("line_name", line, "arr_shashu", list)));
                if (out.size() == 0) return error("404", "No Data");
                return json(o("results_available", out.size(), "results_returned", out.size(), "results_starts", 1, "arr_line", out));
            }
            case "sister": {
                JsonObject shop = shops.get(r.get("shop_id"));
                if (shop == null) return error("404", "Not Found: " + r.get("shop_id"));
                List<JsonObject> sisters = new ArrayList<>();
                for (JsonObject x : shops.values()) if (x != shop && s(x, "group").equals(s(shop, "group"))) sisters.add(x);
                int page = Math.max(r.num("page", 1), 1);
                JsonArray out = new JsonArray();
                for (JsonObject x : sisters.subList(Math.min((page - 1) * 20, sisters.size()), Math.min(page * 20, sisters.size()))) out.add(shop4List(x));
                return json(o("results_available", sisters.size(), "arr_shop_list", out));
            }
            default:
                return new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        }
    }

    /** Shops that meet the request: area, city, free word, options, and stock of the maker/model conditions. */
    private List<JsonObject> shopSearch(Received r) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, List<String>> carCond = new LinkedHashMap<>();
        for (String k : List.of("maker", "shashu", "fmc", "grade")) if (r.params.containsKey(k)) carCond.put(k, r.params.get(k));
        List<JsonObject> stocked = search(carCond, false, null);
        for (JsonObject x : shops.values()) {
            List<String> area = r.codes("area"), city = r.codes("city"), opts = r.codes("option");
            String text = (s(x, "yagou") + s(x, "madoguchi") + s(x, "addr") + s(x, "catch")).toLowerCase();
            boolean ok = (area.isEmpty() || area.contains(s(x, "pref")) || area.contains(s(prefs.get(s(x, "pref")), "region")))
                    && (city.isEmpty() || city.contains(s(x, "city"))) && strings(x, "options").containsAll(opts)
                    && (carCond.isEmpty() || count(stocked, c -> s(c, "shop").equals(s(x, "id"))) > 0);
            for (String w : r.get("keyword").toLowerCase().split("[\\s\u3000]+")) ok &= w.isEmpty() || text.contains(w);
            if (ok) out.add(x);
        }
        return out;
    }

    private List<JsonObject> reviews(JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list(data, "reviews")) if (s(x, "shop").equals(s(shop, "id"))) out.add(x);
        return out;
    }

    private List<JsonObject> stock(JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cars.values()) if (s(c, "shop").equals(s(shop, "id")) && s(c, "keisai").equals("1")) out.add(c);
        return out;
    }

    private String avgRating(JsonObject shop, String field) {
        return String.format("%.1f", mean(reviews(shop), field));
    }

    private static double mean(List<JsonObject> items, String field) {
        return items.stream().mapToLong(x -> n(x, field)).average().orElse(0);
    }

    private static String rating(JsonObject review, String field) {
        return String.format("%.1f", (double) n(review, field));
    }

    private List<String> labels(List<String> options) {
        List<String> out = new ArrayList<>();
        for (String opt : options) out.add(s(data.getAsJsonObject("shop_options"), opt));
        return out;
    }

    private JsonObject shop4List(JsonObject x) {
        return o("shop_id", s(x, "id"), "yagou_name", s(x, "yagou"), "madoguchi_name", s(x, "madoguchi"), "main_gazo", base + "/img/shop/" + s(x, "id") + "_main.png",
                "eigyou_time_flg", "1", "eigyou_time_1", s(x, "open"), "eigyou_time_2", "", "teikyubi_flg", "1", "teikyubi", s(x, "holiday"),
                "addr", s(x, "addr"), "tel1", s(x, "tel"), "ppc_comsq", s(x, "ppc"), "comsq_tel_no_android", s(x, "comsq_tel"),
                "stock_tab_flg", flag(strings(x, "tabs").contains("stock")));
    }

    private JsonObject shopInfo(JsonObject x) {
        String id = s(x, "id");
        List<String> tabs = strings(x, "tabs"), opts = strings(x, "options");
        JsonObject j = shop4List(x);
        JsonArray staff = new JsonArray(), others = new JsonArray(), tabList = new JsonArray(), fairs = new JsonArray(), coupons = new JsonArray();
        int i = 0;
        for (JsonObject st : list(x, "staff")) {
            String img = base + "/img/staff/" + id + "_" + ++i + ".png";
            staff.add(o("catchcopy", s(st, "catchcopy"), "honbun", s(st, "honbun"), "gazo", img, "l_gazo", img, "caption", s(st, "caption"), "header", "スタッフ紹介"));
        }
        for (String tab : tabs) {
            tabList.add(o("tab_order", tab));
            if (tab.equals("shoplist") || tab.equals("fairevent")) continue;
            others.add(o("option_title", s(data.getAsJsonObject("tab_titles"), tab), "menu_template_kbn", tab.equals("staff") ? "1" : "0",
                    "menu_option_kbn_name", tab, "arr_menu_data", tab.equals("staff") ? staff : new JsonArray(),
                    "sub_header_texts", tab.equals("staff") ? List.of(o("text", "スタッフ")) : List.of()));
        }
        i = 0;
        for (JsonObject f : list(x, "fairs")) {
            fairs.add(o("gazo", base + "/img/fair/" + id + "_" + ++i + ".png", "caption", s(f, "caption"), "catchcopy", s(f, "catchcopy"),
                    "from", s(f, "from"), "to", s(f, "to"), "honbun", s(f, "honbun")));
        }
        i = 0;
        for (JsonObject cp : list(x, "coupons")) {
            coupons.add(o("kikan_from", s(cp, "from"), "kikan_to", s(cp, "to"), "gazo", base + "/img/coupon/" + id + "_" + ++i + ".png",
                    "gazo_caption", s(cp, "catch"), "coupon_catch", s(cp, "catch"), "type", s(cp, "type"), "comment", s(cp, "target"), "honbun", s(cp, "honbun")));
        }
        JsonArray motto = new JsonArray();
        for (String text : strings(x, "motto")) motto.add(o("motto", text));
        Object[] more = {"shop_catch", s(x, "catch"), "information", s(x, "info"), "update_ymd", "20250601", "houjin_name", s(x, "houjin"),
                "mado_hosho_kaiin_flg", flag(opts.contains("cs_hoshosha")), "main_gazo_l", base + "/img/shop/" + id + "_main.png",
                "auc_net_flg", flag(opts.contains("nintei")), "logo_gazo", base + "/img/shop/" + id + "_logo.png",
                "latitude", s(x, "lat"), "longitude", s(x, "lng"), "review_count", String.valueOf(reviews(x).size()), "template_kbn_cd", "2",
                "map_tab_flg", flag(tabs.contains("map")), "review_tab_flg", flag(tabs.contains("review")),
                "motto_gazo_file", base + "/img/shop/" + id + "_motto.png", "motto_signature", s(x, "houjin"), "motto_koushin_date", "20250401",
                "arr_top_option_data", staff, "arr_other_option_data", others, "arr_tab", tabList, "arr_option_fair", fairs,
                "arr_torikumi", x.get("torikumi"), "arr_motto", motto, "arr_coupon", coupons};
        for (int k = 0; k < more.length; k += 2) put(j, (String) more[k], more[k + 1]);
        for (String k : List.of("all", "after", "serving", "quality", "atmos")) j.addProperty("shop_hyouka_" + k, avgRating(x, k));
        return j;
    }

    // ---------------------------------------------------------------- push registration and support SDK

    private Resp push(Received r) {
        if (!r.path.equals("/push/device")) return new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        JsonObject info = r.json == null ? new JsonObject() : r.json;
        String device = s(info, "deviceId");
        if (r.method.equals("DELETE")) {
            pushDevices.remove(device);
            return json(o("result", "OK"));
        }
        JsonObject pushPart = info.has("push") && info.get("push").isJsonObject() ? info.getAsJsonObject("push") : null;
        if (s(info, "appId").isEmpty() || device.isEmpty() || s(pushPart, "token").isEmpty()) {
            return new Resp(403, "application/json; charset=UTF-8", o("result", "NG", "message", "appId, deviceId and push.token are required").toString());
        }
        pushDevices.put(device, info);
        return json(o("result", "OK"));
    }

    private Resp sds(Received r, String name) {
        if (r.get("appIdText").isEmpty() || r.get("deviceId").isEmpty()) return json(o("results", o("status", "ERROR")));
        switch (name) {
            case "abtest":
                return json(o("results", o("status", "OK", "writeFlg", "ON", "abtests", data.get("abtests"))));
            case "application":
                return json(o("results", o("status", "OK", "application", o("version", data.get("app_versions"), "notification", new JsonArray()))));
            case "opinion":
            case "report":
                return json(o("results", o("status", "OK")));
            default:
                return new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        }
    }

    // ---------------------------------------------------------------- web pages: login, registration, site

    private Resp memberPage(Received r) {
        String p = r.path;
        if (p.equals("/member/oauth")) {
            for (Member m : members) {
                if (s(m.info, "mail").equals(r.get("mail")) && s(m.info, "password").equals(r.get("password"))) return loggedIn(m);
            }
            return page("ログイン", "<p class=error>メールアドレスまたはパスワードが違います</p>" + loginForm(r));
        }
        switch (p) {
            case "/member/login":
                return page("ログイン", loginForm(r) + "<p><a href=\"" + base + "/member/regist/index\">会員登録はこちら</a></p>");
            case "/member/regist":
            case "/member/regist/index":
                return page("会員登録", "<p>メールアドレスで会員登録します。</p><a href=\"" + base + "/member/regist/auth\">登録をはじめる</a>");
            case "/member/regist/auth":
                return page("メールアドレス入力", "<form method=post action=\"" + base + "/member/regist/dupchk\">" + field("mail", "メールアドレス", "")
                        + "<button>次へ</button></form>");
            case "/member/regist/dupchk":
                for (Member m : members) {
                    if (s(m.info, "mail").equals(r.get("mail"))) return redirect(base + "/member/regist/overlap");
                }
                return redirect(base + "/member/regist/input?mail=" + URLEncoder.encode(r.get("mail"), StandardCharsets.UTF_8));
            case "/member/regist/overlap":
                return page("登録済みのメールアドレス", "<p>このメールアドレスは登録済みです。</p><a href=\"" + base + "/member/login\">ログインへ</a>");
            case "/member/regist/input":
                return page("会員情報入力", "<form method=post action=\"" + base + "/member/regist/confirm\">" + hidden("mail", r.get("mail"))
                        + field("sei", "姓", "") + field("mei", "名", "") + field("password", "パスワード", "") + "<button>確認する</button></form>");
            case "/member/regist/confirm": {
                StringBuilder fields = new StringBuilder();
                for (String k : List.of("mail", "sei", "mei", "password")) fields.append(hidden(k, r.get(k))).append("<p>").append(esc(k.equals("password") ? "****" : r.get(k))).append("</p>");
                return page("入力内容の確認", "<form method=post action=\"" + base + "/member/regist/complete\">" + fields + "<button>登録する</button></form>");
            }
            case "/member/regist/complete": {
                if (!r.get("mail").contains("@") || r.get("password").isEmpty()) return page("入力エラー", "<a href=\"" + base + "/member/regist/auth\">戻る</a>");
                JsonObject info = o("id", "M" + (++serial), "mail", r.get("mail"), "password", r.get("password"), "sei", r.get("sei"), "mei", r.get("mei"),
                        "sei_kana", "", "mei_kana", "", "zip", "0000000", "area_cd", "", "city", "", "tel", "", "srid", "SR" + serial);
                Member m = new Member(info);
                members.add(m);
                String tkn = token(m);
                return redirect(base + "/member/finish?t=" + tkn);
            }
            case "/member/finish": {
                Member m = tokens.get(r.get("t"));
                String uri = m == null ? "" : loginUri(r.get("t"), m);
                return page("登録完了", "<p>手続きが完了しました。</p><script>function notifyFromApplication(){return '" + uri + "';}</script>"
                        + (uri.isEmpty() ? "" : "<a href=\"" + uri + "\">アプリに戻る</a>"));
            }
            case "/member/info-add":
                return page("会員情報の追加", "<form method=post action=\"" + base + "/member/info-add/confirm\">" + field("tel", "電話番号", "") + "<button>確認</button></form>");
            case "/member/info-add/confirm":
                return page("追加内容の確認", "<p>" + esc(r.get("tel")) + "</p><a href=\"" + base + "/member/finish\">完了</a>");
            default:
                return new Resp(404, "text/plain; charset=UTF-8", "not found: " + p);
        }
    }

    private String loginForm(Received r) {
        return "<form method=post action=\"" + base + "/member/oauth\">" + hidden("uuid", r.get("uuid")) + field("mail", "メールアドレス", r.get("mail"))
                + field("password", "パスワード", "") + "<button>ログイン</button></form>";
    }

    /** Issues a token for the member and ends the web flow at the obleza.msg: address that the app waits for. */
    private Resp loggedIn(Member m) {
        String tkn = token(m);
        String uri = loginUri(tkn, m);
        return page("ログインしました", "<p><a id=done href=\"" + uri + "\">アプリに戻る</a></p><script>location.href='" + uri + "';</script>"
                + "<p><a href=\"" + base + "/member/finish?t=" + tkn + "\">完了画面</a></p>");
    }

    private String token(Member m) {
        String tkn = "TKN" + Long.toHexString(System.nanoTime()) + (++serial);
        tokens.put(tkn, m);
        return tkn;
    }

    private static String loginUri(String tkn, Member m) {
        return "obleza.msg://?login=1&tkn=" + tkn + "&s_rid=" + s(m.info, "srid");
    }

    private Resp sitePage(Received r, String name, String arg) {
        String title = s(data.getAsJsonObject("pages"), name);
        if (title.isEmpty()) return new Resp(404, "text/plain; charset=UTF-8", "not found: " + r.path);
        StringBuilder body = new StringBuilder("<p>" + esc(r.path) + "</p>");
        JsonObject car = cars.get(arg);
        if (car != null) {
            body.append("<p>").append(esc(s(models.get(s(car, "sh")), "name") + " " + s(grades.get(s(car, "gr")), "name"))).append("</p>");
            JsonObject eval = car.getAsJsonObject("eval");
            if (name.equals("eval") && eval != null) body.append("<p>総合 ").append(s(eval, "total")).append(" / 外装 ").append(s(eval, "ext"))
                    .append(" / 内装 ").append(s(eval, "int")).append("</p>");
            for (int i = 1; i <= 3; i++) body.append("<img src=\"").append(base).append("/img/car/").append(arg).append('_').append(i).append(".png\">");
        }
        body.append("<script>function notifyFromApplication(){return '';}function activateButton(){}</script>");
        return page(title, body.toString());
    }

    private static String field(String name, String label, String value) {
        return "<p><label>" + label + " <input name=" + name + (name.equals("password") ? " type=password" : "") + " value=\"" + esc(value) + "\"></label></p>";
    }

    private static String hidden(String name, String value) {
        return "<input type=hidden name=" + name + " value=\"" + esc(value) + "\">";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static Resp redirect(String url) {
        Resp resp = new Resp(303, "text/plain; charset=UTF-8", "");
        resp.location = url;
        return resp;
    }

    private static Resp page(String title, String body) {
        return new Resp(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html lang=ja><head><meta charset=UTF-8><meta name=viewport content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    // ---------------------------------------------------------------- placeholder images

    /** A 160x120 solid PNG; the colour follows the image name, so different images look different. */
    private static byte[] png(String name) {
        int rgb = COLORS[Math.floorMod(name.hashCode(), COLORS.length)], w = 160, h = 120;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        d.writeInt(content.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(content);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- car request

    /**
     * /api/carrequest/recommend, for a member (tkn): mode=regChk tells whether the member has answered the car
     * request (data "car_requests"); mode=list gives the answer: the member's car with the price range of its model's
     * cars, and per recommended model its price range, average, rating, the eleven criteria tags ("car_request_tags",
     * in that order; tagKbn 1 when the model meets one) and its posted cars, each marked when it is a favorite.
     */
    private Resp carRequest(Received r) {
        Member m = member(r);
        if (m == null) return json(o("errorCode", "401", "responseTime", now()));
        JsonObject request = null;
        for (JsonObject x : list(data, "car_requests")) if (s(x, "member").equals(s(m.info, "id"))) request = x;
        if (r.get("mode").equals("regChk")) return json(o("errorCode", "", "resumeRegFlg", flag(request != null), "responseTime", now()));
        if (request == null) return json(o("errorCode", "", "brecApiStatus", 404, "responseTime", now()));
        JsonArray recommends = new JsonArray();
        for (JsonObject x : list(request, "models")) {
            JsonObject model = models.get(s(x, "cd"));
            List<JsonObject> stock = new ArrayList<>();
            for (JsonObject c : cars.values()) if (s(c, "sh").equals(s(x, "cd")) && s(c, "keisai").equals("1")) stock.add(c);
            double rating = stock.stream().filter(c -> c.has("eval")).mapToDouble(c -> Double.parseDouble(s(c.getAsJsonObject("eval"), "total"))).average().orElse(0);
            JsonArray stars = new JsonArray(), criteria = new JsonArray(), usedcars = new JsonArray();
            for (int i = 1; i <= 5; i++) stars.add(o("star", rating >= i ? "on" : rating >= i - 0.5 ? "half" : "off"));
            for (String tag : strings(data, "car_request_tags")) criteria.add(o("tagKbn", flag(strings(x, "tags").contains(tag)), "tagDisp", tag));
            for (JsonObject c : stock) usedcars.add(o("id", s(c, "id"), "favoriteMessage", s(c, "fav_msg"), "favEndFlg", flag(m.favorites.containsKey(s(c, "id")))));
            long[] range = priceRange(stock);
            recommends.add(o("maker", s(makers.get(s(model, "maker")), "name"), "shashu", s(model, "name"), "matchDegrees", s(x, "match"),
                    "fmcPriceSearchMin", stock.isEmpty() ? "-" : manYen(range[0]), "fmcPriceSearchMax", stock.isEmpty() ? "-" : manYen(range[1]),
                    "priceAvg", stock.isEmpty() ? "-" : manYen(Math.round(average(stock, s(x, "cd")))), "hyouka", String.format("%.1f", rating),
                    "hyokaStarList", stars, "matchCriteria", criteria, "mcGazouFileName", base + "/img/model/" + s(x, "cd") + ".png",
                    "unfoundBkn", "", "usedcar", usedcars));
        }
        JsonObject mine = request.getAsJsonObject("my_car");
        String[] g = s(mine, "grade").split("_");
        List<JsonObject> sameModel = new ArrayList<>();
        for (JsonObject c : cars.values()) if (s(c, "sh").equals(g[0] + "_" + g[1])) sameModel.add(c);
        long[] mineRange = priceRange(sameModel);
        JsonObject myCar = o("shashu", s(models.get(g[0] + "_" + g[1]), "name"), "grade", s(grades.get(g[3]), "name"), "nenshiki", s(mine, "year") + "年",
                "mileage", String.format("%.1f万km", n(mine, "km") / 10000.0), "minPrice", manYen(mineRange[0]), "maxPrice", manYen(mineRange[1]),
                "priceDisp", manYen(mineRange[0]) + "〜" + manYen(mineRange[1]), "gazouFileName", base + "/img/model/" + g[0] + "_" + g[1] + ".png",
                "mycarPriceApiStatus", 200);
        return json(o("errorCode", "", "brecApiStatus", 200, "recommendId", s(request, "recommend_id"), "resumeRegFlg", "1",
                "shashuSelectFlg", "1", "responseTime", now(), "myCar", myCar, "recommendDataList", recommends));
    }

    private static long[] priceRange(List<JsonObject> stock) {
        long min = Long.MAX_VALUE, max = 0;
        for (JsonObject c : stock) {
            min = Math.min(min, n(c, "price"));
            max = Math.max(max, n(c, "price"));
        }
        return new long[] {stock.isEmpty() ? 0 : min, max};
    }

    // ---------------------------------------------------------------- small JSON helpers

    private static Resp json(JsonElement body) {
        return new Resp(200, "application/json; charset=UTF-8", GSON.toJson(body));
    }

    /** The error answer the app's parsers read: a "code" key (and "No Data" in the description for an empty result). */
    private static Resp error(String code, String description) {
        return json(o("code", code, "description", description));
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    private static void put(JsonObject j, String key, Object value) {
        if (value != null) j.add(key, el(value));
    }

    private static void add(JsonObject parent, String key, JsonObject child) {
        if (!parent.has(key)) parent.add(key, new JsonArray());
        parent.getAsJsonArray(key).add(child);
    }

    private static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static String s(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long n(JsonObject j, String key) {
        return num(s(j, key));
    }

    private static long num(String v) {
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonObject j, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (j != null && j.has(key)) for (JsonElement e : j.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<String> strings(JsonObject j, String key) {
        List<String> out = new ArrayList<>();
        if (j != null && j.has(key)) for (JsonElement e : j.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static int count(List<JsonObject> items, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject x : items) if (test.test(x)) n++;
        return n;
    }

    private String label(String table, String code) {
        return s(data.getAsJsonObject("labels").getAsJsonObject(table), code);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String flag(boolean on, String yes, String no) {
        return on ? yes : no;
    }

    private static String manYen(long yen) {
        return String.format("%.1f万円", yen / 10000.0);
    }

    private static String now() {
        return LocalDateTime.now(JST).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }
}
