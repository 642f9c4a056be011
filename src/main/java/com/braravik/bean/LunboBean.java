package com.braravik.bean;

/**
 * ClassName:首页轮播图: the image address and the page opened when it is tapped.
 */
public class LunboBean
{
    private String img;
    private String url;

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
