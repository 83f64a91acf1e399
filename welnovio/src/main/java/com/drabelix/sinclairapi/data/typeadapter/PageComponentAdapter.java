/*
 * Reads a page component object from the stream, taking id as a string and turning component into
 * a list of ParsedComponent whether it arrives as an array, a single object or something else.
 * Each component is read by a Gson that routes ParsedComponent.Content to ThumbnailAdapter, so
 * content objects nested inside components get the same one-or-many handling. Writing uses that
 * Gson as well, which serializes the page component by reflection because it has no adapter for
 * ParsedPageComponent.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a {@link ParsedPageComponent}, whose component field may be one object or a list
 * of objects; both forms are read into a list.
 */
@Instrumented
public class PageComponentAdapter extends TypeAdapter<ParsedPageComponent> {
    /**
     * Built for each instance; each construction also creates a ThumbnailAdapter with its own
     * plain Gson.
     */
    private Gson mGson = getGsonWithTypeAdapters();

    public static Gson getGsonWithTypeAdapters() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ParsedComponent.Content.class, new ThumbnailAdapter());
        Gson gson = builder.create();
        return gson;
    }

    @Override
    public void write(JsonWriter out, ParsedPageComponent value) throws IOException {
        mGson.toJson(value, ParsedPageComponent.class, out);
    }

    @Override
    public ParsedPageComponent read(JsonReader in) throws IOException {
        ParsedPageComponent parsedPageComponent = new ParsedPageComponent();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "id":
                    // id must be a string or a number; nextString throws IllegalStateException on
                    // null or nested values.
                    parsedPageComponent.setId(in.nextString());
                    break;
                case "component":
                    // An array of two objects gives two entries and [] gives an empty list; a lone
                    // object gives a one-entry list.
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        in.beginArray();
                        List<ParsedComponent> tmpList = new ArrayList<>();
                        while (in.peek() != JsonToken.END_ARRAY) {
                            ParsedComponent component = mGson.fromJson(in, ParsedComponent.class);
                            tmpList.add(component);
                        }
                        in.endArray();
                        parsedPageComponent.setParsedComponent(tmpList);
                    } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                        List<ParsedComponent> tmpList = new ArrayList<>();
                        ParsedComponent component = mGson.fromJson(in, ParsedComponent.class);
                        tmpList.add(component);
                        parsedPageComponent.setParsedComponent(tmpList);
                    } else {
                        in.skipValue();
                        parsedPageComponent.setParsedComponent(new ArrayList<>());
                    }
                    // Any other token, for example null, is skipped and gives an empty list, so the
                    // reader stays aligned with the next field.
                    break;
                default:
                    // Unknown keys are skipped whole, nested values included, so the loop stays on
                    // the next name.
                    in.skipValue();
            }
        }
        in.endObject();
        return parsedPageComponent;
    }
}
