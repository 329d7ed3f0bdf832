/*
 * Plain data holder for one available update: download URL, checksum, version data, size and
 * change notes.
 */
package com.quarenex.perfectdoc.update;

public class UpdateInfo {
    public String md5;
    public String url; // download url
    public String force;
    public String version;
    public String content;// update content
    public int versionCode;
    public int size;
}
