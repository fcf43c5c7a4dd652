/*
 * Plain-text server reply parsed as code:data, with factories for OK and ERROR replies. It also
 * has a Retrofit converter factory that turns response bodies into Response and sends String
 * request bodies as text/xml. equals and hashCode use only code, so two replies with the same code
 * but different data are equal. hasError treats any code other than "OK", including null, as an
 * error.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.ixvono.gesicamobile.util.StrUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class Response {
    /**
     * Returned by from for null or empty input. Because equals compares only code, any Response
     * with code ERROR_UNKNOW matches it.
     */
    public static final Response ERROR_UNKNOW = new Response("ERROR_UNKNOW", null);
    /**
     * Il s'agit d'une chaîne alphanumérique quelconque ayant les significations suivantes :
     * <ul>
     *     <li>"OK", en cas de retour normal</li>
     *     <li>"ERROR", en cas d'erreur</li>
     * </ul>
     */
    public final String code;
    /**
     * Données associées au code de retour
     */
    public final String data;

    public Response(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public static Response from(String responseStr) {
        if (StrUtils.isEmpty(responseStr)) {
            return ERROR_UNKNOW;
        }
        // Splits at the first colon only, so data may contain colons. "OK:a:b" gives code "OK" and
        // data "a:b"; "OK" alone gives null data, and ":x" gives an empty code.
        final String[] firstColumnSplitted = responseStr.split(":", 2);
        final String code = firstColumnSplitted[0];
        final String data = (firstColumnSplitted.length > 1) ? firstColumnSplitted[1] : null;
        return new Response(code, data);
    }

    public static Response error(String label) {
        return new Response("ERROR", label);
    }

    public static Response success() {
        return success(null);
    }

    public static Response success(String s) {
        return new Response("OK", s);
    }


    public boolean hasError() {
        return !"OK".equals(code);
    }

    /**
     * Returns null rather than an empty array when there is no data; sep is a regular expression,
     * as String.split requires.
     */
    public String[] getDataItems(String sep) {
        return (data == null) ? null : data.split(sep);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Response response = (Response) o;
        return code != null ? code.equals(response.code) : response.code == null;
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Null data prints as code:null.
        return code + ":" + data;
    }

    // Convertisseurs entre Response et les chaines xml
    public static class ConverterFactory extends Converter.Factory {

        /**
         * Reads the whole body as a string and parses it with from, so an empty body yields
         * ERROR_UNKNOW.
         */
        final static Converter<ResponseBody, Response> responseConverter = value -> Response.from(value.string());

        final static Converter<String, RequestBody> requestConverter = value ->
                RequestBody.create(MediaType.parse("text/xml"), value);

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next registered factory for any other type.
            if (type == Response.class) {
                return responseConverter;
            }
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type == String.class) {
                return requestConverter;
            }
            return null;
        }
    }
}
