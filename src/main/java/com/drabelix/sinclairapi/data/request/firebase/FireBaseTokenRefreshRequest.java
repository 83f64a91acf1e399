package com.drabelix.sinclairapi.data.request.firebase;

import c8.JsonKey;

/**
 * The refresh token is fixed at construction; the media token is optional and set afterwards.
 */
public class FireBaseTokenRefreshRequest {

    private String refreshToken;

    @JsonKey("mvpdMediaToken")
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
