package com.quarenex.perfectdoc.questions.model;

import com.b.a.a.a.b;
import com.b.a.a.a.e;
import com.b.a.a.a.h;

/**
 * One entry of the my-questions list, built either from a stored QuestionDetail row or from a
 * server JSON object. The annotation strings match the JSON keys read in parseQuestions.
 */
@h(a = "question_information")
public class QuestionInfo {

    @e(a = "_id")
    private int questionId;

    @b(a = "tid")
    private String threadId;
    @b(a = "kid")
    private String kindId;
    @b(a = "keshi_text")
    private String department;
    @b(a = "jid")
    private String diseaseId;
    @b(a = "jibing_text")
    private String diseaseName;
    @b(a = "subject")
    private String subject;
    @b(a = "content")
    private String content;
    /**
     * Kept as the string optString returns, so a missing postnum is "" rather than 0.
     */
    @b(a = "postnum")
    private String postCount;
    @b(a = "lastpost_doctor")
    private String lastPostDoctor;
    /**
     * Read with optInt, so a missing dateline gives 0.
     */
    @b(a = "dateline")
    private int dateline;
    /**
     * Entries from parseQuestions always get 0. Entries from QuestionDetail rows keep the stored
     * value, which is 1 or 2 after the load-time rewrite.
     */
    @b(a = "type")
    private int type;
    @b(a = "sex")
    private String sex;
    @b(a = "age")
    private int age;
    @b(a = "image_path")
    private String imagePath;
    /**
     * Also stored as raw text: parseQuestions keeps whatever isread holds, and "" when it is
     * absent.
     */
    @b(a = "isread")
    private String isRead;
    @b(a = "mid")
    private String memberId;
    @b(a = "doctor_id")
    private String doctorId;
    @b(a = "reserve")
    private String reserve;
    @b(a = "prepare")
    private String prepare;
    @b(a = "name")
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
