/*
 * Describes one doctor experience as the xUtils database maps it to the experience_info table,
 * with one annotated field per column. DoctorExperienceAdapter reads the title, content, dateline
 * and avatar for display, and DoctorClickListener reads doctorId to open the consultation room.
 */
package com.quarenex.perfectdoc.home.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "experience_info")
public class ExperienceInfo {

    /**
     * The primary key is stored in the "_id" column, not in a column named after the field.
     */
    @Id(column = "_id")
    private int id;

    @Column(column = "doctor_id")
    private String doctorId;

    @Column(column = "doctor_name")
    private String doctorName;

    @Column(column = "title")
    private String title;

    /**
     * The date is kept as text and shown in the row exactly as stored, with no date parsing.
     */
    @Column(column = "dateline")
    private String dateline;

    /**
     * This value is passed as-is to the image loader as the source for the row's avatar image.
     */
    @Column(column = "avatar")
    private String avatar;

    @Column(column = "content")
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
