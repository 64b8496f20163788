// Stand-in for the ad server ("https://api.adsdk.example/api.php"), not the real one: a small HTTP
// server on 127.0.0.1 that records each upload and answers {"status":1} when it is well formed (a
// known app_key and a known "do"), {"status":0} otherwise.
package com.syrevo.newad.stubs;

import com.cyvatix.sdk.stubs.GameServerStub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdServerStub {
    private static final List<String> ACTIONS = Arrays.asList("active", "reg", "login", "pay", "level", "create", "event", "online");

    private final String appKey;
    private final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();
    private HttpServer server;

    public AdServerStub(String appKey) {
        this.appKey = appKey;
    }

    /** Starts on an ephemeral port of 127.0.0.1 and returns its base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.php", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every upload received, newest last, as its form fields. */
    public synchronized List<Map<String, String>> uploads() {
        return new ArrayList<Map<String, String>>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = GameServerStub.readForm(exchange);
        synchronized (this) {
            uploads.add(form);
        }
        boolean wellFormed = appKey.equals(form.get("app_key")) && ACTIONS.contains(form.get("do"));
        GameServerStub.reply(exchange, "{\"status\":" + (wellFormed ? 1 : 0) + "}");
    }
}
