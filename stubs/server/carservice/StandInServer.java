/*
 * Routes each HTTP or HTTPS request by exact path to a handler, then to stored images, short-link
 * redirects or a JSON 404. All handlers run under one lock on the store, and any reply that is not
 * a Raw is written as JSON. At start it reads host names, makes or reuses a self-signed key and
 * trust store with keytool, and opens both ports.
 */
package carservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the car-key service, written for this project (the real service can't be had here).
 * Serves the same handlers over HTTPS on 443 and HTTP on 80 for every host in stubs/hosts, with a
 * self-signed certificate it makes at its start. State lives in memory while it runs.
 */
public class StandInServer {

    static final Path DIR = Paths.get("target", "stub-server");
    static final String PASS = "changeit";

    /** One request: path, merged query and form params, the multipart part "file", the raw body. */
    static class Req {
        String method, path, host, rawQuery, body = "";
        Map<String, String> p = new HashMap<>();
        byte[] file;
        String fileName = "";

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** A reply that is not a JSON object: page, image, package, XML, redirect. */
    static class Raw {
        int status = 200;
        String type, location;
        byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String s) {
            return new Raw("text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final Store store;

    StandInServer(Store store) {
        this.store = store;
        new Api(store).register(routes);
        // Test-only switch of the billing stand-in: POST /standin/pay-mode?paid=true makes WeChat's
        // unified order answer paid, paid=false (the default) makes it answer unpaid again.
        routes.put("/standin/pay-mode", r -> {
            store.payPaid = "true".equals(r.get("paid"));
            return Json.obj("code", 1, "msg", "paid=" + store.payPaid);
        });
        // Test-only view of a car's stand-in device: engine, lock and the booked remote start (whole
        // minutes from now, -1 none); keyStart=true first starts the engine with the key (status 5).
        routes.put("/standin/device", r -> {
            Store.Car c = store.cars.get(r.get("carId"));
            if (c == null) return Json.obj("code", 0, "msg", "车辆不存在");
            if ("true".equals(r.get("keyStart"))) {
                store.engine(c, true);
                c.engineStatus = 5;
            }
            long left = c.startAt < 0 ? -1 : (c.startAt - System.currentTimeMillis() + 59999) / 60000;
            return Json.obj("code", 1, "engineStatus", c.engineStatus, "lockStatus", c.lockStatus, "orderMinutes", left);
        });
        // Test-only: POST /standin/mail (userId, title, content) puts a notice into the user's box, as the
        // operator's console would (the app's own requests only ever write plain-text notices).
        routes.put("/standin/mail", r -> {
            Store.User u = store.users.get(r.get("userId"));
            store.mail(u, r.get("title"), r.get("content"));
            return Json.obj("code", u == null ? 0 : 1, "msg", "");
        });
        routes.put("/pay/unifiedorder", this::unifiedOrder);
        routes.put("/pub_v2/app/app_pay.php", this::appPay);
        routes.put("/2/short_url/shorten.json", this::shorten);
    }

    public static void main(String[] args) throws Exception {
        List<String> hosts = hosts();
        SSLContext ssl = ssl(hosts);
        StandInServer s = new StandInServer(new Store(Paths.get("stubs", "server", "data")));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 50);
        for (HttpServer srv : new HttpServer[]{https, http}) {
            srv.createContext("/", s::handle);
            srv.setExecutor(Executors.newCachedThreadPool());
            srv.start();
        }
        System.out.println("stand-in server ready");
    }

    /** Host names from stubs/hosts (hosts-file format), for the certificate. */
    static List<String> hosts() throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "hosts"))) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++) names.add(w[i]);
        }
        return names;
    }

    /**
     * Makes (if missing, or made for other host names) keystore.p12 with keytool and exports its
     * certificate into truststore.p12, which the app's JVM trusts.
     */
    static SSLContext ssl(List<String> hosts) throws Exception {
        Files.createDirectories(DIR);
        Path ks = DIR.resolve("keystore.p12"), cer = DIR.resolve("standin.cer"), ts = DIR.resolve("truststore.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Path names = DIR.resolve("hosts.txt");
        if (!Files.exists(ks) || !Files.exists(names) || !Files.readString(names).equals(hosts.toString())) {
            Files.deleteIfExists(ks);
            Files.deleteIfExists(ts);
            keytool(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + hosts.get(0),
                    "-ext", "SAN=dns:" + String.join(",dns:", hosts),
                    "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            Files.writeString(names, hosts.toString());
        }
        if (!Files.exists(ts)) {
            keytool(keytool, "-exportcert", "-alias", "standin", "-keystore", ks.toString(), "-storepass", PASS,
                    "-file", cer.toString());
            keytool(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cer.toString(),
                    "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks.toFile())) {
            k.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void keytool(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = read(ex);
            Function<Req, Object> f = routes.get(r.path);
            synchronized (store) {
                if (f != null) reply = f.apply(r);
                else if (r.path.startsWith("/gfs/")) reply = store.image(r.path.substring(5));
                else if (r.host.startsWith("t.cn") && store.shortUrls.containsKey(r.path.substring(1))) {
                    Raw go = new Raw("text/plain", new byte[0]);
                    go.status = 302;
                    go.location = store.shortUrls.get(r.path.substring(1));
                    reply = go;
                } else {
                    Map<String, Object> m = Json.obj("code", 0, "msg", "no such address: " + r.path);
                    Raw nf = new Raw("application/json;charset=UTF-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
                    nf.status = 404;
                    reply = nf;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Json.obj("code", 0, "msg", "服务器错误：" + e);
        }
        Raw out = reply instanceof Raw ? (Raw) reply
                : new Raw("application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        ex.sendResponseHeaders(out.status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.rawQuery = ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host;
        form(r.p, r.rawQuery);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) form(r.p, r.body);
        }
        return r;
    }

    static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart body; text parts become params, the part named "file" is kept as bytes. */
    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                if (name.equals("file")) {
                    r.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    r.fileName = attr(head, "filename");
                }
            } else if (!name.isEmpty()) {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : "";
    }

    // ---- third parties ----

    /** WeChat Pay unified order: answers FAIL (unpaid) unless a test switched pay mode to paid. */
    Object unifiedOrder(Req r) {
        String x;
        if (!store.payPaid) {
            x = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[NOTPAY]]></return_msg></xml>";
        } else {
            String order = tag(r.body, "out_trade_no");
            // The order counts as paid as soon as it is placed here, whereas WeChat Pay's unified
            // order only creates a prepay order, which the user pays later in the client.
            store.markPaid(order);
            String nonce = Store.token().substring(0, 16);
            String prepay = "wx" + System.currentTimeMillis();
            // The signature covers only these five fields and has no merchant key appended before
            // hashing, whereas WeChat Pay signs every returned field with the merchant key
            // appended.
            String sign = Store.md5("appid=" + tag(r.body, "appid") + "&mch_id=" + tag(r.body, "mch_id")
                    + "&nonce_str=" + nonce + "&prepay_id=" + prepay + "&trade_type=APP").toUpperCase();
            x = "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
                    + "<appid><![CDATA[" + tag(r.body, "appid") + "]]></appid><mch_id><![CDATA[" + tag(r.body, "mch_id")
                    + "]]></mch_id><nonce_str><![CDATA[" + nonce + "]]></nonce_str><sign><![CDATA[" + sign
                    + "]]></sign><result_code><![CDATA[SUCCESS]]></result_code><prepay_id><![CDATA[" + prepay
                    + "]]></prepay_id><trade_type><![CDATA[APP]]></trade_type></xml>";
        }
        return new Raw("text/xml;charset=UTF-8", x.getBytes(StandardCharsets.UTF_8));
    }

    static String tag(String xml, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** WeChat's demo payment-parameter page: refused while unpaid, like the unified order. */
    Object appPay(Req r) {
        if (!store.payPaid) return Json.obj("retcode", -1, "retmsg", "NOTPAY");
        String prepay = "wx" + System.currentTimeMillis();
        return Json.obj("appid", "wx-standin", "partnerid", "standin", "prepayid", prepay,
                "noncestr", Store.token().substring(0, 16), "timestamp", System.currentTimeMillis() / 1000 + "",
                "package", "Sign=WXPay", "sign", Store.md5(prepay).toUpperCase());
    }

    /** Weibo short links: http://t.cn/<n> for url_long, redirected by this server. */
    Object shorten(Req r) {
        String longUrl = r.get("url_long");
        if (longUrl.isEmpty()) return Json.obj("error", "url_long is missing", "error_code", 10016);
        String code = Integer.toString(store.shortUrls.size() + 1000, 36);
        for (Map.Entry<String, String> e : store.shortUrls.entrySet()) if (e.getValue().equals(longUrl)) code = e.getKey();
        store.shortUrls.put(code, longUrl);
        List<Object> urls = new ArrayList<>();
        urls.add(Json.obj("result", true, "url_short", "http://t.cn/" + code, "url_long", longUrl, "type", 0));
        return Json.obj("urls", urls);
    }
}
