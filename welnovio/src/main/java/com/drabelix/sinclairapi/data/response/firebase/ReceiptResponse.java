/*
 * Holds a two-field result whose final fields are set only by the constructor. The JSON key
 * received maps to isSuccess.
 */
package com.drabelix.sinclairapi.data.response.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptResponse {

    @Expose
    @SerializedName("message")
    public final String message;

    @Expose
    @SerializedName("received")
    public final boolean isSuccess;

    /**
     * Both fields are final, so in code this constructor is the only place they are assigned.
     */
    public ReceiptResponse(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
}
