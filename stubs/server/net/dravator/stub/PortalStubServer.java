// Stand-in for the portal server: JSON API, pages and pictures over HTTP (JDK HttpServer), avatar uploads over FTP
// (Apache FtpServer). The pictures its data names are the files in img/ beside the data file.
package net.dravator.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.apache.ftpserver.*;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.*;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalStubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private final JsonObject data;
    private final File ftpRoot, imgDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private FtpServer ftp;
    private int ftpPort;

    public PortalStubServer(File dataFile, File ftpRoot) {
        try {
            data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.ftpRoot = ftpRoot.getAbsoluteFile();
        imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
    }

    public PortalStubServer start(int httpPort, int ftpPort) throws Exception {
        ftpRoot.mkdirs();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1"); // passive data connections use this address too
        lf.setPort(ftpPort);
        Listener listener = lf.createListener();
        BaseUser u = new BaseUser();
        u.setName(ftpConf("userName"));
        u.setPassword(ftpConf("password"));
        u.setHomeDirectory(ftpRoot.getPath());
        u.setAuthorities(List.of(new WritePermission()));
        UserManager um = new PropertiesUserManagerFactory().createUserManager(); // in memory
        um.save(u);
        FtpServerFactory sf = new FtpServerFactory();
        sf.addListener("default", listener);
        sf.setUserManager(um);
        ftp = sf.createServer();
        ftp.start();
        this.ftpPort = listener.getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public int ftpPort() { return ftpPort; }

    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    public void stop() {
        if (http != null) http.stop(0);
        if (ftp != null && !ftp.isStopped()) ftp.stop();
    }

    public static void main(String[] args) throws Exception {
        int hp = args.length > 0 ? Integer.parseInt(args[0]) : 8980, fp = args.length > 1 ? Integer.parseInt(args[1]) : 8921;
        PortalStubServer s = new PortalStubServer(new File("stubs/portal-data.json"), new File("target/ftp-root")).start(hp, fp);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> f = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                StringJoiner j = new StringJoiner("&", path + "?", "");
                form.forEach((k, v) -> j.add(k + "=" + v));
                requests.add(j.toString());
                f.putAll(form);
            }
            route(ex, path.toLowerCase(Locale.ROOT), f);
        } catch (Exception e) {
            send(ex, 500, JSON, obj("data", null, "msg", e.toString()));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String a, Map<String, String> f) throws Exception {
        JsonObject u = userBy("userId", f.get("xyuid")), n = findNews(f.get("id"));
        Object r = switch (a) {
            case "general/getindexstyle" -> obj("data", List.of(obj("data", list(data.get("menu"), Map.of(), this::show))));
            case "general/getshowbykey" -> obj("data", list(at("showsByKey", f.get("key")), f, this::show));
            case "general/getshowbyid" -> obj("data", list(at("showsById", f.get("id")), f, this::show));
            case "news/getnewslistbyall" -> obj("data", obj("newsList", list(at("newsByColumn", f.get("mid")), f, this::news)));
            case "news/getatlas" -> n == null ? obj("data", null, "msg", "图集不存在") : obj("data", news(n));
            case "user/login" -> {
                u = userBy("userName", f.get("userName"));
                boolean ok = u != null && u.get("password").getAsString().equals(f.get("password"));
                yield ok ? obj("data", user(u), "msg", "登录成功") : obj("data", null, "msg", "用户名或密码错误");
            }
            case "user/editavatar" -> {
                if (u == null) yield obj("data", null, "msg", "请先登录");
                u.addProperty("imgUrl", baseUrl() + "upload/avatar/" + f.getOrDefault("imgUrl", "").replaceFirst("^/+", ""));
                yield obj("data", user(u), "msg", "头像修改成功");
            }
            case "user/getcollection" -> {
                JsonArray out = new JsonArray();
                for (JsonElement id : u == null ? new JsonArray() : u.getAsJsonArray("collection"))
                    if ((n = findNews(id.getAsString())) != null) out.add(news(n));
                yield obj("data", out);
            }
            case "general/getpicserver" -> obj("data", obj("id", ftpConf("id"), "ip", enc("127.0.0.1"), "port", enc("" + ftpPort),
                    "userName", enc(ftpConf("userName")), "userPwd", enc(ftpConf("password")), "path", enc("/avatar")));
            case "general/getweather" -> {
                JsonArray out = new JsonArray();
                for (int i = 0; i < 2 && isNumber(f.get("latitude")) && isNumber(f.get("longitude")); i++) {
                    int d = LocalDate.now().plusDays(i).getDayOfWeek().getValue();
                    JsonObject w = at("weatherByWeekday", "" + d).getAsJsonObject();
                    out.add(obj("weather", w.get("weather"), "week", "星期" + "一二三四五六日".charAt(d - 1), "temp", w.get("temp")));
                }
                yield obj("data", out);
            }
            case "general/getversion" -> obj("data", obj("versionCode", at("version", "versionCode"),
                    "downloadUrl", baseUrl() + "download/app.apk"));
            case "news/addsharelog" -> {
                if ((n = findNews(f.get("newsId"))) == null) yield obj("data", null, "msg", "新闻不存在");
                int shares = n.has("shareNum") ? n.get("shareNum").getAsInt() + 1 : 1;
                n.addProperty("shareNum", shares);
                yield obj("msg", "分享成功，已分享" + shares + "次");
            }
            case "config/init" -> obj("clientId", UUID.randomUUID().toString().replace("-", ""));
            case "news/getnewsdetail" -> n == null ? page(ex, 404, "新闻不存在", "404") : page(ex, 200, n.get("title").getAsString(), "id=" + n.get("id"));
            case "user/userindex" -> page(ex, 200, "我的积分", "xyuid=" + f.get("xyuid"));
            case "userinvitcode/index" -> page(ex, 200, "邀请码", "userid=" + f.get("userid"));
            case "weibo" -> page(ex, 200, "官方微博", "官方微博");
            // Answers with a fixed short text labelled as an Android package, not with an
            // installable APK as a real download would give.
            case "download/app.apk" -> send(ex, 200, "application/vnd.android.package-archive", "PK-stub-apk");
            default -> {
                File root = a.startsWith("upload/") ? ftpRoot : a.startsWith("img/") ? imgDir : null;
                File file = root == null ? null : new File(root, ex.getRequestURI().getPath().replaceFirst("^/+[^/]+/", "")).getCanonicalFile();
                if (file == null || !file.isFile() || !file.getPath().startsWith(root.getCanonicalPath() + File.separator))
                    yield send(ex, 404, JSON, obj("data", null, "msg", "unknown action"));
                String type = URLConnection.guessContentTypeFromName(file.getName());
                yield send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        };
        if (r instanceof JsonObject) send(ex, 200, JSON, r);
    }

    // Models; fields missing in the data get defaults.
    private JsonObject show(JsonElement e) {
        long t = data.get("updateTimeBase").getAsLong() + e.getAsJsonObject().get("id").getAsLong() * 60000;
        return pictures(fill(e, "id", 0, "title", "", "imgUrl", "", "linkUrl", "", "linkedType", 0, "linkedDataId", 0, "vip", 0, "isDefault", 0, "updateTime", t));
    }

    private JsonObject news(JsonElement e) {
        return pictures(fill(e, "id", 0, "title", "", "imgUrl", "", "newsType", 100001, "newsTag", "", "imgList", new JsonArray(), "upNum", 0));
    }

    // Relative picture paths in the data are answered as URLs on this server's own address.
    private JsonObject pictures(JsonObject o) {
        o.addProperty("imgUrl", absolute(o.get("imgUrl").getAsString()));
        if (o.has("imgList")) {
            JsonArray urls = new JsonArray();
            o.getAsJsonArray("imgList").forEach(u -> urls.add(absolute(u.getAsString())));
            o.add("imgList", urls);
        }
        return o;
    }

    private String absolute(String url) { return url.isEmpty() || url.contains("://") ? url : baseUrl() + url; }

    private static JsonObject user(JsonObject u) { return fill(u, "userId", 0, "userName", "", "email", "", "level", 0, "imgUrl", ""); }

    // Object of the pairs kv; values present in e win over those in kv.
    private static JsonObject fill(JsonElement e, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            JsonElement v = e == null ? null : e.getAsJsonObject().get((String) kv[i]);
            o.add((String) kv[i], v != null ? v : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject obj(Object... kv) { return fill(null, kv); }

    // The items of array a, or one page of them when pageIndex is given.
    private static JsonArray list(JsonElement a, Map<String, String> f, Function<JsonElement, JsonObject> m) {
        JsonArray out = new JsonArray(), in = a == null ? out : a.getAsJsonArray();
        int n = in.size(), p = num(f.get("pageIndex"), 0), s = num(f.get("pageSize"), 15), from = 0, to = n;
        if (p > 0) {
            s = s > 0 ? s : 15;
            from = (int) Math.min(n, (p - 1L) * s);
            to = (int) Math.min(n, (long) from + s);
        }
        for (int i = from; i < to; i++) out.add(m.apply(in.get(i)));
        return out;
    }

    private JsonObject findNews(String id) {
        JsonArray all = new JsonArray();
        data.getAsJsonObject("newsByColumn").entrySet().forEach(c -> all.addAll(c.getValue().getAsJsonArray()));
        return find(all, "id", id);
    }

    private JsonObject userBy(String k, String v) { return find(data.getAsJsonArray("users"), k, v); }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(k).getAsString().equals(v)) return e.getAsJsonObject();
        return null;
    }

    private JsonElement at(String group, String key) { return data.getAsJsonObject(group).get(key); }

    private String ftpConf(String k) { return at("ftp", k).getAsString(); }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    private static boolean isNumber(String s) { return s != null && s.trim().matches("-?\\d+(\\.\\d+)?"); }

    private static String enc(String s) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_DES_KEY".getBytes(UTF_8), 8), "DES"));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(UTF_8)));
    }

    private static Map<String, String> parse(String q) {
        Map<String, String> m = new TreeMap<>();
        for (String kv : q == null || q.isEmpty() ? new String[0] : q.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    private static Object page(HttpExchange ex, int code, String title, String body) throws IOException {
        String t = esc(title);
        return send(ex, code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h1>" + t + "</h1><p>" + esc(body) + "</p></body></html>");
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // Sends bytes, text or JSON; null lets routes yield it.
    private static Object send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : (body instanceof JsonElement ? GSON.toJson((JsonElement) body) : "" + body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        return null;
    }
}
