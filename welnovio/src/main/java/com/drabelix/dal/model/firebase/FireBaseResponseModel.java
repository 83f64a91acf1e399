/*
 * Mutable holder for one response: access and refresh tokens, a user id, an expiry time, an HTTP
 * status, a code string, a message and an anonymous flag. It is created empty and then filled
 * through setters.
 */
package com.drabelix.dal.model.firebase;

public class FireBaseResponseModel {
    private String accessToken;
    private String code;
    /**
     * Like httpCode below, this is primitive and reads 0 until set, so an unset value and a real
     * zero look the same.
     */
    private long expirationTime;
    private int httpCode;
    private String message;
    private String refreshToken;
    private String uid;
    /**
     * Reached through isAnonymous and setAnonymous, which makes a JavaBeans property named
     * anonymous; it is false until set.
     */
    private boolean isAnonymous;

    public FireBaseResponseModel() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
