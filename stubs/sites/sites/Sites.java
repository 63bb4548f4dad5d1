// Stand-in for the three dream sites that DreamModel asks (www.dreamforth.com, junona.org and
// www.traumdeuter.ch), which can't be reached here. It listens on localhost as the app's HTTP proxy
// (http.proxyHost and http.proxyPort), searches the data file of the site's language beside it
// (stubs/sites/<lang>.tsv: word, title and text, tab-separated) for the query, and answers with the
// matches in the markup and charset that DreamModel's parser for that site reads.
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Sites {

	/** Starts the stand-in on a free port and points the JVM's proxy settings at it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", Sites::answer);
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
		form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
		String path = exchange.getRequestURI().getPath();
		StringBuilder page = new StringBuilder("<html><body>");
		Charset charset = StandardCharsets.UTF_8;
		if (path.equals("/search.php")) {
			page.append("<h3>Most Searches</h3><p><a href=\"/dream/water\">water</a></p>");
			for (String[] entry : find("en", form.get("query"))) {
				page.append("<h3>").append(entry[1]).append("</h3><div><p>").append(entry[2]).append("</p></div>");
			}
		} else if (path.equals("/modules.php")) {
			for (String[] entry : find("ru", form.get("word"))) {
				page.append("<table><tr><td><table><tr><td><font  class=head_link>").append(entry[1])
					.append("</font></td></tr><tr><td align=left>").append(entry[2])
					.append("</td></tr></table></td></tr></table>");
			}
		} else if (path.equals("/texte/lexikonTitelSuche.asp")) {
			charset = StandardCharsets.ISO_8859_1;
			for (String[] entry : find("de", form.get("SearchText"))) {
				page.append("<h3>").append(entry[1]).append(":</h3><ul>").append(entry[2]).append("</ul>");
			}
		}
		byte[] body = page.append("</body></html>").toString().getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + charset.name());
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The entries of the language's data file whose word holds the query; none for an empty query. */
	private static List<String[]> find(String lang, String query) throws IOException {
		String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
		List<String[]> matches = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/sites", lang + ".tsv"))) {
			String[] entry = line.split("\t");
			if (!wanted.isEmpty() && entry[0].toLowerCase(Locale.ROOT).contains(wanted)) {
				matches.add(entry);
			}
		}
		return matches;
	}

	/** Form fields, percent-decoded as UTF-8. */
	private static Map<String, String> parse(String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] nameValue = pair.split("=", 2);
				fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}
}
