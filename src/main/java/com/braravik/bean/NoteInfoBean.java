/*
 * Holds four String fields and an int date behind plain accessors; NoteInfoDetailBean extends it,
 * so changes here reach that type too.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:诊疗笔记
 */
public class NoteInfoBean implements Serializable
{

    private String doctor_id;
    private String id;
    /**
     * create_date is the only numeric field and defaults to 0; create_date_txt is stored
     * separately, and the bean never derives one from the other.
     */
    private int create_date;
    private String create_date_txt;
    private String docname;

    public void setDoctor_id(String doctor_id)
    {
        this.doctor_id = doctor_id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setCreate_date(int create_date)
    {
        this.create_date = create_date;
    }

    public void setCreate_date_txt(String create_date_txt)
    {
        this.create_date_txt = create_date_txt;
    }

    public void setDocname(String docname)
    {
        this.docname = docname;
    }

    public String getDoctor_id()
    {
        return doctor_id;
    }

    public String getId()
    {
        return id;
    }

    public int getCreate_date()
    {
        return create_date;
    }

    public String getCreate_date_txt()
    {
        return create_date_txt;
    }

    public String getDocname()
    {
        return docname;
    }
}
