/*
 * Stores seven coupon attributes, all as Strings, behind plain setters and getters with no checks
 * or conversion.
 */
package com.braravik.bean;

import java.io.Serializable;

public class CouponBean implements Serializable
{
    /**
     * money is kept as text, so callers must parse it before any arithmetic, and a null or
     * non-numeric value fails there rather than here.
     */
    private String money;
    /**
     * id and coupon_id are two separate fields; no code here ties one to the other.
     */
    private String id;
    private String overdue;
    private String coupon_id;
    private String validtime;
    private String img;
    private String isuse;

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public void setCoupon_id(String coupon_id)
    {
        this.coupon_id = coupon_id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setValidtime(String validtime)
    {
        this.validtime = validtime;
    }

    public void setOverdue(String overdue)
    {
        this.overdue = overdue;
    }

    public void setIsuse(String isuse)
    {
        this.isuse = isuse;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getCoupon_id()
    {
        return coupon_id;
    }

    public String getId()
    {
        return id;
    }

    public String getValidtime()
    {
        return validtime;
    }

    public String getOverdue()
    {
        return overdue;
    }

    public String getIsuse()
    {
        return isuse;
    }

    public String getImg()
    {
        return img;
    }
}
