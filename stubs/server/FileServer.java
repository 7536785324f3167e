/*
 * Returns the server already running on its own dispatch thread, and the caller stops it with
 * stop.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the file server and the price service that the app calls, which can't be had
 * here. It serves a folder: a GET or POST of a path answers the file at that path under the
 * folder, a request with ?method=NAME the file NAME.json, and 404 when there is none. The app's
 * URLs name no port, so it listens on 127.0.0.1:80; a hosts file points their names here.
 */
public class FileServer
{
	public static HttpServer start(final File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				File file = query != null && query.startsWith("method=")
						? new File(folder, query.substring(7) + ".json")
						: new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					exchange.sendResponseHeaders(200, file.length());
					OutputStream body = exchange.getResponseBody();
					Files.copy(file.toPath(), body);
					body.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
