package com.braravik.bean;

/**
 * ClassName:充值微信预支付信息. Parsed with Gson, so the field names are the JSON keys.
 */
public class WxBalanceOrderBean
{
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid()
    {
        return prepayid;
    }

    public String getNoncestr()
    {
        return noncestr;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public String getSign()
    {
        return sign;
    }
}
