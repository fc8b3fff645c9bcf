// Stand-in for the app's backend: the REST calls of RetrofitInterface, served by NanoHTTPD over Store.
package com.pellevia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pellevia.server.Store.Msg;
import com.pellevia.server.Store.Place;
import com.pellevia.server.Store.Request;
import com.pellevia.server.Store.User;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;

final class Rest extends NanoHTTPD {

    /** The public address of this server, as the app's ApiClient names it. */
    static final String BASE = "https://api.example/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The answer to a missing or unknown (expired) token, sent with HTTP 401. */
    private static final JsonObject UNAUTHORIZED = status("false");
    private final Store store;

    Rest(InetSocketAddress at, Store store) throws IOException {
        super(at.getHostString(), at.getPort());
        this.store = store;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(StubServer.keyStore()), StubServer.KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, StubServer.KEY_STORE_PASSWORD.toCharArray());
            makeSecure(makeSSLSocketFactory(keys, factory), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Response serve(IHTTPSession s) {
        String path = s.getUri().replaceFirst("^/+", "");
        if (path.startsWith("uploads/")) {
            byte[] b;
            synchronized (store) {
                b = store.uploads.get(path.substring(8));
            }
            return b == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
                    : newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(b), b.length);
        }
        if (path.equals("eula")) return page("Kullanım Koşulları", "Pellevia'yı kullanırken kabul ettiğiniz koşullar.");
        if (path.equals("privacy")) return page("Gizlilik Politikası", "Pellevia'nın konumunuzu, numaranızı ve mesajlarınızı nasıl kullandığı.");
        Map<String, String> files = new HashMap<>();
        Map<String, String> p = new HashMap<>();
        JsonObject out;
        try {
            if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) s.parseBody(files);
            for (Map.Entry<String, List<String>> e : s.getParameters().entrySet())
                if (!e.getValue().isEmpty()) p.put(e.getKey(), e.getValue().get(0));
            // Non-empty uploaded parts, keyed by form name (NanoHTTPD numbers repeated names: profil_pic, profil_pic2).
            Map<String, byte[]> parts = new TreeMap<>();
            for (Map.Entry<String, String> e : files.entrySet())
                if (!e.getKey().equals("postData") && !e.getValue().isEmpty())
                    parts.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue())));
            synchronized (store) {
                out = handle(path, s.getHeaders().get("authorization"), p, parts);
            }
        } catch (Exception e) {
            out = status("false");
        }
        if (out == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{\"status\":\"false\"}");
        return newFixedLengthResponse(out == UNAUTHORIZED ? Response.Status.UNAUTHORIZED : Response.Status.OK,
                "application/json; charset=utf-8", GSON.toJson(out));
    }

    /** A short page that SettingsActivity opens, served without a token. */
    private static Response page(String title, String line) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + line + "</p></body></html>");
    }

    private JsonObject handle(String path, String auth, Map<String, String> p, Map<String, byte[]> parts) {
        if (path.equals("api/v1/api_register")) {
            String device = p.get("device_id");
            if (device == null || device.isEmpty()) return status("false");
            User u = store.register(device);
            JsonObject d = profile(u);
            d.addProperty("access_token", u.accessToken);
            d.addProperty("web_token", u.webToken);
            return ok(d);
        }
        User me = auth != null && auth.startsWith("Bearer ") ? store.byAccessToken(auth.substring(7).trim()) : null;
        if (me == null) return UNAUTHORIZED;
        int fid = num(p.get("friend_id"));
        Request r;
        switch (path) {
            case "api/v1/api_profil_register":
                if (p.get("full_name") != null) me.fullName = p.get("full_name");
                if (p.get("user_phone_number") != null) me.phone = p.get("user_phone_number");
                if (p.get("country_code") != null) me.countryCode = p.get("country_code");
                for (Map.Entry<String, byte[]> e : parts.entrySet()) {
                    if (!e.getKey().startsWith("profil_pic") || e.getValue().length == 0) continue;
                    String name = me.id + "-" + (store.uploads.size() + 1) + ".jpg";
                    store.uploads.put(name, e.getValue());
                    me.picture = BASE + "uploads/" + name;
                    break;
                }
                return ok(profile(me));
            case "api/v1/api_users_profil":
                return ok(profile(me));
            case "api/v1/api_users_location":
                if (p.get("latitude") == null || p.get("longitude") == null) return status("false");
                int bt = num(p.get("battery"));
                store.addPlace(me, p.get("latitude"), p.get("longitude"), str(p.get("place_name")),
                        String.valueOf(Math.max(bt, 0)));
                return status("true");
            case "api/v1/api_users_location_list": {
                JsonObject o = ok(places(me, "", "9999"));
                JsonObject t = new JsonObject();
                t.addProperty("total_location", me.places.size());
                JsonArray total = new JsonArray();
                total.add(t);
                o.add("total", total);
                return o;
            }
            case "api/v1/api_users_date_query": {
                String d1 = str(p.get("date1")), d2 = p.get("date2") == null ? d1 : p.get("date2");
                if (d1.compareTo(d2) > 0) {
                    String x = d1;
                    d1 = d2;
                    d2 = x;
                }
                JsonArray list = places(me, d1, d2);
                JsonObject o = ok(list);
                o.addProperty("total", list.size());
                return o;
            }
            case "api/v1/api_users_search":
                return search(me, str(p.get("phone_number")).replaceAll("[^0-9]", ""));
            case "api/v1/api_users_friend": {
                User f = store.byId(fid);
                if (f == null || f == me) return reason("kullanıcı bulunamadı");
                r = store.between(me.id, fid);
                if (r != null) return reason(r.accepted ? "zaten arkadaşsınız" : "arkadaşlık isteği zaten var");
                store.addRequest(me.id, fid);
                return ok(new JsonPrimitive("arkadaşlık isteği gönderildi"));
            }
            case "api/v1/api_users_friend_pending_approval":
            case "api/v1/api_users_outgoing_requests": {
                boolean in = path.endsWith("approval");
                JsonArray a = new JsonArray();
                for (Request q : store.requests) {
                    if (q.accepted || (in ? q.to : q.from) != me.id) continue;
                    User o = store.byId(in ? q.from : q.to);
                    JsonObject e = new JsonObject();
                    e.addProperty("id", o.id);
                    e.addProperty("full_name", o.fullName);
                    e.addProperty("profil_picture", o.picture);
                    e.addProperty("friend_status", 0);
                    a.add(e);
                }
                return ok(a);
            }
            case "api/v1/api_users_friend_confirmation":
                r = store.pending(fid, me.id);
                if (r == null) return reason("istek bulunamadı");
                r.accepted = true;
                return ok(new JsonPrimitive("arkadaşlık isteği onaylandı"));
            case "api/v1/api_users_friend_pending_approval_red":
            case "api/v1/api_users_withdraw_request":
                r = path.endsWith("_red") ? store.pending(fid, me.id) : store.pending(me.id, fid);
                if (r == null) return reason("istek bulunamadı");
                store.requests.remove(r);
                return status("true");
            case "api/v1/api_users_friend_list": {
                JsonArray a = new JsonArray();
                for (User f : store.friends(me.id)) {
                    Place last = f.places.isEmpty() ? null : f.places.get(f.places.size() - 1);
                    JsonObject e = new JsonObject();
                    e.addProperty("id", f.id);
                    e.addProperty("did", store.between(me.id, f.id).id);
                    e.addProperty("full_name", f.fullName);
                    e.addProperty("profil_picture", f.picture);
                    e.addProperty("user_phone_number", f.phone);
                    e.addProperty("latitude", last == null ? "" : last.latitude);
                    e.addProperty("longitude", last == null ? "" : last.longitude);
                    e.addProperty("place_name", last == null ? "" : last.placeName);
                    e.addProperty("BT", last == null ? "0" : last.battery);
                    a.add(e);
                }
                return ok(a);
            }
            case "api/v1/api_users_friend_delete":
                r = store.between(me.id, fid);
                if (r == null || !r.accepted) return reason("arkadaş bulunamadı");
                store.requests.remove(r);
                return status("true");
            case "message/v1/UserMessageList": {
                Map<Integer, JsonObject> conv = new LinkedHashMap<>();
                for (int i = store.messages.size() - 1; i >= 0; i--) {
                    Msg m = store.messages.get(i);
                    if (m.user1 != me.id && m.user2 != me.id) continue;
                    int other = m.user1 == me.id ? m.user2 : m.user1;
                    JsonObject e = conv.get(other);
                    if (e == null) {
                        User o = store.byId(other);
                        e = new JsonObject();
                        e.addProperty("id", other);
                        e.addProperty("full_name", o.fullName);
                        e.addProperty("profil_picture", o.picture);
                        e.addProperty("body", m.body);
                        e.addProperty("created_at", m.createdAt);
                        e.addProperty("count", 0);
                        conv.put(other, e);
                    }
                    if (m.user1 == other && !m.seen) e.addProperty("count", e.get("count").getAsInt() + 1);
                }
                JsonArray a = new JsonArray();
                for (JsonObject e : conv.values()) a.add(e);
                return ok(a);
            }
            case "message/v1/UserMesssageArray": {
                int other = num(p.get("user_id"));
                JsonArray a = new JsonArray();
                for (int i = store.messages.size() - 1; i >= 0; i--) {
                    Msg m = store.messages.get(i);
                    if ((m.user1 == me.id && m.user2 == other) || (m.user1 == other && m.user2 == me.id)) a.add(message(m));
                }
                store.seen(me.id, other);
                return ok(a);
            }
            case "api/v1/api_users_help": {
                if (p.get("latitude") == null || p.get("longitude") == null) return status("false");
                List<User> friends = store.friends(me.id);
                for (User f : friends)
                    store.addMessage(me.id, f.id, null, 2, p.get("latitude"), p.get("longitude"), null, 1);
                return ok(new JsonPrimitive(friends.size()));
            }
            case "api/v1/premiumBuy":
                me.premium = Math.max(num(p.get("is_premium")), 0);
                me.premiumType = Math.max(num(p.get("premium_tur")), 0);
                return status("true");
            default:
                return null;
        }
    }

    private JsonObject search(User me, String digits) {
        JsonObject o = status("true");
        if (matches(me.phone, digits)) {
            o.addProperty("message", "Kendi Numaranızı Sorgulayamassınız");
            return o;
        }
        User f = null;
        for (User u : store.users) {
            if (u != me && matches(u.phone, digits)) {
                f = u;
                break;
            }
        }
        if (f == null) {
            o.addProperty("message", "kullanıcı bulunamadı");
            return o;
        }
        Request r = store.between(me.id, f.id);
        if (r != null && !r.accepted) {
            o.addProperty("message", "onay bekliyor");
            return o;
        }
        JsonObject d = profile(f);
        if (r != null && !f.places.isEmpty()) {
            Place last = f.places.get(f.places.size() - 1);
            d.addProperty("location_friend_place_name", last.placeName);
            d.addProperty("location_friend_latitude", last.latitude);
            d.addProperty("location_friend_longitude", last.longitude);
            d.addProperty("location_friend_Battery_status", last.battery);
            d.addProperty("location_friend_clock", last.clock);
            d.addProperty("location_friend_date", last.date);
            o.addProperty("message", "Konum bilgileri gönderildi");
        } else {
            o.addProperty("message", "kullanıcı bulundu");
        }
        o.add("data", d);
        return o;
    }

    /** True when phone's digits end with the digits sent (or with them less a leading 0). */
    private static boolean matches(String phone, String digits) {
        if (phone == null || digits.isEmpty()) return false;
        String pd = phone.replaceAll("[^0-9]", "");
        return pd.endsWith(digits) || (digits.length() > 1 && digits.startsWith("0") && pd.endsWith(digits.substring(1)));
    }

    /** The user's places dated from..to (inclusive), oldest first. */
    private static JsonArray places(User u, String from, String to) {
        JsonArray a = new JsonArray();
        for (Place pl : u.places) {
            if (pl.date.compareTo(from) < 0 || pl.date.compareTo(to) > 0) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", pl.id);
            e.addProperty("latitude", pl.latitude);
            e.addProperty("longitude", pl.longitude);
            e.addProperty("place_name", pl.placeName);
            e.addProperty("date", pl.date);
            a.add(e);
        }
        return a;
    }

    private static JsonObject profile(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id);
        d.addProperty("full_name", u.fullName);
        d.addProperty("user_phone_number", u.phone);
        d.addProperty("profil_picture", u.picture);
        d.addProperty("user_status", u.status);
        return d;
    }

    private static JsonObject message(Msg m) {
        JsonObject e = new JsonObject();
        e.addProperty("id", m.id);
        e.addProperty("user1", String.valueOf(m.user1));
        e.addProperty("user2", String.valueOf(m.user2));
        e.addProperty("body", m.body);
        e.addProperty("message_type", String.valueOf(m.type));
        e.addProperty("latitude_location", m.latitude);
        e.addProperty("longitude_location", m.longitude);
        e.addProperty("created_at", m.createdAt);
        return e;
    }

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = status("true");
        o.add("data", data);
        return o;
    }

    private static JsonObject reason(String why) {
        JsonObject o = status("false");
        o.addProperty("data", why);
        return o;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /** The number's integer value, or -1. */
    static int num(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
