/*
 * A single loopback HTTP server that answers for the app's outside hosts. get starts it once,
 * registers the app, ad and update routes, and points the JVM's HTTP proxy at it on every call.
 * Each request is recorded and then answered by the best-scoring matching route, where a route
 * naming the host adds 10000 to its prefix-length score. Answers are buffered by Call.send and
 * written after the handler returns.
 */
package com.milavia.tv.host;

// Stand-in of the app's outside servers: one local HTTP server, set as the JVM's HTTP proxy, routing by Host + path.

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every outside host the app names reaches this server unchanged (http.proxyHost/http.proxyPort).
 * Servers register with {@link #route}; every request is kept in {@link #calls} for the tests.
 */
public class StandIn {

    /** Answers one request. */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    private static StandIn instance;

    /** The running server (started once); points the JVM's HTTP proxy at it. */
    public static synchronized StandIn get() {
        if (instance == null) {
            try {
                instance = new StandIn();
                AppServers.register(instance);
                AdServer.register(instance);
                UpdateServer.register(instance);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Unlike real outside servers, only http: URLs follow these proxy properties, so https
        // requests never reach this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        return instance;
    }

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    /** The device has no network (Host.setNetwork(null)): connections are dropped unanswered. */
    volatile boolean down;
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    private StandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Adds a server part: requests to host (any host if null) whose path starts with pathPrefix; the longest match wins. */
    public synchronized StandIn route(String host, String pathPrefix, Handler handler) {
        routes.add(new Object[]{host, pathPrefix, handler});
        return this;
    }

    /** The requests received so far for host whose path starts with pathPrefix. */
    public List<Call> calls(String host, String pathPrefix) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.host.equals(host) && c.path.startsWith(pathPrefix)) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        // Unlike an unreachable host, the connection to the proxy still opens and is then closed
        // without a reply, so clients fail while reading the response rather than while
        // connecting.
        if (down) {
            exchange.close();
            return;
        }
        Call call = new Call(exchange);
        calls.add(call);
        try {
            Handler best = null;
            int score = -1;
            synchronized (this) {
                for (Object[] r : routes) {
                    String prefix = (String) r[1];
                    int s = (r[0] == null ? 0 : 10000) + prefix.length();
                    if ((r[0] == null || r[0].equals(call.host)) && call.path.startsWith(prefix) && s > score) {
                        best = (Handler) r[2];
                        score = s;
                    }
                }
                if (best == null) {
                    call.send(404, "text/plain", new byte[0]);
                } else {
                    best.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try { // 锁外写回: 读得慢的客户端不挡住其他请求
            call.write();
        } finally {
            exchange.close();
        }
    }

    /** One request (query and form parameters merged) and the means to answer it. */
    public static class Call {
        private static final Gson GSON = new Gson();
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        private final HttpExchange exchange;
        private int status;
        private String type;
        private byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            URI uri = exchange.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            method = exchange.getRequestMethod();
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = uri.getPath();
            parse(uri.getRawQuery());
            if ("POST".equals(method)) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                parse(body.toString("UTF-8"));
            }
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** The parameter, "" if absent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Answers 200 with the object as JSON. */
        public void json(Object body) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        /** Answers with the bytes, or the part a Range header asks for (206). */
        public void bytes(byte[] data, String type) throws IOException {
            String range = header("Range");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
            if (m == null || !m.matches()) {
                send(200, type, data);
                return;
            }
            int start = m.group(1).isEmpty() ? Math.max(0, data.length - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int end = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            send(206, type, Arrays.copyOfRange(data, start, end + 1));
        }

        /** Sets the answer; it is written once the handler returns. */
        public void send(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        void write() throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        }
    }
}
