/*
 * Retrofit converter factory that answers for every type in both directions. Responses go through
 * BodyResponseConverter and request bodies through GsonRequestBodyConverter, both given the same
 * Gson. Because it never returns null, Retrofit does not consult converter factories added after
 * it.
 */
package com.taltatec.resp.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.taltatec.request.GsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        // A null Gson is rejected at creation with a NullPointerException.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                       Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for each declared type, but BodyResponseConverter still returns
        // a BaseResp.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BodyResponseConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                     Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Request objects are written with the same Gson and the adapter for their declared type.
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
