/*
 * Holds four String fields with plain setters and getters; nothing is validated, so null goes in
 * and comes back unchanged.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:地区
 */
public class AreaBean implements Serializable
{
    private String areaid;
    private String areaname;
    /**
     * The name parendid is repeated in setParendid and getParendid, so a rename must change all
     * three together.
     */
    private String parendid;
    private String id;

    public void setAreaid(String areaid)
    {
        this.areaid = areaid;
    }

    public void setAreaname(String areaname)
    {
        this.areaname = areaname;
    }

    public void setParendid(String parendid)
    {
        this.parendid = parendid;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getAreaid()
    {
        return areaid;
    }

    public String getAreaname()
    {
        return areaname;
    }

    public String getParendid()
    {
        return parendid;
    }

    public String getId()
    {
        return id;
    }
}
