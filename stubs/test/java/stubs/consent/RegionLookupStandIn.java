package stubs.consent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad service's region lookup (adservice.google.com/getconfig/pubvendors), which
 * ConsentCheckScreen asks at a start with no stored consent and which this machine can't reach.
 * It listens on loopback and answers every lookup as one from a region in the EEA or unknown, so
 * the start-up consent prompt shows. The game asks it when the system property "consent.url"
 * names it (url()).
 */
public final class RegionLookupStandIn {
    /** The port main listens on unless given another. */
    public static final int PORT = 40015;
    private static final String PATH = "/getconfig/pubvendors";

    private final HttpServer server;

    private RegionLookupStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in on loopback at the port (0: a free one). */
    public static RegionLookupStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            byte[] body = "{\"is_request_in_eea_or_unknown\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new RegionLookupStandIn(server);
    }

    /** The lookup's address, for the system property "consent.url". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in until the process ends: args [port]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        RegionLookupStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Region lookup stand-in: -Dconsent.url=" + standIn.url());
        new CountDownLatch(1).await();
    }
}
