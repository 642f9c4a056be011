/*
 * Holds the user's profile as plain getter/setter pairs. APIClient.editUserInfo sends it as one
 * fastjson string under the userinfo form field. AppSetting stores the same JSON under the
 * userinfo preference key and parses it back, so the getter names are the key names in both
 * places.
 */
package com.braravik.bean;

/**
 * ClassName:用户信息
 * gender is 1 (先生), 2 (女士) or 0 when unknown; points is the health index shown on the home screen.
 */
public class UserInfoBean
{
    private String name;
    /**
     * A primitive int, so a profile without gender reads back as 0, the unknown value.
     */
    private int gender;
    private String phone;
    private String birthday;
    private String case_remark;
    /**
     * Also a primitive int, so missing points read back as 0.
     */
    private int points;
    private String healthdes;
    private String healimg;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getGender()
    {
        return gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public String getCase_remark()
    {
        return case_remark;
    }

    public void setCase_remark(String case_remark)
    {
        this.case_remark = case_remark;
    }

    public int getPoints()
    {
        return points;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public String getHealthdes()
    {
        return healthdes;
    }

    public void setHealthdes(String healthdes)
    {
        this.healthdes = healthdes;
    }

    public String getHealimg()
    {
        return healimg;
    }

    public void setHealimg(String healimg)
    {
        this.healimg = healimg;
    }
}
