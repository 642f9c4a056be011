/*
 * Holds one symptom name; it has only a getter, so only a reflection-based parser can fill it.
 */
package com.braravik.bean;

/**
 * ClassName:症状
 */
public class ZhengZhuangBean
{
    private String name;

    public String getName()
    {
        return name;
    }
}
