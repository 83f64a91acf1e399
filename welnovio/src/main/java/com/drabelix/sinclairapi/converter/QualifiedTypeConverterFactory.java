/*
 * Retrofit converter factory that routes each conversion to one of three delegate factories by
 * qualifier annotation. For responses Retrofit passes the method annotations; for request bodies
 * only the parameter annotations are checked, while the method annotations are forwarded
 * unchanged. The first qualifier in array order wins, and with none the XML factory is used;
 * whatever a delegate returns, including null, is passed back as is, and Retrofit reads null as
 * this factory declining.
 */
package com.drabelix.sinclairapi.converter;

import com.drabelix.sinclairapi.converter.annotations.Empty;
import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.converter.annotations.Scalar;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Chooses a converter per service method or body parameter from its qualifier annotation:
 * {@link Json} uses the JSON factory, {@link Scalar} the scalars factory, {@link Empty} discards
 * the response body, and anything without a qualifier falls back to the XML factory.
 */
public class QualifiedTypeConverterFactory extends Converter.Factory {

    private final Converter.Factory jsonFactory;
    private final Converter.Factory xmlFactory;
    private final Converter.Factory scalarFactory;

    public QualifiedTypeConverterFactory(Converter.Factory jsonFactory, Converter.Factory xmlFactory,
                                         Converter.Factory scalarFactory) {
        this.jsonFactory = jsonFactory;
        this.xmlFactory = xmlFactory;
        this.scalarFactory = scalarFactory;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Other annotations such as @GET are skipped, e.g. a method with @GET and @Json gets the
        // JSON converter.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Json) {
                return jsonFactory.responseBodyConverter(type, annotations, retrofit);
            }
            if (annotation instanceof Scalar) {
                return scalarFactory.responseBodyConverter(type, annotations, retrofit);
            }
            // Handled without any delegate and regardless of the declared type, for calls whose
            // body the caller doesn't read.
            if (annotation instanceof Empty) {
                return EmptyBodyConverter.INSTANCE;
            }
        }
        return xmlFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // No @Empty case here: @Empty on a body parameter is ignored and the XML factory
        // serializes it.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof Json) {
                return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
            if (annotation instanceof Scalar) {
                return scalarFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        }
        return xmlFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Closes the response body without reading it, so the call's body is always null.
     */
    private static final class EmptyBodyConverter implements Converter<ResponseBody, Object> {
        /**
         * One shared instance is enough because the converter keeps no state.
         */
        static final EmptyBodyConverter INSTANCE = new EmptyBodyConverter();

        @Override
        public Object convert(ResponseBody value) throws IOException {
            // Closing releases the connection without reading the bytes; returning null makes the
            // response body null even on success.
            value.close();
            return null;
        }
    }
}
