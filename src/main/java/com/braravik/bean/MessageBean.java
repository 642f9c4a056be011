package com.braravik.bean;

/**
 * ClassName:消息
 * type 1 is a system message; otherwise action says what a tap opens (1 web page href, 2 coupons,
 * 3, 4 and 6 calls, 5 the medical record contentid, 7 unpaid orders).
 */
public class MessageBean
{
    private int type;
    private int action;
    private String href;
    private String contentid;
    private String content;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getAction()
    {
        return action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    public String getHref()
    {
        return href;
    }

    public void setHref(String href)
    {
        this.href = href;
    }

    public String getContentid()
    {
        return contentid;
    }

    public void setContentid(String contentid)
    {
        this.contentid = contentid;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
