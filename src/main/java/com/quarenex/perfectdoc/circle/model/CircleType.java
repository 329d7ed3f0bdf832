/*
 * Holds one circle category; the xUtils annotations map it to the circle_type_info table with cid
 * as the id column. parseCategories sets only cid and name, which become each tab's title and the
 * arguments of its list page.
 */
package com.quarenex.perfectdoc.circle.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "circle_type_info")
public class CircleType {
    @Id(column = "cid")
    private String cid;

    @Column(column = "name")
    private String name;

    /**
     * describe and img are mapped to columns but not set by parseCategories.
     */
    @Column(column = "describe")
    private String describe;

    @Column(column = "img")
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
