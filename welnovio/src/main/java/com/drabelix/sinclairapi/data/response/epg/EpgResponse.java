/*
 * Wraps a guide document whose root element is tv, grouping its channels, programmes and
 * categories into EpgResponseBundle objects. Each bundle reads the three kinds as inline lists, so
 * those children appear directly in the parent element. The non-strict root skips any other
 * content. The outer list has a setter, so code can assemble the bundles itself.
 */
package com.drabelix.sinclairapi.data.response.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tv", strict = false)
public class EpgResponse {
    private List<EpgResponseBundle> epgResponseBundles;

    /**
     * Within a bundle, channels and programmes are linked only by matching EpgProgram channel ids
     * against EpgChannel ids. This class does not pair them.
     */
    public static class EpgResponseBundle {

        @SerializedName("categories")
        @ElementList(inline = true)
        private List<EpgCategoryModel> categories;

        @SerializedName("channel")
        @ElementList(inline = true)
        private List<EpgChannel> channels;

        @SerializedName("programme")
        @ElementList(inline = true)
        private List<EpgProgram> programs;

        /**
         * Each getter returns null, not an empty list, when the matching elements or keys are
         * absent.
         */
        public List<EpgCategoryModel> getCategories() {
            return this.categories;
        }

        public List<EpgChannel> getChannels() {
            return this.channels;
        }

        public List<EpgProgram> getPrograms() {
            return this.programs;
        }
    }

    public List<EpgResponseBundle> getEpgResponseBundles() {
        return this.epgResponseBundles;
    }

    public void setEpgResponseBundles(List<EpgResponseBundle> epgResponseBundles) {
        this.epgResponseBundles = epgResponseBundles;
    }
}
