/*
 * Top-level menu payload: an image string and the list of Navigation entries.
 */
package com.drabelix.sinclairapi.data.response.menu;

import java.util.List;

public class MenuResponse {
    private String image;
    private List<Navigation> navigation;

    public String getImage() {
        return image;
    }

    public List<Navigation> getNavigation() {
        return navigation;
    }

}
