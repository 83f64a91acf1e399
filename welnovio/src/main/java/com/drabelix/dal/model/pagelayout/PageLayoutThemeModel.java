/*
 * Mutable container that groups five theme sections, button, font, general, hero and teaser, each
 * typed by a class from an imported theme package. It does no conversion: every getter returns
 * exactly the object last given to its setter, or null before that.
 */
package com.drabelix.dal.model.pagelayout;

import com.drabelix.sinclairapi.data.response.theme.Button;
import com.drabelix.sinclairapi.data.response.theme.Font;
import com.drabelix.sinclairapi.data.response.theme.General;
import com.drabelix.sinclairapi.data.response.theme.Hero;
import com.drabelix.sinclairapi.data.response.theme.TeaserMeta;

public class PageLayoutThemeModel {
    private Button button;
    private Font font;
    private General general;
    private Hero hero;
    /**
     * The teaser section is typed TeaserMeta, while its getter and setter use the plain name
     * teaser.
     */
    private TeaserMeta teaser;

    public PageLayoutThemeModel() {
    }

    public Button getButton() {
        return button;
    }

    public Font getFont() {
        return font;
    }

    public General getGeneral() {
        return general;
    }

    public Hero getHero() {
        return hero;
    }

    public TeaserMeta getTeaser() {
        return teaser;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setGeneral(General general) {
        this.general = general;
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setTeaser(TeaserMeta teaser) {
        this.teaser = teaser;
    }
}
