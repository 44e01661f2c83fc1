/*
 * Stand-in for the merchant portal server, which can't be had here. Serves the three calls the app
 * makes over HTTPS on 127.0.0.1:443 with the key store that the build makes:
 *   java -Djavax.net.ssl.keyStore=target/portal.jks -Djavax.net.ssl.keyStorePassword=changeit stubs/MerchantPortal.java
 * The merchant accounts (email, password, app package name) are read from stubs/merchants.csv; the
 * users that submitUserTable stores are kept in memory.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;

public class MerchantPortal {
    static final Map<String, String[]> merchants = new HashMap<>();
    /** Users by package name, then by email: each user's submitted fields. */
    static final Map<String, Map<String, Map<String, String>>> users = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/merchants.csv"))) {
            String[] merchant = line.split(",");
            merchants.put(merchant[0], merchant);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/merchant/api/", MerchantPortal::handle);
        server.start();
        System.out.println("merchant portal stand-in listening on 127.0.0.1:443");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String email = form.getOrDefault("email", "");
        String[] merchant = merchants.get(email);
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/merchant/api/loginWithAPI.php":
                reply = merchant != null && merchant[1].equals(form.get("password"))
                        ? "{\"status\":true}" : error("Wrong email or password");
                break;
            case "/merchant/api/submitUserTable.php":
                if (email.isEmpty()) {
                    reply = error("email is required");
                } else {
                    users.computeIfAbsent(form.getOrDefault("packageName", ""), p -> new LinkedHashMap<>()).put(email, form);
                    reply = "{\"status\":true}";
                }
                break;
            case "/merchant/api/showApp.php":
                if (merchant == null) {
                    reply = error("Unknown merchant");
                } else {
                    StringBuilder list = new StringBuilder();
                    for (Map<String, String> user : users.getOrDefault(merchant[2], Map.of()).values()) {
                        StringBuilder fields = new StringBuilder();
                        user.forEach((k, v) -> fields.append(fields.length() == 0 ? "" : ",").append(quote(k)).append(':').append(quote(v)));
                        list.append(list.length() == 0 ? "{" : ",{").append(fields).append('}');
                    }
                    reply = "{\"status\":true,\"packageName\":" + quote(merchant[2]) + ",\"users\":[" + list + "]}";
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String error(String message) {
        return "{\"status\":false,\"error\":" + quote(message) + "}";
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }
}
