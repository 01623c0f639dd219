/*
 * Tests the HTTP client against an in-process JDK HttpServer on loopback: GET params sent as an
 * encoded query, a POST form with status, header and body read back, redirects by absolute and
 * relative Location, a 404 raising FileNotFoundException, and a POST over HTTPS. The ECHO handler
 * reflects method, raw query and body, so each assertion reads back exactly what the client sent.
 * A fresh server on a free port is made before each test and stopped after it.
 */
package com.a.a.a;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

    /** Answers "METHOD query body", with the method in an Echo header too. */
    private static final HttpHandler ECHO = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // The whole request body is read before replying so the echo carries all of it.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getRawQuery returns null when the URL has no query, which is why POST answers begin
            // with "POST null".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Echo", exchange.getRequestMethod());
            // The length is the byte count of the UTF-8 answer, not the character count, since
            // non-ASCII characters take several bytes.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    };

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ECHO);
        server.createContext("/moved", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // base is read when a request arrives, by which time setUp has set it.
                exchange.getResponseHeaders().add("Location", base + "/echo?to=target");
                // A length of -1 tells the JDK server that no response body follows.
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            }
        });
        server.createContext("/relative", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A Location without scheme or host, so the client has to resolve it against the
                // request URL.
                exchange.getResponseHeaders().add("Location", "/echo?to=relative");
                exchange.sendResponseHeaders(301, -1);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, freeing its port for the next test.
        server.stop(0);
    }

    private static Response execute(Request request) throws Exception {
        // A new client for each call, so no state carries from one request to the next.
        return new RedirectingClient().setRequest(request).execute();
    }

    @Test
    public void getSendsParamsAsEncodedQuery() throws Exception {
        RequestParams params = new RequestParams().add("a", "1").add("b", "x y&=中");
        Response response = execute(new Request.RequestBuilder().setUrl(base + "/echo").setParams(params).build());
        // Traced: "x y&=中" becomes x+y%26%3D%E4%B8%AD, with the space as +, & and = escaped, and 中
        // as its three UTF-8 bytes; a GET has an empty body, hence the trailing space.
        assertEquals("GET a=1&b=x+y%26%3D%E4%B8%AD ", response.getBodyAsString());
    }

    @Test
    public void postSendsFormAndReadsStatusHeaderAndBody() throws Exception {
        RequestParams params = new RequestParams().add("uid", "u 1").add("code", "checkInfo");
        Response response = execute(new Request.RequestBuilder().setUrl(base + "/echo").usePost()
                .setParams(params).build());
        assertEquals(200, response.getStatusCode());
        assertEquals("POST", response.getHeaders().getHeader("Echo"));
        // The params go in the body as a form string and the query stays null, giving "POST null
        // uid=u+1&code=checkInfo".
        assertEquals("POST null uid=u+1&code=checkInfo", response.getBodyAsString());
    }

    @Test
    public void redirectEndsAtTarget() throws Exception {
        // The platform follows no redirect here, so the client's own redirect is taken.
        HttpURLConnection.setFollowRedirects(false);
        // setFollowRedirects is JVM-wide, so finally restores it for every later test.
        try {
            Response response = execute(new Request.RequestBuilder().setUrl(base + "/moved").build());
            assertEquals(200, response.getStatusCode());
            // to=target proves the request ended at /echo after the 302.
            assertEquals("GET to=target ", response.getBodyAsString());
            response = execute(new Request.RequestBuilder().setUrl(base + "/relative").build());
            // A 301 with a relative Location must also end at /echo.
            assertEquals("GET to=relative ", response.getBodyAsString());
        } finally {
            HttpURLConnection.setFollowRedirects(true);
        }
    }

    /**
     * No context handles /missing, so the server answers 404, and HttpURLConnection throws
     * FileNotFoundException when its input stream is read.
     */
    @Test(expected = FileNotFoundException.class)
    public void notFoundThrows() throws Exception {
        execute(new Request.RequestBuilder().setUrl(base + "/missing").build());
    }

    @Test
    public void httpsPostWithoutParamsGetsAnswer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The server's key and certificate come from a PKCS12 resource on the test classpath.
        try (InputStream in = getClass().getResourceAsStream("/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; the server needs only its own
        // key.
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        httpsServer.createContext("/echo", ECHO);
        httpsServer.start();
        try {
            // The assertions expect the client's HTTPS handshake with this certificate to succeed.
            Response response = execute(new Request.RequestBuilder()
                    .setUrl("https://127.0.0.1:" + httpsServer.getAddress().getPort() + "/echo").usePost().build());
            assertEquals(200, response.getStatusCode());
            // No params means no query and an empty body, so the echo is "POST null ".
            assertEquals("POST null ", response.getBodyAsString());
        } finally {
            httpsServer.stop(0);
        }
    }
}
