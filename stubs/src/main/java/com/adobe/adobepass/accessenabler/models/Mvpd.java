/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's Mvpd (a TV provider as the SDK's configuration
 * lists it), which is not served. Two entries are equal when their ids are. serialize and deserialze
 * (the SDK's spelling) turn it into a string and back, as screens pass it on.
 */
package com.adobe.adobepass.accessenabler.models;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.Serializable;
import java.util.Objects;

public class Mvpd implements Serializable {

    private final String id;
    private final String displayName;
    private String logoUrl;

    public Mvpd(String id, String displayName, String logoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }

    /** The entry that serialize wrote; null for a string that is not one. */
    public static Mvpd deserialze(String serialized) {
        try {
            return new Gson().fromJson(serialized, Mvpd.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Mvpd && Objects.equals(id, ((Mvpd) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "Mvpd{" + id + ", " + displayName + "}";
    }
}
