/*
 * Holds twenty-one order detail fields behind plain setters and getters: nineteen Strings, one int
 * and one list of Strings. Nothing is validated or converted, so every value, null included, comes
 * back exactly as set.
 */
package com.braravik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName:订单详情类
 */
public class OrderDetailBean implements Serializable
{
    private String doctor_name;
    private String doctor_tit;
    /**
     * status is text, so any check against it compares strings; the bean defines no allowed
     * values.
     */
    private String status;
    /**
     * identity_verify, organization_verify and experience_verify share their names with DoctorBean
     * fields but are separate copies with no link between the two beans.
     */
    private String identity_verify;
    private String doctor_phone;
    private String zheng;
    private String detail_name;
    private String sub_time;
    private String order_tel;
    private String doctor_avatar;
    private String organization_verify;
    /**
     * pay_end_times is the only int and reads 0 until setPay_end_times is called, which cannot be
     * told apart from a real 0.
     */
    private int pay_end_times;
    /**
     * sub_date and sub_time are separate Strings; nothing here joins or checks them.
     */
    private String sub_date;
    /**
     * price is text, so any arithmetic first needs parsing, where a null or non-numeric value
     * throws.
     */
    private String price;
    private String note_id;
    private String address;
    private String experience_verify;
    private String name;
    private String service;
    private String gender;
    /**
     * tixing holds the caller's list itself: setTixing does not copy and getTixing returns the
     * same reference, so edits through either side show on both. Serializing the bean also
     * requires the list's runtime class to be Serializable, or writing fails with
     * NotSerializableException.
     */
    private List<String> tixing;

    public void setDoctor_name(String doctor_name)
    {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_tit(String doctor_tit)
    {
        this.doctor_tit = doctor_tit;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setIdentity_verify(String identity_verify)
    {
        this.identity_verify = identity_verify;
    }

    public void setDoctor_phone(String doctor_phone)
    {
        this.doctor_phone = doctor_phone;
    }

    public void setZheng(String zheng)
    {
        this.zheng = zheng;
    }

    public void setDetail_name(String detail_name)
    {
        this.detail_name = detail_name;
    }

    public void setSub_time(String sub_time)
    {
        this.sub_time = sub_time;
    }

    public void setOrder_tel(String order_tel)
    {
        this.order_tel = order_tel;
    }

    public void setDoctor_avatar(String doctor_avatar)
    {
        this.doctor_avatar = doctor_avatar;
    }

    public void setOrganization_verify(String organization_verify)
    {
        this.organization_verify = organization_verify;
    }

    public void setPay_end_times(int pay_end_times)
    {
        this.pay_end_times = pay_end_times;
    }

    public void setSub_date(String sub_date)
    {
        this.sub_date = sub_date;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setNote_id(String note_id)
    {
        this.note_id = note_id;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setExperience_verify(String experience_verify)
    {
        this.experience_verify = experience_verify;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }


    /**
     * Passing null is accepted and later returned by getTixing, so readers of the list must handle
     * null.
     */
    public void setTixing(List<String> tixing)
    {
        this.tixing = tixing;
    }

    public String getDoctor_name()
    {
        return doctor_name;
    }

    public String getDoctor_tit()
    {
        return doctor_tit;
    }

    public String getStatus()
    {
        return status;
    }

    public String getIdentity_verify()
    {
        return identity_verify;
    }

    public String getDoctor_phone()
    {
        return doctor_phone;
    }

    public String getZheng()
    {
        return zheng;
    }

    public String getDetail_name()
    {
        return detail_name;
    }

    public String getSub_time()
    {
        return sub_time;
    }

    public String getOrder_tel()
    {
        return order_tel;
    }

    public String getDoctor_avatar()
    {
        return doctor_avatar;
    }

    public String getOrganization_verify()
    {
        return organization_verify;
    }

    public int getPay_end_times()
    {
        return pay_end_times;
    }

    public String getSub_date()
    {
        return sub_date;
    }

    public String getPrice()
    {
        return price;
    }

    public String getNote_id()
    {
        return note_id;
    }

    public String getAddress()
    {
        return address;
    }

    public String getExperience_verify()
    {
        return experience_verify;
    }

    public String getName()
    {
        return name;
    }

    public String getService()
    {
        return service;
    }

    public String getGender()
    {
        return gender;
    }

    /**
     * Returns the stored list, or null when setTixing was never called.
     */
    public List<String> getTixing()
    {
        return tixing;
    }
}
