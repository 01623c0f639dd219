/*
 * Holds the URL, method, parameters and headers for one call, put together by RequestBuilder. The
 * builder starts as a GET with an empty header set and refuses to build without a URL. The URL
 * stays changeable after building, and RedirectingClient uses setUrl to store a redirect target.
 */
package com.a.a.a;

/**
 * request.
 *
 */
public final class Request {

    private String url;
    private String method;
    private Headers headers;
    private RequestParams params;

    /**
     * Keeps the builder's Headers and params objects rather than copies.
     */
    Request(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMethod() {
        return method;
    }

    private void setMethod(String method) {
        this.method = method;
    }

    public final RequestParams getParams() {
        return params;
    }

    private void setParams(RequestParams params) {
        this.params = params;
    }

    private Headers getHeaders() {
        return headers;
    }

    private void setHeaders(Headers headers) {
        this.headers = headers;
    }

    /**
     * builder for request.
     */
    public static final class RequestBuilder {

        String url;
        String method;
        RequestParams params;
        Headers headers;

        public RequestBuilder() {
            this.method = "GET";
            // Each builder gets its own empty Headers, so setHeader and addHeader never touch
            // another builder's map.
            this.headers = new Headers.HeadersBuilder().build();
        }

        public final RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final RequestBuilder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        /**
         * GET and POST are the only methods offered, matching those HttpCall accepts.
         */
        public final RequestBuilder useGet() {
            this.method = "GET";
            return this;
        }

        public final RequestBuilder usePost() {
            this.method = "POST";
            return this;
        }

        private RequestBuilder setHeader(String name, String value) {
            headers.setHeader(name, value);
            return this;
        }

        private RequestBuilder addHeader(String name, String value) {
            headers.addHeader(name, value);
            return this;
        }

        public final Request build() {
            // Only null is checked here; an empty URL or one with another scheme fails later in
            // HttpCall.CallBuilder.build.
            if (this.url == null) {
                throw new IllegalStateException("url == null");
            }

            return new Request(this);
        }
    }
}
