/*
 * Models one programme entry of a guide and can be filled by Gson or by Simple XML. Its channel
 * attribute links it to an EpgChannel id. Text that has a language is wrapped in LangValue, and
 * coded values such as episode numbers and ratings are wrapped in SystemValue; both keep their
 * data in attributes. Start, stop and date stay raw strings, so any time parsing or comparison is
 * left to the caller.
 */
package com.drabelix.sinclairapi.data.response.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "programme")
public class EpgProgram {

    @SerializedName("category")
    @Element
    private CategoryBundle category;

    /**
     * This attribute is the join key to EpgChannel.getChannelId. Programmes are not nested under
     * channels, so callers group them by matching these strings.
     */
    @SerializedName("channel")
    @Attribute
    private String channelId;

    @SerializedName("date")
    @Element
    private String date;

    @SerializedName("desc")
    @Element
    private LangValue description;

    @SerializedName("stop")
    @Attribute
    private String endDate;

    /**
     * The inline list reads repeated episode-num elements that sit directly inside the programme
     * element, with no wrapping list element. A programme may carry several of them, one per
     * numbering system.
     */
    @SerializedName("episode-num")
    @ElementList(inline = true)
    private List<SystemValue> episodeId;

    /**
     * This is kept as the attribute's text rather than a boolean, so the isLiveProgram getter
     * returns a String that the caller must compare or parse.
     */
    @SerializedName("sinclair:isLiveProgram")
    @Attribute
    private String isLiveProgram;

    @SerializedName("keyword")
    @ElementList(inline = true)
    private List<LangValue> keyword;

    @SerializedName("rating")
    @ElementList(inline = true)
    private List<SystemValue> rating;

    @SerializedName("start")
    @Attribute
    private String startDate;

    @SerializedName("title")
    @Element
    private LangValue title;

    /**
     * The non-strict root lets unknown content inside category be ignored. The list is exposed
     * through both a getter and a setter, so code may replace it after parsing.
     */
    @Root(name = "category", strict = false)
    public static class CategoryBundle {

        List<LangValue> categories;

        public List<LangValue> getCategories() {
            return this.categories;
        }

        public void setCategories(List<LangValue> categories) {
            this.categories = categories;
        }
    }

    /**
     * Both lang and value are read as attributes, so in XML the text must sit in a value attribute
     * rather than in the element content.
     */
    public static class LangValue {

        @SerializedName("lang")
        @Attribute
        private String lang;

        @SerializedName("value")
        @Attribute
        private String value;

        public String getLang() {
            return this.lang;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * system names the scheme a value belongs to, which lets one programme list the same episode
     * or rating under several schemes.
     */
    public static class SystemValue {

        @SerializedName("system")
        @Attribute
        private String system;

        @SerializedName("value")
        @Attribute
        private String value;

        public String getSystem() {
            return this.system;
        }

        public String getValue() {
            return this.value;
        }
    }

    public CategoryBundle getCategory() {
        return this.category;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getDate() {
        return this.date;
    }

    public LangValue getDescription() {
        return this.description;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public List<SystemValue> getEpisodeId() {
        return this.episodeId;
    }

    public List<LangValue> getKeyword() {
        return this.keyword;
    }

    public List<SystemValue> getRating() {
        return this.rating;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public LangValue getTitle() {
        return this.title;
    }

    /**
     * Returns the raw attribute text, or null when the attribute is absent.
     */
    public String isLiveProgram() {
        return this.isLiveProgram;
    }
}
