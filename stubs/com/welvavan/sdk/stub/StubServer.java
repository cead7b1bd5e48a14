package com.welvavan.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's server (a game's server and sign-in service, not rebuilt here). It
 * serves the files of a data folder by request path, and prints and keeps each request line it
 * serves. In a JSON file, "{server}" stands for this server's own URL, so the data can name its
 * images.
 */
public class StubServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer mServer;

    public StubServer(final File dataDir) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                System.out.println("stub server: " + line);
                requests.add(line);
                File file = new File(dataDir, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", url())
                            .getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }
}
