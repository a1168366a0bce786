/*
 * Stand-in for the app's server, which can't be had (see ../shared/API.md and the README). It
 * answers the app's POST commands, the update download and the ad image, over accounts, goods and
 * freight records loaded from stubs/seed.json and kept in memory while it runs. It listens on
 * 127.0.0.1 only; the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort) and, for
 * the commands, which go over https, as its https proxy (https.proxyHost/https.proxyPort), so
 * the app's own URLs stay as written. The https proxy tunnels CONNECT api.example:443 to a TLS
 * server whose certificate for api.example keytool makes in target/ (TLS_STORE); a client trusts
 * it through tlsContext(). Started alone: mvn -q test-compile exec:java [-Dexec.args=port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiStandIn {
    public static final String SEED = "stubs/seed.json";
    public static final String HOST = "http://api.example";
    private static final String KEY = "123456789";
    /** The TLS server's key and self-signed certificate for api.example, made once by keytool. */
    public static final String TLS_STORE = "target/stand-in-tls.p12";
    public static final String TLS_PASSWORD = "stand-in";
    private static SSLContext tlsContext;

    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> goods = new ArrayList<>();
    public final List<JSONObject> freights = new ArrayList<>();
    /** When set, every command gets this page back with status 200, as from a server down for maintenance. */
    public volatile String maintenancePage;
    /** The published app: version and fileurl; appversion reports it. */
    public final JSONObject app;
    /** Where the stand-in serves the published file: the path of the seed's fileurl. */
    private final String apkPath;
    /** The uid that each cooke handed out at login belongs to. */
    private final Map<String, String> cookes = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    public final byte[] apkFile = new byte[6 * 1024];
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket httpsProxy;

    public ApiStandIn(String seedFile) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        addAll(users, seed.getJSONArray("users"));
        addAll(goods, seed.getJSONArray("goods"));
        addAll(freights, seed.getJSONArray("freights"));
        app = seed.getJSONObject("app");
        apkPath = app.getString("fileurl").replace(HOST, "");
        new Random(7).nextBytes(apkFile);
    }

    public static void main(String[] args) throws Exception {
        ApiStandIn standIn = new ApiStandIn(SEED);
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiStandIn listening on 127.0.0.1:" + standIn.port()
                + " - point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + standIn.httpsProxyPort()
                + " -Djavax.net.ssl.trustStore=" + TLS_STORE + " -Djavax.net.ssl.trustStorePassword=" + TLS_PASSWORD);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", this::handle);
        tls.start();
        httpsProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTunnels, "stand-in https proxy");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int httpsProxyPort() {
        return httpsProxy.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            httpsProxy.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A TLS context holding the stand-in's key, which also trusts the stand-in's certificate. */
    public static synchronized SSLContext tlsContext() throws IOException {
        if (tlsContext != null) {
            return tlsContext;
        }
        File store = new File(TLS_STORE);
        if (!store.exists()) {
            store.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "api.example", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", TLS_PASSWORD, "-keypass", TLS_PASSWORD)
                    .inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make " + TLS_STORE);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                keys.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            tlsContext = context;
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: CONNECT api.example:443 is tunnelled to the TLS server, any other host refused. */
    private void acceptTunnels() {
        while (!httpsProxy.isClosed()) {
            try {
                final Socket client = httpsProxy.accept();
                new Thread(() -> tunnel(client), "stand-in tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT api.example:443 ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(s.getOutputStream());
                        s.shutdownOutput();
                    } catch (IOException e) {
                        // the other side closed
                    }
                }, "stand-in tunnel up");
                up.start();
                s.getInputStream().transferTo(out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** How many requests asked for this path. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        byte[] body;
        int status = 200;
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/api.do")
                    && exchange instanceof HttpsExchange) {
                String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                body = (maintenancePage != null ? maintenancePage : command(request).toString())
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals(apkPath)) {
                body = apkFile;
            } else if (path.equals("/ad.png")) {
                body = adImage();
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (JSONException | IllegalArgumentException e) {
            body = ("{\"retcode\":0,\"describe\":" + JSONObject.quote("参数错误：" + e.getMessage()) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** key=...&m=<command>&arg=<json>, form-encoded (application/x-www-form-urlencoded). */
    public synchronized JSONObject command(String body) throws JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (!KEY.equals(form.get("key")) || !form.containsKey("m") || !form.containsKey("arg")) {
            return reply(false, "请求格式错误");
        }
        String cmd = form.get("m");
        JSONObject arg = new JSONObject(form.get("arg"));
        if (cmd.equals("login")) {
            return login(arg);
        }
        JSONObject caller = user(arg.optString("uid"));
        if (caller == null || !arg.optString("uid").equals(cookes.get(arg.optString("cooke")))) {
            return reply(false, "用户未登录,请登录后再操作");
        }
        switch (cmd) {
            case "goodslist": return goodsList(caller, arg);
            case "goodsAdd": return goodsAdd(arg);
            case "goodsmodify": return goodsModify(arg);
            case "goodsDelete": return remove(goods, record(goods, arg.optString("guid"), arg.optInt("gindex")), "货物");
            case "appversion": return appVersion(arg);
            case "usermodifyPwd": return modifyPwd(caller, arg);
            case "userlist": return userList(arg);
            case "useradd": return userAdd(arg);
            case "usermodify": return userModify(arg);
            case "userDel": return remove(users, user(arg.optString("userUid")), "账号");
            case "frieghtUser": return userListWhere(null, null, 1);
            case "frieghtlist": return freightList(arg);
            case "frieghtAdd": return freightAdd(arg);
            case "frieghtModify": return freightModify(arg);
            case "frieghtDelete": return freightDelete(arg);
            default: return reply(false, "未知命令：" + cmd);
        }
    }

    private JSONObject login(JSONObject arg) throws JSONException {
        JSONObject u = userByName(arg.optString("name"));
        if (u == null || !u.getString("passwd").equals(arg.optString("passwd"))) {
            return reply(false, "账号或密码错误");
        }
        if (u.getInt("lock") == 1) {
            return reply(false, "账号已暂停使用");
        }
        if (u.getInt("lock") == 2) {
            return reply(false, "账号已关闭");
        }
        String imei = arg.optString("Imei");
        String bound = u.optString("imei");
        if (bound.isEmpty() || bound.equals("0")) {
            u.put("imei", imei);
        } else if (!bound.equals(imei)) {
            return reply(false, "账号已绑定其他手机");
        }
        String uid = u.getString("uid");
        String cooke = UUID.randomUUID().toString();
        cookes.put(cooke, uid);
        JSONObject result = new JSONObject()
                .put("uid", uid).put("cooke", cooke).put("nickname", u.getString("nickname"))
                .put("manlevel", u.getInt("manlevel")).put("group", u.getString("group"))
                .put("freight", u.getInt("freight")).put("url_ad_main", HOST + "/ad.png");
        return reply(true, "登录成功").put("result", result.toString());
    }

    private JSONObject goodsList(JSONObject caller, JSONObject arg) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        double buyIn = 0;
        double buyOut = 0;
        for (JSONObject g : goods) {
            if ((arg.optInt("gauditstate") > 0 && g.getInt("gauditstate") != arg.getInt("gauditstate"))
                    || (caller.getInt("manlevel") == 0 && !g.getString("guid").equals(caller.getString("uid")))
                    || (caller.getInt("manlevel") < 2 && g.getInt("hide") == 1)
                    || !matches(arg, "guid", g.getString("guid"))
                    || !matches(arg, "gname", g.getString("gname"))
                    || !matches(arg, "goperator", g.getString("goperator"))
                    || (arg.has("sdate") && g.getString("gtime").compareTo(arg.getString("sdate")) < 0)
                    || (arg.has("edata") && g.getString("gtime").compareTo(arg.getString("edata")) > 0)) {
                continue;
            }
            found.add(g);
            if (g.getInt("gbuyin") == 1) {
                buyIn = add(buyIn, money(g));
            } else {
                buyOut = add(buyOut, money(g));
            }
        }
        return page(found, arg).put("buyIn", buyIn).put("buyOut", buyOut).put("priceDiff", add(buyOut, -buyIn));
    }

    private static boolean matches(JSONObject arg, String key, String value) {
        return !arg.has(key) || arg.optString(key).equals(value);
    }

    /** As goodsInfo.getMoney: weight x price when bought in (gbuyin 1), else number x price. */
    private static double money(JSONObject g) throws JSONException {
        String count = g.getInt("gbuyin") == 1 ? Double.toString(g.getDouble("gweight")) : g.getString("gnumber");
        return new BigDecimal(count).multiply(new BigDecimal(Double.toString(g.getDouble("gprice")))).doubleValue();
    }

    private static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** Skips pageIndex rows and keeps pageSize when both are given; goodsCount counts all. */
    private static JSONObject page(List<JSONObject> found, JSONObject arg) throws JSONException {
        JSONArray rows = new JSONArray();
        int from = arg.has("pageIndex") ? arg.getInt("pageIndex") : 0;
        int to = arg.has("pageSize") ? Math.min(found.size(), from + arg.getInt("pageSize")) : found.size();
        for (int i = from; i < to; i++) {
            rows.put(found.get(i));
        }
        return reply(true, "查询成功").put("result", rows.toString()).put("goodsCount", found.size());
    }

    private JSONObject goodsAdd(JSONObject arg) throws JSONException {
        String guid = arg.getString("guid");
        if (user(guid) == null) {
            return reply(false, "账号不存在");
        }
        JSONObject operator = user(arg.optString("goperator"));
        JSONObject g = new JSONObject().put("guid", guid).put("gindex", nextIndex(goods, guid))
                .put("gtime", now()).put("gOperId", arg.optString("goperator"))
                .put("goperator", operator == null ? "" : operator.getString("nickname"));
        copy(arg, g, "gname", "gnumber", "gweight", "gprice", "gbuyin", "gauditstate", "gauditreson", "hide",
                "freightPrice");
        if (g.getInt("hide") < 0) {
            g.put("hide", 0);
        }
        goods.add(g);
        return reply(true, "添加成功");
    }

    private JSONObject goodsModify(JSONObject arg) throws JSONException {
        JSONObject g = record(goods, arg.optString("guid"), arg.optInt("gindex"));
        if (g == null) {
            return reply(false, "货物不存在");
        }
        copy(arg, g, "gname", "gnumber", "gweight", "gprice", "gtime", "gOperId", "goperator", "gbuyin",
                "gauditstate", "gauditreson", "hide", "freightPrice");
        return reply(true, "修改成功");
    }

    private JSONObject appVersion(JSONObject arg) throws JSONException {
        JSONObject result = new JSONObject().put("version", app.getString("version"))
                .put("appname", arg.optString("appname")).put("fileurl", app.getString("fileurl"));
        return reply(true, "查询成功").put("result", result.toString());
    }

    private JSONObject modifyPwd(JSONObject caller, JSONObject arg) throws JSONException {
        if (!caller.getString("passwd").equals(arg.optString("opasswd"))) {
            return reply(false, "原密码错误");
        }
        caller.put("passwd", arg.getString("npasswd"));
        return reply(true, "密码修改成功");
    }

    private JSONObject userList(JSONObject arg) throws JSONException {
        return userListWhere(arg.has("qmanlevel") ? arg.getInt("qmanlevel") : null, arg.optString("qname", null), null);
    }

    private JSONObject userListWhere(Integer level, String name, Integer freight) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject u : users) {
            if ((level != null && u.getInt("manlevel") != level) || (name != null && !u.getString("name").equals(name))
                    || (freight != null && u.getInt("freight") != freight)) {
                continue;
            }
            JSONObject row = new JSONObject(u.toString());
            row.remove("passwd");
            row.put("uid", u.getInt("uid")).put("lever", u.getInt("manlevel"));
            int checked = 0, checking = 0, noPrice = 0, hidden = 0;
            for (JSONObject g : goods) {
                if (g.getString("guid").equals(u.getString("uid"))) {
                    checked += g.getInt("gauditstate") == 2 ? 1 : 0;
                    checking += g.getInt("gauditstate") == 1 ? 1 : 0;
                    noPrice += g.getDouble("gprice") == 0 ? 1 : 0;
                    hidden += g.getInt("hide") == 1 ? 1 : 0;
                }
            }
            rows.put(row.put("checkNum", checked).put("uncheckNum", checking).put("noPrice", noPrice).put("hide", hidden));
        }
        return reply(true, "查询成功").put("result", rows.toString());
    }

    private JSONObject userAdd(JSONObject arg) throws JSONException {
        if (userByName(arg.optString("name")) != null) {
            return reply(false, "账号已存在");
        }
        int uid = 0;
        for (JSONObject u : users) {
            uid = Math.max(uid, u.getInt("uid"));
        }
        users.add(new JSONObject().put("uid", String.valueOf(uid + 1)).put("name", arg.getString("name"))
                .put("passwd", arg.getString("passwd")).put("nickname", arg.getString("nickname"))
                .put("manlevel", arg.getInt("manlevel")).put("lock", arg.getInt("userlock"))
                .put("group", arg.getString("group")).put("imei", arg.optString("imei"))
                .put("freight", arg.optInt("freight")).put("freightPrice", arg.optDouble("freightPrice", 0)));
        return reply(true, "添加成功");
    }

    private JSONObject userModify(JSONObject arg) throws JSONException {
        JSONObject u = user(arg.optString("userUid"));
        if (u == null) {
            return reply(false, "账号不存在");
        }
        JSONObject same = userByName(arg.optString("userName"));
        if (same != null && same != u) {
            return reply(false, "账号已存在");
        }
        u.put("name", arg.getString("userName")).put("nickname", arg.getString("userNickname"))
                .put("manlevel", arg.getInt("userManlevel")).put("group", arg.getString("userGroup"))
                .put("lock", arg.getInt("userUserlock")).put("freight", arg.getInt("freight"))
                .put("freightPrice", arg.getDouble("freightPrice"));
        if (!arg.optString("userPasswd").isEmpty()) {
            u.put("passwd", arg.getString("userPasswd"));
        }
        if (arg.optString("userImei").equals("0")) {
            u.put("imei", "");
        }
        return reply(true, "修改成功");
    }

    private JSONObject freightList(JSONObject arg) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        double buyIn = 0;
        double buyOut = 0;
        for (JSONObject f : freights) {
            if (!f.getString("guid").equals(arg.optString("operator"))) {
                continue;
            }
            found.add(freightRow(f));
            double amount = new BigDecimal(Double.toString(f.getDouble("price")))
                    .multiply(new BigDecimal(f.getString("number"))).doubleValue();
            if (f.getInt("flag") == 0) {
                buyIn = add(buyIn, amount);
            } else {
                buyOut = add(buyOut, amount);
            }
        }
        return page(found, arg).put("buyIn", buyIn).put("buyOut", buyOut).put("priceDiff", add(buyIn, -buyOut));
    }

    private JSONObject freightRow(JSONObject f) throws JSONException {
        JSONObject owner = user(f.getString("guid"));
        return new JSONObject(f.toString()).put("uidName", owner == null ? "" : owner.getString("nickname"));
    }

    private JSONObject freightAdd(JSONObject arg) throws JSONException {
        String uid = arg.optString("fUid");
        if (user(uid) == null) {
            return reply(false, "账号不存在");
        }
        JSONObject f = new JSONObject().put("guid", uid).put("gindex", nextIndex(freights, uid)).put("time", now());
        freights.add(fillFreight(f, arg));
        return freightReply(f, "添加成功");
    }

    private JSONObject freightModify(JSONObject arg) throws JSONException {
        JSONObject f = record(freights, arg.optString("fUid"), arg.optInt("fGindex"));
        if (f == null) {
            return reply(false, "记录不存在");
        }
        return freightReply(fillFreight(f, arg), "修改成功");
    }

    private JSONObject freightDelete(JSONObject arg) throws JSONException {
        JSONObject f = record(freights, arg.optString("fUid"), arg.optInt("fGindex"));
        if (f == null) {
            return reply(false, "记录不存在");
        }
        freights.remove(f);
        return freightReply(f, "删除成功");
    }

    private static JSONObject fillFreight(JSONObject f, JSONObject arg) throws JSONException {
        return f.put("name", arg.getString("fName")).put("operator", arg.getString("fGoperator"))
                .put("number", arg.getInt("fGnumber")).put("price", arg.getDouble("fPrice"))
                .put("flag", arg.getInt("fFlag"));
    }

    private JSONObject freightReply(JSONObject f, String message) throws JSONException {
        return reply(true, message).put("result", new JSONArray().put(freightRow(f)).toString());
    }

    private static JSONObject remove(List<JSONObject> list, JSONObject item, String what) throws JSONException {
        if (item == null) {
            return reply(false, what + "不存在");
        }
        list.remove(item);
        return reply(true, "删除成功");
    }

    private JSONObject user(String uid) throws JSONException {
        for (JSONObject u : users) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userByName(String name) throws JSONException {
        for (JSONObject u : users) {
            if (u.getString("name").equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** A goods or freight record by owner uid (guid) and gindex. */
    private static JSONObject record(List<JSONObject> list, String guid, int gindex) throws JSONException {
        for (JSONObject r : list) {
            if (r.getString("guid").equals(guid) && r.getInt("gindex") == gindex) {
                return r;
            }
        }
        return null;
    }

    private static int nextIndex(List<JSONObject> list, String guid) throws JSONException {
        int max = 0;
        for (JSONObject r : list) {
            if (r.getString("guid").equals(guid)) {
                max = Math.max(max, r.getInt("gindex"));
            }
        }
        return max + 1;
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String key : keys) {
            if (from.has(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    private static JSONObject reply(boolean ok, String describe) throws JSONException {
        return new JSONObject().put("retcode", ok ? 1 : 0).put("describe", describe);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] adImage() throws IOException {
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, new Color(255, 183, 77).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
