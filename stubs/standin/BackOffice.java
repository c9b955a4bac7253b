/*
 * Stand-in for the manufacturer's back office, which can't be had here: the server every screen of the app calls
 * (the paths that Constants and the URL literals name), the parcel-tracking query that LogisticsActivity posts
 * (/query) and the about page (/business/feedback.html). It is for tests, the start command and a README command
 * only, and listens on 127.0.0.1. The app reaches it because RequestTool puts the address setting in place of
 * every URL's scheme://host:port, so it dispatches by path alone.
 *
 * It keeps real state: it starts from seed.json (what the manufacturer's staff do and no screen of the app does:
 * catalogue, audited shops, prizes and prize codes, orders in each state, parcels, messages) and changes it with
 * every call. Requests are form posts or multipart uploads (file parts plus form fields); answers are the envelope
 * {"state":"1"|"0","msg","code","data"}, with paged lists as {"totalPage","currentPage","list"} (pageNo from 0).
 * It also serves the pictures it names: /pics/NAME.png drawn on request, /upload/NAME as uploaded, /apk/NAME.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackOffice {
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static JsonObject st;
    private static String base;

    private interface Handler {
        JsonElement run(Req r) throws Exception;
    }

    /** A refusal, answered as state "0" with its message, code and data. */
    private static final class Fail extends RuntimeException {
        final String code;
        final String data;

        Fail(String msg, String code, String data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its form fields (query, form body or multipart fields) and its uploaded files. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with the seed state; answers the base address. */
    public static synchronized String start(int port) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + s.getAddress().getPort();
        st = load();
        UPLOADS.clear();
        s.createContext("/", BackOffice::serve);
        s.start();
        server = s;
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live state (seed plus what the app sent); tests read it and may change it. */
    public static JsonObject state() {
        return st;
    }

    /** Runs alone until killed: port from args[0], 8082 when none. */
    public static void main(String[] args) throws IOException {
        System.out.println("stand-in back office at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8082));
    }

    private static JsonObject load() throws IOException {
        InputStream in = BackOffice.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/standin/seed.json");
        }
        JsonObject seed;
        try (InputStream i = in) {
            seed = new JsonParser().parse(new String(i.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        // The back office names regions by the same national codes as the app's region table: take its names too.
        File cities = new File("src/main/assets/city_data.txt");
        if (cities.isFile()) {
            regions(new JsonParser().parse(new String(Files.readAllBytes(cities.toPath()), UTF_8)), seed.getAsJsonObject("regions"));
        }
        return seed;
    }

    private static void regions(JsonElement e, JsonObject into) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                regions(x, into);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("code") && o.has("name") && !into.has(s(o, "code"))) {
                into.addProperty(s(o, "code"), s(o, "name"));
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                regions(x.getValue(), into);
            }
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] out;
        int status = 200;
        try {
            synchronized (LOCK) {
                Handler h = ROUTES.get(path);
                if (h != null) {
                    JsonElement answer;
                    try {
                        answer = h.run(parse(ex));
                    } catch (Fail f) {
                        answer = obj("state", "0", "msg", f.getMessage(), "code", f.code, "data", f.data);
                    }
                    out = answer.toString().getBytes(UTF_8);
                } else if (path.startsWith("/pics/")) {
                    type = "image/png";
                    out = png(name);
                } else if (path.startsWith("/upload/") && UPLOADS.containsKey(name)) {
                    type = "application/octet-stream";
                    out = UPLOADS.get(name);
                } else if (path.startsWith("/apk/")) {
                    type = "application/vnd.android.package-archive";
                    out = apk(name);
                } else if (path.equals("/business/feedback.html")) {
                    type = "text/html;charset=UTF-8";
                    JsonObject a = st.getAsJsonObject("about");
                    out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body>"
                            + s(a, "body") + "</body></html>").getBytes(UTF_8);
                } else {
                    status = 404;
                    type = "text/plain";
                    out = ("no such path: " + path).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        form(r, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            form(r, new String(body, UTF_8));
            return r;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String field = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null) {
                r.files.add(new SimpleEntry<>(new String(file.getBytes(ISO_8859_1), UTF_8), content.getBytes(ISO_8859_1)));
            } else if (field != null) {
                r.p.put(field, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return r;
    }

    private static void form(Req r, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color((name.hashCode() & 0x7F7F7F) | 0x404040).getRGB();
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("stand-in package " + name + ", version " + s(st.getAsJsonObject("version"), "verCode")).getBytes(UTF_8));
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    private static Fail fail(String msg) {
        return new Fail(msg, "400", "");
    }

    private static JsonObject ok(Object data, String msg) {
        return obj("state", "1", "msg", msg, "code", "200", "data", data);
    }

    /** An object from key, value pairs; a value that is no JSON element goes in as a string. */
    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonObject o, String k) {
        return Integer.parseInt(s(o, k));
    }

    private static JsonArray coll(String name) {
        return st.getAsJsonArray(name);
    }

    private static List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : coll(coll)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject one(String coll, String key, String value) {
        List<JsonObject> found = where(coll, o -> s(o, key).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String next() {
        int seq = st.get("seq").getAsInt() + 1;
        st.addProperty("seq", seq);
        return String.valueOf(seq);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static JsonElement json(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Newest first: collections keep the order things happened in. */
    private static List<JsonObject> newest(List<JsonObject> items) {
        Collections.reverse(items);
        return items;
    }

    private static JsonObject page(Req r, List<JsonObject> items, Function<JsonObject, JsonObject> out) {
        int size = r.num("pageSize", 10) > 0 ? r.num("pageSize", 10) : 10, no = Math.max(0, r.num("pageNo", 0));
        JsonArray list = new JsonArray();
        for (int i = no * size; i < Math.min(items.size(), (no + 1) * size); i++) {
            list.add(out.apply(items.get(i)));
        }
        return obj("totalPage", (items.size() + size - 1) / size, "currentPage", no, "list", list);
    }

    private static String region(String code) {
        return s(st.getAsJsonObject("regions"), code);
    }

    private static boolean password(String p) {
        return p.matches("[A-Za-z0-9]{6,16}");
    }

    // ---- users ----

    /** The user the request's ukey names (the fUkey answered at login); refused when none or disabled. */
    private static JsonObject me(Req r) {
        JsonObject u = r.get("ukey").isEmpty() ? null : one("users", "fUkey", r.get("ukey"));
        if (u == null) {
            throw new Fail("登录已失效，请重新登录", "401", "");
        }
        if ("disable".equals(s(u, "fStatus"))) {
            throw fail("该账号已被禁用，请联系厂家");
        }
        return u;
    }

    private static JsonObject userOut(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    /** Checks the SMS code the phone was sent for this purpose, and uses it up. */
    private static void smsCode(Req r, String type) {
        JsonObject sms = st.getAsJsonObject("sms"), code = sms.getAsJsonObject(r.get("fMobile"));
        if (code == null || !s(code, "fType").equals(type) || !s(code, "fContent").equals(r.get("fContent"))) {
            throw fail("验证码错误");
        }
        if (System.currentTimeMillis() / 1000 - n(code, "fTime") > 600) {
            throw fail("验证码已过期，请重新获取");
        }
        if (!password(r.get("fPassword"))) {
            throw fail("密码须为6-16位字母或数字");
        }
        sms.remove(r.get("fMobile"));
    }

    // ---- shops ----

    private static List<JsonObject> myShops(JsonObject u) {
        return where("shops", sh -> s(sh, "owner").equals(s(u, "fID")) || s(sh, "fID").equals(s(u, "fShop")));
    }

    private static JsonObject myShop(JsonObject u, String id) {
        for (JsonObject sh : myShops(u)) {
            if (s(sh, "fID").equals(id)) {
                return sh;
            }
        }
        throw fail("门店不存在");
    }

    /** The shop the user works for: the first audited one. */
    private static JsonObject auditedShop(JsonObject u, String code) {
        for (JsonObject sh : myShops(u)) {
            if ("audit".equals(s(sh, "fStatus"))) {
                return sh;
            }
        }
        throw new Fail("您还没有审核通过的门店", code, "");
    }

    private static JsonObject shopOut(JsonObject sh) {
        return put(sh.deepCopy(), "province_name", region(s(sh, "fProvince")), "city_name", region(s(sh, "fCity")),
                "county_name", region(s(sh, "fCounty")));
    }

    private static JsonArray shopsOut(List<JsonObject> shops) {
        JsonArray a = new JsonArray();
        for (JsonObject sh : shops) {
            a.add(shopOut(sh));
        }
        return a;
    }

    /** Takes the shop fields the request gives; the door photo is kept as [{"fServerFile":url}], however sent. */
    private static void shopFields(JsonObject sh, Req r, String... fields) {
        for (String f : fields) {
            if (r.p.containsKey(f)) {
                sh.add(f, f.equals("fShopPic") ? pictures(r.get(f)) : new JsonPrimitive(r.get(f)));
            }
        }
    }

    private static JsonArray pictures(String value) {
        JsonElement e = json(value);
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        if (!value.isEmpty()) {
            a.add(obj("fServerFile", value));
        }
        return a;
    }

    private static final String[] SHOP_FIELDS = {"fName", "fTelephone", "fIDCard", "fProvince", "fCity", "fCounty", "fAddress",
            "fLicencePic", "fShopPic", "fIDCardFront", "fIDCardBack", "fDescription", "fLatitude", "fLongitude"};
    private static final String[][] SHOP_NEEDS = {{"fName", "门店名称"}, {"fTelephone", "联系电话"}, {"fIDCard", "身份证号"},
            {"fProvince", "所在地区"}, {"fAddress", "详细地址"}, {"fIDCardFront", "身份证正面照"}, {"fIDCardBack", "身份证反面照"},
            {"fLicencePic", "营业执照照片"}, {"fShopPic", "门头照片"}};

    /** A new or resubmitted shop: every field the form has, then under review. */
    private static void submitShop(JsonObject sh, Req r, JsonObject u) {
        shopFields(sh, r, SHOP_FIELDS);
        for (String[] need : SHOP_NEEDS) {
            String v = s(sh, need[0]);
            if (v.isEmpty() || v.equals("[]")) {
                throw fail(need[1] + "不能为空");
            }
        }
        put(sh, "fStatus", "submit", "fSubmitDate", now(), "fSubmitUser", s(u, "fID"));
    }

    /** Keeps the uploaded files and answers them as pictures at the addresses this server serves them from. */
    private static JsonArray store(Req r, JsonObject u, String shop) {
        if (r.files.isEmpty()) {
            throw fail("请选择图片");
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files) {
            String id = next(), file = id + f.getKey().replaceAll("^[^.]*", ""), url = base + "/upload/" + file;
            UPLOADS.put(file, f.getValue());
            a.add(obj("fID", id, "fFileName", f.getKey(), "fServerFile", url, "fDownloadUrl", url, "fShop", shop,
                    "fUser", s(u, "fID"), "fSequence", id, "fUpTime", now()));
        }
        return a;
    }

    private static JsonObject employeeOut(JsonObject u) {
        return obj("fID", s(u, "fID"), "fName", s(u, "fName"), "fUserName", s(u, "fUserName"), "fSex", s(u, "fSex"),
                "fMobile", s(u, "fMobile"), "fStatus", s(u, "fStatus"));
    }

    private static JsonObject employee(JsonObject u, String id) {
        JsonObject e = one("users", "fID", id);
        if (e == null || s(e, "fShop").isEmpty()) {
            throw fail("店员不存在");
        }
        myShop(u, s(e, "fShop"));
        return e;
    }

    // ---- products, cart and orders ----

    private static JsonObject product(String id) {
        JsonObject p = one("products", "fID", id);
        if (p == null) {
            throw fail("商品不存在");
        }
        return p;
    }

    private static String pic(JsonObject p, int i) {
        return base + "/pics/product-" + s(p, "fID") + "-" + i + ".png";
    }

    private static JsonObject productOut(JsonObject p) {
        JsonObject c = put(p.deepCopy(), "fServerFile", pic(p, 0), "fFileName", "product-" + s(p, "fID") + "-0.png");
        c.remove("pics");
        return c;
    }

    private static JsonObject productInfo(JsonObject p) {
        JsonArray pics = new JsonArray();
        for (int i = 0; i < n(p, "pics"); i++) {
            pics.add(obj("fID", s(p, "fID") + i, "fFileName", "product-" + s(p, "fID") + "-" + i + ".png", "fServerFile", pic(p, i),
                    "fDownloadUrl", pic(p, i), "fSequence", i, "fShop", "", "fUser", "", "fUpTime", ""));
        }
        return put(productOut(p), "pictureList", pics);
    }

    private static JsonObject line(JsonObject u, String id) {
        JsonObject c = one("cart", "fID", id);
        if (c == null || !s(c, "fUser").equals(s(u, "fID"))) {
            throw fail("购物车中没有该商品");
        }
        return c;
    }

    private static JsonObject lineOut(JsonObject c) {
        JsonObject p = product(s(c, "fProduct"));
        return obj("fID", s(c, "fID"), "fUser", s(c, "fUser"), "fProduct", s(p, "fID"), "fProduct_Name", s(p, "fName"),
                "fProduct_Model", s(p, "fModel"), "fProduct_Factory", s(p, "fFactory"), "fProduct_Factory_Name", s(p, "fFactory_Name"),
                "fProduct_Picture", pic(p, 0), "fProduct_PurPrice", s(p, "fPurPrice"), "fProduct_PurUnit", s(p, "fPurUnit_Name"),
                "fProduct_SaleUnit", s(p, "fSaleUnit_Name"), "fSalePrice", s(p, "fSalePrice"), "fQty", s(c, "fQty"));
    }

    private static JsonObject order(JsonObject u, String key, String value) {
        JsonObject o = one("orders", key, value);
        if (o == null || !s(o, "fUser").equals(s(u, "fID"))) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static JsonObject orderOut(JsonObject o) {
        JsonArray entries = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int i = 0;
        for (JsonElement e : o.getAsJsonArray("entrys")) {
            JsonObject en = e.getAsJsonObject(), p = product(s(en, "fProduct"));
            total = total.add(new BigDecimal(s(en, "fPurPrice")).multiply(new BigDecimal(s(en, "fQty"))));
            entries.add(obj("fID", s(en, "fID"), "fEntryID", ++i, "fProduct", s(p, "fID"), "fProduct_Name", s(p, "fName"),
                    "fModel", s(p, "fModel"), "fFactory", s(p, "fFactory"), "fFactory_Name", s(p, "fFactory_Name"),
                    "fPurPrice", s(en, "fPurPrice"), "fPurUnit", s(p, "fPurUnit"), "fPurUnit_Name", s(p, "fPurUnit_Name"),
                    "fQty", s(en, "fQty"), "fServerFile", pic(p, 0), "fStatus", s(o, "fStatus")));
        }
        return put(o.deepCopy(), "entrys", entries, "fTotalAmount", total.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "fShop_Name", s(one("shops", "fID", s(o, "fShopID")), "fName"), "fProvince_Name", region(s(o, "fProvince")),
                "fCity_Name", region(s(o, "fCity")), "fCounty_Name", region(s(o, "fCounty")));
    }

    /** WeChat's app-pay parameters for the order, signed as WeChat signs them (MD5 over the sorted fields). */
    private static JsonObject pay(JsonObject o) throws Exception {
        JsonObject w = st.getAsJsonObject("wechat");
        String prepay = "wx" + System.currentTimeMillis() + RANDOM.nextInt(1000000), nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = hex("MD5", "appid=" + s(w, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(w, "partnerid")
                + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + s(w, "key")).toUpperCase();
        o.addProperty("prepayId", prepay);
        return obj("orderNo", s(o, "fBillNo"), "appid", s(w, "appid"), "prepayId", prepay,
                "treeMap", obj("partnerid", s(w, "partnerid"), "noncestr", nonce, "timestamp", time, "sign", sign));
    }

    // ---- prizes ----

    private static JsonObject prize(String id) {
        JsonObject p = one("prizes", "fID", id);
        if (p == null) {
            throw fail("奖品不存在");
        }
        return p;
    }

    private static JsonObject applyOut(JsonObject a) {
        JsonObject p = prize(s(a, "fProductId"));
        List<String> nos = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("fLogisticsBillNoArray")) {
            nos.add(e.getAsString());
        }
        return put(a.deepCopy(), "fProductName", s(p, "fName"), "fModel", s(p, "fModel"), "fDefaultPic", s(p, "fDefaultPic"),
                "fDescription", s(p, "fDescription"), "fSalePrice", s(p, "fSalePrice"), "fSaleUnit", s(p, "fSaleUnit"),
                "fShopName", s(one("shops", "fID", s(a, "fShopId")), "fName"), "fLogisticsBillNo", String.join(",", nos));
    }

    private static JsonObject apply(JsonObject u, Req r, String status) {
        JsonObject a = one("applies", "fID", r.get("fID"));
        if (a == null) {
            throw fail("申请记录不存在");
        }
        myShop(u, s(a, "fShopId"));
        if (!s(a, "fStatus").equals(status)) {
            throw fail("该申请当前状态不能进行此操作");
        }
        return a;
    }

    /** The shop's stock of the prize: one entry, or none before the shop first received it. */
    private static List<JsonObject> stock(String shop, String prize) {
        return where("stock", k -> s(k, "fShopId").equals(shop) && s(k, "fProductId").equals(prize));
    }

    private static List<JsonObject> applies(JsonObject u, String shop, Predicate<JsonObject> test) {
        List<JsonObject> shops = shop.isEmpty() ? myShops(u) : Collections.singletonList(myShop(u, shop));
        return newest(where("applies", a -> test.test(a) && shops.stream().anyMatch(sh -> s(sh, "fID").equals(s(a, "fShopId")))));
    }

    static {
        // ---- start, accounts ----
        route("/business/sys/checkVer.go", r -> ok(st.get("version"), ""));
        route("/business/user/smsSignature.do", r -> {
            coll("devices").add(obj("appId", r.get("appId"), "fDeviceId", r.get("fDeviceId"), "fDeviceIp", r.get("fDeviceIp"),
                    "fMac", r.get("fMac"), "fDate", now()));
            return ok(hex("SHA-256", r.get("appId") + "|" + r.get("fDeviceId")), "");
        });
        route("/system/logs/addAppLog.do", r -> {
            JsonObject log = obj("fDate", now());
            r.p.forEach((k, v) -> log.addProperty(k, v));
            coll("logs").add(log);
            return ok("", "日志已记录");
        });
        route("/business/user/authMsgPush.do", r -> {
            String phone = r.get("fMobile"), type = r.get("fType");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw fail("手机号格式不正确");
            }
            boolean known = one("users", "fMobile", phone) != null;
            if ("001".equals(type) && known) {
                throw fail("该手机号已注册");
            } else if ("002".equals(type) && !known) {
                throw fail("该手机号尚未注册");
            } else if (!"001".equals(type) && !"002".equals(type)) {
                throw fail("验证类型有误");
            }
            JsonObject code = obj("fMobile", phone, "fType", type, "fContent", String.format("%06d", RANDOM.nextInt(1000000)),
                    "fTime", System.currentTimeMillis() / 1000);
            st.getAsJsonObject("sms").add(phone, code);
            return ok(code, "验证码已发送");
        });
        route("/business/user/registe.do", r -> {
            if (one("users", "fMobile", r.get("fMobile")) != null) {
                throw fail("该手机号已注册");
            }
            smsCode(r, "001");
            JsonObject u = obj("fID", next(), "fMobile", r.get("fMobile"), "password", r.get("fPassword"), "fName", r.get("fMobile"),
                    "fUserName", "", "fSex", "", "fBirthday", "", "fIDCard", "", "fAvatar", "", "fRegistrationDate", now(),
                    "fStatus", "enable", "fUkey", UUID.randomUUID().toString().replace("-", ""));
            coll("users").add(u);
            return ok(userOut(u), "注册成功");
        });
        route("/business/user/resetPwdWithOutOldPwd.do", r -> {
            smsCode(r, "002");
            JsonObject u = one("users", "fMobile", r.get("fMobile"));
            if (u == null) {
                throw fail("该手机号尚未注册");
            }
            u.addProperty("password", r.get("fPassword"));
            return ok(userOut(u), "密码已重置");
        });
        route("/business/user/loginByMobile.do", r -> {
            JsonObject u = one("users", "fMobile", r.get("fMobile"));
            if (u == null) {
                throw fail("该手机号尚未注册");
            }
            if (!s(u, "password").equals(r.get("fPassword"))) {
                throw fail("密码错误");
            }
            return ok(userOut(u), "disable".equals(s(u, "fStatus")) ? "该账号已被禁用" : "登录成功");
        });
        route("/business/user/updateUserInfo.do", r -> {
            JsonObject u = me(r);
            for (String f : new String[]{"fUserName", "fSex", "fBirthday"}) {
                if (r.p.containsKey(f)) {
                    u.addProperty(f, r.get(f));
                }
            }
            return ok(userOut(u), "");
        });
        route("/business/user/avatarChange.up", r -> {
            JsonObject u = me(r);
            JsonArray pics = store(r, u, "");
            u.addProperty("fAvatar", s(pics.get(0).getAsJsonObject(), "fServerFile"));
            return ok(pics, "头像修改成功");
        });
        route("/business/user/passwordReset.do", r -> {
            JsonObject u = me(r);
            if (!s(u, "password").equals(r.get("fOldPassword"))) {
                throw fail("原密码错误");
            }
            if (!password(r.get("fNewPassword"))) {
                throw fail("新密码须为6-16位字母或数字");
            }
            u.addProperty("password", r.get("fNewPassword"));
            return ok("", "密码修改成功");
        });
        route("/business/feedback/feedbackAdd.do", r -> {
            JsonObject u = me(r);
            if (r.get("fContent").isEmpty()) {
                throw fail("反馈内容不能为空");
            }
            coll("feedback").add(obj("fID", next(), "fUser", s(u, "fID"), "fContent", r.get("fContent"), "fDate", now()));
            return ok("", "感谢您的反馈");
        });
        route("/business/pushmessage/getpushmsglist.do", r -> {
            JsonObject u = me(r);
            return ok(page(r, newest(where("messages", m -> s(m, "fUserID").equals(s(u, "fID")))),
                    m -> put(m.deepCopy(), "fAppID", r.get("appId"))), "");
        });

        // ---- shops, staff, album ----
        route("/business/shop/shopInfoByUkey.do", r -> ok(shopsOut(myShops(me(r))), ""));
        route("/business/shop/auditShopList.do", r -> {
            List<JsonObject> shops = myShops(me(r));
            shops.removeIf(sh -> !"audit".equals(s(sh, "fStatus")));
            return ok(shopsOut(shops), "");
        });
        route("/business/shop/addShopInfo.do", r -> {
            JsonObject u = me(r), sh = obj("fID", next(), "owner", s(u, "fID"), "fShopKeeper", s(u, "fName"),
                    "fRegistrationDate", now(), "fLevel", "1", "fPoint", "0");
            submitShop(sh, r, u);
            coll("shops").add(sh);
            return ok(shopOut(sh), "提交成功，请等待审核");
        });
        route("/business/shop/submitShopInfo.do", r -> {
            JsonObject u = me(r), sh = myShop(u, r.get("fID"));
            String status = s(sh, "fStatus");
            if ("modify".equals(r.get("type")) && "audit".equals(status)) {
                shopFields(sh, r, "fTelephone", "fProvince", "fCity", "fCounty", "fAddress", "fLatitude", "fLongitude");
                return ok(shopOut(sh), "修改成功");
            } else if ("submodify".equals(r.get("type")) && ("reject".equals(status) || "disable".equals(status))) {
                JsonObject copy = sh.deepCopy();
                submitShop(copy, r, u);
                copy.entrySet().forEach(e -> sh.add(e.getKey(), e.getValue()));
                return ok(shopOut(sh), "提交成功，请等待审核");
            }
            throw fail("该门店当前状态不能修改");
        });
        for (String up : new String[]{"idCardFrontPicUpload.up", "idCardBackPicUpload.up", "businessLicencePicUpload.up", "shopPicUpload.up"}) {
            route("/business/shop/" + up, r -> ok(store(r, me(r), ""), "上传成功"));
        }
        route("/business/shop/shopPicChange.up", r -> {
            JsonObject u = me(r), sh = myShop(u, r.get("fShopID"));
            JsonArray pics = store(r, u, s(sh, "fID"));
            sh.add("fShopPic", pics);
            return ok(pics, "门头照片已更换");
        });
        route("/business/shop/shopAlbumPictures.do", r -> {
            JsonObject sh = myShop(me(r), r.get("fShopID"));
            return ok(page(r, newest(where("album", a -> s(a, "fShop").equals(s(sh, "fID")))), a -> a), "");
        });
        route("/business/shop/shopAlbumPicUpload.up", r -> {
            JsonObject u = me(r), sh = myShop(u, r.get("fShopID"));
            JsonArray pics = store(r, u, s(sh, "fID"));
            coll("album").addAll(pics);
            return ok(pics, "上传成功");
        });
        route("/business/shop/deleteAlbumPicture.do", r -> {
            JsonObject u = me(r), a = one("album", "fID", r.get("fID"));
            if (a == null) {
                throw fail("图片不存在");
            }
            myShop(u, s(a, "fShop"));
            coll("album").remove(a);
            return ok("", "删除成功");
        });
        route("/business/user/userListByShop.do", r -> {
            JsonObject sh = myShop(me(r), r.get("fShopID"));
            return ok(page(r, where("users", e -> s(e, "fShop").equals(s(sh, "fID"))), BackOffice::employeeOut), "");
        });
        route("/business/user/userDisable.do", r -> {
            employee(me(r), r.get("fID")).addProperty("fStatus", "disable");
            return ok("", "已禁用");
        });
        route("/business/user/userEnable.do", r -> {
            employee(me(r), r.get("fID")).addProperty("fStatus", "enable");
            return ok("", "已启用");
        });
        route("/business/user/addNewUser.do", r -> {
            JsonObject sh = myShop(me(r), r.get("fShopID"));
            if (r.get("fName").isEmpty()) {
                throw fail("姓名不能为空");
            } else if (!r.get("fMobile").matches("1[3-9]\\d{9}")) {
                throw fail("手机号格式不正确");
            } else if (one("users", "fMobile", r.get("fMobile")) != null) {
                throw fail("该手机号已注册");
            } else if (!password(r.get("fPassword"))) {
                throw fail("密码须为6-16位字母或数字");
            }
            JsonObject e = obj("fID", next(), "fMobile", r.get("fMobile"), "password", r.get("fPassword"), "fName", r.get("fName"),
                    "fUserName", r.get("fUserName"), "fSex", "", "fBirthday", "", "fIDCard", "", "fAvatar", "",
                    "fRegistrationDate", now(), "fStatus", "enable", "fUkey", UUID.randomUUID().toString().replace("-", ""),
                    "fShop", s(sh, "fID"));
            coll("users").add(e);
            return ok(employeeOut(e), "添加成功");
        });

        // ---- catalogue, cart, orders ----
        route("/business/product/productList.do", r -> {
            me(r);
            return ok(page(r, where("products", p -> true), BackOffice::productOut), "");
        });
        route("/business/product/productInfo.do", r -> {
            me(r);
            return ok(productInfo(product(r.get("fID"))), "");
        });
        route("/business/preOrderList/preOrderAdd.do", r -> {
            JsonObject u = me(r), p = product(r.get("fProductID"));
            auditedShop(u, "400400150");
            int qty = Math.max(1, r.num("fQty", 1));
            JsonObject c = null;
            for (JsonObject l : where("cart", l -> s(l, "fUser").equals(s(u, "fID")) && s(l, "fProduct").equals(s(p, "fID")))) {
                c = l;
                c.addProperty("fQty", String.valueOf(n(c, "fQty") + qty));
            }
            if (c == null) {
                c = obj("fID", next(), "fUser", s(u, "fID"), "fProduct", s(p, "fID"), "fQty", qty);
                coll("cart").add(c);
            }
            return ok(lineOut(c), "已加入购物车");
        });
        route("/business/preOrderList/preOrderList.do", r -> {
            JsonObject u = me(r);
            auditedShop(u, "400400150");
            JsonArray a = new JsonArray();
            for (JsonObject c : where("cart", c -> s(c, "fUser").equals(s(u, "fID")))) {
                a.add(lineOut(c));
            }
            return ok(a, "");
        });
        route("/business/preOrderList/preOrderUpdate.do", r -> {
            JsonObject c = line(me(r), r.get("fID"));
            if (r.num("fQty", 0) <= 0) {
                throw fail("数量须大于0");
            }
            c.addProperty("fQty", String.valueOf(r.num("fQty", 0)));
            return ok(lineOut(c), "");
        });
        route("/business/preOrderList/preOrdeDelete.do", r -> {
            coll("cart").remove(line(me(r), r.get("fID")));
            return ok("", "删除成功");
        });
        route("/business/purOrder/addNew.do", r -> {
            JsonObject u = me(r), sh = myShop(u, r.get("fShopID"));
            if (!"audit".equals(s(sh, "fStatus"))) {
                throw fail("该门店未通过审核");
            } else if (r.get("fConsignee").isEmpty() || r.get("fMobile").isEmpty() || r.get("fAddress").isEmpty()) {
                throw fail("请填写完整的收货信息");
            } else if (r.get("fPreOrderIDs").isEmpty()) {
                throw fail("请选择商品");
            }
            JsonArray entries = new JsonArray();
            List<JsonObject> lines = new ArrayList<>();
            for (String id : r.get("fPreOrderIDs").split(",")) {
                JsonObject c = line(u, id.trim());
                lines.add(c);
                entries.add(obj("fID", next(), "fProduct", s(c, "fProduct"), "fQty", s(c, "fQty"),
                        "fPurPrice", s(product(s(c, "fProduct")), "fPurPrice")));
            }
            lines.forEach(coll("cart")::remove);
            JsonObject o = obj("fID", next(), "fUser", s(u, "fID"), "fShopID", s(sh, "fID"), "fStatus", "unpaid",
                    "fPayType", r.get("fPayType"), "fBizDate", now(), "fConsignee", r.get("fConsignee"), "fMobile", r.get("fMobile"),
                    "fProvince", r.get("fProvince"), "fCity", r.get("fCity"), "fCounty", r.get("fCounty"), "fAddress", r.get("fAddress"),
                    "fDescription", r.get("fDesctiption"), "entrys", entries, "parcels", new JsonArray());
            o.addProperty("fBillNo", "PO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s(o, "fID"));
            coll("orders").add(o);
            return ok(pay(o), "订单已提交，待支付");
        });
        route("/business/purOrder/rePayOrder.do", r -> {
            JsonObject o = order(me(r), "fBillNo", r.get("fBillNo"));
            if (!"unpaid".equals(s(o, "fStatus"))) {
                throw fail("该订单不是待付款订单");
            }
            o.addProperty("fPayType", r.get("fPayType"));
            return ok(pay(o), "");
        });
        route("/business/purOrder/setPayOrderStatus.do", r -> {
            JsonObject o = order(me(r), "fBillNo", r.get("fBillNo"));
            if (!"1".equals(r.get("fStatus")) || !"unpaid".equals(s(o, "fStatus"))) {
                throw fail("订单状态有误");
            }
            put(o, "fStatus", "paid", "fPayDate", now());
            return ok("", "支付成功");
        });
        String[][] lists = {{"untreatedOrderList.do", "unpaid"}, {"waitSendOrderList.do", "paid"},
                {"waitReceivedOrderList.do", "shipped"}, {"finishOrderList.do", "finish"}};
        for (String[] l : lists) {
            route("/business/purOrder/" + l[0], r -> {
                JsonObject u = me(r);
                return ok(page(r, newest(where("orders", o -> s(o, "fUser").equals(s(u, "fID")) && l[1].equals(s(o, "fStatus")))),
                        BackOffice::orderOut), "");
            });
        }
        route("/business/purOrder/purOrderInfo.do", r -> ok(orderOut(order(me(r), "fID", r.get("fID"))), ""));
        route("/business/purOrder/delete.do", r -> {
            JsonObject o = order(me(r), "fID", r.get("fID"));
            if (!"unpaid".equals(s(o, "fStatus"))) {
                throw fail("只能取消待付款订单");
            }
            o.addProperty("fStatus", "cancel");
            return ok("", "订单已取消");
        });
        route("/business/purOrder/finishOrderInfor.do", r -> {
            JsonObject o = order(me(r), "fBillNo", r.get("fBillNo"));
            if (!"shipped".equals(s(o, "fStatus"))) {
                throw fail("该订单尚未发货");
            }
            put(o, "fStatus", "finish", "fFinishDate", now());
            return ok("", "确认收货成功");
        });
        route("/business/purOrder/purOrderPayOverInfo.do", r -> {
            // The parcels of an order, asked for by the order's fID or by one of its lines' fID.
            JsonObject u = me(r);
            String id = r.get("fID"), orderId = id;
            for (JsonElement x : coll("orders")) {
                for (JsonElement e : x.getAsJsonObject().getAsJsonArray("entrys")) {
                    if (s(e.getAsJsonObject(), "fID").equals(id)) {
                        orderId = s(x.getAsJsonObject(), "fID");
                    }
                }
            }
            JsonObject o = order(u, "fID", orderId), out = orderOut(o);
            JsonArray parcels = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("parcels")) {
                parcels.add(put(e.getAsJsonObject().deepCopy(), "fName", s(o, "fConsignee"), "fSrcBillNo", s(o, "fBillNo")));
            }
            out.add("entrys", parcels);
            return ok(out, "");
        });
        route("/query", r -> {
            // The parcel-tracking query, answered in the tracking service's own shape.
            JsonObject t = st.getAsJsonObject("traces").getAsJsonObject(r.get("postid"));
            boolean found = t != null && s(t, "com").equals(r.get("type"));
            return obj("message", found ? "ok" : "快递公司参数异常：单号不存在或者已经过期", "nu", r.get("postid"), "com", r.get("type"),
                    "ischeck", found && "3".equals(s(t, "state")) ? "1" : "0", "status", found ? "200" : "201",
                    "state", found ? s(t, "state") : "0", "data", found ? t.get("data") : new JsonArray());
        });

        // ---- prizes ----
        route("/business/prizeCash/validate.do", r -> {
            JsonObject u = me(r), sh = auditedShop(u, "400"), code = one("prizeCodes", "fCode", r.get("QRCode"));
            if (code == null) {
                throw fail("无效的兑奖码");
            } else if (!"new".equals(s(code, "fStatus"))) {
                throw fail("该兑奖码已兑奖");
            }
            JsonArray list = new JsonArray(), rpt = new JsonArray();
            for (JsonElement e : code.getAsJsonArray("prizes")) {
                JsonObject p = e.getAsJsonObject();
                list.add(obj("fCode", s(code, "fCode"), "fPrize", s(p, "fPrize"), "fQty", s(p, "fQty")));
                rpt.add(obj("fPrize_Name", s(prize(s(p, "fPrize")), "fName"), "fQty", s(p, "fQty")));
            }
            return ok(obj("fCustomer", s(code, "fCustomer"), "fEmp", s(u, "fID"), "fShop", s(sh, "fID"), "lotteryList", list,
                    "lotteryRpt", rpt), "");
        });
        route("/business/prizeCash/cash.do", r -> {
            JsonObject u = me(r);
            JsonElement data = json(r.get("data"));
            if (!data.isJsonObject()) {
                throw fail("兑奖数据有误");
            }
            JsonObject d = data.getAsJsonObject(), sh = myShop(u, s(d, "fShop"));
            JsonElement list = d.get("lotteryList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw fail("没有可兑换的奖品");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject code = one("prizeCodes", "fCode", s(e.getAsJsonObject(), "fCode"));
                if (code == null) {
                    throw fail("无效的兑奖码");
                } else if (!"new".equals(s(code, "fStatus"))) {
                    throw new Fail("该兑奖码已兑奖", "40010015", s(sh, "fID"));
                }
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                put(one("prizeCodes", "fCode", s(l, "fCode")), "fStatus", "used", "fShop", s(sh, "fID"), "fEmp", s(u, "fID"), "fDate", now());
                coll("records").add(obj("fID", next(), "fShop", s(sh, "fID"), "fPrize", s(l, "fPrize"), "fCount", s(l, "fQty"),
                        "fDate", now(), "fEmp", s(u, "fID"), "fCustomer", s(d, "fCustomer")));
                for (JsonObject k : stock(s(sh, "fID"), s(l, "fPrize"))) {
                    put(k, "fSum", Math.max(0, n(k, "fSum") - n(l, "fQty")), "fModifyDataTime", now());
                }
            }
            return ok("", "兑奖成功");
        });
        route("/business/prizeCash/records.do", r -> {
            List<JsonObject> shops = myShops(me(r));
            return ok(page(r, newest(where("records", c -> shops.contains(one("shops", "fID", s(c, "fShop"))))),
                    c -> put(c.deepCopy(), "fPrize_Name", s(prize(s(c, "fPrize")), "fName"),
                            "fShop_Name", s(one("shops", "fID", s(c, "fShop")), "fName"))), "");
        });
        route("/business/prize/prizeList.do", r -> {
            myShop(me(r), r.get("fShopID"));
            JsonArray a = new JsonArray();
            where("prizes", p -> "1".equals(s(p, "fIsShow"))).forEach(a::add);
            return ok(a, "");
        });
        route("/business/prize/prizeApply.do", r -> {
            JsonObject u = me(r), sh = myShop(u, r.get("fShopID"));
            JsonElement items = json(r.get("data"));
            if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
                throw fail("请选择申请的奖品");
            }
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject(), p = prize(s(i, "fProductId"));
                int want = s(i, "fNumber").matches("\\d{1,9}") ? n(i, "fNumber") : 0, max = n(p, "fMaxApply");
                if (want <= 0 || (max > 0 && want > max) || want > n(p, "fNumber")) {
                    throw fail(s(p, "fName") + "申请数量超出限制");
                }
            }
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject(), p = prize(s(i, "fProductId"));
                p.addProperty("fNumber", String.valueOf(n(p, "fNumber") - n(i, "fNumber")));
                coll("applies").add(obj("fID", next(), "fShopId", s(sh, "fID"), "fUserId", s(u, "fID"), "fProductId", s(p, "fID"),
                        "fNumber", n(i, "fNumber"), "fStatus", "0", "fApplyDataTime", now(), "fEndDataTime", "",
                        "fLogisticsBillNoArray", new JsonArray(), "fLogisticsCompany", "", "fPostfType", "", "fOutType", "", "fReason", ""));
            }
            return ok("", "奖品申请提交成功");
        });
        route("/business/prize/prizeApplyList.do", r -> {
            JsonObject u = me(r);
            return ok(page(r, applies(u, r.get("fShopID"), a -> true), BackOffice::applyOut), "");
        });
        route("/business/prize/prizeApplyOnWayList.do", r -> {
            JsonObject u = me(r);
            return ok(page(r, applies(u, r.get("fShopID"), a -> "0".equals(s(a, "fStatus")) || "1".equals(s(a, "fStatus"))),
                    BackOffice::applyOut), "");
        });
        route("/business/prize/prizeProductCancel.do", r -> {
            JsonObject a = apply(me(r), r, "0"), p = prize(s(a, "fProductId"));
            p.addProperty("fNumber", String.valueOf(n(p, "fNumber") + n(a, "fNumber")));
            put(a, "fStatus", "3", "fEndDataTime", now(), "fReason", "门店取消");
            return ok("", "已取消申请");
        });
        route("/business/prize/prizeProductFinish.do", r -> {
            JsonObject a = apply(me(r), r, "1");
            List<JsonObject> held = stock(s(a, "fShopId"), s(a, "fProductId"));
            if (held.isEmpty()) {
                held.add(obj("fID", next(), "fShopId", s(a, "fShopId"), "fProductId", s(a, "fProductId"), "fSum", 0));
                coll("stock").add(held.get(0));
            }
            put(a, "fStatus", "2", "fEndDataTime", now());
            put(held.get(0), "fSum", n(held.get(0), "fSum") + n(a, "fNumber"), "fModifyDataTime", now());
            return ok("", "已确认收货");
        });
        route("/business/prize/prizeProductStockList.do", r -> {
            JsonObject sh = myShop(me(r), r.get("fShopID"));
            return ok(page(r, where("stock", k -> s(k, "fShopId").equals(s(sh, "fID"))), k -> {
                JsonObject p = prize(s(k, "fProductId"));
                return put(k.deepCopy(), "fProductName", s(p, "fName"), "fModel", s(p, "fModel"), "fShopName", s(sh, "fName"));
            }), "");
        });
    }
}
