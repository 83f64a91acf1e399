/*
 * Unwraps a search result nested as rss, then channel, then pagecomponent, into the
 * ParsedComponent list inside it. The inner classes mirror that nesting through Gson key names.
 * getParsedComponents walks the whole chain in one expression.
 */
package com.drabelix.sinclairapi.data.response.search;

import com.google.gson.annotations.SerializedName;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedPageComponent;

import java.util.List;

public class SearchContentResponse {

    @SerializedName("rss")
    private Rss rss;

    public class ParsedChannel {

        private String description;
        private String link;
        /**
         * Maps pagecomponent to one object here, while ParsedTeaserResponse maps the same key to a
         * list.
         */
        @SerializedName("pagecomponent")
        private ParsedPageComponent parsedPageComponent;
        private String title;

        private ParsedPageComponent getParsedPageComponent() {
            return parsedPageComponent;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public class Rss {
        @SerializedName("channel")
        private ParsedChannel channel;

        private ParsedChannel getChannel() {
            return channel;
        }
    }

    /**
     * Private; reads the same first two links that getParsedComponents uses.
     */
    private ParsedChannel getParsedChannel() {
        return getRss().getChannel();
    }

    private Rss getRss() {
        return rss;
    }

    public List<ParsedComponent> getParsedComponents() {
        // No link is null-checked, so a missing rss, channel or pagecomponent throws
        // NullPointerException here.
        return getRss().getChannel().getParsedPageComponent().getParsedComponent();
    }
}
