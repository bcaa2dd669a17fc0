/*
 * Starts the replacements, in stubs/, for the three servers that the app talks to and that can't
 * be had here: the app's own server and the places web API over HTTPS on 127.0.0.1:443, the
 * current-weather API over HTTP on 127.0.0.1:80. A hosts file (stubs/hosts, handed to the app's
 * JVM) points the names that the app uses at this machine. The HTTPS key store is made at build
 * time: target/test-tls.p12.
 */
package servers;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    static final Path DATA = Paths.get("stubs/server");

    public static final AppServer APP = new AppServer();

    private static boolean started = false;

    /** Starts the three once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/test-tls.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/v1/", APP);
        https.createContext("/maps/api/place/", new PlacesApi(DATA.resolve("places.tsv")));
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/data/2.5/weather", new WeatherApi(DATA.resolve("stations.tsv")));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        started = true;
    }

    /** The tab-separated fields of each line that is neither blank nor a # comment. */
    static List<String[]> rows(List<String> lines) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Replacements listening: https://127.0.0.1:443 (/v1/, /maps/api/place/), http://127.0.0.1:80 (/data/2.5/weather)");
    }
}
