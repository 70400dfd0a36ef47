// Stand-in for the REST lookup service that ServiceHandler and TheLookup call, which cannot be had
// here. It serves the JSON files of one folder under /isbai/rest/: GET answers a/b.json for
// /isbai/rest/a/b, PUT and POST store the body there, DELETE removes it; each answers the file.
package isbai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class RestServer {

	public static final String CONTEXT = "/isbai/rest/";

	/**
	 * Port 0 takes a free port. With a user, a request without that user's Basic credentials gets
	 * 401.
	 */
	public static HttpServer start(int port, File folder, String user, String password) throws IOException {
		String authorization = user == null ? null : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext(CONTEXT, exchange -> answer(exchange, folder, authorization));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File folder, String authorization) throws IOException {
		int status = 200;
		byte[] body = new byte[0];
		File file = new File(folder, exchange.getRequestURI().getPath().substring(CONTEXT.length()) + ".json");
		String method = exchange.getRequestMethod();
		if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
		}
		else if (method.equals("PUT") || method.equals("POST")) {
			body = exchange.getRequestBody().readAllBytes();
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body);
		}
		else if (!file.isFile()) {
			status = 404;
		}
		else {
			body = Files.readAllBytes(file.toPath());
			if (method.equals("DELETE")) {
				file.delete();
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Arguments: [port] [folder] [user password], by default 8080 and stubs/isbai/rest.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/isbai/rest");
		HttpServer server = start(port, folder, args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
		System.out.println("REST stand-in on http://localhost:" + server.getAddress().getPort() + CONTEXT + " serving " + folder);
	}

}
