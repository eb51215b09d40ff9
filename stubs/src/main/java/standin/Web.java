// Stand-in for Spigot's update API and bStats' receiver on this machine: java standin.Web PORT [RESOURCE=VERSION ...]
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class Web {

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            versions.put(args[i].split("=")[0], args[i].split("=")[1]);
        }
        start(Integer.parseInt(args[0]), versions);
    }

    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String version = versions.getOrDefault(exchange.getRequestURI().getQuery().replace("resource=", ""), "");
            exchange.sendResponseHeaders(version.isEmpty() ? 404 : 200, version.isEmpty() ? -1 : version.length());
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        server.createContext("/submitData/bukkit", exchange -> {
            // Only prints the body and answers 200, unlike the real bStats service, which records
            // the submitted data for its charts.
            System.out.println("bStats received: " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
