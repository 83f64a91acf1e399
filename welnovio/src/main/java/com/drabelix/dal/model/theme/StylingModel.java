/*
 * Gathers a theme's styling: font names, image references, five colour palettes with built-in
 * defaults and a set of per-area styling objects. Defaults come from field initialisers, so a new
 * model already has palettes and fonts but no images or area styling. Each property has a plain
 * getter and setter, and copyTo pushes every property onto another model by reference.
 */
package com.drabelix.dal.model.theme;

import com.drabelix.dal.model.theme.styling.StylingAccount;
import com.drabelix.dal.model.theme.styling.StylingButton;
import com.drabelix.dal.model.theme.styling.StylingEpg;
import com.drabelix.dal.model.theme.styling.StylingFont;
import com.drabelix.dal.model.theme.styling.StylingHeroTeaser;
import com.drabelix.dal.model.theme.styling.StylingMarketing;
import com.drabelix.dal.model.theme.styling.StylingMvpd;
import com.drabelix.dal.model.theme.styling.StylingNavigation;
import com.drabelix.dal.model.theme.styling.StylingPlayer;
import com.drabelix.dal.model.theme.styling.StylingSeason;
import com.drabelix.dal.model.theme.styling.StylingSettings;
import com.drabelix.dal.model.theme.styling.StylingSubscribe;
import com.drabelix.dal.model.theme.styling.StylingTeaser;

public class StylingModel {
    /**
     * Every Styling* area field is null until its setter runs, so readers of these getters must
     * handle null.
     */
    private StylingAccount account;

    /**
     * The accent palette sets only primary and secondary hex colours; its background and text are
     * null.
     */
    private ColorPalette accent = new ColorPalette("#fc6329", "#1e6741", null, null);
    private StylingButton button;
    private StylingEpg epg;
    private StylingFont font;
    /**
     * Both font names start as the same family string, so the two getters agree until either
     * setter changes one.
     */
    private String fontBody = "Open Sans";
    private String fontHeading = "Open Sans";

    /**
     * Footer, header and both page palettes set only background and text, leaving primary and
     * secondary null.
     */
    private ColorPalette footer = new ColorPalette(null, null, "#1d242a", "#f0f0f0");
    private ColorPalette header = new ColorPalette(null, null, "#13181b", "#ffffff");
    private StylingHeroTeaser heroTeaser;
    /**
     * Image references have no default and stay null until set.
     */
    private String imageBackground;
    private String imageLogo;

    private StylingMarketing marketing;
    private StylingMvpd mvpd;
    private StylingNavigation navigation;
    /**
     * Dark and light page palettes both exist by default; this class holds both and does not
     * choose between them.
     */
    private ColorPalette pageDark = new ColorPalette(null, null, "#13181c", "#ffffff");
    private ColorPalette pageLight = new ColorPalette(null, null, "#efefef", "#333333");
    private StylingPlayer player;
    private StylingSeason season;
    private StylingSettings settings;
    private StylingSubscribe subscribe;
    private StylingTeaser teaser;

    /**
     * Overwrites each of the target's properties with this model's value, nulls included, so a
     * source with no teaser clears the target's teaser and the target's defaults are lost.
     * Palettes and area objects are passed by reference, so afterwards both models share them;
     * calling setPrimary on one model's accent shows through the other.
     */
    public StylingModel copyTo(StylingModel copyTo) {
        copyTo.setFontHeading(getFontHeading());
        copyTo.setFontBody(getFontBody());
        copyTo.setImageBackground(getImageBackground());
        copyTo.setImageLogo(getImageLogo());
        copyTo.setAccent(getAccent());
        copyTo.setHeader(getHeader());
        copyTo.setFooter(getFooter());
        copyTo.setPageDark(getPageDark());
        copyTo.setPageLight(getPageLight());
        copyTo.setHeroTeaser(getHeroTeaser());
        copyTo.setPlayer(getPlayer());
        copyTo.setNavigation(getNavigation());
        copyTo.setButton(getButton());
        copyTo.setTeaser(getTeaser());
        copyTo.setFont(getFont());
        copyTo.setSeason(getSeason());
        copyTo.setEpg(getEpg());
        copyTo.setSettings(getSettings());
        copyTo.setMvpd(getMvpd());
        copyTo.setAccount(getAccount());
        copyTo.setSubscribe(getSubscribe());
        copyTo.setMarketing(getMarketing());
        // Returns this source, not the argument, so code chaining on the result keeps working with
        // the model that was copied from.
        return this;
    }

    /**
     * Returns the stored palette itself, not a copy, so changes made through it alter this model.
     */
    public ColorPalette getAccent() {
        return this.accent;
    }

    public StylingAccount getAccount() {
        return this.account;
    }

    public StylingButton getButton() {
        return this.button;
    }

    public StylingEpg getEpg() {
        return this.epg;
    }

    public StylingFont getFont() {
        return this.font;
    }

    public String getFontBody() {
        return this.fontBody;
    }

    public String getFontHeading() {
        return this.fontHeading;
    }

    public ColorPalette getFooter() {
        return this.footer;
    }

    public ColorPalette getHeader() {
        return this.header;
    }

    public StylingHeroTeaser getHeroTeaser() {
        return this.heroTeaser;
    }

    public String getImageBackground() {
        return this.imageBackground;
    }

    public String getImageLogo() {
        return this.imageLogo;
    }

    public StylingMarketing getMarketing() {
        return this.marketing;
    }

    public StylingMvpd getMvpd() {
        return this.mvpd;
    }

    public StylingNavigation getNavigation() {
        return this.navigation;
    }

    public ColorPalette getPageDark() {
        return this.pageDark;
    }

    public ColorPalette getPageLight() {
        return this.pageLight;
    }

    public StylingPlayer getPlayer() {
        return this.player;
    }

    public StylingSeason getSeason() {
        return this.season;
    }

    public StylingSettings getSettings() {
        return this.settings;
    }

    public StylingSubscribe getSubscribe() {
        return this.subscribe;
    }

    public StylingTeaser getTeaser() {
        return this.teaser;
    }

    /**
     * Stores the given palette as is; passing null replaces the default, and getAccent then
     * returns null.
     */
    public void setAccent(ColorPalette colorPalette) {
        this.accent = colorPalette;
    }

    public void setAccount(StylingAccount stylingAccount) {
        this.account = stylingAccount;
    }

    public void setButton(StylingButton stylingButton) {
        this.button = stylingButton;
    }

    public void setEpg(StylingEpg stylingEpg) {
        this.epg = stylingEpg;
    }

    public void setFont(StylingFont stylingFont) {
        this.font = stylingFont;
    }

    /**
     * Null is stored as given and replaces the default family.
     */
    public void setFontBody(String fontBody) {
        this.fontBody = fontBody;
    }

    public void setFontHeading(String fontHeading) {
        this.fontHeading = fontHeading;
    }

    /**
     * Same rule as setAccent: the reference is kept, and null drops the default footer palette.
     */
    public void setFooter(ColorPalette colorPalette) {
        this.footer = colorPalette;
    }

    public void setHeader(ColorPalette colorPalette) {
        this.header = colorPalette;
    }

    public void setHeroTeaser(StylingHeroTeaser stylingHeroTeaser) {
        this.heroTeaser = stylingHeroTeaser;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public void setImageLogo(String imageLogo) {
        this.imageLogo = imageLogo;
    }

    public void setMarketing(StylingMarketing stylingMarketing) {
        this.marketing = stylingMarketing;
    }

    public void setMvpd(StylingMvpd stylingMvpd) {
        this.mvpd = stylingMvpd;
    }

    public void setNavigation(StylingNavigation stylingNavigation) {
        this.navigation = stylingNavigation;
    }

    public void setPageDark(ColorPalette colorPalette) {
        this.pageDark = colorPalette;
    }

    public void setPageLight(ColorPalette colorPalette) {
        this.pageLight = colorPalette;
    }

    public void setPlayer(StylingPlayer stylingPlayer) {
        this.player = stylingPlayer;
    }

    public void setSeason(StylingSeason stylingSeason) {
        this.season = stylingSeason;
    }

    public void setSettings(StylingSettings stylingSettings) {
        this.settings = stylingSettings;
    }

    public void setSubscribe(StylingSubscribe stylingSubscribe) {
        this.subscribe = stylingSubscribe;
    }

    public void setTeaser(StylingTeaser stylingTeaser) {
        this.teaser = stylingTeaser;
    }
}
