// Stand-in for the SDK's order server (billing is not rebuilt here). /pay makes an order, which stays
// unpaid, and answers its id and the url of its page; /platcoin answers a user's platform coins from
// stubs/platcoin.properties. Run from the project's root: java -cp target/classes com.sy.sdk.server.OrderServer 18085
package com.sy.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderServer {
    private static final AtomicInteger lastOrder = new AtomicInteger(1000);
    private static final Map<String, String> orders = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        final Properties coins = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/platcoin.properties"), "UTF-8")) {
            coins.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(read(exchange));
                if (form.getOrDefault("userId", "").isEmpty()) {
                    reply(exchange, "{\"status\":0,\"msg\":\"用户未登录\"}");
                    return;
                }
                String orderID = "SY" + lastOrder.incrementAndGet();
                orders.put(orderID, "payType=" + form.get("payType") + "\namount=" + form.get("amount")
                        + "\ndenomination=" + form.get("denomination") + "\nuserId=" + form.get("userId"));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/order?id=" + orderID;
                reply(exchange, "{\"status\":1,\"data\":{\"orderID\":\"" + orderID + "\",\"url\":\"" + url + "\"}}");
            }
        });
        server.createContext("/platcoin", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String userId = form(read(exchange)).get("userId");
                int count = Integer.parseInt(coins.getProperty(userId == null ? "" : userId, "0").trim());
                reply(exchange, "{\"status\":1,\"data\":\"" + count + "\"}");
            }
        });
        server.createContext("/order", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String orderID = form(exchange.getRequestURI().getRawQuery()).get("id");
                String order = orderID == null ? null : orders.get(orderID);
                reply(exchange, order == null ? "no such order" : "order " + orderID + ": unpaid\n" + order);
            }
        });
        server.start();
        return server;
    }

    private static String read(HttpExchange exchange) {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
