/*
 * Data for one package. Both prices stay text, so anything that computes with them must parse
 * first, and Double.parseDouble throws on null or non-numeric text.
 */
package com.braravik.bean;

/**
 * ClassName:项目套餐. Prices are text, as the server sends them.
 */
public class ProjectBean
{
    private String id;
    private String name;
    private String price;
    /**
     * Sent next to price for comparison; it is not checked against price.
     */
    private String old_price;
    private String img;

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

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getOld_price()
    {
        return old_price;
    }

    public void setOld_price(String old_price)
    {
        this.old_price = old_price;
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
