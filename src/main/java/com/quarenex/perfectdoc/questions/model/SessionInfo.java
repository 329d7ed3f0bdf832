/*
 * Holds a session key and a session id as two plain strings with getters and setters, and nothing
 * here parses or stores them.
 */
package com.quarenex.perfectdoc.questions.model;

/**
 * 该类没有被数据库缓存
 */

public class SessionInfo {

    private String sessionKey;
    private String sessionId;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
