/*
 * Stores ten String fields with plain setters and getters, with no conversion and no checks, so
 * null values pass straight through.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:老黄历
 */
public class LaoHuangLiBean implements Serializable
{

    /**
     * Each field is reached only through its matching setter and getter, so a rename has to change
     * all three names together.
     */
    private String yi;
    private String yinli;
    private String wuxing;
    private String jishen;
    private String yangli;
    private String id;
    private String baiji;
    private String chongsha;
    private String xiongshen;
    /**
     * Being Serializable with no serialVersionUID, the class's serialized form changes whenever a
     * field is added, removed or retyped.
     */
    private String ji;

    /**
     * Setters store the argument as given; an earlier value is simply overwritten.
     */
    public void setYi(String yi)
    {
        this.yi = yi;
    }

    public void setYinli(String yinli)
    {
        this.yinli = yinli;
    }

    public void setWuxing(String wuxing)
    {
        this.wuxing = wuxing;
    }

    public void setJishen(String jishen)
    {
        this.jishen = jishen;
    }

    public void setYangli(String yangli)
    {
        this.yangli = yangli;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setBaiji(String baiji)
    {
        this.baiji = baiji;
    }

    public void setChongsha(String chongsha)
    {
        this.chongsha = chongsha;
    }

    public void setXiongshen(String xiongshen)
    {
        this.xiongshen = xiongshen;
    }

    public void setJi(String ji)
    {
        this.ji = ji;
    }

    /**
     * Getters return the stored String, or null for any field never set.
     */
    public String getYi()
    {
        return yi;
    }

    public String getYinli()
    {
        return yinli;
    }

    public String getWuxing()
    {
        return wuxing;
    }

    public String getJishen()
    {
        return jishen;
    }

    public String getYangli()
    {
        return yangli;
    }

    public String getId()
    {
        return id;
    }

    public String getBaiji()
    {
        return baiji;
    }

    public String getChongsha()
    {
        return chongsha;
    }

    public String getXiongshen()
    {
        return xiongshen;
    }

    public String getJi()
    {
        return ji;
    }
}
