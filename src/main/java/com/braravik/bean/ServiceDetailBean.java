/*
 * Detail of one service: name, HTML description, picture and a list of DetailEntity options to
 * book. The outer and nested classes are plain holders whose setters store values unchanged.
 */
package com.braravik.bean;

import java.util.List;

/**
 * ClassName:服务详情: desc is HTML; detail lists the options that can be booked.
 */
public class ServiceDetailBean
{
    private String name;
    private String desc;
    private String img;
    /**
     * null when never set, so callers must check before iterating.
     */
    private List<DetailEntity> detail;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public List<DetailEntity> getDetail()
    {
        return detail;
    }

    public void setDetail(List<DetailEntity> detail)
    {
        this.detail = detail;
    }

    /**
     * One bookable option of the service.
     */
    public static class DetailEntity
    {
        /**
         * Each option has its own id, separate from the service.
         */
        private String id;
        private String detail_name;
        /**
         * Text, so parse before adding prices.
         */
        private String price;
        /**
         * A text flag; compare it as a string.
         */
        private String is_time;

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getDetail_name()
        {
            return detail_name;
        }

        public void setDetail_name(String detail_name)
        {
            this.detail_name = detail_name;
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
    }
}
