/*
 * Turns a response body with a declared length of zero into null before any other converter sees
 * it, and passes every other body to the next converter registered in Retrofit.
 */
package com.milavia.tv.fsnet.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 空响应体转为 null, 其它交给后面的转换器(Gson)
 */
public class EmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory and returns the next matching converter, so
        // this factory must be registered before the converter it wraps.
        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // Only an exact length of 0 returns null; an unknown length (-1) or any positive
                // length still goes to the delegate.
                if (body.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
