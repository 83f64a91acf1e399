/*
 * Feeds hand-written guide JSON through Gson and ApiEpgMapper.fromEpgResponse and checks the
 * models that come out. The sample has one category, one channel and three programmes. Their times
 * use two formats, an ISO form with an offset and a compact form with a zone name, and one
 * programme's times cannot be parsed at all. The JSON must be parsed with the adapters registered
 * here, because the mapper works on the objects they build.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.epg.EpgChannelBundleModel;
import com.drabelix.dal.model.epg.EpgProgramModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.sinclairapi.data.response.epg.EpgProgram;
import com.drabelix.sinclairapi.data.response.epg.EpgResponse;
import com.drabelix.sinclairapi.data.typeadapter.CategoryAdapter;
import com.drabelix.sinclairapi.data.typeadapter.EpgResponseAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.List;

public class ApiEpgMapperTest {

    /**
     * Built once and shared by all tests; a Gson instance can be reused after create().
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(EpgProgram.CategoryBundle.class, new CategoryAdapter())
            .registerTypeAdapter(EpgResponse.class, new EpgResponseAdapter())
            .create();

    /**
     * The middle programme's "soon" and "later" times are there to be rejected. The other two
     * cover both time formats and both values of the live flag.
     */
    private static final String BUNDLE = "{"
            + "\"categories\":[{\"order\":1,\"name\":\"News\",\"uuid\":\"c1\"}],"
            + "\"channel\":[{\"id\":\"ch1\",\"display-name\":\"One\",\"num\":\"4\",\"icon\":{\"src\":\"http://img/one.png\"}}],"
            + "\"programme\":["
            + "{\"start\":\"2024-01-31T20:00:00+0000\",\"stop\":\"20240131210000 GMT\",\"sinclair:isLiveProgram\":\"true\","
            + " \"title\":{\"value\":\"Evening News\"},\"desc\":{\"value\":\"Headlines\"},"
            + " \"category\":[{\"value\":\"OTTEpisode\"}],\"episode-num\":[{\"system\":\"onscreen\",\"value\":\"S1E2\"}]},"
            + "{\"start\":\"soon\",\"stop\":\"later\",\"title\":{\"value\":\"Broken\"},\"desc\":{\"value\":\"x\"}},"
            + "{\"start\":\"20240131210000 GMT\",\"stop\":\"2024-01-31T22:30:00+0100\",\"sinclair:isLiveProgram\":\"false\","
            + " \"title\":{\"value\":\"Late Show\"},\"desc\":{\"value\":\"Talk\"}}]}";

    /**
     * One channel in gives one bundle, and every test reads that first bundle.
     */
    private static EpgChannelBundleModel mapBundle() {
        return ApiEpgMapper.fromEpgResponse(GSON.fromJson(BUNDLE, EpgResponse.class)).getEpgChannelBundleModels().get(0);
    }

    @Test
    public void channelsAndCategoriesAreCopied() {
        EpgChannelBundleModel bundle = mapBundle();

        assertEquals("ch1", bundle.getEpgChannelModels().get(0).getChannelId());
        assertEquals("One", bundle.getEpgChannelModels().get(0).getTitle());
        assertEquals("http://img/one.png", bundle.getEpgChannelModels().get(0).getImageUrl());
        // The category keeps its uuid.
        assertEquals("c1", bundle.getEpgCategoryModels().get(0).getCategoryUuid());
    }

    @Test
    public void programTimesParseBothFormsAndUnparsableProgramsAreDropped() {
        List<EpgProgramModel> programs = mapBundle().getEpgProgramModels();

        // Three programmes in, two out; the survivors keep their input order, so index 0 is the
        // news and index 1 the late show.
        assertEquals(2, programs.size());
        // 2024-01-31T20:00Z and 21:00Z (the compact form is read as UTC).
        assertEquals(1706731200000L, programs.get(0).getStartTime().getTime());
        assertEquals(1706734800000L, programs.get(0).getEndTime().getTime());
        // 22:30 at +01:00 is 21:30Z.
        assertEquals(1706734800000L, programs.get(1).getStartTime().getTime());
        assertEquals(1706736600000L, programs.get(1).getEndTime().getTime());
    }

    @Test
    public void programsGetChannelLiveFlagEpisodeAndCategories() {
        List<EpgProgramModel> programs = mapBundle().getEpgProgramModels();

        EpgProgramModel news = programs.get(0);
        // Each programme takes the id of the channel it came with.
        assertEquals("ch1", news.getChannelId());
        assertEquals("Evening News", news.getTitle());
        assertEquals("Headlines", news.getDescription());
        // The string "true" becomes a boolean.
        assertTrue(news.isLiveProgram());
        assertEquals("S1E2", news.getEpisodeId());
        // The OTTEpisode category maps to the Episode enum value.
        assertEquals(PageLayoutCategory.Episode, news.getTeaserCategory().get(0));
        assertFalse(programs.get(1).isLiveProgram());
        // Without episode-num the episode id is an empty string, not null.
        assertEquals("", programs.get(1).getEpisodeId());
    }

    @Test
    public void channelWithoutIconHasNoImage() {
        // No icon object and an empty programme array.
        String bundle = "{\"channel\":[{\"id\":\"ch2\",\"display-name\":\"Two\"}],\"programme\":[]}";

        EpgChannelBundleModel mapped = ApiEpgMapper.fromEpgResponse(GSON.fromJson(bundle, EpgResponse.class))
                .getEpgChannelBundleModels().get(0);

        assertEquals("Two", mapped.getEpgChannelModels().get(0).getTitle());
        // A missing icon leaves the image URL null rather than empty.
        assertNull(mapped.getEpgChannelModels().get(0).getImageUrl());
    }
}
