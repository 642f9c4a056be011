/*
 * Wraps each server endpoint as a method that names the path and its form fields and hands them to
 * post. post builds a URL-encoded body with the stored token first and sends it on a new thread;
 * uploadImage does the same for a multipart file upload. answer reads the reply. Success and
 * failure are both posted through mainHandler, so the callback always runs on the main thread.
 * Each request has its own thread, so replies to several calls can arrive in any order.
 */
package com.braravik.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.braravik.bean.PaiFang;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.bean.UserInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.AppSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器接口: 每个方法 POST 到 server_url + 方法名, 带上登录用户的 token,
 * 返回的 JSON 在主线程交给回调.
 */
public class APIClient {

    /**
     * Static and bound to the main looper, so every instance posts its callbacks to the UI thread,
     * whichever worker thread finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * One callback serves every request made through this instance, so a caller that fires two
     * calls must tell the replies apart itself.
     */
    private final CallbackForRequest callback;

    public APIClient(Context context, CallbackForRequest callback) {
        this.context = context;
        this.callback = callback;
    }

    public void getRegistSmsCode(String phone) {
        post("getRegistSmsCode", "phone", phone);
    }

    public void login(String phone, String code) {
        post("login", "phone", phone, "code", code);
    }

    public void getUserInfo() {
        post("getUserInfo");
    }

    public void editUserInfo(UserInfoBean userInfoBean) {
        post("editUserInfo", "userinfo", JSON.toJSONString(userInfoBean));
    }

    public void getLunbo() {
        post("getLunbo");
    }

    public void getUpgrade(String version) {
        post("getUpgrade", "version", version);
    }

    public void getMessageList(int page, int size) {
        post("getMessageList", "page", page + "", "size", size + "");
    }

    public void getServiceItem(String id) {
        post("getServiceItem", "id", id);
    }

    public void getProjectMenu(String otype) {
        post("getProjectMenu", "otype", otype);
    }

    public void getAreas() {
        post("getAreas");
    }

    public void reqZhengzhuang(String id) {
        post("reqZhengzhuang", "id", id);
    }

    public void getDoctorAllList(int page, int tab) {
        post("getDoctorAllList", "page", page + "", "tab", tab + "");
    }

    /** 只要能做这个订单的服务的医生 */
    public void getDoctorAllList(int page, int tab, SubmitOrderInfoBean order) {
        // Uses the same endpoint as the two-argument form with one more field; a null services
        // value is sent as empty.
        post("getDoctorAllList", "page", page + "", "tab", tab + "", "services", order.getServices());
    }

    public void getMyaddress() {
        post("getMyaddress");
    }

    public void getMyaddressfirst() {
        post("getMyaddressfirst");
    }

    public void getMyaddressNew() {
        post("getMyaddressNew");
    }

    public void addNewAreas(String name, String address, String menpai, String phone, int gender,
                            String area, String areaid) {
        post("addNewAreas", "name", name, "address", address, "menpai", menpai, "phone", phone,
                "gender", gender + "", "area", area, "areaid", areaid);
    }

    /** areaid 为空时保留原来的区域 */
    public void editAddress(String id, String name, String address, String menpai, String phone,
                            String gender, String areaid) {
        post("editAddress", "id", id, "name", name, "address", address, "menpai", menpai,
                "phone", phone, "gender", gender, "areaid", areaid);
    }

    public void deleteAddress(String id) {
        post("deleteAddress", "id", id);
    }

    public void getMyCoupon(String services) {
        post("getMyCoupon", "services", services);
    }

    public void getCouponExchange(String code) {
        post("getCouponExchange", "code", code);
    }

    /** 下单, couponId 为空时不用优惠券 */
    public void submitOrder(SubmitOrderInfoBean order, String couponId) {
        // A null couponId is posted as coupon_id with an empty value, because post replaces null
        // with an empty string.
        post("submitOrder", "order", JSON.toJSONString(order), "coupon_id", couponId);
    }

    /** status: 0 未付款, 2 进行中, 3 已完成, -1 全部 */
    public void getMyOrders(int page, int status) {
        post("getMyOrders", "page", page + "", "status", status + "");
    }

    public void getMyOrderDetails(String id) {
        post("getMyOrderDetails", "id", id);
    }

    public void savecomment(String doctorId, String orderId, String content, int like) {
        post("savecomment", "doctor_id", doctorId, "order_id", orderId, "content", content,
                "like", like + "");
    }

    public void getNotelist(int page) {
        post("getNotelist", "page", page + "");
    }

    public void getNoteDetail(String nid, String oid) {
        post("getNoteDetail", "nid", nid, "oid", oid);
    }

    public void getPhysiclTests() {
        post("getPhysiclTests");
    }

    /** answers: 每题一个 0/1/2, 用 "_" 连接 */
    public void getSubmitPhysiclTests(String answers) {
        post("getSubmitPhysiclTests", "answers", answers);
    }

    public void getMyTestHostory() {
        post("getMyTestHostory");
    }

    public void balanceReq() {
        post("balanceReq");
    }

    public void recharge(String kid) {
        post("recharge", "kid", kid);
    }

    public void reqCenterFirstCellDes() {
        post("reqCenterFirstCellDes");
    }

    /** type: "0" 全部, "1" 余额消费, "2" 充值 */
    public void reqConsumerAll(String type) {
        post("reqConsumerAll", "type", type);
    }

    public void getAddtreatment(String name, String date, String time, String phone, String doctor) {
        post("getAddtreatment", "name", name, "date", date, "time", time, "phone", phone,
                "doctor", doctor);
    }

    public void submitPaiFang(PaiFang paifang, String urls) {
        post("submitPaiFang", "paifang", JSON.toJSONString(paifang), "urls", urls);
    }

    /** multipart/form-data, 文件在 "file" 里 */
    public void uploadImage(final File file) {
        // The URL and token are read on the calling thread; only the network work moves to the new
        // thread.
        final String url = context.getString(R.string.server_url) + "uploadImage";
        final String token = AppSetting.getInstance().getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The time in milliseconds makes the boundary differ per upload; it must not occur
                // inside the image bytes.
                String boundary = "----kzhongyi" + System.currentTimeMillis();
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    // The token goes as its own form part ahead of the file part, and the file
                    // part always declares image/jpeg.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n"
                            + token + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    // copy streams the file in 8 KB chunks, and the file is closed in finally even
                    // if writing fails.
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    answer(conn);
                } catch (IOException e) {
                    // Any IOException, including a missing file or a timeout, is reported as code
                    // -1.
                    fail(-1, "网络异常");
                }
            }
        }).start();
    }

    /** params: 名, 值, 名, 值 ... */
    private void post(String path, String... params) {
        // params must hold an even count of entries, each name followed by its value.
        final String url = context.getString(R.string.server_url) + path;
        final StringBuilder body = new StringBuilder();
        try {
            // The token is always the first field. When nobody is logged in, AppSetting returns an
            // empty string, so the body starts with token= and nothing after it.
            body.append("token=").append(URLEncoder.encode(AppSetting.getInstance().getToken(), "UTF-8"));
            for (int i = 0; i < params.length; i += 2) {
                // Values are URL-encoded and names are appended as given. Example:
                // post("getMyOrders", "page", "1", "status", "-1") builds token=<encoded
                // token>&page=1&status=-1.
                String value = params[i + 1] == null ? "" : params[i + 1];
                body.append('&').append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is a charset every Java platform supports, so the checked exception is wrapped
            // as an unchecked one.
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    answer(conn);
                } catch (IOException e) {
                    // Connection failures and timeouts from open, the write or answer all end here
                    // as code -1.
                    fail(-1, "网络异常");
                }
            }
        }).start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 10 seconds to connect and 20 seconds between reads; a timeout throws an
        // IOException, which is reported as -1.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        return conn;
    }

    private void answer(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // A status of 400 or above is read from the error stream, which may be null, and in that
        // case the body stays empty.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, bytes);
            in.close();
        }
        conn.disconnect();
        final JSONObject json;
        try {
            // Every reply must be a JSON object, even an error reply. An empty or non-JSON body is
            // reported as 数据解析失败, with the HTTP status as the code.
            json = new JSONObject(bytes.toString("UTF-8"));
        } catch (JSONException e) {
            fail(code, "数据解析失败");
            return;
        }
        // Only 200 counts as success. A 500 with {"message":"x"} becomes requestFailure(500,
        // {"state":0,"message":"x"}), so only the message is kept.
        if (code != HttpURLConnection.HTTP_OK) {
            fail(code, json.optString("message", "服务器错误"));
            return;
        }
        // Success delivers the server's own JSON object on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.requestSuccess(json);
                } catch (JSONException e) {
                    // A JSONException thrown inside requestSuccess is caught here and becomes
                    // requestFailure with code -2.
                    callback.requestFailure(-2, failure("数据解析失败"));
                }
            }
        });
    }

    private void fail(final int code, String message) {
        // The failure object is built on the worker thread, and only the callback call is posted
        // to the main thread.
        final JSONObject json = failure(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.requestFailure(code, json);
            }
        });
    }

    private static JSONObject failure(String message) {
        JSONObject json = new JSONObject();
        try {
            // Every failure handed to the callback has state 0 and a message, whatever the server
            // sent.
            json.put("state", 0);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until the end of the stream and closes neither stream, so callers
        // close them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
