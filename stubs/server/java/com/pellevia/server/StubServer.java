// Stand-in for the app's backend: starts its REST server and its chat socket, with fresh in-memory data.
package com.pellevia.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServer {

    /** Both servers' key and certificate (api.example, chat-socket.example); runs trust it as javax.net.ssl.trustStore. */
    static final String KEY_STORE = "stubs/server/stub.p12";
    static final String KEY_STORE_PASSWORD = "stubpass";

    private final InetSocketAddress restAt, socketAt;
    private Rest rest;
    private Chat chat;

    public StubServer(InetSocketAddress rest, InetSocketAddress socket) {
        restAt = rest;
        socketAt = socket;
    }

    /** Binds both servers over a new, empty Store. */
    public void start() throws IOException {
        Store store = new Store();
        rest = new Rest(restAt, store);
        chat = new Chat(socketAt, store);
        rest.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            chat.start();
        } catch (RuntimeException e) {
            rest.stop();
            throw e;
        }
    }

    public void stop() {
        if (rest != null) rest.stop();
        if (chat != null) chat.stop();
        rest = null;
        chat = null;
    }

    static byte[] keyStore() throws IOException {
        return Files.readAllBytes(Paths.get(KEY_STORE));
    }

    /** Args: [rest host:port] [socket host:port]; defaults 127.0.0.1:443 and 127.0.0.2:443. */
    public static void main(String[] args) throws IOException {
        InetSocketAddress rest = address(args.length > 0 ? args[0] : "127.0.0.1:443");
        InetSocketAddress socket = address(args.length > 1 ? args[1] : "127.0.0.2:443");
        new StubServer(rest, socket).start();
        System.out.println("Stub backend: REST on https://" + rest.getHostString() + ":" + rest.getPort()
                + "/, chat socket on https://" + socket.getHostString() + ":" + socket.getPort());
    }

    private static InetSocketAddress address(String hostPort) {
        int i = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, i), Integer.parseInt(hostPort.substring(i + 1)));
    }
}
