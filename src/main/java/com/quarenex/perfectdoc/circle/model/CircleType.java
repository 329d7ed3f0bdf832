package com.quarenex.perfectdoc.circle.model;

import com.b.a.a.a.b;
import com.b.a.a.a.e;
import com.b.a.a.a.h;

/**
 * One circle category shown as a tab. CircleTabFragment fills only cid and name, so describe and
 * img stay null on parsed entries.
 */
@h(a = "circle_type_info")
public class CircleType {
    @e(a = "cid")
    private String cid;

    @b(a = "name")
    private String name;

    @b(a = "describe")
    private String describe;

    @b(a = "img")
    private String img;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
