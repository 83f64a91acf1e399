/*
 * Gson target for a recursive content tree: each component has one ParsedItem and a list of child
 * wrappers, and each wrapper holds another component. A ParsedItem carries a title, a guid, links
 * and a status, and its media:content block becomes a Content with media URLs, DRM values, ad
 * settings, thumbnails and restrictions. JSON keys keep their media: and sinclair: prefixes
 * through SerializedName, while unannotated fields match their own names. Several ParsedItem
 * getters reach into Content, so the item's content must be present before they are called.
 */
package com.drabelix.sinclairapi.data.response.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ParsedComponent {

    @SerializedName("item")
    private ParsedItem item;

    /**
     * Null when the childcomponent key is absent; the recursion ends at components without it.
     */
    @SerializedName("childcomponent")
    private List<ParsedChildComponent> parsedChildComponents;

    public ParsedItem getItem() {
        return item;
    }

    public List<ParsedChildComponent> getParsedChildComponents() {
        return parsedChildComponents;
    }

    /**
     * Describes one media entry. Most fields are raw strings from the feed, and it has both
     * getters and setters, so values can be read or replaced after parsing.
     */
    @SuppressWarnings("unused")
    public static class Content {

        /**
         * Title and description arrive as objects with a content field; the getters unwrap them to
         * plain strings and return null when the object is missing.
         */
        @SerializedName("media:description")
        private StringContent mediaDescription;

        @SerializedName("media:title")
        private StringContent mediaTitle;

        @SerializedName("sinclair:action")
        private String action;

        @SerializedName("sinclair:action_config")
        private ActionConfig actionConfig;

        @SerializedName("sinclair:action_value")
        private String actionValue;

        /**
         * The midroll arrives as an object with breaks and content, while preroll and postroll
         * below are plain strings.
         */
        @SerializedName("sinclair:ad_midroll")
        private AdBundle adMidroll;

        @SerializedName("sinclair:ad_postroll")
        private String adPostroll;

        @SerializedName("sinclair:ad_preroll")
        private String adPreroll;

        @SerializedName("sinclair:attribution")
        private String attribution;

        /**
         * Has no SerializedName, so Gson matches the key duration; the value stays 0 if the key is
         * missing.
         */
        private int duration;

        private String expression;

        @SerializedName("sinclair:ident")
        private String ident;

        /**
         * Kept as strings, not booleans, so callers interpret the text themselves.
         */
        @SerializedName("sinclair:isLive")
        private String isLive;

        @SerializedName("sinclair:isLiveProgram")
        private String isLiveProgram;

        /**
         * Reuses ParsedItem's Status type; the item itself holds a separate status under the same
         * key.
         */
        @SerializedName("media:status")
        private ParsedItem.Status status;

        /**
         * Only the scheme can be read back, through getCategoryScheme, which yields null when no
         * category was parsed.
         */
        @SerializedName("media:category")
        private Category category;

        @SerializedName("sinclair:logo")
        private Thumbnail logo;

        @SuppressWarnings("WeakerAccess")
        private String medium;

        /**
         * List of restriction entries, each with content, relationship and type strings; null when
         * the key is absent.
         */
        @SerializedName("media:restriction")
        private List<Restriction> restriction;

        @SerializedName("sinclair:drm")
        private String sinclairDrm;

        @SerializedName("sinclair:drm_url")
        private String sinclairDrmUrl;

        /**
         * Returned by ParsedItem.getUrlDai, while the plain url field below is what
         * ParsedItem.getUrl returns.
         */
        @SerializedName("sinclair:url")
        private String sinclairUrl;

        /**
         * Thumbnails in parsed order; ParsedItem.getThumbnails returns this same list.
         */
        @SerializedName("media:thumbnail")
        private List<Thumbnail> thumbnail;

        private String type;

        @SuppressWarnings("WeakerAccess")
        private String url;

        public String getMediaDescription() {
            return this.mediaDescription == null ? null : this.mediaDescription.getContent();
        }

        public String getMediaTitle() {
            return this.mediaTitle == null ? null : this.mediaTitle.getContent();
        }

        public String getAction() {
            return action;
        }

        public ActionConfig getActionConfig() {
            return actionConfig;
        }

        public String getActionValue() {
            return actionValue;
        }

        public AdBundle getAdMidroll() {
            return adMidroll;
        }

        public String getAdPostroll() {
            return adPostroll;
        }

        public String getAdPreroll() {
            return adPreroll;
        }

        public String getAttribution() {
            return attribution;
        }

        public String getCategoryScheme() {
            return category == null ? null : category.getScheme();
        }

        public int getDuration() {
            return duration;
        }

        public String getExpression() {
            return expression;
        }

        public String getIdent() {
            return ident;
        }

        public String getIsLive() {
            return isLive;
        }

        public String getIsLiveProgram() {
            return isLiveProgram;
        }

        public Thumbnail getLogo() {
            return logo;
        }

        public String getMedium() {
            return medium;
        }

        public List<Restriction> getRestriction() {
            return restriction;
        }

        public String getSinclairDrm() {
            return sinclairDrm;
        }

        public String getSinclairDrmUrl() {
            return sinclairDrmUrl;
        }

        public String getSinclairUrl() {
            return sinclairUrl;
        }

        public ParsedItem.Status getStatus() {
            return status;
        }

        public List<Thumbnail> getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The setters replace fields after parsing, and none of them validates or copies its
         * argument.
         */
        public void setAction(String action) {
            this.action = action;
        }

        public void setActionConfig(ActionConfig actionConfig) {
            this.actionConfig = actionConfig;
        }

        public void setActionValue(String actionValue) {
            this.actionValue = actionValue;
        }

        public void setAdMidroll(AdBundle adMidroll) {
            this.adMidroll = adMidroll;
        }

        public void setAdPostroll(String adPostroll) {
            this.adPostroll = adPostroll;
        }

        public void setAdPreroll(String adPreroll) {
            this.adPreroll = adPreroll;
        }

        public void setAttribution(String attribution) {
            this.attribution = attribution;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

        public void setIdent(String ident) {
            this.ident = ident;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
        }

        public void setIsLiveProgram(String isLiveProgram) {
            this.isLiveProgram = isLiveProgram;
        }

        public void setLogo(Thumbnail logo) {
            this.logo = logo;
        }

        /**
         * Takes the wrapper object, while getMediaDescription returns the unwrapped string, so a
         * value set here must be wrapped in StringContent.
         */
        public void setMediaDescription(StringContent mediaDescription) {
            this.mediaDescription = mediaDescription;
        }

        public void setMediaTitle(StringContent mediaTitle) {
            this.mediaTitle = mediaTitle;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public void setRestriction(List<Restriction> restriction) {
            this.restriction = restriction;
        }

        public void setSinclairDrm(String sinclairDrm) {
            this.sinclairDrm = sinclairDrm;
        }

        public void setSinclairDrmUrl(String sinclairDrmUrl) {
            this.sinclairDrmUrl = sinclairDrmUrl;
        }

        public void setSinclairUrl(String sinclairUrl) {
            this.sinclairUrl = sinclairUrl;
        }

        public void setStatus(ParsedItem.Status status) {
            this.status = status;
        }

        public void setThumbnail(List<Thumbnail> thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public class Category {

            private String scheme;

            public String getScheme() {
                return scheme;
            }
        }

        /**
         * One restriction entry; content, relationship and type are kept as raw strings and not
         * interpreted here.
         */
        public class Restriction {

            private String content;

            private String relationship;

            private String type;

            public String getContent() {
                return content;
            }

            public String getRelationship() {
                return relationship;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * Image reference; height and width stay strings, so the caller must parse them to use
         * them as numbers.
         */
        public class Thumbnail {

            private String height;

            private String text;

            private String url;

            private String width;

            public String getHeight() {
                return height;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public String getWidth() {
                return width;
            }
        }

        /**
         * Matches objects that carry their text in a content field; used for the title and the
         * description.
         */
        public class StringContent {

            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * Unlike its sibling classes this one is static, so Gson can create it through its no-arg
         * constructor; the field initializer then runs, and station stays an empty list when the
         * key is missing.
         */
        public static class ActionConfig {

            @SerializedName("city")
            private String city;

            @SerializedName("station")
            private List<String> station = new ArrayList<>();

            public String getCity() {
                return city;
            }

            /**
             * Returns the live list, not a copy, so a caller's changes alter this object.
             */
            public List<String> getStation() {
                return station;
            }
        }

        /**
         * Midroll ad data: a breaks string and a content string, both left unparsed here.
         */
        public class AdBundle {

            private String breaks;

            private String content;

            public String getBreaks() {
                return breaks;
            }

            public String getContent() {
                return content;
            }
        }

    }

    /**
     * One item of a component: metadata read straight from the JSON, plus getters that delegate to
     * its Content.
     */
    @SuppressWarnings("unused")
    public class ParsedItem {

        private String category;

        private String description;

        @SerializedName("guid")
        private Guid guid;

        private String link;

        /**
         * Source for getLogo, getMedium, getScheme, getThumbnails, getUrl and getUrlDai; they call
         * it without a null check and throw NullPointerException if media:content was absent.
         */
        @SerializedName("media:content")
        private Content content;

        /**
         * Has no SerializedName, so Gson reads the key linkType; it is the only ParsedItem field
         * with a setter.
         */
        private String linkType;

        @SerializedName("media:status")
        private Status status;

        private String pubDate;

        /**
         * Only the season id is exposed, through getSeasonId, which returns null when the season
         * is missing.
         */
        @SerializedName("sinclair:season")
        private Season season;

        @SerializedName("sinclair:show")
        private ParsedShow show;

        private String title;

        @SerializedName("sinclair:pagecomponent")
        private SinclairPageComponent sinclairPageComponent;

        public String getCategory() {
            return category;
        }

        public Content getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public Guid getGuid() {
            return guid;
        }

        public String getLink() {
            return link;
        }

        public String getLinkType() {
            return linkType;
        }

        public Content.Thumbnail getLogo() {
            return content.getLogo();
        }

        public String getMedium() {
            return content.getMedium();
        }

        public String getPubDate() {
            return pubDate;
        }

        /**
         * The scheme of the content's category; it can be null even when content exists.
         */
        public String getScheme() {
            return content.getCategoryScheme();
        }

        /**
         * Unlike the getters that delegate to content, this one is null-safe.
         */
        public String getSeasonId() {
            return season == null ? null : season.getId();
        }

        public ParsedShow getShow() {
            return show;
        }

        public Status getStatus() {
            return status;
        }

        public SinclairPageComponent getSinclairPageComponent() {
            return sinclairPageComponent;
        }

        public String getTitle() {
            return title;
        }

        public List<Content.Thumbnail> getThumbnails() {
            return content.getThumbnail();
        }

        public String getUrl() {
            return content.getUrl();
        }

        public String getUrlDai() {
            return content.getSinclairUrl();
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        /**
         * Gson matches isPermaLink under the key isPermaLink, and it defaults to false when
         * absent.
         */
        public class Guid {

            private String content;

            private boolean isPermaLink;

            public String getContent() {
                return content;
            }

            public boolean isPermaLink() {
                return isPermaLink;
            }
        }

        public class ParsedShow {

            private String id;

            public String getId() {
                return id;
            }
        }

        public class Season {

            private String id;

            public String getId() {
                return id;
            }
        }

        /**
         * Used by both ParsedItem and Content.status; state, reason and the display text stay raw
         * strings.
         */
        public class Status {

            @SerializedName("sinclair:displayText")
            private String displayText;

            private String reason;

            private String state;

            public String getDisplayText() {
                return displayText;
            }

            public String getReason() {
                return reason;
            }

            public String getState() {
                return state;
            }
        }

        /**
         * Holds the id and content strings read from the sinclair:pagecomponent key.
         */
        public class SinclairPageComponent {

            private String content;

            private String id;

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }
        }

    }

}
