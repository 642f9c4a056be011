/*
 * Holds a version-check reply as four strings. UpdateDialog.setInfo reads only version and
 * content; whoever opens the dialog reads url and force_update.
 */
package com.braravik.bean;

/**
 * ClassName:版本更新信息. force_update "1" means the dialog cannot be dismissed.
 */
public class UpdateInfoBean
{
    private String version;
    private String content;
    private String url;
    /**
     * Kept as a String rather than a boolean, so it has to be compared as text before it can feed
     * UpdateDialog.setCancel.
     */
    private String force_update;

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getForce_update()
    {
        return force_update;
    }

    public void setForce_update(String force_update)
    {
        this.force_update = force_update;
    }
}
