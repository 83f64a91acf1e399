/*
 * Holds sign-in details, including profile fields, tokens, code and message. There are no mapping
 * annotations, so Gson matches JSON keys to field names exactly. Only getters exist, so values
 * come solely from deserialization. A missing string reads as null, a missing boolean as false and
 * a missing expirationTime as 0.
 */
package com.drabelix.sinclairapi.data.response.firebase;

public class FireBaseResponse {
    private String accessToken;
    private String code;
    private String displayName;
    private String email;
    private boolean emailVerified;
    /**
     * Stored as a long, so large numeric expiry values fit without truncation. The unit is
     * whatever the source sends.
     */
    private long expirationTime;
    /**
     * The JSON keys stay isAnonymous and emailVerified, while the getters are isAnonymous and
     * isEmailVerified.
     */
    private boolean isAnonymous;
    private String message;
    private String phoneNumber;
    private String photoURL;
    private String refreshToken;
    private String uid;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getCode() {
        return this.code;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public long getExpirationTime() {
        return this.expirationTime;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPhotoURL() {
        return this.photoURL;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getUid() {
        return this.uid;
    }

    public boolean isAnonymous() {
        return this.isAnonymous;
    }

    public boolean isEmailVerified() {
        return this.emailVerified;
    }
}
