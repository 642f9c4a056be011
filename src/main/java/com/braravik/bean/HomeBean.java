/*
 * Data for one home service cell; none of its setters check their input.
 */
package com.braravik.bean;

/**
 * ClassName:首页服务格子, filled from utils.Constant; img is a drawable resource id.
 */
public class HomeBean
{
    private String id;
    private String name;
    /**
     * A primitive int, so an unset image is 0, which names no resource.
     */
    private int img;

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

    public int getImg()
    {
        return img;
    }

    public void setImg(int img)
    {
        this.img = img;
    }
}
