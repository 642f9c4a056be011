/*
 * Data for a prescription order with four text fields; the setters do no checks or parsing.
 */
package com.braravik.bean;

/**
 * ClassName:拍方订单: the prescription's note, count, state code (as text) and address.
 */
public class PaiFang
{
    private String yaotext;
    /**
     * Text even though it is a count; parse it before any arithmetic.
     */
    private String yaonum;
    /**
     * The state stays text, so checks compare strings.
     */
    private String yaozhuang;
    private String address;

    public String getYaotext()
    {
        return yaotext;
    }

    public void setYaotext(String yaotext)
    {
        this.yaotext = yaotext;
    }

    public String getYaonum()
    {
        return yaonum;
    }

    public void setYaonum(String yaonum)
    {
        this.yaonum = yaonum;
    }

    public String getYaozhuang()
    {
        return yaozhuang;
    }

    public void setYaozhuang(String yaozhuang)
    {
        this.yaozhuang = yaozhuang;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
}
