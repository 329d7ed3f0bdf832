/*
 * Stores one locally kept question as a row of the question_detail table through xUtils
 * annotations, with questionId as the _id key and each other field bound to its named column.
 * loadQuestionsFromDb reads all rows, first rewriting type 1 to type 2 when
 * IntentActions.registered is false, and turns each row into a QuestionInfo at the front of the
 * question list.
 */
package com.quarenex.perfectdoc.questions.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 该类被数据库缓存；
 */

@Table(name = "question_detail")
public class QuestionDetail {

    /**
     * This is the primary key, and loadQuestionsFromDb copies it into the list entry's questionId.
     */
    @Id(column = "_id")
    private int questionId;

    /**
     * loadQuestionsFromDb does not copy this field, nor imageIds. List entries built from stored
     * rows therefore have a null thread id.
     */
    @Column(column = "tid")
    private String threadId;
    @Column(column = "kid")
    private String kindId;
    @Column(column = "keshi_text")
    private String department;
    @Column(column = "subject")
    private String subject;
    @Column(column = "content")
    private String content;
    /**
     * Copied unchanged; server rows instead get theirs from the dateline key through optInt.
     */
    @Column(column = "dateline")
    private int dateline;
    /**
     * Read back after the update that turns 1 into 2 when IntentActions.registered is false, so
     * such rows reach the list as type 2, while server rows use type 0.
     */
    @Column(column = "type")
    private int type;
    @Column(column = "image_path")
    private String imagePath;
    @Column(column = "image_ids")
    private String imageIds;
    @Column(column = "sex")
    private String sex;
    @Column(column = "age")
    private int age;
    /**
     * Copied into the list entry together with sex and age, which server rows never set.
     */
    @Column(column = "doctor_id")
    private String doctorId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }


    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageIds() {
        return imageIds;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public String getSex() {

        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
