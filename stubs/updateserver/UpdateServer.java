// Stand-in for the app's definitions update server (https://updates.example:443/): serves the files
// of a folder by name over TLS. Its key and self-signed certificate, for updates.example and
// localhost, are in updates.p12 (password "updates"), made for this stand-in alone; the tests trust
// it. Alone: `java stubs/updateserver/UpdateServer.java [port] [folder]`.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer implements HttpHandler {
    private final File folder;

    UpdateServer(File folder) {
        this.folder = folder;
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", new UpdateServer(folder));
        server.start();
        return server;
    }

    static SSLContext tls() throws IOException {
        char[] password = "updates".toCharArray();
        try (FileInputStream in = new FileInputStream("stubs/updateserver/updates.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File folder = new File(args.length > 1 ? args[1] : "stubs/updateserver/www");
        start(port, folder);
        System.out.println("Serving " + folder + " on port " + port);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // The path names a file of the folder; the query string (?ref=...) is ignored.
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
