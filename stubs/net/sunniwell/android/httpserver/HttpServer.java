/*
 * Stand-in for net.sunniwell.android.httpserver.HttpServer, a library that no registry serves:
 * a small HTTP server on a ServerSocket whose connections httpcore 4's HttpService answers
 * with the handlers of its registry.
 */
package net.sunniwell.android.httpserver;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class HttpServer {
    private final int port;
    private final HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
    private ServerSocket serverSocket;

    public HttpServer(int port) {
        this.port = port;
    }

    public HttpRequestHandlerRegistry getHttpRequestHandlerRegistry() {
        return registry;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port);
        HttpService service = new HttpService(HttpProcessorBuilder.create().add(new ResponseDate())
                .add(new ResponseContent()).add(new ResponseConnControl()).build(), null, null, registry, null);
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(service, socket)).start();
                } catch (IOException e) {
                    return; // closed by stop()
                }
            }
        }).start();
    }

    private static void serve(HttpService service, Socket socket) {
        DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8 * 1024);
        try {
            connection.bind(socket);
            while (connection.isOpen()) {
                service.handleRequest(connection, new BasicHttpContext());
            }
        } catch (Exception e) {
            // the client went away or sent no valid request
        } finally {
            try {
                connection.shutdown();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
