// Stand-in for the app's server: the self-signed certificate its HTTPS side presents for the app's https hosts,
// made with the JDK's keytool, and the trust store that lets the app's clients accept it.
package com.belleto.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class Tls {
    static final String PASSWORD = "standin";
    /** Set once per JVM, so every server started in it (and every client built in it) shares one certificate. */
    private static final String KEYSTORE_PROPERTY = "standin.server.keystore";
    private static final String TRUSTSTORE_PROPERTY = "standin.server.truststore";

    /**
     * The hosts the app names (http and https). A wildcard
     * covers one label only, so "*.example" covers api.example and courses.example but not api.courses.example:
     * those are listed one by one.
     */
    private static final String[] HOSTS = {
            "*.example", "api.example", "courses.example",
            "api.courses.example", "api.course-portal.example", "api.course.example", "api.courseapp.example",
            "api.courseplatform.example", "api.coursehub.example", "api.learning.example", "api.mooc.example",
            "api.service.example", "api.meeting.example", "api.recorder.example", "api.medcourse.example",
            "www.medcourse.example", "msg.medcourse.example", "wintest.medcourse.example",
            "msg.courseapp.example", "msg.courseplatform.example",
            "api.learnhub.example", "wj.learnhub.example", "testapi.learnhub.example", "msg.learnhub.example",
            "testcops.learnhub.example", "api.belleto.org",
    };

    final File keyStore;
    final File trustStore;

    private Tls(File keyStore, File trustStore) {
        this.keyStore = keyStore;
        this.trustStore = trustStore;
    }

    /** The JVM's certificate: made on first use with keytool, then reused. */
    static synchronized Tls get() throws Exception {
        String ks = System.getProperty(KEYSTORE_PROPERTY);
        String ts = System.getProperty(TRUSTSTORE_PROPERTY);
        if (ks != null && ts != null && new File(ks).isFile() && new File(ts).isFile()) {
            return new Tls(new File(ks), new File(ts));
        }
        File dir = Files.createTempDirectory("standin-tls").toFile();
        dir.deleteOnExit();
        File keyStore = new File(dir, "server.p12");
        File trustStore = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < HOSTS.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(HOSTS[i]);
        }
        san.append(",ip:127.0.0.1");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(out));
        }

        // The trust store holds the certificate alone, as a trusted entry.
        KeyStore keys = load(keyStore);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", keys.getCertificate("standin"));
        try (OutputStream os = new FileOutputStream(trustStore)) {
            trust.store(os, PASSWORD.toCharArray());
        }
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        System.setProperty(KEYSTORE_PROPERTY, keyStore.getPath());
        System.setProperty(TRUSTSTORE_PROPERTY, trustStore.getPath());
        return new Tls(keyStore, trustStore);
    }

    /**
     * The server side: presents the certificate. TLS comes from the first provider that has it, as on the
     * client side: under Robolectric that is Conscrypt, and the JDK's own TLS must then stay untouched (its
     * named groups fail to initialise with Conscrypt's EC parameters first, for the rest of the JVM).
     */
    SSLContext serverContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keyStore), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The client side: trusts the certificate. */
    SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(trustStore));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }
}
