/*
 * Lists the home-screen services as four parallel arrays read by index. Example: index 8 gives id
 * 23, the name 名医馆 and the service_23 images. Each array has nine entries, so adding a service
 * means appending to all four at the same position.
 */
package com.braravik.utils;

import com.braravik.kzhongyiclient.R;

/**
 * 首页服务: ids, names, imgs and name_imgs are parallel arrays; id "23" is the famous doctors' hall.
 */
public class Constant {

    public static final String[] ids = {"1", "2", "3", "4", "5", "6", "7", "8", "23"};

    public static final String[] names = {"推拿", "针灸", "拔罐", "刮痧", "艾灸", "小儿推拿", "中医理疗", "膏方调理", "名医馆"};

    public static final int[] imgs = {R.mipmap.service_1, R.mipmap.service_2, R.mipmap.service_3,
            R.mipmap.service_4, R.mipmap.service_5, R.mipmap.service_6, R.mipmap.service_7,
            R.mipmap.service_8, R.mipmap.service_23};

    public static final int[] name_imgs = {R.mipmap.service_name_1, R.mipmap.service_name_2,
            R.mipmap.service_name_3, R.mipmap.service_name_4, R.mipmap.service_name_5,
            R.mipmap.service_name_6, R.mipmap.service_name_7, R.mipmap.service_name_8,
            R.mipmap.service_name_23};
}
