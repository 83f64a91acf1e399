/*
 * Unwraps a teaser payload nested as rss, then channel. The channel carries descriptive text and a
 * list of ParsedPageComponent objects under the JSON key pagecomponent. getParsedChannel and
 * getParsedPageComponent walk that chain with no null checks. ParsedChannel is static and fully
 * settable, so it can be built in code apart from a response.
 */
package com.drabelix.sinclairapi.data.response.teaser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParsedTeaserResponse {
    @SerializedName("rss")
    private Rss rss;

    /**
     * Static nested, unlike Rss, so it can be created without an enclosing ParsedTeaserResponse.
     */
    public static class ParsedChannel {
        private String description;
        private String id;
        private String link;
        @SerializedName("pagecomponent")
        private List<ParsedPageComponent> parsedPageComponent;
        private String title;

        /**
         * Private; outside code reads the list only through the outer getParsedPageComponent.
         */
        private List<ParsedPageComponent> getParsedPageComponent() {
            return parsedPageComponent;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setParsedPageComponent(List<ParsedPageComponent> parsedPageComponent) {
            this.parsedPageComponent = parsedPageComponent;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class Rss {
        @SerializedName("channel")
        private ParsedChannel channel;

        private ParsedChannel getChannel() {
            return channel;
        }
    }

    private Rss getRss() {
        return rss;
    }

    public ParsedChannel getParsedChannel() {
        // Throws NullPointerException when rss is null; TeaserResponse returns null in that case
        // instead.
        return getRss().getChannel();
    }

    public List<ParsedPageComponent> getParsedPageComponent() {
        return getRss().getChannel().getParsedPageComponent();
    }
}
