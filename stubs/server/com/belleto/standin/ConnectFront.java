// Stand-in for the app's server: the HTTPS proxy front. A client told to use it (https.proxyHost/Port) sends
// "CONNECT host:443"; the front answers 200 and relays the bytes to the in-process HTTPS server, whatever host
// was named. It connects nowhere else.
package com.belleto.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ConnectFront {
    private final ServerSocket serverSocket;
    private final int targetPort;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    /** The local ports of tunnels whose TLS handshake and first request have not yet reached the HTTPS server. */
    private final Set<Integer> connecting = ConcurrentHashMap.newKeySet();

    ConnectFront(int targetPort) throws IOException {
        this.targetPort = targetPort;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon("stand-in CONNECT accept", this::acceptLoop).start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    /** True while some tunnel is on its way to its first request (the HTTPS server sees nothing of it yet). */
    boolean connecting() {
        return !connecting.isEmpty();
    }

    /** The HTTPS server got a request from this port (a tunnel's end): that tunnel is no longer connecting. */
    void reached(int port) {
        connecting.remove(port);
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            closeQuietly(s);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                open.add(client);
                daemon("stand-in CONNECT", () -> tunnel(client)).start();
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    private void tunnel(Socket client) {
        Socket target = null;
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            String requestLine = head.split("\r\n", 2)[0];
            if (!requestLine.toUpperCase().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            target = new Socket(InetAddress.getLoopbackAddress(), targetPort);
            open.add(target);
            connecting.add(target.getLocalPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            final Socket t = target;
            Thread up = daemon("stand-in CONNECT up", () -> relay(client, t));
            up.start();
            relay(t, client);
            up.join();
        } catch (IOException | InterruptedException ignored) {
        } finally {
            closeQuietly(client);
            if (target != null) {
                connecting.remove(target.getLocalPort());
                closeQuietly(target);
            }
        }
    }

    /** Copies from one socket to the other until end of stream, then half-closes the other's output. */
    private void relay(Socket from, Socket to) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    /** The request line and headers, up to and including the blank line (nothing of the TLS bytes after it). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the end of the CONNECT request");
            }
            head.write(b);
            String s = head.toString(StandardCharsets.ISO_8859_1);
            if (s.endsWith("\r\n\r\n") || s.endsWith("\n\n")) {
                return s;
            }
        }
    }

    private void closeQuietly(Socket s) {
        open.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
