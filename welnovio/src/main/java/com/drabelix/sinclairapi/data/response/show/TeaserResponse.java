/*
 * Unwraps a teaser payload nested as rss, then channel, where the channel holds descriptive fields
 * and one ParsedComponent.ParsedItem. Both public accessors return null instead of throwing when
 * rss or channel is missing.
 */
package com.drabelix.sinclairapi.data.response.show;

import com.google.gson.annotations.SerializedName;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

public class TeaserResponse {

    @SerializedName("rss")
    private Rss rss;

    /**
     * Public, so callers read it directly; id is its only settable field.
     */
    public class Channel {
        private String description;
        private String id;
        /**
         * The JSON key item holds one object here, not a list.
         */
        @SerializedName("item")
        private ParsedComponent.ParsedItem item;
        private String link;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public ParsedComponent.ParsedItem getItem() {
            return item;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Private; its contents are reached only through getParsedChannel and getParsedItem.
     */
    private class Rss {
        @SerializedName("channel")
        private Channel channel;

        private Channel getChannel() {
            return channel;
        }
    }

    public Channel getParsedChannel() {
        // Checks rss before channel; short-circuit evaluation keeps rss.getChannel from running on
        // null.
        if (rss == null || rss.getChannel() == null) return null;
        return getRss().getChannel();
    }

    public ParsedComponent.ParsedItem getParsedItem() {
        if (rss == null || rss.getChannel() == null) return null;
        // Also null when the channel exists but has no item.
        return getRss().getChannel().getItem();
    }

    private Rss getRss() {
        return rss;
    }

}
