// Stand-in for the Usage HUB server, which can't be had here: java stubs/UsageHub.java PORT VERSION
// answers /version with VERSION and prints each buffer posted with its headers.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class UsageHub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] answer = path.equals("/version") ? args[1].getBytes() : new byte[0];
            if (answer.length == 0) {
                System.out.println(path + " " + exchange.getRequestHeaders().getFirst("RequestOrigin") + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + "\n" + new String(exchange.getRequestBody().readAllBytes()));
            }
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }
}
