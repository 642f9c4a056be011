package com.braravik.bean;

/**
 * ClassName:体质测试题
 * flag is the answer: 0 no, 1 yes, 2 not answered yet.
 */
public class PhysicalTestBean
{
    private String title;
    private int flag;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }
}
