/*
 * Feeds a teaser feed in RSS form through Gson with three adapters and ApiTeaserMapper, then
 * checks the rows and teasers. Each page component becomes one row, and each component item
 * becomes one teaser whose fields depend on its medium: video items take streams, status and ads,
 * while document items take only a document URL. The sample mixes forms the parsing must accept: a
 * component given as an array and as a single object, an empty title, an unparsable width and a
 * percent-encoded ad link.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedPageComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;
import com.drabelix.sinclairapi.data.typeadapter.PageChannelAdapter;
import com.drabelix.sinclairapi.data.typeadapter.PageComponentAdapter;
import com.drabelix.sinclairapi.data.typeadapter.ThumbnailAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.List;

public class ApiTeaserMapperTest {

    /**
     * Each adapter reads one of the shapes in the samples: content with thumbnails, page
     * components and the channel.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ParsedComponent.Content.class, new ThumbnailAdapter())
            .registerTypeAdapter(ParsedPageComponent.class, new PageComponentAdapter())
            .registerTypeAdapter(ParsedTeaserResponse.ParsedChannel.class, new PageChannelAdapter())
            .create();

    /**
     * Row one has id pc1 and two items, a video and a document; row two has no id and a single
     * image item written as an object rather than an array.
     */
    private static final String ROWS = "{\"rss\":{\"channel\":{\"id\":\"row-1\",\"pagecomponent\":["
            + "{\"id\":\"pc1\",\"component\":["
            + "{\"item\":{\"title\":\"\",\"guid\":{\"content\":\"g1\"},\"category\":\"OTTEpisode\",\"link\":\"/e/1\","
            + " \"media:content\":{\"medium\":\"video\",\"url\":\"http://v/1.m3u8\",\"sinclair:url\":\"http://dai/1\","
            + "  \"sinclair:isLive\":\"true\",\"media:title\":{\"content\":\"Media title\"},"
            + "  \"media:status\":{\"state\":\"blocked\",\"reason\":\"geo\"},"
            + "  \"media:thumbnail\":[{\"url\":\"http://i/1.jpg\",\"width\":\"640\",\"height\":\"360\"},"
            + "   {\"url\":\"http://i/2.jpg\",\"width\":\"wide\",\"height\":\"360\"}],"
            + "  \"sinclair:ad_preroll\":\"http%3A%2F%2Fads%2Fpre%3Fa%3D1\"}}},"
            + "{\"item\":{\"title\":\"Doc\",\"guid\":{\"content\":\"g2\"},\"media:content\":{\"medium\":\"document\",\"url\":\"/doc/2\"}}}]},"
            + "{\"component\":{\"item\":{\"title\":\"Pic\",\"guid\":{\"content\":\"g3\"},\"media:content\":{\"medium\":\"image\"}}}}]}}}";

    private static List<ApiTeaserResponseModel> rows() {
        return ApiTeaserMapper.fromParsedTeaserResponses(GSON.fromJson(ROWS, ParsedTeaserResponse.class));
    }

    @Test
    public void eachPageComponentIsARowAndARowWithoutIdTakesTheChannelId() {
        List<ApiTeaserResponseModel> rows = rows();

        // Two page components give two rows.
        assertEquals(2, rows.size());
        assertEquals("pc1", rows.get(0).getId());
        assertEquals(2, rows.get(0).getApiTeaserModels().size());
        // The second row has no id of its own, so it takes the channel id row-1.
        assertEquals("row-1", rows.get(1).getId());
        assertEquals("Pic", rows.get(1).getApiTeaserModels().get(0).getTitle());
    }

    @Test
    public void videoTeaserTakesMediaTitleStatusStreamsAndDecodedAds() {
        ApiTeaserModel video = rows().get(0).getApiTeaserModels().get(0);

        assertEquals("g1", video.getId());
        // The item's title is empty, so the media title is used.
        assertEquals("Media title", video.getTitle());
        assertEquals("http://v/1.m3u8", video.getVideoUrl());
        // sinclair:url becomes the DAI URL, alongside the plain stream URL.
        assertEquals("http://dai/1", video.getVideoDaiUrl());
        assertTrue(video.isLive());
        assertEquals("blocked", video.getStatus().getState());
        // The preroll link is percent-decoded: %3A becomes ":", %2F "/", %3F "?" and %3D "=".
        assertEquals("http://ads/pre?a=1", video.getAdPrerollLink());
        assertEquals(640, video.getTeaserThumbnails().get(0).getWidth());
        assertEquals(360, video.getTeaserThumbnails().get(0).getHeight());
        // The width "wide" cannot be parsed and comes out as 1.
        assertEquals(1, video.getTeaserThumbnails().get(1).getWidth());
    }

    @Test
    public void documentTeaserKeepsItsUrlAsDocumentAndHasNoVideo() {
        // Second item of the first row.
        ApiTeaserModel document = rows().get(0).getApiTeaserModels().get(1);

        assertEquals("Doc", document.getTitle());
        assertEquals("/doc/2", document.getDocumentUrl());
        // A document item keeps its URL as the document URL and has neither a video URL nor a
        // status.
        assertNull(document.getVideoUrl());
        assertNull(document.getStatus());
    }

    @Test
    public void aNullComponentIsARowWithoutTeasers() {
        // The first component is JSON null.
        String rows = "{\"rss\":{\"channel\":{\"id\":\"row-2\",\"pagecomponent\":["
                + "{\"id\":\"pc9\",\"component\":null},"
                + "{\"id\":\"pc10\",\"component\":{\"item\":{\"title\":\"Pic\",\"guid\":{\"content\":\"g4\"},"
                + "\"media:content\":{\"medium\":\"image\"}}}}]}}}";

        List<ApiTeaserResponseModel> mapped = ApiTeaserMapper.fromParsedTeaserResponses(
                GSON.fromJson(rows, ParsedTeaserResponse.class));

        assertEquals(2, mapped.size());
        assertEquals("pc9", mapped.get(0).getId());
        // A null component still makes a row, with an empty teaser list rather than null.
        assertTrue(mapped.get(0).getApiTeaserModels().isEmpty());
        assertEquals("Pic", mapped.get(1).getApiTeaserModels().get(0).getTitle());
    }
}
