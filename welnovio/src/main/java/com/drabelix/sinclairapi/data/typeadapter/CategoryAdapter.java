/*
 * Reads a CategoryBundle from JSON that holds either an array of LangValue objects or a single
 * LangValue, and in both cases stores a list in the bundle. Writing goes through a Gson built here
 * without this adapter registered, so it serializes the bundle by reflection and does not call
 * back into write.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CategoryAdapter extends TypeAdapter<EpgProgram.CategoryBundle> {

    @Override
    public void write(JsonWriter out, EpgProgram.CategoryBundle value) throws IOException {
        Gson gson = new GsonBuilder().create();
        gson.toJson(value, EpgProgram.CategoryBundle.class, out);
    }

    @Override
    public EpgProgram.CategoryBundle read(JsonReader in) throws IOException {
        Gson gson = new GsonBuilder().create();
        EpgProgram.CategoryBundle bundle = new EpgProgram.CategoryBundle();

        // For example [{...},{...}] gives a two-entry list and [] gives an empty one.
        if (in.peek() == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            List<EpgProgram.LangValue> tmpList = new ArrayList<>();
            while (in.peek() != JsonToken.END_ARRAY) {
                EpgProgram.LangValue langValue = gson.fromJson(in, EpgProgram.LangValue.class);
                tmpList.add(langValue);
            }
            in.endArray();
            bundle.setCategories(tmpList);
        } else {
            // Any token other than an array start, including a lone object, is handed to Gson as
            // one LangValue and becomes a list of one.
            List<EpgProgram.LangValue> tmpList = new ArrayList<>();
            EpgProgram.LangValue langValue = gson.fromJson(in, EpgProgram.LangValue.class);
            tmpList.add(langValue);
            bundle.setCategories(tmpList);
        }

        return bundle;
    }
}
