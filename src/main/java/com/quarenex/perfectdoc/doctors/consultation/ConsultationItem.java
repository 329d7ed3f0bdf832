/*
 * Holds one row of the consultation room's reply or evaluation list as plain fields with getters
 * and setters. Reply rows fill subject, content, dateline and tid; evaluation rows fill subject,
 * content, createdTime, username, score and tid.
 */
package com.quarenex.perfectdoc.doctors.consultation;

public class ConsultationItem {
    //回复相关
    private String subject;
    private String content;
    /**
     * Set from the reply's integer dateline field and 0 when that field is missing; evaluation
     * rows leave it at 0.
     */
    private int dateline;

    //评价相关
    private String createdTime;
    private String username;
    /**
     * Evaluation score read with optInt, so 0 when absent; reply rows leave it at 0.
     */
    private int score;

    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
