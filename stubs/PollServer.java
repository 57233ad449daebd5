/*
 * Stand-in for the poll server that the app posts to (utils.WebBrige), on the JDK's own HTTP server.
 * It takes the form of POST /poll, keeps each poll as one line appended to a file and printed, and
 * answers with a JSON status that counts the polls kept so far.
 * Run: java stubs/PollServer.java [port, default 8765] [file, default polls.txt]
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class PollServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path file = Paths.get(args.length > 1 ? args[1] : "polls.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/poll", exchange -> {
            String poll = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int count;
            synchronized (PollServer.class) {
                Files.write(file, (poll + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                count = Files.readAllLines(file).size();
            }
            System.out.println(poll);
            byte[] answer = ("{\"status\":\"ok\",\"polls\":" + count + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("Poll server on http://localhost:" + port + "/poll, keeping the polls in " + file.toAbsolutePath());
    }
}
