/*
 * Requests the menu with a single token, returning a Retrofit call for a MenuResponse.
 */
package com.drabelix.sinclairapi.menu;

import com.drabelix.sinclairapi.data.response.menu.MenuResponse;

import retrofit2.Call;

public interface Menu {
    Call<MenuResponse> getMenu(String token);
}
