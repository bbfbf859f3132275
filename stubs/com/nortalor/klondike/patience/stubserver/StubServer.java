// Stand-in for the game's own servers (game records, crown push, notifications), which cannot be
// had: a plain HTTP server on 127.0.0.1 for the tests and the start command. start() points the
// app's server addresses at it through the klondike.server system property.
package com.nortalor.klondike.patience.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class StubServer implements HttpHandler {

    static HttpServer server;
    final GameRecords records = new GameRecords();

    /**
     * Starts the stand-in once (port 0 takes a free port); every call points klondike.server at it.
     */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new StubServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("klondike.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Runs the stand-in alone on the port given (or a free one) and prints its port.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/NotificationService1/NotificationClientInteraction")) {
            body = notification(exchange.getRequestURI().getQuery());
        } else if (path.equals("/SolitaireGameRecordDaily/GameRecordClientInteraction")
                || path.equals("/SolitairePushService/CrownPushService")) {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            body = records.call(new String(in.readAllBytes(), "UTF-8")).getBytes("UTF-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * The notification server answers a Java-serialised HashMap of strings. Its messages carry the
     * id asked for and open the app's activity.
     */
    byte[] notification(String query) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String call = params.get("callName");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("time", "17");
        if (call.equals("notification") || call.equals("popup")) {
            map.put("title", "Daily challenge");
            map.put("message", "The daily challenge of " + LocalDate.now() + " is ready.");
            map.put("is_on", "1");
            map.put("url", "");
            map.put("package_check", "");
            map.put("activity_name", "com.nortalor.klondike.patience.ParentActivity");
            map.put("id", params.get("id"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objects = new ObjectOutputStream(out);
        objects.writeObject(map);
        objects.close();
        return out.toByteArray();
    }
}
