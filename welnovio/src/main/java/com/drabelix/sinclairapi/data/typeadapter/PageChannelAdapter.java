/*
 * Reads a channel object key by key from the stream, taking link, description, title and id as
 * strings and turning pagecomponent into a list whatever its form. Each page component goes to a
 * Gson that sends ParsedPageComponent to PageComponentAdapter and ParsedComponent.Content to
 * ThumbnailAdapter, so nested one-or-many fields are also read into lists. Writing uses that same
 * Gson, which has no adapter for ParsedChannel and so serializes the channel by reflection.
 */
package com.drabelix.sinclairapi.data.typeadapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedPageComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a {@link ParsedTeaserResponse.ParsedChannel}, whose pagecomponent field may be
 * one object or a list of objects; both forms are read into a list.
 */
@Instrumented
public class PageChannelAdapter extends TypeAdapter<ParsedTeaserResponse.ParsedChannel> {
    /**
     * Each adapter instance builds its own Gson here, which in turn constructs a new
     * PageComponentAdapter and ThumbnailAdapter.
     */
    private Gson mGson = getGsonWithTypeAdapters();

    public static Gson getGsonWithTypeAdapters() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ParsedComponent.Content.class, new ThumbnailAdapter());
        builder.registerTypeAdapter(ParsedPageComponent.class, new PageComponentAdapter());
        Gson gson = builder.create();
        return gson;
    }

    @Override
    public void write(JsonWriter out, ParsedTeaserResponse.ParsedChannel value) throws IOException {
        mGson.toJson(value, ParsedTeaserResponse.ParsedChannel.class, out);
    }


    @Override
    public ParsedTeaserResponse.ParsedChannel read(JsonReader in) throws IOException {
        ParsedTeaserResponse.ParsedChannel parsedChannel = new ParsedTeaserResponse.ParsedChannel();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // A key that appears twice is read twice, and the later value replaces the earlier one
            // through the setter.
            switch (name) {
                case "link":
                    // These four keys go through nextString, which also accepts a number and
                    // returns its text, but throws IllegalStateException on null, booleans,
                    // objects or arrays.
                    parsedChannel.setLink(in.nextString());
                    break;
                case "description":
                    parsedChannel.setDescription(in.nextString());
                    break;
                case "title":
                    parsedChannel.setTitle(in.nextString());
                    break;
                case "id":
                    parsedChannel.setId(in.nextString());
                    break;
                case "pagecomponent":
                    // For example a pagecomponent of [{...},{...}] gives two entries, [] an empty
                    // list, and a lone object one entry.
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        in.beginArray();
                        List<ParsedPageComponent> tmpList = new ArrayList<>();
                        while (in.peek() != JsonToken.END_ARRAY) {
                            ParsedPageComponent pageComponent =
                                    mGson.fromJson(in, ParsedPageComponent.class);
                            tmpList.add(pageComponent);
                        }
                        in.endArray();
                        parsedChannel.setParsedPageComponent(tmpList);
                    } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                        List<ParsedPageComponent> tmpList = new ArrayList<>();
                        ParsedPageComponent pageComponent =
                                mGson.fromJson(in, ParsedPageComponent.class);
                        tmpList.add(pageComponent);
                        parsedChannel.setParsedPageComponent(tmpList);
                    } else {
                        // Any other token, such as null, is consumed so the next name lines up,
                        // and setParsedPageComponent is not called.
                        in.skipValue();
                    }
                    break;
                default:
                    // skipValue consumes the whole value, nested objects and arrays included, for
                    // keys not handled above.
                    in.skipValue();
            }
        }
        in.endObject();

        return parsedChannel;
    }
}
