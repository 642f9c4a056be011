/*
 * A constitution test result; Serializable so it can travel in an Intent extra.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:体质测试结果: a constitution type's name and its picture.
 */
public class PhysicalTestResultBean implements Serializable
{
    private String name;
    /**
     * Held as text.
     */
    private String img;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }
}
