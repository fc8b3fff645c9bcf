// Stand-in for the app's backend: its in-memory data (users, places, friend requests, messages, uploads).
package com.pellevia.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** All data of one server instance; callers synchronize on it. */
final class Store {

    static final class User {
        int id, premium, premiumType;
        String deviceId, accessToken, webToken, fullName, phone, countryCode, picture, status = "1";
        final List<Place> places = new ArrayList<>();
    }

    static final class Place {
        int id;
        String latitude, longitude, placeName, battery, date, clock;
    }

    /** A friend request; accepted makes the two friends. */
    static final class Request {
        int id, from, to;
        boolean accepted;
    }

    static final class Msg {
        int id, user1, user2, type, sos;
        String body, latitude, longitude, createdAt;
        boolean seen;
    }

    final List<User> users = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Told of every stored message (the chat socket delivers it). */
    Consumer<Msg> onMessage = m -> { };
    private int placeSeq, requestSeq, messageSeq;
    private final SecureRandom random = new SecureRandom();

    User register(String deviceId) {
        for (User u : users) if (u.deviceId.equals(deviceId)) return u;
        User u = new User();
        u.id = users.size() + 1;
        u.deviceId = deviceId;
        u.accessToken = token();
        u.webToken = token();
        users.add(u);
        return u;
    }

    User byId(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    User byAccessToken(String token) {
        for (User u : users) if (u.accessToken.equals(token)) return u;
        return null;
    }

    User byWebToken(String token) {
        for (User u : users) if (u.webToken.equals(token)) return u;
        return null;
    }

    Place addPlace(User u, String lat, String lng, String name, String battery) {
        Place p = new Place();
        p.id = ++placeSeq;
        p.latitude = lat;
        p.longitude = lng;
        p.placeName = name;
        p.battery = battery;
        Date now = new Date();
        p.date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        p.clock = new SimpleDateFormat("HH:mm:ss").format(now);
        u.places.add(p);
        return p;
    }

    /** The request between a and b in either direction, or null. */
    Request between(int a, int b) {
        for (Request r : requests)
            if ((r.from == a && r.to == b) || (r.from == b && r.to == a)) return r;
        return null;
    }

    Request addRequest(int from, int to) {
        Request r = new Request();
        r.id = ++requestSeq;
        r.from = from;
        r.to = to;
        requests.add(r);
        return r;
    }

    /** The pending request from -> to, or null. */
    Request pending(int from, int to) {
        for (Request r : requests) if (!r.accepted && r.from == from && r.to == to) return r;
        return null;
    }

    List<User> friends(int id) {
        List<User> out = new ArrayList<>();
        for (Request r : requests)
            if (r.accepted && (r.from == id || r.to == id)) out.add(byId(r.from == id ? r.to : r.from));
        return out;
    }

    /** Stores a message from -> to and tells onMessage. */
    Msg addMessage(int from, int to, String body, int type, String lat, String lng, String createdAt, int sos) {
        Msg m = new Msg();
        m.id = ++messageSeq;
        m.user1 = from;
        m.user2 = to;
        m.type = type;
        m.latitude = lat == null ? "" : lat;
        m.longitude = lng == null ? "" : lng;
        m.body = body == null || body.isEmpty() ? (type == 2 ? m.latitude + " " + m.longitude : "") : body;
        m.createdAt = createdAt == null || createdAt.isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : createdAt;
        m.sos = sos;
        messages.add(m);
        onMessage.accept(m);
        return m;
    }

    /** Marks the messages from friend to user read. */
    void seen(int user, int friend) {
        for (Msg m : messages) if (m.user1 == friend && m.user2 == user) m.seen = true;
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Character.forDigit(random.nextInt(16), 16));
        return b.toString();
    }
}
