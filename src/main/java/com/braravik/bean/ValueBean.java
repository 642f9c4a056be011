package com.braravik.bean;

/**
 * ClassName:日期或时间段: id is what is sent, value what is shown.
 */
public class ValueBean
{
    private String id;
    private String value;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
