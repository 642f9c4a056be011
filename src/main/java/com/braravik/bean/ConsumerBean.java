/*
 * Holds a public int state and a private list of child records reached through getData and
 * setData.
 */
package com.braravik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName:消费记录实体类
 */
public class ConsumerBean implements Serializable
{

    public int state;

    private List<ConsumerBeanChild> data;

    public List<ConsumerBeanChild> getData()
    {
        return data;
    }

    public void setData(List<ConsumerBeanChild> data)
    {
        this.data = data;
    }

    /**
     * A non-static inner class, so each child needs an enclosing ConsumerBean.
     */
    public class ConsumerBeanChild implements Serializable
    {
        public String money;
        public String type;
        public String date;
    }
}
