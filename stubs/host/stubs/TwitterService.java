// Stand-in for the Twitter service (OAuth 1.0a with PIN, and statuses/update), a small HTTP
// server on 127.0.0.1 at a free port. start() points twitter4j at it through its system
// properties; the program's own keys and code stay as they are.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterService {
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static HttpServer server;
	private static int port;
	public static final List<String> statuses = new ArrayList<String>();
	private static final Map<String, String> pinsByRequestToken = new HashMap<String, String>();
	private static final Set<String> accessTokens = new HashSet<String>();
	private static final Random random = new Random();

	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", TwitterService::handle);
			server.start();
			port = server.getAddress().getPort();
			String base = "http://127.0.0.1:" + port;
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
			System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
			System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		}
		return "http://127.0.0.1:" + port;
	}

	// The service goes away; start() brings it back at the same address.
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/**
	 * Unlike Twitter, which checks each request's OAuth signature, this reads the oauth values
	 * from the Authorization header only for the token and verifier; no signature, nonce or
	 * consumer key is checked.
	 */
	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		params.putAll(form(query == null ? "" : query));
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = OAUTH_PARAM.matcher(authorization == null ? "" : authorization);
		while (m.find()) {
			params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		String token = params.get("oauth_token");

		if (path.equals("/oauth/request_token")) {
			String requestToken = "request-" + random.nextInt(1000000);
			pinsByRequestToken.put(requestToken, String.format("%07d", random.nextInt(10000000)));
			reply(exchange, 200, "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret=secret-" + requestToken + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") && pinsByRequestToken.containsKey(token)) {
			reply(exchange, 200, "text/html", "<html><body><form method=\"post\" action=\"/oauth/authorize\">"
					+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"/>"
					+ "<input type=\"submit\" value=\"Authorize app\"/></form></body></html>");
		} else if (path.equals("/oauth/authorize") && pinsByRequestToken.containsKey(token)) {
			reply(exchange, 200, "text/html", "<html><body><p>Enter this PIN:</p><code>" + pinsByRequestToken.get(token) + "</code></body></html>");
		} else if (path.equals("/oauth/access_token") && pinsByRequestToken.containsKey(token)
				&& pinsByRequestToken.get(token).equals(params.get("oauth_verifier"))) {
			pinsByRequestToken.remove(token);
			String accessToken = "access-" + random.nextInt(1000000);
			accessTokens.add(accessToken);
			reply(exchange, 200, "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret=secret-" + accessToken + "&user_id=1&screen_name=player");
		} else if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(token)) {
			String status = params.get("status");
			if (status == null || statuses.contains(status)) {
				reply(exchange, 403, "application/json", "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
				return;
			}
			statuses.add(status);
			// Twitter answers with a full status object; this one holds only text and an id equal
			// to the count of statuses.
			reply(exchange, 200, "application/json", "{\"id\":" + statuses.size() + ",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		} else {
			reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
