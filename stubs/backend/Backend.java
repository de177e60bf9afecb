// Stand-in for the app's backend, which can't be had here: a loopback HTTP server that answers the
// app's three requests from its settings and counts the statistics reports.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    // status.<site> and show.<site>: the ad switch; entry.Name, entry.Path, entry.Type: the game entry
    public final Properties settings = new Properties();
    // "<adId>/<type>": the reports counted
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Properties query = new Properties();
                String raw = exchange.getRequestURI().getQuery();
                query.load(new StringReader(raw == null ? "" : raw.replace('&', '\n')));
                String path = exchange.getRequestURI().getPath();
                String body = "";
                if (path.equals("/ad/switch")) {
                    String site = query.getProperty("site");
                    body = "{\"status\":\"" + settings.getProperty("status." + site, "0") + "\",\"isShow\":"
                            + settings.getProperty("show." + site, "false") + "}";
                } else if (path.equals("/games/entry")) {
                    body = "{\"Data\":{\"Name\":\"" + settings.getProperty("entry.Name", "") + "\",\"Path\":\""
                            + settings.getProperty("entry.Path", "") + "\",\"Type\":\""
                            + settings.getProperty("entry.Type", "1") + "\"}}";
                } else if (path.equals("/ad/count")) {
                    String key = query.getProperty("adId") + "/" + query.getProperty("type");
                    System.out.println("report " + key + ": " + counts.merge(key, 1, Integer::sum));
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
