// Stand-in for the app's server (which can't be had): a small working replacement on the JDK's
// com.sun.net.httpserver, with in-memory state and seed data. It answers by path whatever host a request names;
// the app reaches it through the JVM's proxy properties (see useAsProxy), HTTPS through a CONNECT front.
package com.belleto.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One endpoint: the handler of one path. */
    interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Store store = new Store();
    private final Tls tls;
    private final ExecutorService pool;
    private final HttpServer http;
    private final HttpsServer https;
    private final ConnectFront front;
    /** Requests being answered now, and when the last one came in or was answered (System.nanoTime()). */
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity = System.nanoTime();

    private StandInServer() throws Exception {
        Seed seed = Seed.load();
        new AccountApi(store).addTo(routes);
        new ContentApi(store, seed).addTo(routes);
        new ProfileApi(store, seed).addTo(routes);
        new CourseApi(store, seed).addTo(routes);
        new BlogApi(store, seed).addTo(routes);
        new ProjectApi(store, seed).addTo(routes);
        new SocialApi(store, seed).addTo(routes);
        new CaseApi(store, seed).addTo(routes);
        new JourApi(store, seed).addTo(routes);
        new PublishApi(store, seed).addTo(routes);
        new CopsApi(store, seed).addTo(routes);
        new PartnerApi(store, seed).addTo(routes);

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        http = HttpServer.create(loopback, 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);

        tls = Tls.get();
        https = HttpsServer.create(loopback, 0);
        SSLContext serverContext = tls.serverContext();
        // Initialises the provider's TLS now, while the providers are as they are: under Robolectric, the JDK's
        // TLS fails to initialise once Conscrypt has been put first (which happens after @BeforeClass).
        serverContext.createSSLEngine();
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.createContext("/", this::dispatch);
        https.setExecutor(pool);

        // Started from a daemon thread, so that their dispatcher threads (which inherit it) never keep the JVM alive.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        }, "stand-in server start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        front = new ConnectFront(https.getAddress().getPort());
    }

    /** Starts a server on free ports of 127.0.0.1. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            System.out.println("[stand-in server] http proxy 127.0.0.1:" + server.port()
                    + ", https proxy 127.0.0.1:" + server.httpsProxyPort());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public void stop() {
        front.stop();
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The plain HTTP port (also the http.proxyPort). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The CONNECT front's port (the https.proxyPort). */
    public int httpsProxyPort() {
        return front.port();
    }

    /**
     * Points the JVM's HTTP clients at this server: the proxy properties for http and https (nothing bypasses
     * them), and trust in its certificate, both through javax.net.ssl.trustStore and as the default SSLContext
     * (so clients made after this trust it whatever their provider read at start).
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            SSLContext context = tls.clientContext();
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("could not trust the stand-in certificate", e);
        }
    }

    /** The last SMS code made for a phone (null when none is pending). */
    public String lastSmsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** The captcha code last shown to a device (the IMEI of /m/auth/image), or null. */
    public String captchaCode(String imei) {
        return store.captchaCode(imei);
    }

    /**
     * True when no request is being answered or on its way through an HTTPS tunnel, and none came in or was
     * answered in the last millis.
     */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && !front.connecting() && System.nanoTime() - lastActivity >= millis * 1_000_000L;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.nanoTime();
        front.reached(exchange.getRemoteAddress().getPort());
        try {
            answer(exchange);
        } finally {
            lastActivity = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            Endpoint endpoint = routes.get(req.path);
            // the pictures seed.json names
            if (endpoint == null && req.path.startsWith("/ccmedp/upload/")) {
                reply = Reply.png(Seed.picture(req.path));
            } else if (endpoint == null) {
                System.out.println("[stand-in server] no endpoint for " + req.method + " " + req.path);
                reply = Reply.notFound(req.path);
            } else {
                reply = endpoint.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
