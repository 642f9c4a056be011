package com.braravik.network;

import com.braravik.log.Trace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIClient 的回调, 都在主线程执行. requestFailure 的 json 不为 null: 至少有 state 和 message
 */
public class CallbackForRequest {

    public void requestSuccess(JSONObject json) throws JSONException {
        Trace.i("APIClient", json.toString());
    }

    public void requestFailure(int errorcode, JSONObject json) {
        Trace.e("APIClient", errorcode + " " + json);
    }
}
