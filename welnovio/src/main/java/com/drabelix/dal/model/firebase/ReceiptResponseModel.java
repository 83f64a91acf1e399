/*
 * Serializable bean; success stays false and message null until the setters run.
 */
package com.drabelix.dal.model.firebase;

import java.io.Serializable;

/**
 * Whether the purchase receipt was received, with the server's message.
 */
public class ReceiptResponseModel implements Serializable {

    private boolean success;
    private String message;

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
}
