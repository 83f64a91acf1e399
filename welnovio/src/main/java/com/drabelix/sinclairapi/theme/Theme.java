/*
 * Declares loading theme data from a caller-supplied URL.
 */
package com.drabelix.sinclairapi.theme;

import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;

import retrofit2.Call;

public interface Theme {

    Call<ThemeResponse> getTheme(String themeUrl);
}
