/*
 * Reads an EpgResponse from JSON whose top level is either an array of bundle objects or a single
 * bundle object, and stores a list of EpgResponseBundle in both cases. Each bundle is read through
 * a Gson that routes nested ParsedChannel values to PageChannelAdapter and CategoryBundle values
 * to CategoryAdapter, so one-or-many fields deeper in the tree are also read into lists.
 */
package com.drabelix.sinclairapi.data.typeadapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.drabelix.sinclairapi.data.response.epg.EpgProgram;
import com.drabelix.sinclairapi.data.response.epg.EpgResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EpgResponseAdapter extends TypeAdapter<EpgResponse> {
    /**
     * Built once for each adapter instance at construction. This also constructs a
     * PageChannelAdapter, whose own Gson creates PageComponentAdapter and ThumbnailAdapter
     * instances, so one EpgResponseAdapter brings up the whole adapter chain.
     */
    private Gson mGson = getGsonWithTypeAdapters();

    public static Gson getGsonWithTypeAdapters() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ParsedTeaserResponse.ParsedChannel.class, new PageChannelAdapter());
        builder.registerTypeAdapter(EpgProgram.CategoryBundle.class, new CategoryAdapter());
        Gson gson = builder.create();
        return gson;
    }

    @Override
    public void write(JsonWriter out, EpgResponse value) throws IOException {
        // serialization is not supported
    }

    @Override
    public EpgResponse read(JsonReader in) throws IOException {
        EpgResponse epgResponse = new EpgResponse();

        // For example [{...},{...}] yields two bundles, [] an empty list, and a lone object a list
        // of one.
        if (in.peek() == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            List<EpgResponse.EpgResponseBundle> tmpList = new ArrayList<>();

            while (in.peek() != JsonToken.END_ARRAY) {
                EpgResponse.EpgResponseBundle bundle = mGson.fromJson(in, EpgResponse.EpgResponseBundle.class);
                tmpList.add(bundle);
            }
            in.endArray();
            epgResponse.setEpgResponseBundles(tmpList);
        } else {
            List<EpgResponse.EpgResponseBundle> tmpList = new ArrayList<>();
            EpgResponse.EpgResponseBundle bundle = mGson.fromJson(in, EpgResponse.EpgResponseBundle.class);
            tmpList.add(bundle);
            epgResponse.setEpgResponseBundles(tmpList);
        }

        return epgResponse;
    }

}
