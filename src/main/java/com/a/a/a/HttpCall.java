/*
 * Runs one blocking HTTP or HTTPS request and turns the outcome into a Response. CallBuilder
 * checks the URL scheme, puts GET parameters into the query string and fills in default timeouts;
 * execute then picks the HTTPS or plain path from the scheme. Both paths copy request headers,
 * send a form-encoded body for POST, read the status, headers and whole body (unzipping gzip), and
 * store them in fields that execute packs into a Response. The response state lives in instance
 * fields, so a second execute on the same call overwrites it.
 */
package com.a.a.a;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * http call.
 */

public final class HttpCall {

    /**
     * Already includes any GET query added by CallBuilder.build.
     */
    private String url;
    private String method;
    private int connectTimeout;
    private int readTimeout;
    private RequestParams params;
    private Headers requestHeaders;

    /**
     * Filled by executeHttps or executePlain and read only after one of them has returned.
     */
    private int responseCode;
    private InputStream responseStream;
    private byte[] responseBody;
    private Headers responseHeaders;
    /**
     * Derived from the URL scheme in CallBuilder.build.
     */
    private boolean useHttps;

    HttpCall(CallBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.useHttps = builder.useHttps;
        this.requestHeaders = builder.headers;
    }

    /**
     * execute the http call.
     *
     * @return return response
     * @throws Exception may be throw exception when connect and read content
     */
    public final Response execute() throws Exception {
        // judge is whether https
        if (useHttps) {
            executeHttps();
        } else {
            executePlain();
        }

        // Only reached when the chosen path returned normally; any exception from it propagates
        // and no Response is built.
        Response.ResponseBuilder builder = new Response.ResponseBuilder();
        builder.statusCode = responseCode;
        builder.body = responseBody;
        builder.headers = responseHeaders;

        return new Response(builder);

    }

    /**
     * Uses a trust manager that first checks each certificate's validity dates and then applies
     * the platform's default trust check, plus a hostname verifier built on the default one.
     */
    private void executeHttps() throws Exception {
        HttpsURLConnection httpsConn = null;
        OutputStream out = null;
        try {
            // system trust store, used to verify the server chain
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // Takes the first manager from the default factory initialised with the system key
            // store; the cast assumes it is an X509TrustManager.
            final X509TrustManager systemTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            TrustManager[] tm = {new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                        throws CertificateException {
                    // A null or empty chain is rejected with IllegalArgumentException before any
                    // date check; checkValidity throws a CertificateException for a certificate
                    // that is expired or not yet valid, so the system check runs only on a chain
                    // whose dates all hold.
                    if (x509Certificates == null) {
                        throw new IllegalArgumentException(
                                "check Server X509Certificates is null.");
                    }
                    if (x509Certificates.length > 0) {
                        for (X509Certificate x509Certificate : x509Certificates) {
                            x509Certificate.checkValidity();
                        }
                    } else {
                        throw new IllegalArgumentException(
                                "check Server X509Certificates is empty.");
                    }
                    // The chain must also lead to a root the platform trusts; a failure here
                    // rejects the handshake.
                    systemTrustManager.checkServerTrusted(x509Certificates, s);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            }};
            // The context gets no key managers, so no client certificate is offered, and a null
            // SecureRandom lets the provider choose one.
            SSLContext sslCtx = SSLContext.getInstance("SSL");
            sslCtx.init(null, tm, null);
            // create web link
            URL targetUrl = new URL(url);
            // create a link object with HttpsURLConnection
            httpsConn = (HttpsURLConnection) targetUrl.openConnection();
            httpsConn.setSSLSocketFactory(sslCtx.getSocketFactory());
            httpsConn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            // Set last, so this verifier is the one in effect: it checks the session against the
            // host of the requested URL using the platform default verifier, not against the
            // hostname argument.
            httpsConn.setHostnameVerifier(new HostnameVerifier() {

                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(targetUrl.getHost(), session);
                }
            });

            // set connect and read timeout info.
            httpsConn.setConnectTimeout(connectTimeout);
            // Both values are milliseconds; CallBuilder ensures they are positive.
            httpsConn.setReadTimeout(readTimeout);

            // Each name is sent once, with all its values joined by semicolons through getHeader.
            if (requestHeaders != null && requestHeaders.getHeaders() != null) {
                HashMap<String, List<String>> map = requestHeaders.getHeaders();
                Iterator<String> i = map.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next();
                    httpsConn.setRequestProperty(key, requestHeaders.getHeader(key));
                }
            }

            // if using the post method
            if (this.method.equalsIgnoreCase("POST")) {
                httpsConn.setRequestMethod("POST");
                // Set after the copied headers, so it replaces any Content-Type given there.
                httpsConn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpsConn.setDoInput(true);
                httpsConn.setDoOutput(true);
                httpsConn.setUseCaches(false);

                // An absent or empty parameter set sends no body, as on the plain HTTP path.
                if (params != null && params.entries != null && params.entries.size() > 0) {
                    // params.toString() gives the encoded body; Content-Length is the UTF-8 byte
                    // count, not the character count.
                    byte[] bytes = params.toString().getBytes("UTF-8");
                    httpsConn.setRequestProperty("Content-Length",
                            Integer.toString(bytes.length));
                    out = httpsConn.getOutputStream();
                    out.write(bytes);
                    out.flush();
                }
            } else if (this.method.equalsIgnoreCase("GET")) {
                httpsConn.setRequestMethod("GET");
            } else {
                // Only GET and POST are accepted here; CallBuilder does not check the method
                // against this list.
                throw new IllegalArgumentException("unsupported http method:"
                        + this.method);

            }
            //get response code from server
            responseCode = httpsConn.getResponseCode();
            // HttpURLConnection.getInputStream throws for error statuses (400 and up), so for
            // those execute ends in an exception rather than a Response carrying the code.
            responseStream = httpsConn.getInputStream();
            // Keys come as the connection reports them, which can include a null key for the
            // status line.
            responseHeaders = new Headers.HeadersBuilder().addAll(
                    httpsConn.getHeaderFields()).build();
            if ((responseStream != null)
                    && "gzip".equals(httpsConn.getContentEncoding())) {
                // Wraps only when the server reports gzip encoding, so the stored body is already
                // decompressed.
                responseStream = new GZIPInputStream(responseStream);
            }
            responseBody = StreamUtils.readFully(responseStream);
        } catch (Exception e) {
            throw e;
        } finally {
            // httpsConn stays null if an earlier step threw; the NullPointerException from
            // disconnect is swallowed here, and each cleanup step has its own try so one failure
            // does not skip the rest.
            try {
                httpsConn.disconnect();
            } catch (Exception ignore) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {

                }
            }
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception ignore) {

            }
        }

    }

    /**
     * Same steps as executeHttps, with no TLS setup, used for URLs that start with "http:".
     */
    private void executePlain() throws Exception {
        HttpURLConnection urlConn = null;

        OutputStream out = null;
        try {
            // create web link
            URL targetUrl = new URL(url);
            // create a link object with HttpURLConnection

            urlConn = (HttpURLConnection) targetUrl.openConnection();

            // set connect and read timeout info.
            urlConn.setConnectTimeout(connectTimeout);
            urlConn.setReadTimeout(readTimeout);

            // Each name is sent once, with its values joined by semicolons through getHeader.
            if (requestHeaders != null && requestHeaders.getHeaders() != null) {
                HashMap<String, List<String>> map = requestHeaders.getHeaders();
                Iterator<String> i = map.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next();
                    urlConn.setRequestProperty(key, requestHeaders.getHeader(key));
                }
            }
            // if using the post method
            if (this.method.equalsIgnoreCase("POST")) {
                urlConn.setRequestMethod("POST");
                // Set after the copied headers, so it replaces any Content-Type given there.
                urlConn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                urlConn.setDoInput(true);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);

                // An absent or empty parameter set simply sends no body.
                if (params != null && params.entries != null && params.entries.size() > 0) {
                    byte[] bytes = params.toString().getBytes("UTF-8");

                    urlConn.setRequestProperty("Content-Length",
                            Integer.toString(bytes.length));
                    out = urlConn.getOutputStream();
                    out.write(bytes);
                    out.flush();
                }
            } else if (this.method.equalsIgnoreCase("GET")) {
                urlConn.setRequestMethod("GET");
            } else {
                throw new IllegalArgumentException("unsupported http method:"
                        + this.method);

            }
            //get response code from server
            responseCode = urlConn.getResponseCode();
            // For error statuses this throws, so the call fails instead of returning the code.
            responseStream = urlConn.getInputStream();
            responseHeaders = new Headers.HeadersBuilder().addAll(
                    urlConn.getHeaderFields()).build();
            if ((responseStream != null)
                    && "gzip".equals(urlConn.getContentEncoding())) {
                // Decompresses only when the server reports gzip encoding.
                responseStream = new GZIPInputStream(responseStream);
            }
            responseBody = StreamUtils.readFully(responseStream);
        } catch (Exception e) {
            throw e;
        } finally {
            // urlConn stays null if opening the connection failed; that NullPointerException is
            // swallowed like any other cleanup failure.
            try {
                urlConn.disconnect();
            } catch (Exception ignore) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {

                }
            }
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * <ul>
     * <li>builder for HttpCall.
     * <li>you can set all the parameters, if not will throw NPE.
     * <li>Timeout setting, the default 5s.
     * </ul>
     */
    public static final class CallBuilder {

        /**
         * Package-visible so RedirectingClient fills these directly; the setters below are
         * private.
         */
        String url;
        String method;
        int connectTimeout;
        int readTimeout;
        RequestParams params;
        Headers headers;
        boolean useHttps;

        private CallBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        private CallBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        private CallBuilder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        private CallBuilder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        private CallBuilder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        private CallBuilder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public final HttpCall build() {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException(
                        "url can not be empty.");
            }
            if (url.regionMatches(true, 0, "http:", 0, 5)) {
                useHttps = false;
            } else if (url.regionMatches(true, 0, "https:", 0, 6)) {
                useHttps = true;
            } else {
                throw new IllegalArgumentException(
                        "IllegalArgumentException url:" + url);
            }

            if (this.method.equalsIgnoreCase("GET")) {
                if (params != null && params.entries.size() > 0) {
                    // A "?" in the URL means a query already exists, so "a?x=1" becomes
                    // "a?x=1&" plus the params.
                    if (url.contains("?")) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += params.toString();
                }
            }

            // Zero or negative counts as unset: both become 5000 ms.
            if (this.connectTimeout <= 0) {
                this.connectTimeout = 5000;
            }
            if (this.readTimeout <= 0) {
                this.readTimeout = 5000;
            }
            return new HttpCall(this);
        }
    }
}
