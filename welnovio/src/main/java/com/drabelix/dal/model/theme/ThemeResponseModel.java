package com.drabelix.dal.model.theme;

//model holding the raw theme string and its object representation
public class ThemeResponseModel {

    /**
     * The theme as it was received, kept alongside the parsed form in themeModel.
     */
    private String rawTheme;
    /**
     * Null until set. There is no default, unlike ThemeModel's own parts.
     */
    private ThemeModel themeModel;

    public String getRawTheme() {
        return rawTheme;
    }

    public ThemeModel getThemeModel() {
        return themeModel;
    }

    public void setRawTheme(String rawTheme) {
        this.rawTheme = rawTheme;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.themeModel = themeModel;
    }


}
