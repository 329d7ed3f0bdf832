package com.quarenex.perfectdoc.update;

public class UpdateInfo {
    public String path;
    public String url; // download url
    public String md5;
    public String version;
    public String content;// update content
    public int type;
    public int size;
}
