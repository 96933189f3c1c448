// Stand-in for the CloudMade authentication server (auth.cloudmade.com), which is gone. It listens on
// 127.0.0.1, port 80; stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points the server's name at it.
// A POST to /token/<api key>?userid=<id>&deviceid=<id> gets a fresh random token as plain text; a request
// without a user id gets 400. tokens holds the last token issued to each user id.
package cloudmade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenServer {
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public TokenServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/token/", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String userId = "";
		String query = exchange.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("userid="))
				userId = pair.substring("userid=".length());
		}
		if (exchange.getRequestMethod().equals("POST") && !userId.isEmpty()) {
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(userId, token);
			byte[] body = token.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} else {
			exchange.sendResponseHeaders(400, -1);
		}
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
