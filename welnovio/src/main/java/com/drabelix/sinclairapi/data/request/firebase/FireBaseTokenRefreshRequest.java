/*
 * Carries a refresh token fixed at construction and an MVPD media token set later through
 * setMvpdToken; Gson writes the refresh token under its field name, refreshToken.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.SerializedName;

public class FireBaseTokenRefreshRequest {

    private String refreshToken;

    @SerializedName("mvpdMediaToken")
    public String mvpdMediaToken;

    public FireBaseTokenRefreshRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setMvpdToken(String mvpdToken) {
        this.mvpdMediaToken = mvpdToken;
    }
}
