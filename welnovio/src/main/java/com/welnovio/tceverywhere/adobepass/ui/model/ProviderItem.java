/*
 * Model that unifies the two kinds of provider row. getDisplayName and getLogoUrl read from the
 * Mvpd when there is one, or else from the id and the stored logo URL, and isComingSoon is true
 * exactly when no Mvpd is held.
 */
package com.welnovio.tceverywhere.adobepass.ui.model;

import com.adobe.adobepass.accessenabler.models.Mvpd;

/**
 * A TV provider of the selection list: one that signs in (with its Adobe Pass entry), or one that
 * is coming soon (a name and the page that tells about it).
 */
public class ProviderItem {

    private final Mvpd mvpd;
    private final String id;
    private final String url;
    private String logoUrl;

    /**
     * Needs a non-null Mvpd, since its id and logo are read at once; url stays null for such
     * items.
     */
    public ProviderItem(Mvpd mvpd) {
        this.mvpd = mvpd;
        this.id = mvpd.getId();
        this.url = null;
        this.logoUrl = mvpd.getLogoUrl();
    }

    /** A provider coming soon; its name is its id. */
    public ProviderItem(String id, String url) {
        this.mvpd = null;
        this.id = id;
        this.url = url;
    }

    public Mvpd getMvpd() {
        return mvpd;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return mvpd != null ? mvpd.getDisplayName() : id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isComingSoon() {
        return mvpd == null;
    }

    public String getLogoUrl() {
        return mvpd != null ? mvpd.getLogoUrl() : logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        // The logo is written into the Mvpd too, because getLogoUrl reads it from there for a real
        // provider.
        if (mvpd != null) {
            mvpd.setLogoUrl(logoUrl);
        }
    }
}
