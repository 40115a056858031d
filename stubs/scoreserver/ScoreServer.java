// Stand-in for the game's score server (not rebuilt here): answers insertuser.php's storeScore, getMaxScore and checkUser from memory, on the JDK's HTTP server.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreServer {
	private final Map<String, Integer> bestScores = new HashMap<>();
	private final Map<String, Set<LocalDate>> bonusDays = new HashMap<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/dev/burningcomet/insertuser.php", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer = answer(exchange.getRequestURI().getQuery(), request).getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(answer);
		}
	}

	private synchronized String answer(String action, JSONObject request) throws JSONException {
		String fbId = request.getString("fbId");
		if ("storeScore".equals(action)) {
			bestScores.merge(fbId, request.getInt("score"), Math::max);
		} else if ("getMaxScore".equals(action) && bestScores.containsKey(fbId)) {
			return "[{\"BestScore\":" + bestScores.get(fbId) + "}]";
		} else if ("checkUser".equals(action)) {
			Set<LocalDate> days = bonusDays.computeIfAbsent(fbId, key -> new HashSet<>());
			return "[{\"counter\":" + (days.add(LocalDate.now()) ? days.size() : -1) + "}]";
		}
		return "[]";
	}
}
