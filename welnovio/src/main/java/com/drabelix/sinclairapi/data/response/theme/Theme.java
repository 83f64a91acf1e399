/*
 * Root of the theme tree that PageLayoutResponse holds. It has one field per styling area, each
 * holding its own Color, Gradient or font values. There are no setters, so once built it is read
 * through these getters only.
 */
package com.drabelix.sinclairapi.data.response.theme;

import com.drabelix.sinclairapi.data.response.theme.settings.PageSettings;

public class Theme {
    private AccountTheme accountTheme;
    private Button button;
    private ThemeColors colors;
    private EpgMeta epg;
    private Font font;
    /**
     * Both font and fonts exist, with different types, Font and ThemeFont.
     */
    private ThemeFont fonts;
    private General general;
    private Hero hero;
    private ThemeImage images;
    /**
     * Read through getMarketingPage.
     */
    private MarketingPage subscribe_promo;
    private Mvpd mvpd;
    /**
     * PageSettings comes from the settings subpackage, unlike the other parts.
     */
    private PageSettings pageSettings;
    private PlayerMeta player;
    private SearchMeta search;
    private SeasonMeta season;
    private Settings settings;
    private Subscribe subscribe;
    private TeaserMeta teaser;
    private TopNav topnav;

    /**
     * getAccount returns the accountTheme field.
     */
    public AccountTheme getAccount() {
        return accountTheme;
    }

    public Button getButton() {
        return button;
    }

    public ThemeColors getColors() {
        return colors;
    }

    /**
     * Spelled getEgp, though it returns the epg field.
     */
    public EpgMeta getEgp() {
        return epg;
    }

    public Font getFont() {
        return font;
    }

    public ThemeFont getFonts() {
        return fonts;
    }

    public General getGeneral() {
        return general;
    }

    public Hero getHero() {
        return hero;
    }

    public ThemeImage getImages() {
        return images;
    }

    public MarketingPage getMarketingPage() {
        return subscribe_promo;
    }

    public Mvpd getMvpd() {
        return mvpd;
    }

    public PageSettings getPageSettings() {
        return pageSettings;
    }

    public PlayerMeta getPlayer() {
        return player;
    }

    public SearchMeta getSearch() {
        return search;
    }

    public SeasonMeta getSeason() {
        return season;
    }

    public Settings getSettings() {
        return settings;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public TeaserMeta getTeaser() {
        return teaser;
    }

    public TopNav getTopnav() {
        return topnav;
    }
}
