/*
 * Gson request body: email and password serialize under their field names and the token under
 * mvpdMediaToken. If setMvpdToken is never called the token stays null, and Gson leaves null
 * fields out by default.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.SerializedName;

/**
 * Email and password are fixed at construction; the media token is attached later through the
 * setter.
 */
public class FireBaseLoginRequest {

    private String email;

    private String password;

    @SerializedName("mvpdMediaToken")
    public String mvpdMediaToken;

    public FireBaseLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public void setMvpdToken(String mvpdToken) {
        this.mvpdMediaToken = mvpdToken;
    }
}
