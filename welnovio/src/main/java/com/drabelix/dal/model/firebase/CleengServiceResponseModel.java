/*
 * Mutable Serializable bean with independent fields. Unset fields default to false, 0 and null, so
 * a reply that never set success reads as a failure with code 0.
 */
package com.drabelix.dal.model.firebase;

import java.io.Serializable;

/**
 * A Cleeng middleware reply as the dal hands it out (ApiFireBaseMapper fills it): success with the
 * token and access flag, or failure with the error's code and message.
 */
public class CleengServiceResponseModel implements Serializable {

    private boolean success;
    private String message;
    private int code;
    private String token;
    /**
     * Independent of success, so a successful reply can still carry accessGranted false; callers
     * need to check both.
     */
    private boolean accessGranted;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAccessGranted() {
        return accessGranted;
    }

    public void setAccessGranted(boolean accessGranted) {
        this.accessGranted = accessGranted;
    }
}
