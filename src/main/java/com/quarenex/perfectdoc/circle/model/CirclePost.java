/*
 * Holds one post of a circle list, filled from the list response by CircleListFragment.addPosts.
 * Post count and created time stay as the server's strings; voteCount is the only int field.
 */
package com.quarenex.perfectdoc.circle.model;

public class CirclePost {
    /**
     * Post id; PostItemClickListener passes it as tid in the detail URL.
     */
    private String tid;
    private String circleId;
    private String content;
    private String postCount;
    private int voteCount;
    private String createdTime;
    /**
     * True only when the response's zanStatus was the string "1".
     */
    private boolean zanStatus;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public boolean getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }

}
