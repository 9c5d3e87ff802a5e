/*
 * Stand-in for the three servers that the SDK talks to, which can't be had here: the online
 * config server (/config), the ad error report server (/feedback) and the analytics log server
 * (/log/event). It listens on loopback on the port it is given (0: any free port) and answers
 * from a JSON data file (README.md gives its format). Point the SDK at it with the system
 * property nohttp.baseUrl=http://127.0.0.1:PORT.
 */
package com.drateno.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public StandInServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> answer(exchange, config(read(exchange))));
        server.createContext("/feedback", exchange -> answer(exchange, keep("feedback", feedback, read(exchange))));
        server.createContext("/log/event", exchange -> answer(exchange, keep("log/event", events, read(exchange))));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The decoded bodies that /feedback received, in order.
     */
    public List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    /**
     * The decoded bodies that /log/event received, in order.
     */
    public List<String> events() {
        return new ArrayList<String>(events);
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(new ByteArrayInputStream(in.readAllBytes()));
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The app key's params with whether the requesting device is a listed test device; an
     * unknown app key gets error_code 1 and no params.
     */
    private String config(String body) {
        try {
            JSONObject request = new JSONObject(body);
            JSONObject params = data.getJSONObject("apps").optJSONObject(request.optString("game_appkey"));
            if (params == null) {
                return "{\"error_code\":1,\"message\":\"unknown app key\"}";
            }
            JSONObject answer = new JSONObject().put("error_code", 0).put("data", params);
            JSONArray devices = data.optJSONArray("test_devices");
            for (int i = 0; devices != null && i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (device.optString("device_id").equals(request.optString("device_id"))) {
                    answer.put("test_device", true).put("test_device_source", device.optString("source"));
                }
            }
            return answer.toString();
        } catch (JSONException e) {
            return "{\"error_code\":2,\"message\":\"bad request\"}";
        }
    }

    private static String keep(String name, List<String> bodies, String body) {
        System.out.println("[StandInServer] /" + name + " received: " + body);
        bodies.add(body);
        try {
            new JSONObject(body);
            return "{\"error_code\":0}";
        } catch (JSONException e) {
            return "{\"error_code\":2,\"message\":\"body is not JSON\"}";
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
