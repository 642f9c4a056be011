// Stand-in for the WeChat SDK, which is billing: WeChat is not installed here, so no request is
// ever sent and nothing is ever paid through it; the order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(PayReq req) {
                Log.w("WXAPI", "WeChat is not installed: prepay " + req.prepayId + " stays unpaid");
                return false;
            }
        };
    }
}
