// Stands in for the app's REST backend (plus the Mapbox directions and Google Places web services): a local HTTP server over seed.json, its state in memory.
package com.dravovo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Ends a request with this HTTP status and JSON body. */
    static final class Halt extends RuntimeException {
        final int status;
        final Object body;

        Halt(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request: the path's {placeholders} in order, the query, the form (url-encoded or multipart) fields and files. */
    static final class Req {
        private final HttpExchange ex;
        private final Matcher path;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> query;

        Req(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.path = path;
            query = decode(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            if (type.startsWith("multipart/form-data")) multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body);
            else form.putAll(decode(new String(body, UTF_8)));
        }

        private static Map<String, String> decode(String s) {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) return m;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
            return m;
        }

        private void multipart(String boundary, byte[] body) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!n.find()) continue;
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                if (part.substring(0, split).contains("filename=")) files.put(n.group(1), value.getBytes(ISO_8859_1));
                else form.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String p(int i) {
            return path.group(i + 1);
        }

        int pi(int i) {
            return Integer.parseInt(p(i));
        }

        double pd(int i) {
            return Double.parseDouble(p(i));
        }

        String f(String key) {
            return form.getOrDefault(key, "").trim();
        }

        int fi(String key) {
            return f(key).isEmpty() ? 0 : (int) Double.parseDouble(f(key));
        }

        double fd(String key) {
            return f(key).isEmpty() ? 0 : Double.parseDouble(f(key));
        }
    }

    private static StandInServer instance;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    Store store;
    boolean paymentsPay;
    volatile Integer down;
    BiConsumer<String, String> firebaseAdmin;
    private final Map<String, com.sun.net.httpserver.Headers> lastHeaders = new HashMap<>();

    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String host = "http://127.0.0.1:" + instance.http.getAddress().getPort();
            System.setProperty("dravovo.server.url", host + "/v7/");
            System.setProperty("dravovo.mapbox.host", host);
            System.setProperty("dravovo.google.host", host);
        }
        return instance;
    }

    private StandInServer() throws IOException {
        reset();
        RiderApi.register(this);
        RideApi.register(this);
        MapsApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v7/";
    }

    // ---- hooks for tests

    /** Back to the seed's data; card charges answer unpaid again; the server answers again. */
    public synchronized void reset() {
        store = Store.load();
        paymentsPay = false;
        down = null;
    }

    /** While down (not null), every request answers this HTTP status, or with 0 its connection closes without an answer, as when the network drops. */
    public void setDown(Integer status) {
        down = status;
    }

    /** The Firebase admin access the backend moves an account to a new email with (uid, email); the app's sandbox hands in its Firebase Auth. */
    public synchronized void setFirebaseAdmin(BiConsumer<String, String> updateEmail) {
        firebaseAdmin = updateEmail;
    }

    /** Card charges (wallet top-up, ride payment, outstanding dues) pay when true. */
    public synchronized void setPaymentsPay(boolean pay) {
        paymentsPay = pay;
    }

    /** The one-time code customer/forgot_password made for this email (its mail is outside the program), or null. */
    public synchronized String resetCode(String email) {
        return store.resetCodes.get(email.trim().toLowerCase());
    }

    /** The push id and Firebase uid customer/change_push_id keeps for this rider (empty until then). */
    public synchronized String[] pushIds(String email) {
        Store.Customer c = store.customerByEmail(email);
        return new String[]{c.push_id, c.firebase_uid};
    }

    /** The app versions init/sync compares the app's version with (build_status 2 below minimum, 1 below latest). */
    public synchronized void setAppVersions(int latest, int minimum) {
        store.settings.latest_version = latest;
        store.settings.minimum_version = minimum;
    }

    /** Messages sent through users/contacts (keys as the form's fields). */
    public synchronized List<Map<String, String>> helpMessages() {
        return new ArrayList<>(store.help);
    }

    /** Refund requests from rides/refund (user_id, ride_id, reason, description, sys_time). */
    public synchronized List<Map<String, String>> refunds() {
        return new ArrayList<>(store.refunds);
    }

    /** A header of the last request to this path, as the host there received it ("" if it had none). */
    public synchronized String header(String path, String name) {
        String v = lastHeaders.containsKey(path) ? lastHeaders.get(path).getFirst(name) : null;
        return v == null ? "" : v;
    }

    /** The picture stored under this media name (an uploaded avatar), or null. */
    public synchronized byte[] media(String name) {
        return store.media.get(name);
    }

    // ---- routing and answers

    /** A route under the app's REST base, e.g. "rides/detail/{customer}/{driver}/{ride}". */
    void rest(String method, String path, Handler handler) {
        on(method, "/v7/" + path, handler);
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]*)")), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Integer down = this.down;
        if (down != null && down == 0) {
            ex.close();
            return;
        }
        int status = 200;
        Object body;
        try {
            if (down != null) throw new Halt(down, fail("Service unavailable"));
            body = dispatch(ex);
        } catch (Halt h) {
            status = h.status;
            body = h.body;
        } catch (RuntimeException e) {
            status = 500;
            body = fail("Server error: " + e);
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        lastHeaders.put(path, ex.getRequestHeaders());
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(ex.getRequestMethod()) && m.matches()) return route.handler.handle(new Req(ex, m));
        }
        throw new Halt(404, fail("No such endpoint: " + ex.getRequestMethod() + " " + path));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object... keysAndValues) {
        Map<String, Object> m = map("success", true, "message", message);
        m.putAll(map(keysAndValues));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("success", false, "message", message);
    }

    /** Ends the request with a business error (HTTP 200, success false). */
    static Halt refuse(String message) {
        return new Halt(200, fail(message));
    }

    /** The customer whose session the SESSION-KEY header ("session-customerId-rider") carries; unknown: 403 with code 1002. */
    Store.Customer session(Req r) {
        String[] key = r.header("SESSION-KEY").split("-");
        Store.Customer c = key.length == 3 && key[1].matches("\\d+") ? store.customer(Integer.parseInt(key[1])) : null;
        if (c == null || c.session_id == null || !c.session_id.equals(key[0]))
            throw new Halt(403, map("code", 1002, "message", "Your session has expired. Please log in again."));
        return c;
    }

    /** The session's customer, who must be the one the request acts for. */
    Store.Customer me(Req r, int customerId) {
        Store.Customer c = session(r);
        if (c.id != customerId) throw new Halt(403, map("code", 1003, "message", "This account is not allowed to do that."));
        return c;
    }

    /** The ride with this id that belongs to the customer (when customerId > 0) or the driver (when driverId > 0). */
    Store.Ride ride(int id, int customerId, int driverId) {
        Store.Ride ride = store.ride(id);
        if (ride == null || (customerId > 0 && ride.customer_id != customerId) || (driverId > 0 && ride.driver_id != driverId))
            throw refuse("Ride not found.");
        return ride;
    }

    /** The customer's card with this account id, or null. */
    static Store.Card card(Store.Customer c, String stripeAccountId) {
        for (Store.Card k : c.cards) if (String.valueOf(k.stripe_account_id).equals(stripeAccountId)) return k;
        return null;
    }

    /** Charges a card of the customer: unpaid (a business error) unless a test has set payments to pay. */
    void charge(Store.Customer c, String stripeAccountId, double amount) {
        Store.Card card = card(c, stripeAccountId);
        if (card == null) throw refuse("Please select a payment card.");
        if (!paymentsPay)
            throw refuse("Your card ending in " + card.last4 + " could not be charged " + String.format("%.2f", amount) + ". Please try another card.");
    }
}
