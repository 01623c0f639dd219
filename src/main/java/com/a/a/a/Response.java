/*
 * Holds the status code, raw body bytes and headers of one finished call and converts the body to
 * text or JSON on demand. HttpCall sets ResponseBuilder's fields directly and passes the builder
 * to the package-private constructor. Each conversion reads the byte array afresh through a new
 * stream, so the body can be converted any number of times.
 */
package com.a.a.a;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * response.
 */
public final class Response {

    private int statusCode;
    private byte[] body;
    private Headers headers;

    Response(ResponseBuilder builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.headers = builder.headers;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final boolean isSuccessful() {
        // Only 2xx counts as success; 3xx and the builder default of -1 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    private byte[] getBody() {
        return this.body;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    /**
     * transform the body to String type.
     *
     * @return string
     */
    public final String getBodyAsString() {
        // Any exception while reading, including one from a null body, is swallowed and leaves
        // null as the result.
        String result = null;
        try {
            result = StreamUtils.readString(new ByteArrayInputStream(body));
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * transform body to JSONObject.
     *
     * @return json obejct
     * @throws JSONException
     */
    private JSONObject toJsonObject() throws JSONException {
        return new JSONObject(getBodyAsString());
    }

    private JSONArray toJsonArray() throws JSONException {
        // An empty body gives an empty array instead of a JSONException.
        if (getBodyAsString().length() == 0) {
            return new JSONArray();
        }
        return new JSONArray(getBodyAsString());
    }

    /**
     * build response.
     */
    public static final class ResponseBuilder {

        /**
         * -1 marks that no status was set.
         */
        int statusCode = -1;
        byte[] body;
        Headers headers;

        private ResponseBuilder setStatusCode(int code) {
            statusCode = code;
            return this;
        }

        private ResponseBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        private ResponseBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        private Response build() {
            return new Response(this);
        }
    }
}
