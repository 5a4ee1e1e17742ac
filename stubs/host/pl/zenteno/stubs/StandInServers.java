/*
 * Stand-in for the servers the app talks to: one local HTTPS server on port 443 of the address that
 * the hosts file gives api.openweathermap.org, answering by Host header the weather service
 * (WeatherService), the translate service (www.googleapis.com/language/translate/v2, from CityTable's
 * words) and the native-ad server (ads.example, which answers no ads).
 */
package pl.zenteno.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    /**
     * The running server is kept in the system properties: each Robolectric sandbox loads this class
     * anew, while the port stays taken for the whole JVM.
     */
    private static final String KEY = "pl.zenteno.stubs.server";

    private StandInServers() {
    }

    /** Starts the server unless it already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir", "target/test-tls") + "/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // the default provider: under Robolectric that is Conscrypt, with which the JDK's own TLS breaks
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        InetAddress address = InetAddress.getByName("api.openweathermap.org");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", StandInServers::handle);
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        if (server != null) {
            ((HttpsServer) server).stop(0);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        String body = null;
        if (host.equals("api.openweathermap.org") && path.startsWith("/data/2.5/forecast")) {
            body = WeatherService.answer(path.endsWith("/daily"), params, System.currentTimeMillis() / 1000);
        } else if (host.equals("www.googleapis.com") && path.equals("/language/translate/v2/detect")) {
            body = "{\"data\":{\"detections\":[[{\"language\":\"" + CityTable.detect(params.getOrDefault("q", ""))
                    + "\",\"isReliable\":false,\"confidence\":1.0}]]}}";
        } else if (host.equals("www.googleapis.com") && path.equals("/language/translate/v2")) {
            String text = CityTable.translate(params.getOrDefault("q", ""), params.get("source"), params.get("target"));
            body = "{\"data\":{\"translations\":[{\"translatedText\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}}";
        } else if (host.equals("ads.example") && path.equals("/upload/md.request_native.php")) {
            body = "[]";
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The query's parameters, each %-decoded until plain: a city name may arrive encoded twice. */
    private static Map<String, String> params(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            for (int i = 0; i < 3 && (value.contains("%") || value.contains("+")); i++) {
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    break;
                }
            }
            params.put(kv[0], value.trim());
        }
        return params;
    }
}
