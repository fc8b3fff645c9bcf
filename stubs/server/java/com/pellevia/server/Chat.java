// Stand-in for the app's backend: the chat socket (socket.io through netty-socketio) over Store.
package com.pellevia.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellevia.server.Store.Msg;
import com.pellevia.server.Store.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/** The handshake's "token" header (a web token) names the user; "message" and "seen" events. */
final class Chat {

    private final Store store;
    private final SocketIOServer server;

    Chat(InetSocketAddress at, Store store) throws IOException {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname(at.getHostString());
        config.setPort(at.getPort());
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new ByteArrayInputStream(StubServer.keyStore()));
        config.setKeyStorePassword(StubServer.KEY_STORE_PASSWORD);
        config.setSSLProtocol("TLSv1.2");
        // One event loop: events of successive polling requests are handled in the order sent.
        config.setWorkerThreads(1);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> user(data.getHttpHeaders().get("token")) != null);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            User u = user(client.getHandshakeData().getHttpHeaders().get("token"));
            if (u == null) client.disconnect();
            else client.joinRoom(room(u.id));
        });
        server.addEventListener("message", Object.class, (client, data, ack) -> {
            JsonObject o = json(data);
            synchronized (store) {
                User from = user(client);
                User to = store.byId(Rest.num(str(o, "user_id")));
                if (from == null || to == null) return;
                store.addMessage(from.id, to.id, str(o, "body"), Rest.num(str(o, "message_type")) == 2 ? 2 : 1,
                        str(o, "latitude_location"), str(o, "longitude_location"), str(o, "created_at"),
                        Math.max(Rest.num(str(o, "sos_status")), 0));
            }
        });
        server.addEventListener("seen", Object.class, (client, data, ack) -> {
            JsonObject o = json(data);
            synchronized (store) {
                User me = store.byWebToken(str(o, "myId"));
                if (me == null) me = user(client);
                if (me != null) store.seen(me.id, Rest.num(str(o, "friendsId")));
            }
        });
        store.onMessage = this::deliver;
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    /** Emits a stored message to the recipient's sockets, user_id being the sender. */
    private void deliver(Msg m) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", m.id);
        e.put("user_id", m.user1);
        e.put("body", m.body);
        e.put("message_type", m.type);
        e.put("latitude_location", m.latitude);
        e.put("longitude_location", m.longitude);
        e.put("created_at", m.createdAt);
        e.put("sos_status", m.sos);
        server.getRoomOperations(room(m.user2)).sendEvent("message", e);
    }

    private User user(String webToken) {
        if (webToken == null) return null;
        synchronized (store) {
            return store.byWebToken(webToken);
        }
    }

    private User user(SocketIOClient client) {
        return user(client.getHandshakeData().getHttpHeaders().get("token"));
    }

    private static String room(int id) {
        return "u" + id;
    }

    /** The event's argument as JSON, whether it came as a Map or as JSON text. */
    private static JsonObject json(Object data) {
        JsonElement e = data instanceof String ? JsonParser.parseString((String) data) : new Gson().toJsonTree(data);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
