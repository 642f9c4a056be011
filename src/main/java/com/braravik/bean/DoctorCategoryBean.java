/*
 * Holds three String fields and one int with plain accessors.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
* ClassName:医生分类
*/
public class DoctorCategoryBean implements Serializable
{
    private String name;
    private String img;
    private String otype;
    /**
     * localImg is an int held apart from the String img; it stays 0 until setLocalImg runs, and
     * nothing here chooses between the two.
     */
    private int localImg;

    public int getLocalImg()
    {
        return localImg;
    }

    public void setLocalImg(int localImg)
    {
        this.localImg = localImg;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setOtype(String otype)
    {
        this.otype = otype;
    }

    public String getName()
    {
        return name;
    }

    public String getImg()
    {
        return img;
    }

    public String getOtype()
    {
        return otype;
    }
}
