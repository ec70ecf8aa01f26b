/*
 * Stand-in for the app's servers (https://api.example, api.service.example, service.example,
 * app.example, avatars.example): REST, images and socket.io push on 127.0.0.1:443 with TLS, one
 * port for all. State comes from stubs/server/data.json (-Dstub.data); the key is
 * -Dstub.keystore (PKCS12, alias "stub", password -Dstub.password).
 */
package com.pelveno.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelPipeline;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {

    /** Guards the state; a test holding it keeps every reply back until it lets go. */
    public static final Object LOCK = new Object();
    /** The whole state: users, clients, classification, apps, files, notifications, sessions, proxy. */
    static JSONObject data;
    /** Issued access tokens: token to user id, 0 for a device (client) token. Kept by reset(). */
    static final Map<String, Long> tokens = new HashMap<>();
    static final List<Map<String, String>> traces = new ArrayList<>();
    /** Path prefixes answered with HTTP 500 until reset(). */
    static final Map<String, Integer> failing = new HashMap<>();
    /** Sockets that sent user_enter, with their user id; the last announced is last. */
    private static final LinkedHashMap<UUID, Long> entered = new LinkedHashMap<>();
    private static long nextNotificationId;
    private static SocketIOServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM (class loader); later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        Configuration config = new Configuration();
        config.setHostname(System.getProperty("stub.address", "127.0.0.1"));
        config.setPort(443);
        config.setSSLProtocol("TLS");
        config.setKeyStoreFormat("PKCS12");
        try {
            config.setKeyStore(new FileInputStream(property("stub.keystore")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        config.setKeyStorePassword(property("stub.password"));
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer s = new SocketIOServer(config);
        // REST and images share the port: a handler ahead of socket.io's takes every other path
        s.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "stubRest", new StubRestHandler());
            }
        });
        s.addEventListener("user_enter", Object.class, (client, account, ack) -> enter(client, account));
        s.addDisconnectListener(client -> {
            synchronized (LOCK) {
                entered.remove(client.getSessionId());
            }
        });
        s.start();
        server = s;
    }

    /** Reloads the state from the data file; tokens and sockets stay, trace reports and failures go. */
    public static void reset() {
        JSONObject fresh;
        try {
            fresh = JSON.parseObject(new String(Files.readAllBytes(Paths.get(property("stub.data"))),
                    StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (LOCK) {
            data = fresh;
            traces.clear();
            failing.clear();
            nextNotificationId = 1;
            for (Object n : data.getJSONArray("notifications")) {
                nextNotificationId = Math.max(nextNotificationId, Long.parseLong(((JSONObject) n).getString("id")) + 1);
            }
        }
    }

    /** Every trace report received so far (its query parameters without access_token). */
    public static List<Map<String, String>> traceReports() {
        synchronized (LOCK) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> report : traces) {
                copy.add(new LinkedHashMap<>(report));
            }
            return copy;
        }
    }

    /** A deep copy of the current state, for tests to inspect. */
    public static JSONObject state() {
        synchronized (LOCK) {
            return JSON.parseObject(data.toJSONString(), Feature.OrderedField);
        }
    }

    /** A valid access token for the user, as the token endpoint would issue it. */
    public static String tokenFor(long userId) {
        String token = UUID.randomUUID().toString();
        synchronized (LOCK) {
            tokens.put(token, userId);
        }
        return token;
    }

    /** What the proxy endpoint answers next (until reset()). */
    public static void setProxy(String ip, String port) {
        synchronized (LOCK) {
            JSONObject proxy = new JSONObject();
            proxy.put("proxyIpAddress", ip);
            proxy.put("proxyPort", port);
            data.put("proxy", proxy);
        }
    }

    /** Makes every request whose path starts with pathPrefix fail with HTTP 500 (until reset()). */
    public static void fail(String pathPrefix) {
        fail(pathPrefix, 500);
    }

    /** As fail(pathPrefix), answered with this status: 200 is a rejection {success:false, data:null}. */
    public static void fail(String pathPrefix, int status) {
        synchronized (LOCK) {
            failing.put(pathPrefix, status);
        }
    }

    /** Waits until a socket has sent user_enter for the user; false on timeout. */
    public static boolean awaitUser(long userId, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (!entered.containsValue(userId)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                LOCK.wait(left);
            }
            return true;
        }
    }

    /**
     * Adds an edit invitation from one user to another for a session, first in the list, and
     * pushes it (event notification, a JSON string with appId) to the invited user's socket.
     */
    public static JSONObject addInvitation(long fromUserId, long toUserId, long sessionId) {
        JSONObject notification = new JSONObject(true);
        synchronized (LOCK) {
            JSONObject from = find("users", "id", fromUserId);
            JSONObject session = find("sessions", "id", sessionId);
            if (from == null || find("users", "id", toUserId) == null || session == null) {
                throw new IllegalArgumentException("no such user or session");
            }
            JSONObject app = find("apps", "appId", session.getLongValue("appId"));
            JSONObject params = new JSONObject(true);
            params.put("appId", app.getString("appIdentify"));
            params.put("sessionId", sessionId);
            params.put("nickName", from.getString("nickName"));
            params.put("appName", app.getString("appName"));
            notification.put("id", String.valueOf(nextNotificationId++));
            notification.put("toUserId", toUserId);
            notification.put("fromUserId", fromUserId);
            notification.put("message", from.getString("nickName") + " invites you to edit in " + app.getString("appName"));
            notification.put("createTime", System.currentTimeMillis());
            notification.put("isRead", false);
            notification.put("params", params);
            data.getJSONArray("notifications").add(0, notification);
        }
        JSONObject payload = (JSONObject) notification.clone();
        payload.put("appId", notification.getJSONObject("params").getString("appId"));
        send(toUserId, "notification", payload.toJSONString());
        return notification;
    }

    /**
     * Sends an event to every user's socket. A String payload arrives as a String; any other
     * (a Map, a fastjson JSONObject) arrives as a JSON object.
     */
    public static void push(String event, Object payload) {
        send(-1, event, payload);
    }

    /** Sends to the last socket each user announced (userId -1: every user). */
    static void send(long userId, String event, Object payload) {
        Map<Long, UUID> latest = new HashMap<>();
        synchronized (LOCK) {
            for (Map.Entry<UUID, Long> e : entered.entrySet()) {
                latest.put(e.getValue(), e.getKey());
            }
        }
        for (Map.Entry<Long, UUID> e : latest.entrySet()) {
            SocketIOClient client = server == null ? null : server.getClient(e.getValue());
            if (client != null && (userId < 0 || e.getKey() == userId)) {
                client.sendEvent(event, payload);
            }
        }
    }

    /** user_enter carries the account (a JSON object, or its text); its id names the socket's user. */
    private static void enter(SocketIOClient client, Object account) {
        long id = 0;
        try {
            Object parsed = account instanceof String ? JSON.parse((String) account) : account;
            if (parsed instanceof Map && ((Map<?, ?>) parsed).get("id") != null) {
                id = Long.parseLong(((Map<?, ?>) parsed).get("id").toString());
            }
        } catch (RuntimeException e) {
            // not an account: the socket counts as user 0
        }
        synchronized (LOCK) {
            entered.remove(client.getSessionId());
            entered.put(client.getSessionId(), id);
            LOCK.notifyAll();
        }
    }

    /** The entry of data's array whose field has the value; call holding LOCK. */
    static JSONObject find(String array, String field, long value) {
        for (Object o : data.getJSONArray(array)) {
            if (((JSONObject) o).getLongValue(field) == value) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            throw new IllegalStateException("system property " + name + " is not set");
        }
        return value;
    }

    /** Manual start: -Dstub.password=... (data and key default to the project's paths). */
    public static void main(String[] args) {
        if (System.getProperty("stub.data") == null) {
            System.setProperty("stub.data", "stubs/server/data.json");
        }
        if (System.getProperty("stub.keystore") == null) {
            System.setProperty("stub.keystore", "target/stub-server.p12");
        }
        start();
        System.out.println("stub server listening on https://127.0.0.1:443");
    }
}
