/*
 * Maps an icon whose height, src and width are all XML attributes, or the same keys in JSON. The
 * src value is returned by getIcon. The sizes stay strings and are never parsed.
 */
package com.drabelix.sinclairapi.data.response.epg;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "icon")
public class EpgChannelIcon {

    @SerializedName("height")
    @Attribute
    private String height;

    @SerializedName("src")
    @Attribute
    private String icon;

    @SerializedName("width")
    @Attribute
    private String width;

    public String getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getWidth() {
        return this.width;
    }
}
