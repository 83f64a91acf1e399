/*
 * Reads one media content object key by key into a ParsedComponent.Content, taking scalar values
 * straight from the stream and handing nested objects to a plain Gson that reads them by
 * reflection. The restriction and thumbnail keys accept either an array or a single object and end
 * up as lists. Keys that may hold a boolean or a string are stored as strings. Unknown keys are
 * skipped, and a key that repeats is read again and its setter called again.
 */
package com.drabelix.sinclairapi.data.typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a {@link ParsedComponent.Content}, whose thumbnail and restriction fields may be
 * one object or a list of objects; both forms are read into a list.
 */
@Instrumented
public class ThumbnailAdapter extends TypeAdapter<ParsedComponent.Content> {
    /**
     * A Gson with no adapters registered, so the nested types below are read by reflection and
     * this adapter is never re-entered from inside read or write.
     */
    private Gson mGson = new Gson();

    @Override
    public void write(JsonWriter out, ParsedComponent.Content value) throws IOException {
        mGson.toJson(value, ParsedComponent.Content.class, out);
    }


    @Override
    public ParsedComponent.Content read(JsonReader in) throws IOException {
        ParsedComponent.Content content = new ParsedComponent.Content();
        // Preset so medium has a value even when the key is absent; a medium key later in the
        // object overwrites it.
        content.setMedium("");

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "medium":
                    // Like the other nextString reads, this takes a string or a number as text and
                    // throws IllegalStateException on null, booleans, objects or arrays.
                    content.setMedium(in.nextString());
                    break;
                case "url":
                    content.setUrl(in.nextString());
                    break;
                case "duration":
                    // nextDouble also parses a quoted number, and the cast truncates toward zero:
                    // 12.9 becomes 12, "30" becomes 30, and a value past the int range such as 3e9
                    // is clamped to 2147483647.
                    content.setDuration((int) in.nextDouble());
                    break;
                case "expression":
                    content.setExpression(in.nextString());
                    break;
                case "type":
                    content.setType(in.nextString());
                    break;
                case "media:status":
                    // Nested values like this one are read with the plain Gson, which expects an
                    // object for the class; a JSON null gives a null status.
                    ParsedComponent.ParsedItem.Status mediaStatus =
                            mGson.fromJson(in, ParsedComponent.ParsedItem.Status.class);
                    content.setStatus(mediaStatus);
                    break;
                case "media:description":
                    ParsedComponent.Content.StringContent mediaDescription =
                            mGson.fromJson(in, ParsedComponent.Content.StringContent.class);
                    content.setMediaDescription(mediaDescription);
                    break;
                case "media:title":
                    ParsedComponent.Content.StringContent mediaTitle =
                            mGson.fromJson(in, ParsedComponent.Content.StringContent.class);
                    content.setMediaTitle(mediaTitle);
                    break;
                case "media:restriction":
                    // An array of restrictions becomes a list in the same order and [] an empty
                    // list; a single object becomes a one-entry list.
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        in.beginArray();
                        List<ParsedComponent.Content.Restriction> restrictionList =
                                new ArrayList<>();
                        while (in.peek() != JsonToken.END_ARRAY) {
                            ParsedComponent.Content.Restriction restriction =
                                    mGson.fromJson(in, ParsedComponent.Content.Restriction.class);
                            restrictionList.add(restriction);
                        }
                        in.endArray();
                        content.setRestriction(restrictionList);
                    } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                        ParsedComponent.Content.Restriction restriction =
                                mGson.fromJson(in, ParsedComponent.Content.Restriction.class);
                        List<ParsedComponent.Content.Restriction> restrictionList =
                                new ArrayList<>();
                        restrictionList.add(restriction);
                        content.setRestriction(restrictionList);
                    } else {
                        // Any other token, such as null, is consumed and setRestriction is not
                        // called, so the reader stays on the next name.
                        in.skipValue();
                    }
                    break;
                case "media:thumbnail":
                    // Same one-or-many rule as media:restriction: two thumbnail objects give two
                    // entries and a lone object gives a list of one.
                    if (in.peek() == JsonToken.BEGIN_ARRAY) {
                        in.beginArray();
                        List<ParsedComponent.Content.Thumbnail> thumbnailList = new ArrayList<>();
                        while (in.peek() != JsonToken.END_ARRAY) {
                            ParsedComponent.Content.Thumbnail thumbnail =
                                    mGson.fromJson(in, ParsedComponent.Content.Thumbnail.class);
                            thumbnailList.add(thumbnail);
                        }
                        in.endArray();
                        content.setThumbnail(thumbnailList);
                    } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                        ParsedComponent.Content.Thumbnail thumbnail =
                                mGson.fromJson(in, ParsedComponent.Content.Thumbnail.class);
                        List<ParsedComponent.Content.Thumbnail> thumbnailList = new ArrayList<>();
                        thumbnailList.add(thumbnail);
                        content.setThumbnail(thumbnailList);
                    } else {
                        // Other tokens are skipped without calling setThumbnail.
                        in.skipValue();
                    }
                    break;
                case "sinclair:url":
                    content.setSinclairUrl(in.nextString());
                    break;
                case "sinclair:isLive":
                    // A JSON boolean is turned into its text, so true and "true" both store
                    // "true"; a number such as 1 is read by nextString as "1".
                    content.setIsLive(in.peek() == JsonToken.BOOLEAN
                            ? String.valueOf(in.nextBoolean()) : in.nextString());
                    break;
                case "sinclair:isLiveProgram":
                    content.setIsLiveProgram(in.peek() == JsonToken.BOOLEAN
                            ? String.valueOf(in.nextBoolean()) : in.nextString());
                    break;
                case "sinclair:ident":
                    content.setIdent(in.nextString());
                    break;
                case "sinclair:action":
                    content.setAction(in.nextString());
                    break;
                case "sinclair:action_value":
                    content.setActionValue(in.nextString());
                    break;
                case "sinclair:drm_url":
                    content.setSinclairDrmUrl(in.nextString());
                    break;
                case "sinclair:drm":
                    content.setSinclairDrm(in.nextString());
                    break;
                case "sinclair:attribution":
                    content.setAttribution(in.nextString());
                    break;
                case "media:category":
                    ParsedComponent.Content.Category category =
                            mGson.fromJson(in, ParsedComponent.Content.Category.class);
                    content.setCategory(category);
                    break;
                case "sinclair:logo":
                    // The logo reuses the Thumbnail class, but unlike media:thumbnail only a
                    // single object is accepted here; an array makes the plain Gson throw
                    // JsonSyntaxException.
                    ParsedComponent.Content.Thumbnail logo =
                            mGson.fromJson(in, ParsedComponent.Content.Thumbnail.class);
                    content.setLogo(logo);
                    break;
                case "sinclair:action_config":
                    ParsedComponent.Content.ActionConfig actionConfig =
                            mGson.fromJson(in, ParsedComponent.Content.ActionConfig.class);
                    content.setActionConfig(actionConfig);
                    break;
                case "sinclair:ad_preroll":
                    content.setAdPreroll(in.nextString());
                    break;
                case "sinclair:ad_midroll":
                    // The midroll is a nested object read into an AdBundle, while preroll and
                    // postroll are plain strings.
                    ParsedComponent.Content.AdBundle adBundle =
                            mGson.fromJson(in, ParsedComponent.Content.AdBundle.class);
                    content.setAdMidroll(adBundle);
                    break;
                case "sinclair:ad_postroll":
                    content.setAdPostroll(in.nextString());
                    break;
                default:
                    // skipValue consumes the whole value of an unhandled key, nested objects and
                    // arrays included, keeping the loop aligned on names.
                    in.skipValue();
            }
        }
        in.endObject();
        return content;
    }
}
