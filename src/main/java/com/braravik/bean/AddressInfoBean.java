/*
 * Data holder for one delivery address; it implements Serializable so it can be passed in Intent
 * extras. Getters and setters store and return values unchanged, with no checks.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:收货地址
 * area_id and address_id are numbers: the first-level and second-level area of the address.
 * gender is text ("1" or "2") and is_default is "1" for the default address.
 */
public class AddressInfoBean implements Serializable
{
    /**
     * Held as text, not a number.
     */
    private String id;
    private String name;
    /**
     * Held as text, so comparisons must use strings such as "1" rather than ints.
     */
    private String gender;
    private String phone;
    /**
     * A primitive int: when the server omits it, the value stays 0 instead of null.
     */
    private int area_id;
    private String area_name;
    /**
     * Also a primitive int that defaults to 0 when absent.
     */
    private int address_id;
    private String address_name;
    private String address_detail;
    /**
     * Kept apart from address_detail; callers join the parts when showing the full address.
     */
    private String menpai;
    /**
     * Text, so a default check is a string equals against "1"; any other value or null means not
     * default.
     */
    private String is_default;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public int getArea_id()
    {
        return area_id;
    }

    public void setArea_id(int area_id)
    {
        this.area_id = area_id;
    }

    public String getArea_name()
    {
        return area_name;
    }

    public void setArea_name(String area_name)
    {
        this.area_name = area_name;
    }

    public int getAddress_id()
    {
        return address_id;
    }

    public void setAddress_id(int address_id)
    {
        this.address_id = address_id;
    }

    public String getAddress_name()
    {
        return address_name;
    }

    public void setAddress_name(String address_name)
    {
        this.address_name = address_name;
    }

    public String getAddress_detail()
    {
        return address_detail;
    }

    public void setAddress_detail(String address_detail)
    {
        this.address_detail = address_detail;
    }

    public String getMenpai()
    {
        return menpai;
    }

    public void setMenpai(String menpai)
    {
        this.menpai = menpai;
    }

    public String getIs_default()
    {
        return is_default;
    }

    public void setIs_default(String is_default)
    {
        this.is_default = is_default;
    }
}
