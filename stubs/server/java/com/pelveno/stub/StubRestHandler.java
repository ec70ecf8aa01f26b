/*
 * Stand-in for the app's REST services and image servers: answers every request that is not
 * socket.io's, from and into StubServer's state. Replies are {success, message, data} except the
 * token and proxy replies; each needs a valid access_token except the token endpoints and images.
 */
package com.pelveno.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StubRestHandler extends ChannelInboundHandlerAdapter {

    private static final String RELOAD = "{\"status\":\"3\"}";

    private int status;
    private String type;
    /** Owner of a file changed by this request: reload_file_list goes to them afterwards. */
    private long reloadUser;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest req = (FullHttpRequest) msg;
        byte[] body;
        status = 200;
        type = "application/json;charset=UTF-8";
        reloadUser = -1;
        try {
            Object reply = handle(req);
            body = reply instanceof byte[] ? (byte[]) reply : JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = JSON.toJSONString(result(false, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status),
                Unpooled.wrappedBuffer(body));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        res.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
        if (type.startsWith("image/")) {
            // as image servers send them: not compressed, so the length stays known
            res.headers().set(HttpHeaderNames.CONTENT_ENCODING, HttpHeaderValues.IDENTITY);
        }
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        req.release();
        if (keepAlive) {
            res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
        if (reloadUser >= 0) {
            StubServer.send(reloadUser, "reload_file_list", RELOAD);
        }
    }

    private Object handle(FullHttpRequest req) {
        String uri = req.uri();
        int q = uri.indexOf('?');
        String path = q < 0 ? uri : uri.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        parse(q < 0 ? "" : uri.substring(q + 1), params);
        String body = req.content().toString(StandardCharsets.UTF_8);
        String contentType = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        String route = req.method().name() + " " + path;
        String[] id;

        if ((id = match(route, "GET /(?:app|user)_statics/([^/]+)/avatar")) != null) {
            type = "image/png";
            return png(id[0].hashCode());
        }
        synchronized (StubServer.LOCK) {
            if (route.equals("POST /uz-auth/oauth/token")) {
                return userToken(params);
            }
            if (route.equals("POST /uz-clienttoken/oauth/token")) {
                return clientToken(params);
            }
            String token = params.get("access_token");
            String auth = req.headers().get(HttpHeaderNames.AUTHORIZATION);
            if (token == null && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                token = auth.substring(7).trim();
            }
            Long who = token == null ? null : StubServer.tokens.get(token);
            // a device token (user 0) is good for the proxy only
            if (who == null || (!path.endsWith("/config/proxy") && StubServer.find("users", "id", who) == null)) {
                status = 401;
                return result(false, "invalid access_token", null);
            }
            for (Map.Entry<String, Integer> failing : StubServer.failing.entrySet()) {
                if (path.startsWith(failing.getKey())) {
                    status = failing.getValue();
                    return result(false, "service unavailable", null);
                }
            }
            JSONObject data = StubServer.data;
            JSONObject user = StubServer.find("users", "id", who);

            if (route.equals("GET /uz-account/api/user/login")) {
                JSONObject account = (JSONObject) user.clone();
                account.remove("password");
                return ok(account);
            }
            if (route.equals("GET /uz-classification/api/classification/tree/sub")) {
                JSONObject tree = data.getJSONObject("classification");
                String parentPath = params.get("parentPath");
                return ok(parentPath == null || parentPath.equals(tree.getString("path")) ? tree : new JSONObject());
            }
            if (route.equals("GET /uz-appmgr/api/app/user/app/center")) {
                return ok(data.getJSONArray("apps"));
            }
            if (route.equals("GET /uz-clientmgr/api/client/search/config/proxy")) {
                return data.getJSONObject("proxy");
            }
            if ((id = match(route, "GET /uz-participant/api/session/([^/]+)")) != null) {
                JSONObject session = StubServer.find("sessions", "id", number(id[0]));
                if (session == null) {
                    return notFound("session");
                }
                JSONObject reply = new JSONObject(true);
                // an expired session answers with session id -1 and no correlated session
                reply.put("sessionId", session.getBooleanValue("expired") ? -1 : session.getLongValue("id"));
                if (!session.getBooleanValue("expired")) {
                    reply.put("correlatedSessionId", session.getString("correlatedSessionId"));
                    reply.put("appId", session.getLongValue("appId"));
                    reply.put("participants", session.getJSONArray("participants"));
                }
                reply.put("status", session.getBooleanValue("expired") ? "expired" : "live");
                return ok(reply);
            }
            if ((id = match(route, "PUT /uz-participant/api/session/([^/]+)/participant/join")) != null) {
                JSONObject session = StubServer.find("sessions", "id", number(id[0]));
                if (session == null) {
                    return notFound("session");
                }
                if (session.getBooleanValue("expired")) {
                    return result(false, "session expired", null);
                }
                long participant = params.containsKey("userId") ? number(params.get("userId")) : who;
                JSONArray participants = session.getJSONArray("participants");
                boolean joined = false;
                for (Object p : participants) {
                    joined |= ((Number) p).longValue() == participant;
                }
                if (!joined) {
                    participants.add(participant);
                }
                return ok(session);
            }
            if (route.equals("GET /uz-resourcemgr/api/file/recent/list")) {
                return ok(sorted(data.getJSONArray("files"), "ownerId", who, "modifyTime"));
            }
            if ((id = match(route, "DELETE /uz-resourcemgr/api/file/([^/]+)")) != null) {
                JSONObject file = file(who, number(id[0]));
                if (file == null) {
                    return notFound("file");
                }
                data.getJSONArray("files").remove(file);
                reloadUser = who;
                return ok(null);
            }
            if ((id = match(route, "(DELETE|PUT) /uz-resourcemgr/api/file/([^/]+)/version/temp(/saveas)?")) != null
                    && (id[0].equals("PUT") == (id[2] != null))) {
                JSONObject file = file(who, number(id[1]));
                if (file == null) {
                    return notFound("file");
                }
                // the id is the file's or its temporary artifact's; saving turns the temporary
                // artifact into the saved one (a new version), deleting drops it
                JSONArray artifacts = file.getJSONArray("artifactInfos");
                JSONObject temp = null;
                for (Object a : artifacts == null ? new JSONArray() : artifacts) {
                    if (((JSONObject) a).getIntValue("type") == 1) {
                        temp = (JSONObject) a;
                    }
                }
                if (temp == null) {
                    return result(false, "no temporary version", null);
                }
                if (id[2] != null) {
                    for (Iterator<Object> it = artifacts.iterator(); it.hasNext(); ) {
                        if (((JSONObject) it.next()).getIntValue("type") == 2) {
                            it.remove();
                        }
                    }
                    temp.put("type", 2);
                    file.put("resourceVersion", file.getFloatValue("resourceVersion") + 1);
                    file.put("modifyTime", System.currentTimeMillis());
                } else {
                    artifacts.remove(temp);
                }
                reloadUser = who;
                return ok(file);
            }
            if (route.equals("GET /uz-notify/api/notification/recent/list")) {
                // unread only, newest first; pageNum is the 1-based position of the first row
                // (NotificationFragment advances it by the rows received), pageSize the row count
                List<Object> unread = new ArrayList<>();
                for (Object n : sorted(data.getJSONArray("notifications"), "toUserId", who, "createTime")) {
                    if (!((JSONObject) n).getBooleanValue("isRead")) {
                        unread.add(n);
                    }
                }
                int from = Math.max(1, (int) number(params.getOrDefault("pageNum", "1"))) - 1;
                int size = Math.max(0, (int) number(params.getOrDefault("pageSize", "10")));
                return ok(unread.subList(Math.min(from, unread.size()), Math.min(from + size, unread.size())));
            }
            if (route.equals("PUT /uz-notify/api/notification/status/all")) {
                for (Object n : data.getJSONArray("notifications")) {
                    if (((JSONObject) n).getLongValue("toUserId") == who) {
                        ((JSONObject) n).put("isRead", true);
                    }
                }
                return ok(null);
            }
            if ((id = match(route, "PUT /uz-notify/api/notification/([^/]+)")) != null) {
                for (Object n : data.getJSONArray("notifications")) {
                    JSONObject notification = (JSONObject) n;
                    if (notification.getString("id").equals(id[0]) && notification.getLongValue("toUserId") == who) {
                        JSONObject change = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                        notification.put("isRead", !change.containsKey("isRead") || change.getBooleanValue("isRead"));
                        return ok(notification);
                    }
                }
                return notFound("notification");
            }
            if (route.equals("GET /trace-service/api/trace/userAction") || route.equals("GET /uz-trace/api/trace/userAction")) {
                Map<String, String> report = new LinkedHashMap<>(params);
                report.remove("access_token");
                StubServer.traces.add(report);
                return ok(null);
            }
        }
        return notFound("path");
    }

    /** Password grant: username (the phone) and password of a user. */
    private Object userToken(Map<String, String> params) {
        for (Object o : StubServer.data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("mobileNo").equals(params.get("username"))
                    && user.getString("password").equals(params.get("password"))) {
                return token(user.getLongValue("id"));
            }
        }
        status = 400;
        return oauthError("invalid_grant", "Bad credentials");
    }

    /** Device token: client_id and client_secret of a registered client. */
    private Object clientToken(Map<String, String> params) {
        for (Object o : StubServer.data.getJSONArray("clients")) {
            JSONObject client = (JSONObject) o;
            if (client.getString("client_id").equals(params.get("client_id"))
                    && client.getString("client_secret").equals(params.get("client_secret"))) {
                return token(0);
            }
        }
        status = 401;
        return oauthError("invalid_client", "Bad client credentials");
    }

    private static JSONObject token(long userId) {
        String token = UUID.randomUUID().toString();
        StubServer.tokens.put(token, userId);
        JSONObject reply = new JSONObject(true);
        reply.put("access_token", token);
        reply.put("token_type", "bearer");
        // expires_in gives the token's lifetime in seconds, as an OAuth 2 token reply does, but
        // this stub stores no issue time and never checks it. A token issued here therefore stays
        // valid for as long as the JVM runs, and reset() keeps it.
        reply.put("expires_in", 43199);
        reply.put("scope", "all");
        return reply;
    }

    private static JSONObject oauthError(String error, String description) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", error);
        reply.put("error_description", description);
        return reply;
    }

    /** The user's file with this resource id, or holding an artifact with this id. */
    private static JSONObject file(long owner, long id) {
        for (Object o : StubServer.data.getJSONArray("files")) {
            JSONObject file = (JSONObject) o;
            if (file.getLongValue("ownerId") != owner) {
                continue;
            }
            if (file.getLongValue("resourceId") == id) {
                return file;
            }
            JSONArray artifacts = file.getJSONArray("artifactInfos");
            for (Object a : artifacts == null ? new JSONArray() : artifacts) {
                if (((JSONObject) a).getLongValue("artifactId") == id) {
                    return file;
                }
            }
        }
        return null;
    }

    /** The items of one owner, newest first. */
    private static List<Object> sorted(JSONArray items, String ownerField, long owner, String timeField) {
        List<Object> list = new ArrayList<>();
        for (Object o : items) {
            if (((JSONObject) o).getLongValue(ownerField) == owner) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue(timeField), ((JSONObject) a).getLongValue(timeField)));
        return list;
    }

    private static JSONObject result(boolean success, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("success", success);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject ok(Object data) {
        return result(true, "ok", data);
    }

    private JSONObject notFound(String what) {
        status = 404;
        return result(false, what + " not found", null);
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static String[] match(String route, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        if (!m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return groups;
    }

    /** a=1&b=2 into the map; a value keeps any '=' after the first. */
    private static void parse(String query, Map<String, String> into) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    /** A 16x16 PNG of one colour taken from the seed. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0);
                    for (int x = 0; x < 16; x++) {
                        z.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream png, String name, byte[] content) throws IOException {
        byte[] head = name.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(content);
        png.writeInt(content.length);
        png.write(head);
        png.write(content);
        png.writeInt((int) crc.getValue());
    }
}
