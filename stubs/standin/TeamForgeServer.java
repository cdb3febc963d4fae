package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for a TeamForge server on localhost: the SOAP call for a repository's SCM viewer URL.
 */
@SuppressWarnings("nls")
public class TeamForgeServer implements HttpHandler {
	private final Map<String, String> scmViewerUrls = new ConcurrentHashMap<String, String>();
	private final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);

	public TeamForgeServer() throws IOException {
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void addRepository(String path, String scmViewerUrl) {
		scmViewerUrls.put(path, scmViewerUrl);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Every request is answered as a getScmViewerUrl call, whatever its path or operation, and the
	 * repository path is cut from the body with a regular expression instead of being parsed as
	 * SOAP.
	 */
	public void handle(HttpExchange exchange) throws IOException {
		final String path = new String(exchange.getRequestBody().readAllBytes(), "UTF-8")
				.replaceAll("(?s).*<repositoryPath>(.*)</repositoryPath>.*", "$1");
		final String url = scmViewerUrls.get(path);
		final byte[] answer = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><return>" + url
				+ "</return></soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.sendResponseHeaders(url != null ? 200 : 404, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
