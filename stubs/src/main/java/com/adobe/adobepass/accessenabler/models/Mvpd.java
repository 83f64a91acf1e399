/*
 * Stand-in for the Adobe Pass AccessEnabler SDK's Mvpd (a TV provider as the SDK's configuration
 * lists it), which is not served. Two entries are equal when their ids are.
 */
package com.adobe.adobepass.accessenabler.models;

import java.util.Objects;

public class Mvpd {

    private final String id;
    private final String displayName;
    private final String logoUrl;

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
