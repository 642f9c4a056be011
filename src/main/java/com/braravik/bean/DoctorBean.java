/*
 * Carries sixteen String attributes for a doctor behind plain setters and getters; nothing is
 * converted or validated, so whatever is set, null included, is returned unchanged.
 */
package com.braravik.bean;

import java.io.Serializable;

/**
 * ClassName:医生类
 */
public class DoctorBean implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding,
     * removing or retyping a field makes copies serialized before the change unreadable.
     */
    private String docurl;
    private String docid;
    private String headimg;
    private String name;
    private String name_tit;
    /**
     * The seven verify fields are independent Strings; no method here combines them or reads their
     * values.
     */
    private String base_verify;
    private String famous_verify;
    /**
     * The field name is repeated in setBussiness_verify and getBussiness_verify, so a rename must
     * change all three together.
     */
    private String bussiness_verify;
    private String jizhen_verify;
    private String identity_verify;
    private String experience_verify;
    private String organization_verify;
    /**
     * The four counts are Strings, so sorting or adding them needs parsing first, and a null or
     * non-numeric value would throw NumberFormatException at that point.
     */
    private String hot_count;
    private String praise_count;
    private String dispatch_count;
    private String comment_count;

    /**
     * getDocurl and setDocurl sit apart from the other accessors but behave the same way, a plain
     * read and write of the field.
     */
    public String getDocurl()
    {
        return docurl;
    }

    public void setDocurl(String docurl)
    {
        this.docurl = docurl;
    }

    public void setDocid(String docid)
    {
        this.docid = docid;
    }

    public void setHeadimg(String headimg)
    {
        this.headimg = headimg;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setName_tit(String name_tit)
    {
        this.name_tit = name_tit;
    }

    public void setBase_verify(String base_verify)
    {
        this.base_verify = base_verify;
    }

    public void setFamous_verify(String famous_verify)
    {
        this.famous_verify = famous_verify;
    }

    public void setBussiness_verify(String bussiness_verify)
    {
        this.bussiness_verify = bussiness_verify;
    }

    public void setJizhen_verify(String jizhen_verify)
    {
        this.jizhen_verify = jizhen_verify;
    }

    public void setIdentity_verify(String identity_verify)
    {
        this.identity_verify = identity_verify;
    }

    public void setExperience_verify(String experience_verify)
    {
        this.experience_verify = experience_verify;
    }

    public void setOrganization_verify(String organization_verify)
    {
        this.organization_verify = organization_verify;
    }

    public void setHot_count(String hot_count)
    {
        this.hot_count = hot_count;
    }

    public void setPraise_count(String praise_count)
    {
        this.praise_count = praise_count;
    }

    public void setDispatch_count(String dispatch_count)
    {
        this.dispatch_count = dispatch_count;
    }

    public void setComment_count(String comment_count)
    {
        this.comment_count = comment_count;
    }

    /**
     * Getters hand back the stored reference; Strings are immutable, so callers cannot change the
     * bean through them.
     */
    public String getDocid()
    {
        return docid;
    }

    public String getHeadimg()
    {
        return headimg;
    }

    public String getName()
    {
        return name;
    }

    public String getName_tit()
    {
        return name_tit;
    }

    public String getBase_verify()
    {
        return base_verify;
    }

    public String getFamous_verify()
    {
        return famous_verify;
    }

    public String getBussiness_verify()
    {
        return bussiness_verify;
    }

    public String getJizhen_verify()
    {
        return jizhen_verify;
    }

    public String getIdentity_verify()
    {
        return identity_verify;
    }

    public String getExperience_verify()
    {
        return experience_verify;
    }

    public String getOrganization_verify()
    {
        return organization_verify;
    }

    public String getHot_count()
    {
        return hot_count;
    }

    public String getPraise_count()
    {
        return praise_count;
    }

    public String getDispatch_count()
    {
        return dispatch_count;
    }

    public String getComment_count()
    {
        return comment_count;
    }
}
