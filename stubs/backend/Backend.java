// Stand-in for the platform's backend: serves /connections/refresh-credentials from a JSON file of connections.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.UUID;

public class Backend {
	public static void main(String[] args) throws Exception {
		JsonObject connections = new JsonParser().parse(new FileReader(args[1])).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/connections/refresh-credentials", exchange -> {
			JsonObject cred = null;
			for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
				if (param.startsWith("connectionName=")) {
					cred = connections.getAsJsonObject(URLDecoder.decode(param.substring(15), "UTF-8"));
				}
			}
			if (cred == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			cred.addProperty("sessionToken", UUID.randomUUID().toString());
			cred.addProperty("expirationTime", System.currentTimeMillis() + 3600000);
			byte[] body = cred.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
}
