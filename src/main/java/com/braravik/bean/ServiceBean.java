package com.braravik.bean;

/**
 * ClassName:症状标签 (id and keyword of a symptom).
 */
public class ServiceBean
{
    private String id;
    private String name;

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
}
