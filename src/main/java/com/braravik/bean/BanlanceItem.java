/*
 * Groups an int state with a list of child entries; every field is public, and each child is a
 * non-static inner instance.
 */
package com.braravik.bean;

import java.io.Serializable;
import java.util.List;

public class BanlanceItem implements Serializable
{
    public int state;
    public List<BanlanceItemChild> data;

    public class BanlanceItemChild implements Serializable
    {
        public String id;
        public String img;
        public String send;
        public String money;
        public String desc;
    }
}
