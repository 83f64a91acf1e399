/*
 * Fields have no setters and are filled by reflection, so each one is null when its key is
 * missing.
 */
package com.drabelix.sinclairapi.data.response.firebase;

/**
 * Token refresh result. Fields are bound by name to the snake_case keys; expires_in is kept as
 * the raw string the server sends.
 */
public class FireBaseRefreshTokenResponse {
    private String access_token;
    /**
     * Callers must parse it themselves; a missing or non-numeric value makes a parse such as
     * Integer.parseInt throw.
     */
    private String expires_in;
    private String refresh_token;
    private String user_id;

    public String getAccess_token() {
        return this.access_token;
    }

    public String getExpires_in() {
        return this.expires_in;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getUser_id() {
        return this.user_id;
    }
}
