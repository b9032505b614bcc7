/*
 * Stand-in for the weather service, which cannot be had here. A small HTTP server answering
 * GET /weather?city=NAME&u=f|c or /weather?lat=LAT&lon=LON&u=f|c from the data file cities.csv
 * (a city by name, or the city nearest to the point) in the JSON form WeatherFetcher reads.
 * An unknown city answers 404. Start: java stubs/weatherstub/WeatherStubServer.java [port] [data file]
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherStubServer {
	private static final String[] CONDITIONS = {"Clear", "Cloudy", "Rain", "Snow"};
	private final List<String[]> cities = new ArrayList<>();
	private final HttpServer server;

	/** Serves the cities of dataFile on 127.0.0.1:port (0 picks a free port). */
	public WeatherStubServer(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				cities.add(line.split(","));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/weather", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0) {
				query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
			}
		}
		String[] city = null;
		try {
			if (query.containsKey("city")) {
				for (String[] c : cities) {
					if (c[0].equalsIgnoreCase(query.get("city").trim())) {
						city = c;
					}
				}
			} else {
				city = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "{\"error\":\"give city, or lat and lon\"}");
			return;
		}
		if (city == null) {
			send(exchange, 404, "{\"error\":\"unknown city\"}");
			return;
		}
		boolean celsius = "c".equalsIgnoreCase(query.get("u"));
		StringBuilder json = new StringBuilder("{\"location\":\"").append(city[0])
				.append("\",\"temperature\":").append(degrees(city[3], celsius))
				.append(",\"code\":").append(city[4])
				.append(",\"text\":\"").append(CONDITIONS[Integer.parseInt(city[4])])
				.append("\",\"forecast\":[");
		for (int day = 0; day < 3; day++) {
			int at = 5 + day * 3;
			json.append(day == 0 ? "" : ",").append("{\"day\":\"")
					.append(LocalDate.now().plusDays(day).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US))
					.append("\",\"code\":").append(city[at])
					.append(",\"text\":\"").append(CONDITIONS[Integer.parseInt(city[at])])
					.append("\",\"low\":").append(degrees(city[at + 1], celsius))
					.append(",\"high\":").append(degrees(city[at + 2], celsius)).append('}');
		}
		send(exchange, 200, json.append("]}").toString());
	}

	/** The city closest to the point, by great-circle distance. */
	private String[] nearest(double lat, double lon) {
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String[] c : cities) {
			double lat1 = Math.toRadians(lat), lat2 = Math.toRadians(Double.parseDouble(c[1]));
			double distance = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
					* Math.cos(lat2) * Math.cos(Math.toRadians(Double.parseDouble(c[2]) - lon))));
			if (distance < bestDistance) {
				bestDistance = distance;
				best = c;
			}
		}
		return best;
	}

	private static long degrees(String fahrenheit, boolean celsius) {
		int f = Integer.parseInt(fahrenheit);
		return celsius ? Math.round((f - 32) * 5 / 9.0) : f;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String data = args.length > 1 ? args[1] : "stubs/weatherstub/cities.csv";
		System.out.println("Weather stand-in on http://127.0.0.1:" + new WeatherStubServer(port, data).getPort());
	}
}
