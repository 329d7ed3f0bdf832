/*
 * Holds one entry of the my-question list, built either from a server reply or from a stored
 * question_detail row, with xUtils annotations mapping it to the question_information table.
 * parseQuestions fills the server fields from JSON keys named like the columns and sets type 0.
 * loadQuestionsFromDb fills eleven fields from a stored row and leaves the server-only ones null.
 * questionList, the list given to MyQuestionAdapter, holds these entries.
 */
package com.quarenex.perfectdoc.questions.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "question_information")
public class QuestionInfo {

    /**
     * Only stored rows set it; server rows keep the int default 0.
     */
    @Id(column = "_id")
    private int questionId;

    /**
     * Server rows fill it from tid. Stored rows leave it null.
     */
    @Column(column = "tid")
    private String threadId;
    @Column(column = "kid")
    private String kindId;
    @Column(column = "keshi_text")
    private String department;
    @Column(column = "jid")
    private String diseaseId;
    @Column(column = "jibing_text")
    private String diseaseName;
    @Column(column = "subject")
    private String subject;
    @Column(column = "content")
    private String content;
    /**
     * Kept as the raw postnum string; a missing key gives "" through optString.
     */
    @Column(column = "postnum")
    private String postCount;
    @Column(column = "lastpost_doctor")
    private String lastPostDoctor;
    /**
     * An integer from dateline; optInt yields 0 when the key is missing.
     */
    @Column(column = "dateline")
    private int dateline;
    /**
     * This is 0 for server rows. Stored rows carry their question_detail type, with 1 rewritten to
     * 2 when IntentActions.registered is false.
     */
    @Column(column = "type")
    private int type;
    /**
     * sex and age, like imagePath and doctorId, come only from stored rows; parseQuestions leaves
     * them unset.
     */
    @Column(column = "sex")
    private String sex;
    @Column(column = "age")
    private int age;
    @Column(column = "image_path")
    private String imagePath;
    /**
     * A string taken from isread, not a boolean; stored rows leave it null.
     */
    @Column(column = "isread")
    private String isRead;
    @Column(column = "mid")
    private String memberId;
    @Column(column = "doctor_id")
    private String doctorId;
    /**
     * Neither parseQuestions nor loadQuestionsFromDb sets reserve, prepare or name.
     */
    @Column(column = "reserve")
    private String reserve;
    @Column(column = "prepare")
    private String prepare;
    @Column(column = "name")
    private String name;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getPrepare() {
        return prepare;
    }

    public void setPrepare(String prepare) {
        this.prepare = prepare;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getLastPostDoctor() {
        return lastPostDoctor;
    }

    public void setLastPostDoctor(String lastPostDoctor) {
        this.lastPostDoctor = lastPostDoctor;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }
}
