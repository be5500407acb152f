/*
 * Stand-in for the game's servers, which are not part of this project and are not rebuilt: the CW
 * platform server, the Super SDK server, the RSDK server and the QQ / Weibo / iAround sign-in and
 * user-info endpoints (and the Facebook friends paging address). One plain HTTP server on 127.0.0.1
 * (com.sun.net.httpserver) serves them all; each area registers its routes from its own *Routes
 * class in this folder and does the real work on its input (accounts kept in memory, passwords
 * checked, codes issued and checked, orders numbered and recorded). Each client class defines its
 * wire format; the routes follow it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** One request: the query and form parameters merged, and the raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(String method, String path, String query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            parse(query);
            if (contentType == null || !contentType.contains("json")) {
                parse(body);
            }
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A route answers a request with the response body (sent as UTF-8). */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port) with every area's routes. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        RsdkRoutes.register(s);
        FacebookRoutes.register(s);
        CwRoutes.register(s);
        CwAuthRoutes.register(s);
        CwPayRoutes.register(s);
        SuperRoutes.register(s);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, final Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    String body = read(ex.getRequestBody());
                    Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                            ex.getRequestURI().getRawQuery(), body,
                            ex.getRequestHeaders().getFirst("Content-Type"));
                    String answer = route.handle(r);
                    out = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 500;
                    out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
