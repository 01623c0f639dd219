/*
 * Sends a Request through HttpCall and follows at most one 301 or 302 redirect. The client holds
 * timeouts from its builder and the request given by setRequest, which must be called before
 * execute. On a redirect the Location header is resolved against the requested URL, written back
 * into the Request, and the same method and params are sent again; the second response is returned
 * whatever its status.
 */
package com.a.a.a;

import java.net.URL;

/**
 * redirect client for handle http 302,301.
 */
public final class RedirectingClient {

    private int connectTimeout;
    private int readTimeout;
    private Request request;

    /**
     * Uses the builder defaults of 5000 ms for both timeouts.
     */
    public RedirectingClient() {
        this(new RedirectingClientBuilder());
    }

    RedirectingClient(RedirectingClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    private int getConnectTimeout() {
        return this.connectTimeout;
    }

    private int getReadTimeout() {
        return this.readTimeout;
    }

    public final RedirectingClient setRequest(Request request) {
        this.request = request;
        return this;
    }

    public final Response execute() throws Exception {
        // Fills the builder fields directly; CallBuilder.build then adds any GET query and checks
        // the scheme.
        HttpCall.CallBuilder cb = new HttpCall.CallBuilder();
        cb.connectTimeout = connectTimeout;
        cb.readTimeout = readTimeout;
        cb.method = request.getMethod();
        cb.url = request.getUrl();
        cb.params = request.getParams();

        Response response = cb.build().execute();

        if (response.getStatusCode() == 301 || response.getStatusCode() == 302) {
            // An absent Location gives "", which is kept as the URL and makes the second build
            // throw "url can not be empty.".
            String url = response.getHeaders().getHeader("Location");
            // A relative Location is resolved against the URL that was asked for.
            if (!url.isEmpty()) {
                url = new URL(new URL(request.getUrl()), url).toString();
            }
            // Changes the caller's Request, so afterwards it holds the redirect target.
            request.setUrl(url);
            HttpCall.CallBuilder cb2 = new HttpCall.CallBuilder();
            cb2.connectTimeout = connectTimeout;
            cb2.readTimeout = readTimeout;
            cb2.method = request.getMethod();
            cb2.url = url;
            cb2.params = request.getParams();
            response = cb2.build().execute();
        }

        return response;
    }

    /**
     * builder for RedirectingClient.
     */
    public static final class RedirectingClientBuilder {

        int connectTimeout = 5000;
        int readTimeout = 5000;

        public final RedirectingClientBuilder withDefaultConnectTimeout() {
            this.connectTimeout = 5000;
            return this;
        }

        public final RedirectingClientBuilder withDefaultReadTimeout() {
            this.readTimeout = 5000;
            return this;
        }

        public final RedirectingClient build() {
            return new RedirectingClient(this);
        }
    }
}
