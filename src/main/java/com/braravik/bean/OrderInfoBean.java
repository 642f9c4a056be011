/*
 * One row of the order list. It implements Serializable so OrderMangerActivity can put it in the
 * "OrderInfoBean" extra for OrderDetailsActivity and pass it to CallTheEndActivity; order_id alone
 * goes to MedicalDetailsActivity as "oid". fastjson fills it from the list JSON by matching keys
 * to these fields.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:订单列表项
 * status is "0" unpaid, "2" in progress, anything else completed. All values are strings.
 */
public class OrderInfoBean implements Serializable
{
    /**
     * Passed on as the "oid" extra when the medical record is opened.
     */
    private String order_id;
    private String doctor_id;
    private String doctor_name;
    private String doctor_avatar;
    private String name_tit;
    /**
     * Date and time are kept as two separate strings.
     */
    private String sub_date;
    private String sub_time;
    private String service;
    /**
     * The amount is text; parse it before doing arithmetic.
     */
    private String amount;
    /**
     * Compared as text, so status checks must use equals with "0" or "2", not numbers.
     */
    private String status;
    private String address;

    public String getOrder_id()
    {
        return order_id;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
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

    public String getDoctor_avatar()
    {
        return doctor_avatar;
    }

    public void setDoctor_avatar(String doctor_avatar)
    {
        this.doctor_avatar = doctor_avatar;
    }

    public String getName_tit()
    {
        return name_tit;
    }

    public void setName_tit(String name_tit)
    {
        this.name_tit = name_tit;
    }

    public String getSub_date()
    {
        return sub_date;
    }

    public void setSub_date(String sub_date)
    {
        this.sub_date = sub_date;
    }

    public String getSub_time()
    {
        return sub_time;
    }

    public void setSub_time(String sub_time)
    {
        this.sub_time = sub_time;
    }

    public String getService()
    {
        return service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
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
