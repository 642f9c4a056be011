/*
 * Stand-in for the app's own backend, which can't be had. An HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers every call of com.braravik.network.APIClient:
 * POST /<method name> with a form body (uploadImage: multipart/form-data), JSON answers with
 * "state" 1 or 0 and a "message". The state lives in memory, seeded from seed.json on the class
 * path (stubs/server/seed.json); every answer is computed from it and the calls change it. A call
 * that needs a user finds it by its "token". It also serves, by GET, the placeholder images
 * (/img/<name>.png, from stubs/server/img), uploaded files (/files/<name>), the seed's web pages
 * (/page/<name>) and a page per doctor (/doctor/<docid>).
 *
 * Tests: StubServer.start(port) ... stop(); smsCode(phone) reads the code that was "sent";
 * user(phone) and doctor(docid) expose stored state. Alone: main() listens on 18080.
 */
package com.braravik.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    public static final int PORT = 18080;
    private static final int PAGE_SIZE = 10;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset BYTES = Charset.forName("ISO-8859-1");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final String[] USER_LISTS = {"addresses", "coupons", "messages", "orders", "notes", "tests",
            "records", "recharges", "treatments", "paifang"};
    private static final String[] DOCTOR_KEYS = {"docid", "name", "name_tit", "headimg", "base_verify",
            "famous_verify", "bussiness_verify", "jizhen_verify", "identity_verify", "experience_verify",
            "organization_verify", "hot_count", "praise_count", "dispatch_count", "comment_count"};

    private final HttpServer http;
    private final String base;
    private final JSONObject state;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int nextId = 10000;

    /** Listens on 127.0.0.1:port (0: any free port) with fresh state from the seed. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(PORT);
        System.out.println("StubServer listening on " + server.base + " (Ctrl-C stops it)");
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = JSON.parseObject(new String(resource("seed.json"), UTF_8).replace("{base}", base), Feature.OrderedField);
        long now = System.currentTimeMillis();
        for (JSONObject user : each(state, "users")) {
            for (String list : USER_LISTS) {
                if (!user.containsKey(list))
                    user.put(list, new JSONArray());
            }
            for (JSONObject coupon : each(user, "coupons"))
                coupon.put("overdue", expiry(coupon.getString("kind")));
            for (JSONObject order : each(user, "orders")) {
                if (order.containsKey("day"))
                    order.put("sub_date", LocalDate.now().plusDays(order.getIntValue("day")).format(DAY));
                if (order.containsKey("pay_minutes"))
                    order.put("pay_end", now + order.getLongValue("pay_minutes") * 60000);
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:<port>/ */
    public String baseUrl() {
        return base;
    }

    /** The last code "sent" to that phone by getRegistSmsCode (null when none was). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The stored state of the user with that phone (token, balance, addresses, coupons, orders ...), or null. */
    public synchronized JSONObject user(String phone) {
        return find(state, "users", "mobile", phone);
    }

    /** The stored doctor (comment_count, praise_count ...), or null. */
    public synchronized JSONObject doctor(String docid) {
        return find(state, "doctors", "docid", docid);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serve(ex, path);
                return;
            }
            Map<String, String> p = params(ex);
            JSONObject answer = answer(path.substring(1), p);
            if (answer == null)
                send(ex, 404, "application/json; charset=utf-8", fail("没有这个接口").toJSONString().getBytes(UTF_8));
            else
                send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").toJSONString().getBytes(UTF_8));
        }
    }

    private JSONObject answer(String method, Map<String, String> p) {
        switch (method) {
            case "getRegistSmsCode": return getRegistSmsCode(p.get("phone"));
            case "login": return login(p.get("phone"), p.get("code"));
            case "getLunbo": return ok(obj("list", state.get("carousel")));
            case "getUpgrade": return getUpgrade(p.get("version"));
            case "getServiceItem": return getServiceItem(p.get("id"));
            case "getProjectMenu": return getProjectMenu(p.get("otype"));
            case "getAreas": return getAreas();
            case "reqZhengzhuang": return reqZhengzhuang(p.get("id"));
            case "getDoctorAllList": return getDoctorAllList(p);
            case "getPhysiclTests": return getPhysiclTests();
            case "balanceReq": return ok(state.get("recharge_options"));
        }
        JSONObject user = find(state, "users", "token", p.get("token"));
        if (user == null)
            return fail("请先登录");
        switch (method) {
            case "getUserInfo": return ok(pick(user, "name", "gender", "phone", "birthday", "case_remark", "points", "healthdes", "healimg"));
            case "editUserInfo": return editUserInfo(user, JSON.parseObject(p.get("userinfo")));
            case "getMessageList": return getMessageList(user, p);
            case "getMyaddress":
            case "getMyaddressfirst": return ok(obj("list", addresses(user)));
            case "getMyaddressNew": return ok(addresses(user)).fluentPut("message", user.getJSONArray("addresses").isEmpty() ? "您还没有添加地址" : "成功");
            case "addNewAreas": return addNewAreas(user, p);
            case "editAddress": return editAddress(user, p);
            case "deleteAddress": return deleteAddress(user, p.get("id"));
            case "getMyCoupon": return getMyCoupon(user, p.get("services"));
            case "getCouponExchange": return getCouponExchange(user, p.get("code"));
            case "submitOrder": return submitOrder(user, JSON.parseObject(p.get("order")), p.get("coupon_id"));
            case "getMyOrders": return getMyOrders(user, p);
            case "getMyOrderDetails": return getMyOrderDetails(user, p.get("id"));
            case "savecomment": return savecomment(user, p);
            case "getNotelist": return getNotelist(user, p);
            case "getNoteDetail": return getNoteDetail(user, p.get("nid"), p.get("oid"));
            case "getSubmitPhysiclTests": return getSubmitPhysiclTests(user, p.get("answers"));
            case "getMyTestHostory": return getMyTestHostory(user);
            case "recharge": return recharge(user, p.get("kid"));
            case "reqCenterFirstCellDes": return ok(String.format("%.2f", user.getBigDecimal("balance")));
            case "reqConsumerAll": return reqConsumerAll(user, p.get("type"));
            case "getAddtreatment": return getAddtreatment(user, p);
            case "uploadImage": return uploadImage(p.get("file"));
            case "submitPaiFang": return submitPaiFang(user, p);
            default: return null;
        }
    }

    // ---- signing in, user, home ----

    private JSONObject getRegistSmsCode(String phone) {
        if (isEmpty(phone))
            return fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS to " + phone + ": 验证码 " + code);
        return ok(null).fluentPut("message", "验证码已发送");
    }

    private JSONObject login(String phone, String code) {
        if (isEmpty(code) || !code.equals(smsCodes.get(phone)))
            return fail("验证码错误");
        JSONObject user = find(state, "users", "mobile", phone);
        if (user == null) {
            user = obj("userid", newId(), "mobile", phone, "token", UUID.randomUUID().toString().replace("-", ""),
                    "name", "", "gender", 0, "phone", phone, "birthday", "", "case_remark", "", "points", 0,
                    "healthdes", "", "healimg", "", "balance", BigDecimal.ZERO);
            for (String list : USER_LISTS)
                user.put(list, new JSONArray());
            state.getJSONArray("users").add(user);
        }
        return ok(obj("usertoken", user.get("token"), "usermobile", phone, "userid", user.get("userid")))
                .fluentPut("message", "登录成功");
    }

    private JSONObject editUserInfo(JSONObject user, JSONObject info) {
        for (String key : new String[]{"name", "gender", "phone", "birthday", "case_remark"}) {
            if (info.containsKey(key))
                user.put(key, info.get(key));
        }
        return ok(null).fluentPut("message", "修改成功");
    }

    private JSONObject getUpgrade(String version) {
        JSONObject latest = state.getJSONObject("latest_version");
        if (compareVersions(latest.getString("version"), version) > 0)
            return ok(latest).fluentPut("message", "有新版本");
        return ok(null).fluentPut("message", "已是最新版本");
    }

    private JSONObject getMessageList(JSONObject user, Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject m : page(each(user, "messages"), p))
            list.add(pick(m, "type", "action", "href", "contentid", "content"));
        return okPage(list, list);
    }

    // ---- services, menus, areas, symptoms, doctors ----

    private JSONObject getServiceItem(String id) {
        JSONObject service = find(state, "services", "id", id);
        if (service == null)
            return fail("没有相关服务");
        return ok(pick(service, "name", "desc", "img", "detail"));
    }

    private JSONObject getProjectMenu(String otype) {
        JSONObject menu = state.getJSONObject("menus").getJSONObject(otype == null ? "" : otype);
        if (menu == null)
            return fail("没有相关项目");
        return ok(pick(menu, "titleinfo", "titledesc", "list"));
    }

    private JSONObject getAreas() {
        JSONArray riqi = new JSONArray();
        for (int i = 0; i < state.getIntValue("riqi_days"); i++) {
            String day = LocalDate.now().plusDays(i).format(DAY);
            riqi.add(obj("id", day, "value", day));
        }
        return ok(obj("area", state.get("areas"), "secondlevel", state.get("secondlevel"), "riqi", riqi,
                "time", state.get("time")));
    }

    /** id: a service, or an option or project (then its service's or menu's keywords). */
    private JSONObject reqZhengzhuang(String id) {
        JSONObject owner = find(state, "services", "id", id);
        if (owner == null)
            owner = owner(id);
        if (owner == null)
            return fail("没有相关症状");
        JSONArray detail = new JSONArray();
        JSONArray keywords = owner.getJSONArray("keywords");
        for (int i = 0; i < keywords.size(); i++)
            detail.add(obj("id", String.valueOf(i + 1), "keyword", keywords.getString(i)));
        return ok(obj("detail", detail));
    }

    /** A tab of doctor_tabs (its "only" filters, its "sort" orders, most first); services: only those who offer it. */
    private JSONObject getDoctorAllList(Map<String, String> p) {
        JSONArray tabs = state.getJSONArray("doctor_tabs");
        int tabIndex = toInt(p.get("tab"), 0);
        if (tabIndex < 0 || tabIndex >= tabs.size())
            return fail("没有这个分类");
        final JSONObject tab = tabs.getJSONObject(tabIndex);
        String services = p.get("services");
        List<JSONObject> doctors = new ArrayList<JSONObject>();
        for (JSONObject d : each(state, "doctors")) {
            if ((!tab.containsKey("only") || !isEmpty(d.getString(tab.getString("only"))))
                    && (isEmpty(services) || covers(d.getJSONArray("services"), services)))
                doctors.add(d);
        }
        if (tab.containsKey("sort")) {
            Collections.sort(doctors, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue(tab.getString("sort")) - a.getIntValue(tab.getString("sort"));
                }
            });
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : page(doctors, p))
            list.add(pick(d, DOCTOR_KEYS).fluentPut("docurl", base + "doctor/" + d.getString("docid")));
        return okPage(obj("list", list), list);
    }

    // ---- addresses ----

    /** The user's addresses, the default first. */
    private JSONArray addresses(JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject a : each(user, "addresses")) {
            if ("1".equals(a.getString("is_default")))
                list.add(0, a);
            else
                list.add(a);
        }
        return list;
    }

    /** area: the district's name; areaid: the area it matched (may be empty). The first address becomes the default. */
    private JSONObject addNewAreas(JSONObject user, Map<String, String> p) {
        JSONArray list = user.getJSONArray("addresses");
        JSONObject address = obj("id", newId(), "name", p.get("name"), "gender", p.get("gender"), "phone", p.get("phone"),
                "area_id", 0, "area_name", p.get("area"), "address_id", 0, "address_name", "",
                "address_detail", p.get("address"), "menpai", p.get("menpai"),
                "is_default", find(list, "is_default", "1") == null ? "1" : "0");
        setArea(address, p.get("areaid"));
        list.add(address);
        return ok(null).fluentPut("message", "保存成功");
    }

    /** areaid empty: the area stays. The address text may start with the area and place names shown with it. */
    private JSONObject editAddress(JSONObject user, Map<String, String> p) {
        JSONObject address = find(user, "addresses", "id", p.get("id"));
        if (address == null)
            return fail("地址不存在");
        setArea(address, p.get("areaid"));
        String detail = p.get("address");
        for (String shown : new String[]{address.getString("area_name"), address.getString("address_name")}) {
            if (!isEmpty(shown) && detail.startsWith(shown))
                detail = detail.substring(shown.length()).trim();
        }
        address.putAll(obj("name", p.get("name"), "address_detail", detail, "menpai", p.get("menpai"),
                "phone", p.get("phone"), "gender", p.get("gender")));
        return ok(null).fluentPut("message", "保存成功");
    }

    private void setArea(JSONObject address, String areaid) {
        JSONObject area = find(state, "areas", "areaid", areaid);
        if (area != null)
            address.putAll(obj("area_id", area.getIntValue("areaid"), "area_name", area.getString("areaname"),
                    "address_id", 0, "address_name", ""));
    }

    private JSONObject deleteAddress(JSONObject user, String id) {
        JSONArray list = user.getJSONArray("addresses");
        JSONObject address = find(list, "id", id);
        if (address == null)
            return fail("地址不存在");
        list.remove(address);
        if ("1".equals(address.getString("is_default")) && !list.isEmpty())
            list.getJSONObject(0).put("is_default", "1");
        return ok(null).fluentPut("message", "删除成功");
    }

    // ---- coupons ----

    /** The user's unused, unexpired coupons; with services, those that may pay for it. */
    private JSONObject getMyCoupon(JSONObject user, String services) {
        JSONArray list = new JSONArray();
        for (JSONObject c : each(user, "coupons")) {
            JSONObject kind = find(state, "coupon_kinds", "id", c.getString("kind"));
            if (usable(c) && (isEmpty(services) || kind.getJSONArray("services").isEmpty()
                    || covers(kind.getJSONArray("services"), services)))
                list.add(obj("coupon_id", c.get("coupon_id"), "id", kind.get("id"), "money", kind.get("money"),
                        "img", kind.get("img"), "overdue", c.get("overdue"), "validtime", "有效期至" + c.get("overdue"),
                        "isuse", c.get("isuse")));
        }
        return ok(obj("list", list));
    }

    private JSONObject getCouponExchange(JSONObject user, String code) {
        JSONObject entry = find(state, "coupon_codes", "code", code);
        if (entry == null)
            return fail("兑换码无效");
        if (find(user, "coupons", "code", code) != null)
            return fail("该兑换码已使用");
        user.getJSONArray("coupons").add(obj("coupon_id", newId(), "kind", entry.get("kind"), "isuse", "0",
                "code", code, "overdue", expiry(entry.getString("kind"))));
        return ok(null).fluentPut("message", "兑换成功");
    }

    private boolean usable(JSONObject coupon) {
        return "0".equals(coupon.getString("isuse")) && coupon.getString("overdue").compareTo(LocalDate.now().format(DAY)) >= 0;
    }

    private String expiry(String kind) {
        return LocalDate.now().plusDays(find(state, "coupon_kinds", "id", kind).getIntValue("days")).format(DAY);
    }

    // ---- orders, comments, medical records ----

    /** order: a SubmitOrderInfoBean. Creates it unpaid, due in 30 minutes; the price comes from the option or project. */
    private JSONObject submitOrder(JSONObject user, JSONObject order, String couponId) {
        JSONObject option = option(order.getString("services"));
        BigDecimal price = new BigDecimal(option != null ? option.getString("price") : order.getString("price"));
        BigDecimal amount = price;
        if (!isEmpty(couponId)) {
            JSONObject coupon = find(user, "coupons", "coupon_id", couponId);
            if (coupon == null || !usable(coupon))
                return fail("优惠券不可用");
            coupon.put("isuse", "1");
            BigDecimal money = find(state, "coupon_kinds", "id", coupon.getString("kind")).getBigDecimal("money");
            amount = price.subtract(money).max(BigDecimal.ZERO);
        }
        String id = newId();
        user.getJSONArray("orders").add(0, obj("order_id", id, "status", "0",
                "doctor_id", order.get("doctor_id"), "doctor_name", order.get("doctor_name"),
                "menuid", order.get("menuid"), "services", order.get("services"), "service", order.get("servicenames"),
                "detail_name", option == null ? "" : option.containsKey("detail_name") ? option.get("detail_name") : option.get("name"),
                "sub_date", order.get("sub_dateStr"), "sub_time", order.get("sub_timeStr"),
                "name", order.get("name"), "gender", order.getString("gender"), "order_tel", order.get("order_tel"),
                "address", join(order.getString("areaStr"), order.getString("addressStr"), order.getString("address")),
                "zheng", order.get("remark"), "price", price.toPlainString(), "amount", amount.toPlainString(),
                "coupon_id", couponId == null ? "" : couponId, "pay_end", System.currentTimeMillis() + 30 * 60000,
                "tixing", new JSONArray(new ArrayList<Object>(state.getJSONArray("order_tixing")))));
        return ok(prepay(obj("order_id", id, "amount", amount.toPlainString()))).fluentPut("message", "下单成功");
    }

    /** status 0 unpaid, 2 in progress, 3 completed, -1 all; counter: how many there are in all. */
    private JSONObject getMyOrders(JSONObject user, Map<String, String> p) {
        String status = p.get("status");
        List<JSONObject> orders = new ArrayList<JSONObject>();
        for (JSONObject o : each(user, "orders")) {
            if ("-1".equals(status) || o.getString("status").equals(status))
                orders.add(o);
        }
        JSONArray list = new JSONArray();
        for (JSONObject o : page(orders, p)) {
            JSONObject d = doctorOf(o);
            list.add(pick(o, "order_id", "doctor_id", "sub_date", "sub_time", "service", "amount", "status", "address")
                    .fluentPut("doctor_name", d.get("name")).fluentPut("doctor_avatar", d.get("headimg"))
                    .fluentPut("name_tit", d.get("name_tit")));
        }
        return okPage(obj("counter", orders.size(), "list", list), list);
    }

    private JSONObject getMyOrderDetails(JSONObject user, String id) {
        JSONObject o = find(user, "orders", "order_id", id);
        if (o == null)
            return fail("订单不存在");
        JSONObject d = doctorOf(o);
        JSONObject note = find(user, "notes", "order_id", id);
        long left = "0".equals(o.getString("status")) ? Math.max(0, o.getLongValue("pay_end") - System.currentTimeMillis()) : 0;
        return ok(pick(o, "status", "name", "gender", "order_tel", "address", "sub_date", "sub_time", "zheng",
                "service", "detail_name", "price", "tixing")
                .fluentPut("doctor_name", d.get("name")).fluentPut("doctor_tit", d.get("name_tit"))
                .fluentPut("doctor_phone", d.get("phone")).fluentPut("doctor_avatar", d.get("headimg"))
                .fluentPut("identity_verify", d.get("identity_verify")).fluentPut("experience_verify", d.get("experience_verify"))
                .fluentPut("organization_verify", d.get("organization_verify"))
                .fluentPut("pay_end_times", (int) left).fluentPut("note_id", note == null ? "" : note.get("id")));
    }

    /** The order's doctor, or (名医馆: doctor "0", assigned later) one that only has the order's doctor_name. */
    private JSONObject doctorOf(JSONObject order) {
        JSONObject d = find(state, "doctors", "docid", order.getString("doctor_id"));
        return d != null ? d : obj("name", order.get("doctor_name"), "name_tit", "", "headimg", "", "phone", "");
    }

    /** Stores the comment on the user's order and counts it on the order's doctor (praise too when like is 1). */
    private JSONObject savecomment(JSONObject user, Map<String, String> p) {
        JSONObject o = find(user, "orders", "order_id", p.get("order_id"));
        if (o == null)
            return fail("订单不存在");
        o.put("comment", obj("content", p.get("content"), "like", p.get("like"), "date", LocalDateTime.now().format(MINUTE)));
        JSONObject d = find(state, "doctors", "docid", o.getString("doctor_id"));
        if (d != null) {
            d.put("comment_count", d.getIntValue("comment_count") + 1);
            if ("1".equals(p.get("like")))
                d.put("praise_count", d.getIntValue("praise_count") + 1);
        }
        return ok(null).fluentPut("message", "评论成功");
    }

    private JSONObject getNotelist(JSONObject user, Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject n : page(each(user, "notes"), p))
            list.add(noteInfo(n));
        return okPage(obj("list", list), list);
    }

    /** By note id, or else by the id of the order it belongs to. */
    private JSONObject getNoteDetail(JSONObject user, String nid, String oid) {
        JSONObject n = isEmpty(nid) ? find(user, "notes", "order_id", oid) : find(user, "notes", "id", nid);
        if (n == null)
            return fail("没有找到病历");
        return ok(noteInfo(n).fluentPut("service_result", n.get("service_result"))
                .fluentPut("diagnosis", n.get("diagnosis")).fluentPut("suggest", n.get("suggest")));
    }

    private JSONObject noteInfo(JSONObject n) {
        JSONObject d = find(state, "doctors", "docid", n.getString("doctor_id"));
        long seconds = LocalDate.parse(n.getString("create_date_txt"), DAY).atStartOfDay()
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        return pick(n, "id", "doctor_id", "create_date_txt").fluentPut("create_date", (int) seconds)
                .fluentPut("docname", d == null ? "" : d.get("name"));
    }

    // ---- constitution test ----

    private JSONObject getPhysiclTests() {
        JSONArray list = new JSONArray();
        for (JSONObject q : each(state.getJSONObject("constitution"), "questions"))
            list.add(obj("title", q.get("title"), "flag", 2));
        return ok(obj("list", list));
    }

    /** answers: one 0 (no), 1 (yes) or 2 (unanswered) per question, joined by "_". See constitution.rules in the seed. */
    private JSONObject getSubmitPhysiclTests(JSONObject user, String answers) {
        JSONObject rules = state.getJSONObject("constitution");
        List<JSONObject> questions = each(rules, "questions");
        String[] a = String.valueOf(answers).split("_");
        if (a.length != questions.size())
            return fail("答案数量不对");
        Map<String, int[]> counts = new LinkedHashMap<String, int[]>(); // type -> {yes, questions}
        int yes = 0;
        for (int i = 0; i < a.length; i++) {
            String type = questions.get(i).getString("type");
            if (!counts.containsKey(type))
                counts.put(type, new int[2]);
            counts.get(type)[1]++;
            if ("1".equals(a[i])) {
                counts.get(type)[0]++;
                yes++;
            }
        }
        JSONArray names = new JSONArray();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            if (e.getValue()[0] > 0 && e.getValue()[0] >= rules.getDoubleValue("min_share") * e.getValue()[1])
                names.add(e.getKey());
        }
        if (names.isEmpty())
            names.add(rules.getString("default"));
        JSONArray results = results(names);
        user.getJSONArray("tests").add(0, obj("date", LocalDateTime.now().format(MINUTE), "answers", answers, "results", names));
        user.put("points", Math.round(100f * (a.length - yes) / a.length));
        StringBuilder des = new StringBuilder();
        for (Object name : names)
            des.append(des.length() == 0 ? "您的体质：" : "、").append(name);
        user.put("healthdes", des.toString());
        user.put("healimg", results.getJSONObject(0).get("img"));
        return ok(obj("list", results));
    }

    /** The results of the user's latest test. */
    private JSONObject getMyTestHostory(JSONObject user) {
        JSONArray tests = user.getJSONArray("tests");
        return ok(obj("list", tests.isEmpty() ? new JSONArray() : results(tests.getJSONObject(0).getJSONArray("results"))));
    }

    private JSONArray results(JSONArray names) {
        JSONArray list = new JSONArray();
        for (Object name : names)
            list.add(obj("name", name, "img", state.getJSONObject("constitution").getJSONObject("types").get(name)));
        return list;
    }

    // ---- balance, records, treatments, prescriptions, uploads ----

    /** Records the recharge as pending: no payment is ever confirmed here. */
    private JSONObject recharge(JSONObject user, String kid) {
        JSONObject option = find(state, "recharge_options", "id", kid);
        if (option == null)
            return fail("没有这个充值项");
        JSONObject data = prepay(obj());
        user.getJSONArray("recharges").add(obj("id", newId(), "kid", kid, "money", option.get("money"),
                "send", option.get("send"), "status", "pending", "prepayid", data.get("prepayid"),
                "date", LocalDateTime.now().format(MINUTE)));
        return ok(data);
    }

    /** type "0" all, "1" balance spending, "2" recharges. */
    private JSONObject reqConsumerAll(JSONObject user, String type) {
        JSONArray list = new JSONArray();
        for (JSONObject r : each(user, "records")) {
            if ("0".equals(type) || r.getString("kind").equals(type))
                list.add(pick(r, "money", "type", "date"));
        }
        return ok(list);
    }

    private JSONObject getAddtreatment(JSONObject user, Map<String, String> p) {
        user.getJSONArray("treatments").add(obj("id", newId(), "name", p.get("name"), "date", p.get("date"),
                "time", p.get("time"), "phone", p.get("phone"), "doctor", p.get("doctor")));
        return ok(null).fluentPut("message", "提交成功").fluentPut("append", true);
    }

    /** file: the bytes as ISO-8859-1 text (see params). */
    private JSONObject uploadImage(String file) {
        if (file == null)
            return fail("没有文件");
        String name = newId() + ".jpg";
        files.put(name, file.getBytes(BYTES));
        return obj("status", 1, "state", 1, "message", "上传成功", "url", base + "files/" + name);
    }

    /** paifang: a PaiFang; urls: the uploaded photos' urls, each followed by ",". */
    private JSONObject submitPaiFang(JSONObject user, Map<String, String> p) {
        JSONArray urls = new JSONArray();
        for (String url : String.valueOf(p.get("urls")).split(",")) {
            if (!url.trim().isEmpty() && !"null".equals(url))
                urls.add(url.trim());
        }
        JSONObject order = JSON.parseObject(p.get("paifang"));
        order.putAll(obj("id", newId(), "urls", urls, "date", LocalDateTime.now().format(MINUTE)));
        user.getJSONArray("paifang").add(0, order);
        return ok(null).fluentPut("message", "提交成功");
    }

    /** The WeChat prepay fields added to data, sign: MD5 of data's other fields as sorted key=value joined by "&". */
    private JSONObject prepay(JSONObject data) {
        data.put("prepayid", "wx" + newId() + System.currentTimeMillis());
        data.put("noncestr", Long.toHexString(random.nextLong()));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's own sign rule appends the merchant's API key and, for an app request, signs
        // appid, partnerid, package, prepayid, noncestr and timestamp. Here no key is appended,
        // and the signed fields are whatever data holds.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(data).entrySet())
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        data.put("sign", md5(signed.toString()));
        return data;
    }

    // ---- GET: images, uploads, pages ----

    private void serve(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = resource("img/" + name);
            type = "image/png";
        } else if (path.startsWith("/files/")) {
            body = files.get(name);
            type = "image/jpeg";
        } else if (path.startsWith("/page/") && state.getJSONObject("pages").containsKey(name)) {
            body = state.getJSONObject("pages").getString(name).getBytes(UTF_8);
        } else if (path.startsWith("/doctor/") && doctor(name) != null) {
            JSONObject d = doctor(name);
            body = ("<html><head><meta charset=\"utf-8\"><title>" + d.get("name") + "</title></head><body><h3>"
                    + d.get("name") + " " + d.get("name_tit") + "</h3><p>" + d.get("base_verify") + " "
                    + d.get("famous_verify") + "</p><p>接单 " + d.get("dispatch_count") + " · 好评 "
                    + d.get("praise_count") + " · 评论 " + d.get("comment_count") + "</p></body></html>").getBytes(UTF_8);
        }
        if (body == null)
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        else
            send(ex, 200, type, body);
    }

    // ---- HTTP ----

    /** The form fields; for multipart/form-data each part's text, the "file" part kept as ISO-8859-1 (one char a byte). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new HashMap<String, String>();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : new String(body, BYTES).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
                if (name.find()) {
                    String value = part.substring(head + 4, part.length() - 2);
                    p.put(name.group(1), "file".equals(name.group(1)) ? value : new String(value.getBytes(BYTES), UTF_8));
                }
            }
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            return null;
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- state helpers ----

    /** The service or menu that holds the option or project with that id, or null. */
    private JSONObject owner(String id) {
        for (JSONObject s : each(state, "services")) {
            if (find(s, "detail", "id", id) != null)
                return s;
        }
        for (Object menu : state.getJSONObject("menus").values()) {
            if (find((JSONObject) menu, "list", "id", id) != null)
                return (JSONObject) menu;
        }
        return null;
    }

    /** The option (of a service) or project (of a menu) with that id, or null. */
    private JSONObject option(String id) {
        JSONObject owner = owner(id);
        if (owner == null)
            return null;
        return owner.containsKey("detail") ? find(owner, "detail", "id", id) : find(owner, "list", "id", id);
    }

    /** Whether ids (of services and projects) cover id: it is listed, or it is an option of a listed service. */
    private boolean covers(JSONArray ids, String id) {
        JSONObject owner = owner(id);
        return ids.contains(id) || owner != null && owner.containsKey("id") && ids.contains(owner.getString("id"));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static List<JSONObject> each(JSONObject owner, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object item : owner.getJSONArray(key))
            list.add((JSONObject) item);
        return list;
    }

    private static JSONObject find(JSONObject owner, String listKey, String key, String value) {
        return find(owner.getJSONArray(listKey), key, value);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        if (isEmpty(value))
            return null;
        for (Object item : list) {
            if (value.equals(((JSONObject) item).getString(key)))
                return (JSONObject) item;
        }
        return null;
    }

    /** 1-based "page" of "size" (default 10) items. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = toInt(p.get("size"), PAGE_SIZE);
        int from = Math.min(list.size(), (Math.max(1, toInt(p.get("page"), 1)) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            if (from.containsKey(key))
                o.put(key, from.get(key));
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        JSONObject o = obj("state", 1, "message", "成功");
        if (data != null)
            o.put("data", data);
        return o;
    }

    /** A page of a list: past the end the message says there is no more. */
    private static JSONObject okPage(Object data, JSONArray items) {
        return ok(data).fluentPut("message", items.isEmpty() ? "没有更多了" : "成功");
    }

    private static JSONObject fail(String message) {
        return obj("state", 0, "message", message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null)
                sb.append(part);
        }
        return sb.toString();
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a missing one counts as oldest. */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = isEmpty(b) ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? toInt(x[i].replaceAll("\\D", ""), 0) : 0) - (i < y.length ? toInt(y[i].replaceAll("\\D", ""), 0) : 0);
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
