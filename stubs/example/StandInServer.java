/*
 * start builds a TLS context from the key store named by the trust-store system properties and
 * registers one handler for every path; a failed bind leaves server null, so a later start tries
 * again. Each request goes through handle to answer, which picks suggestions or a file; handle
 * turns a null result into 404 with no body and any exception into 500.
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's two servers, suggestions-server.example and recipes-server.example:
 * HTTPS on 127.0.0.1:443 with the certificate that the build makes (the trust store the JVM is
 * given, see pom.xml; stubs/hosts maps both names here). The suggestions address answers
 * {"suggestionEntries": [...]} with the entries of stubs/server/suggestions.json whose
 * developer_store_id equals the query's; any other path serves the file of that path under
 * stubs/server/files, or 404.
 */
public class StandInServer implements HttpHandler {
    private static final String SUGGESTIONS_PATH = "/AppsRelated/android/get_suggestions_in_json.php";
    private static final File ROOT = new File("stubs/server");
    private static HttpsServer server;

    /** Starts the server once; another test sandbox of this JVM may have started it already. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyUp) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new StandInServer());
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
            if (body == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            body = null;
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] answer(String path, String query) throws Exception {
        if (path.equals(SUGGESTIONS_PATH)) {
            return suggestions(query).getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(ROOT, "files" + path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String suggestions(String query) throws Exception {
        String storeId = null;
        for (String parameter : (query == null ? "" : query).split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair.length == 2 && pair[0].equals("developer_store_id")) {
                storeId = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        String data = new String(Files.readAllBytes(new File(ROOT, "suggestions.json").toPath()), StandardCharsets.UTF_8);
        JSONArray all = new JSONObject(data).getJSONArray("suggestionEntries");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("developer_store_id").equals(storeId)) {
                matching.put(all.getJSONObject(i));
            }
        }
        return new JSONObject().put("suggestionEntries", matching).toString();
    }
}
