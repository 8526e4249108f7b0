package com.fenriro.b55.host;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the firmware update server: a plain HTTP server on loopback (a free port) serving
 * the firmware description at the path ConnectionManager.FirmwareService names, from a given file.
 * Point the app at it with ConnectionManager.ENDPOINT_PROPERTY set to url().
 */
public final class FirmwareServer implements Closeable {

    private final HttpServer mServer;

    public FirmwareServer(final File fwJson) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/fw/sailing/fw.json", exchange -> {
            byte[] body = Files.readAllBytes(fwJson.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    public String url() {
        InetSocketAddress bound = mServer.getAddress();
        String host = bound.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + bound.getPort();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
