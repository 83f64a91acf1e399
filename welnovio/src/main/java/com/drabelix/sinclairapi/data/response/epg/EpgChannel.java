/*
 * Describes one guide channel and is annotated for both Gson and Simple XML, so the same class can
 * be filled from JSON or from a channel XML element. getIcon flattens the nested icon object into
 * its source string. The Simple XML root is non-strict, so unknown child elements are skipped
 * instead of failing the parse.
 */
package com.drabelix.sinclairapi.data.response.epg;

import com.google.gson.annotations.SerializedName;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class EpgChannel {

    @SerializedName("categories")
    @Element
    private List<EpgCategoryModel> channelCategories;

    @SerializedName("icon")
    @Element
    private EpgChannelIcon channelIcon;

    /**
     * In XML the id is read from an attribute of the channel element, not from a child element.
     */
    @SerializedName("id")
    @Attribute
    private String channelId;

    @SerializedName("num")
    @Element
    private String channelNumber;

    @SerializedName("display-name")
    @Element
    private String name;

    /**
     * This list has only a Gson mapping, so it stays null when the channel is read from XML.
     */
    @SerializedName("media:restriction")
    private List<ParsedComponent.Content.Restriction> restriction;

    public List<EpgCategoryModel> getCategories() {
        return this.channelCategories;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelNumber() {
        return this.channelNumber;
    }

    /**
     * This returns null when a channel has no icon element.
     */
    public String getIcon() {
        return this.channelIcon == null ? null : this.channelIcon.getIcon();
    }

    public String getName() {
        return this.name;
    }

    public List<ParsedComponent.Content.Restriction> getRestriction() {
        return this.restriction;
    }
}
