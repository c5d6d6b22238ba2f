package pages;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the web pages that WebScraper (ad settings) and WebPageReader (promotions) read:
 * an HTTP server on 127.0.0.1 that serves the files of one folder, 404 for anything else. This
 * folder holds two sample pages in the formats the code reads.
 */
public class PageServer {

	private final HttpServer server;

	public PageServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public String url(String fileName) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + fileName;
	}

	public void stop() {
		server.stop(0);
	}
}
