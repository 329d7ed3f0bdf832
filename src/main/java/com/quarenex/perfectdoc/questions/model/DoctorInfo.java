/*
 * Holds one doctor from the online-doctor reply. parseDoctors fills it from JSON, and onItemClick
 * sends its fields as extras to the consultation-room screen. The xUtils table annotation maps it
 * to doctor_information, but the doctor cache in DoctorListResponseListener stores the raw JSON
 * text instead.
 */
package com.quarenex.perfectdoc.questions.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 医生信息；
 */

@Table(name = "doctor_information")
public class DoctorInfo {

    private String doctorId;
    private String userName;
    private String realName;
    private String userPy;
    private String title;
    /**
     * Filled from lastvisit and sent as the "time" extra.
     */
    private String lastVisit;
    private String lastPost;
    /**
     * Filled from asknum with optInt, so it is 0 when the key is absent.
     */
    private int askNum;
    private String good;
    private String profile;
    private String hospital;
    /**
     * Filled from keshi_text and sent as the "class" extra.
     */
    private String department;
    private String avatar;
    /**
     * parseDoctors reads no key for it, so it stays 0 and onItemClick passes 0 as isauth.
     */
    private int isAuth;

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPy() {
        return userPy;
    }

    public void setUserPy(String userPy) {
        this.userPy = userPy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getLastPost() {
        return lastPost;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    public int getAskNum() {
        return askNum;
    }

    public void setAskNum(int askNum) {
        this.askNum = askNum;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
