// Stand-in for the HTTP side channels (not rebuilt): the ad server of the com.ralbetec SDK (key
// exchange, check-in, ad list, feedback, tracking, clicks), the home banners
// (/api/adv_banner/visible_banners) and the log endpoints (/api/log/user_quit, /offerwall/playa_log),
// on 127.0.0.1 with the JDK's HTTP server. Ads and banners come from a small data file (side.txt);
// log requests are kept in log; images (/img/...) are plain PNGs.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class SideChannel {

    /** Each request to a log endpoint or a click: "path?query" or "path body". */
    public final List<String> log = new CopyOnWriteArrayList<String>();

    private final List<String[]> ads = new ArrayList<String[]>();
    private final List<String[]> banners = new ArrayList<String[]>();
    /** Ad type and count of each checked-in session. */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<String, String[]>();
    private final AtomicInteger nextSession = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public SideChannel(InputStream data) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("ad ")) {
                ads.add(line.split(" ", 7));
            } else if (line.startsWith("banner ")) {
                banners.add(line.split(" ", 4));
            }
        }
    }

    /** Starts on 127.0.0.1:port and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        String form = body.toString("UTF-8");
        Map<String, String> fields = parse(uri.getRawQuery());
        fields.putAll(parse(form));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/img/")) {
            image(exchange, path);
            return;
        }
        String reply;
        try {
            reply = answer(path, fields, base);
        } catch (Exception e) {
            reply = null;
        }
        if (path.startsWith("/api/log/") || path.startsWith("/offerwall/") || path.equals("/track/click")) {
            log.add(path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : " " + form));
        }
        byte[] bytes = (reply != null ? reply : "{\"status\":false,\"message\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An image of the ads and banners: a plain PNG in a colour made from its name. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private String answer(String path, Map<String, String> fields, String base) throws Exception {
        switch (path) {
            case "/ads/key": {
                // The session key, encrypted with the device's public key; the device's key file,
                // encrypted with the session key.
                byte[] key = new byte[16];
                random.nextBytes(key);
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(fields.get("public_key")))));
                byte[] deviceKey = new byte[32];
                random.nextBytes(deviceKey);
                Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                String sealed = Base64.getEncoder().encodeToString(aes.doFinal(
                        Base64.getEncoder().encodeToString(deviceKey).getBytes(StandardCharsets.UTF_8)));
                return "{\"status\":true,\"key\":" + quote(Base64.getEncoder().encodeToString(rsa.doFinal(key)))
                        + ",\"private_key\":" + quote(sealed) + "}";
            }
            case "/ads/checkin": {
                String session = "s" + nextSession.getAndIncrement();
                sessions.put(session, new String[] {fields.get("ads_type"), fields.get("count")});
                return "{\"status\":true,\"session_id\":" + quote(session) + ",\"track\":true}";
            }
            case "/ads/list": {
                String[] session = sessions.get(fields.get("session_id"));
                if (session == null) {
                    return "{\"status\":false,\"message\":\"unknown session\"}";
                }
                String type = session[0];
                int count = Integer.parseInt(session[1]);
                StringBuilder list = new StringBuilder();
                for (String[] ad : ads) {
                    if (ad[1].equals(type) && count-- > 0) {
                        list.append(list.length() > 0 ? "," : "").append("{\"id\":").append(ad[2])
                                .append(",\"name\":").append(quote(ad[6]))
                                .append(",\"description\":").append(quote(ad[6]))
                                .append(",\"identify\":").append(quote(ad[3]))
                                .append(",\"store_id\":").append(quote(ad[3]))
                                .append(",\"is_official\":").append(ad[4].equals("1"))
                                .append(",\"point\":").append(ad[5])
                                .append(",\"rate\":5,\"currency\":\"coin\",\"action\":\"Install\"")
                                .append(",\"ads_type\":").append(quote(type)).append(",\"type\":\"game\"")
                                .append(",\"icon\":").append(quote(base + "/img/icon" + ad[2] + ".png"))
                                .append(",\"image\":").append(quote(base + "/img/ad" + ad[2] + ".png"))
                                .append(",\"click\":").append(quote(base + "/track/click?id=" + ad[2]))
                                .append(",\"schema_url\":").append(quote(ad[3] + "://open")).append('}');
                    }
                }
                return "{\"status\":true,\"ads\":[" + list + "],\"feedback_apps\":[]}";
            }
            case "/ads/feedback":
                return "{\"status\":true,\"re_ad\":false}";
            case "/track/hello":
                return "{\"status\":true,\"domain\":" + quote(base.substring("http://".length())) + "}";
            case "/track/ctrack":
                return "{\"status\":true,\"error_code\":0,\"data\":{\"pirate_id\":"
                        + quote("p" + Math.abs(String.valueOf(fields.get("app_key")).hashCode())) + "}}";
            case "/track/click":
            case "/offerwall/playa_log":
                return "{\"status\":true}";
            case "/api/log/user_quit":
                return "{}";
            case "/api/adv_banner/visible_banners": {
                StringBuilder list = new StringBuilder();
                for (String[] banner : banners) {
                    list.append(list.length() > 0 ? "," : "").append("{\"action\":").append(banner[1])
                            .append(",\"action_param\":").append(quote(banner[2].equals("-") ? "" : banner[2]))
                            .append(",\"image_url\":").append(quote(base + "/img/" + banner[3])).append('}');
                }
                return "{\"data\":[" + list + "]}";
            }
            default:
                return null;
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The port of baseUrl in META-INF/config.properties. */
    public static int configuredPort() throws IOException {
        Properties config = new Properties();
        try (InputStream in = SideChannel.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
            config.load(in);
        }
        return URI.create(config.getProperty("baseUrl")).getPort();
    }

    /** Starts on the port of baseUrl in the settings (or the first argument), data from side.txt. */
    public static void main(String[] args) throws IOException {
        try (InputStream in = new FileInputStream(args.length > 1 ? args[1] : "stubs/stubs/server/side.txt")) {
            int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
            System.out.println("stand-in side channel on 127.0.0.1:" + new SideChannel(in).start(port));
        }
    }
}
