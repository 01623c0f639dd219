// Stand-in for the SDK's server, which is not to be had here. It runs on 127.0.0.1 at a free port:
// POST /v2/sys/checkInfo answers the role check from its own table of roles, and GET serves the
// files of one folder (the update packages).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SdkServer {

    private final HttpServer server;
    /** uid + "/" + gameRoleID -> the role's createTime, in seconds. */
    private final Map<String, Long> roles = new ConcurrentHashMap<String, Long>();
    private final long stopTime;
    private final String tips;
    private final File folder;

    /**
     * @param stopTime the time, in seconds, after which new roles are stopped
     * @param tips the text the role check answers as channelTips
     * @param folder the folder whose files GET serves
     */
    public SdkServer(long stopTime, String tips, File folder) throws IOException {
        this.stopTime = stopTime;
        this.tips = tips;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/sys/checkInfo", this::checkInfo);
        server.createContext("/", this::serveFile);
        server.start();
    }

    public void addRole(String uid, String gameRoleID, long createTime) {
        roles.put(uid + "/" + gameRoleID, createTime);
    }

    /** The address to set on AppConfig, e.g. http://127.0.0.1:40123 */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void checkInfo(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Long createTime = roles.get(form.get("uid") + "/" + form.get("gameRoleID"));
        if (createTime == null) {
            send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String answer = "{\"sysInfo\":{\"createTime\":\"" + stopTime + "\"},"
                + "\"roleInfo\":{\"createTime\":\"" + createTime + "\"},"
                + "\"channelTips\":" + JSONObject.quote(tips) + "}";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
