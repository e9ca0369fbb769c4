// Stand-in for the app's backend (the PHP endpoints on apps.example and app-backend.example),
// which can't be had here: a small HTTP server on 127.0.0.1 with its state in memory. start()
// also sends every https:// request made through java.net.URL (Volley's HurlStack) to it, so
// the URLs in the app stay as they are; the original host travels in X-Original-Host.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {
    private static final String PORT_PROPERTY = "backend.port";

    /** One stored weight: the baglac (user) it belongs to, its date and the weight as sent. */
    private static final class Kilo {
        final int id;
        final String baglac, tarih, kilo;

        Kilo(int id, String baglac, String tarih, String kilo) {
            this.id = id;
            this.baglac = baglac;
            this.tarih = tarih;
            this.kilo = kilo;
        }
    }

    private final HttpServer server;
    private final List<Kilo> kilolar = new ArrayList<>();
    private int nextId = 1;
    // week -> {Turkish name, Turkish text, English name, English text}
    private final Map<Integer, String[]> haftalar = new HashMap<>();
    private final byte[] picture;

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("haftalar.tsv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] cells = line.split("\t");
                haftalar.put(Integer.parseInt(cells[0]), new String[] {cells[1], cells[2], cells[3], cells[4]});
            }
        }
        try (InputStream in = Backend.class.getResourceAsStream("hafta.png")) {
            picture = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a fresh backend on a free port and points https:// at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        System.setProperty(PORT_PROPERTY, Integer.toString(backend.server.getAddress().getPort()));
        routeHttpsHere();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    // The factory can be set once per JVM, so the port is read at connect time.
    private static synchronized void routeHttpsHere() {
        if (System.getProperty("backend.routed") != null) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return openConnection(url, null);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                URLConnection connection = new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                connection.setRequestProperty("X-Original-Host", url.getHost());
                return connection;
            }
        });
        System.setProperty("backend.routed", "true");
    }

    // Query and form values decoded as PHP does: '+' is a space, %XX a UTF-8 byte.
    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return parameters;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The request line's bytes arrive as ISO-8859-1 characters; PHP reads them as the UTF-8 they are.
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> request = parameters(query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        if ("POST".equals(exchange.getRequestMethod())) {
            request.putAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pregnancy/resim/")) { // every week's picture: one plain placeholder
            send(exchange, 200, "image/png", picture);
            return;
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            switch (endpoint) {
                case "kilo_kayit.php": // the profile's start weight, dated with the period date
                    add(request.get("baglac"), request.get("tarih"), request.get("kilo"));
                    answer.put("kilolar", list(request.get("baglac")));
                    break;
                case "kilolar.php":
                    answer.put("kilolar", list(request.get("baglac")));
                    break;
                case "kilo_ekle.php": // today's weight
                    add(request.get("baglac"), LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), request.get("kilo"));
                    answer.put("kilolar", list(request.get("baglac")));
                    break;
                case "kilosil.php":
                    answer.put("silindi", remove(request.get("sil")));
                    break;
                case "get_hafta.php":
                    answer.put("haftalar", hafta(request.get("dil"), request.get("hafta")));
                    break;
                default:
                    status = 404;
                    answer.put("hata", "unknown endpoint " + path);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void add(String baglac, String tarih, String kilo) {
        kilolar.add(new Kilo(nextId++, baglac, tarih, kilo));
    }

    private JSONArray list(String baglac) throws org.json.JSONException {
        JSONArray list = new JSONArray();
        for (Kilo kilo : kilolar) {
            if (kilo.baglac.equals(baglac)) {
                list.put(new JSONObject().put("tarih", kilo.tarih).put("kilo", kilo.kilo).put("id", String.valueOf(kilo.id)));
            }
        }
        return list;
    }

    private boolean remove(String id) {
        for (Iterator<Kilo> it = kilolar.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().id).equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // The asked week's card, Turkish for "Türkçe" and English otherwise; none outside 0-40.
    private JSONArray hafta(String dil, String hafta) throws org.json.JSONException {
        JSONArray list = new JSONArray();
        String[] texts;
        try {
            texts = haftalar.get(Integer.parseInt(hafta));
        } catch (NumberFormatException e) {
            texts = null;
        }
        if (texts != null) {
            int language = "Türkçe".equals(dil) ? 0 : 2;
            list.put(new JSONObject()
                    .put("hafta_adi", texts[language])
                    .put("aciklama", texts[language + 1])
                    .put("hafta_resim", "http://127.0.0.1:" + server.getAddress().getPort() + "/pregnancy/resim/hafta" + hafta + ".png"));
        }
        return list;
    }
}
