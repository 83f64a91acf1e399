/*
 * Carries an email and, once setMvpdToken is called, an MVPD media token; the email has no
 * SerializedName, so Gson writes it under its field name, email.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.SerializedName;

public class FireBasePwSendRequest {

    private String email;

    @SerializedName("mvpdMediaToken")
    public String mvpdMediaToken;

    public FireBasePwSendRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setMvpdToken(String mvpdToken) {
        this.mvpdMediaToken = mvpdToken;
    }
}
