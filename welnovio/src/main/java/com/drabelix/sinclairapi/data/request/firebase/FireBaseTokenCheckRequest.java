/*
 * Gson request body sent with id and token under their field names; mvpdMediaToken stays null and
 * is left out by Gson's default unless setMvpdToken runs first.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.SerializedName;

/**
 * Id and token are fixed at construction; the media token is attached later through the setter.
 */
public class FireBaseTokenCheckRequest {

    private String id;

    private String token;

    @SerializedName("mvpdMediaToken")
    public String mvpdMediaToken;

    public FireBaseTokenCheckRequest(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setMvpdToken(String mvpdToken) {
        this.mvpdMediaToken = mvpdToken;
    }
}
