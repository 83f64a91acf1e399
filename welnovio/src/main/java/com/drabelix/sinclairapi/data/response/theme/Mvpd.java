/*
 * Mvpd styling: background strings for the code and sign-in areas, and a Color for provider cell
 * borders.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class Mvpd {
    /**
     * Backgrounds are strings, not Color objects.
     */
    private String code_background;
    private Color providers_cell_border_color;
    private String signin_background;

    public String getCode_background() {
        return code_background;
    }

    public Color getProviders_cell_border_color() {
        return providers_cell_border_color;
    }

    public String getSignin_background() {
        return signin_background;
    }

}
