/*
 * Carries one booking through the order screens as plain getter/setter pairs with no logic of its
 * own. Serializable lets a screen put it in an Intent or Bundle. APIClient.submitOrder turns the
 * whole object into JSON with fastjson, which takes key names from the getters, so area_id,
 * areaStr and the rest keep the spelling shown here. fastjson leaves null fields out by default.
 * APIClient.getDoctorAllList reads only services from it.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:预约下单信息
 * Filled by the booking screens and sent whole, as JSON, when the order is placed. The *Str
 * fields hold the text shown for the matching ids; gender is 1 or 2.
 */
public class SubmitOrderInfoBean implements Serializable
{
    private String name;
    /**
     * A primitive int, so an order whose gender was never set still serializes as 0 rather than
     * being left out.
     */
    private int gender;
    /**
     * Each id field here pairs with a *Str field of display text, and both reach the server
     * because every getter is serialized.
     */
    private String area_id;
    private String areaStr;
    private String address_id;
    private String addressStr;
    private String address;
    private String order_tel;
    /**
     * sub_date and sub_time are stored as strings exactly as set; nothing here parses or checks
     * them.
     */
    private String sub_date;
    private String sub_dateStr;
    private String sub_time;
    private String sub_timeStr;
    private String remark;
    private String menuid;
    /**
     * getDoctorAllList sends this as the services form field so the doctor list is narrowed to
     * this order; a null value is posted as an empty string.
     */
    private String services;
    private String servicenames;
    /**
     * Kept as a String, so any arithmetic or formatting on the price happens outside this bean.
     */
    private String price;
    private String is_time;
    /**
     * doctor_id and doctor_name are independent strings; setting one does not update the other.
     */
    private String doctor_id;
    private String doctor_name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getGender()
    {
        return gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public String getArea_id()
    {
        return area_id;
    }

    public void setArea_id(String area_id)
    {
        this.area_id = area_id;
    }

    public String getAreaStr()
    {
        return areaStr;
    }

    public void setAreaStr(String areaStr)
    {
        this.areaStr = areaStr;
    }

    public String getAddress_id()
    {
        return address_id;
    }

    public void setAddress_id(String address_id)
    {
        this.address_id = address_id;
    }

    public String getAddressStr()
    {
        return addressStr;
    }

    public void setAddressStr(String addressStr)
    {
        this.addressStr = addressStr;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getOrder_tel()
    {
        return order_tel;
    }

    public void setOrder_tel(String order_tel)
    {
        this.order_tel = order_tel;
    }

    public String getSub_date()
    {
        return sub_date;
    }

    public void setSub_date(String sub_date)
    {
        this.sub_date = sub_date;
    }

    public String getSub_dateStr()
    {
        return sub_dateStr;
    }

    public void setSub_dateStr(String sub_dateStr)
    {
        this.sub_dateStr = sub_dateStr;
    }

    public String getSub_time()
    {
        return sub_time;
    }

    public void setSub_time(String sub_time)
    {
        this.sub_time = sub_time;
    }

    public String getSub_timeStr()
    {
        return sub_timeStr;
    }

    public void setSub_timeStr(String sub_timeStr)
    {
        this.sub_timeStr = sub_timeStr;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public String getMenuid()
    {
        return menuid;
    }

    public void setMenuid(String menuid)
    {
        this.menuid = menuid;
    }

    public String getServices()
    {
        return services;
    }

    public void setServices(String services)
    {
        this.services = services;
    }

    public String getServicenames()
    {
        return servicenames;
    }

    public void setServicenames(String servicenames)
    {
        this.servicenames = servicenames;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getIs_time()
    {
        return is_time;
    }

    public void setIs_time(String is_time)
    {
        this.is_time = is_time;
    }

    public String getDoctor_id()
    {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id)
    {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name()
    {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name)
    {
        this.doctor_name = doctor_name;
    }
}
