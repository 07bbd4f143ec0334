/*
 * Stand-in for the weather server that WP7LauncherWeatherBroadcast asks, which can't be had: a
 * small HTTP server on this machine that answers ?weather=CITY in the XML that GoogleHandler reads
 * (forecast_information, current_conditions and four forecast_conditions, values in data
 * attributes), from the cities in stubs/weather/cities.txt. An unknown city gets a reply with no
 * conditions.
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
	private final Map<String, String[]> cities = new HashMap<String, String[]>();
	private final HttpServer server;

	/** Reads the cities and starts answering on a free port of this machine's loopback address. */
	public WeatherServer(File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] city = line.split("\\|");
				cities.put(city[0].toLowerCase(), city);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The address that the city follows, for the launcher's weatherUrl setting. */
	public String queryBase() {
		return "http://localhost:" + server.getAddress().getPort() + "/ig/api?weather=";
	}

	public void stop() {
		server.stop(0);
	}

	private static String element(String name, String data) {
		return "<" + name + " data=\"" + data + "\"/>";
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String name = query != null && query.startsWith("weather=") ? query.substring(8) : "";
		String[] city = cities.get(name.toLowerCase());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><xml_api_reply version=\"1\"><weather>");
		if (city == null) {
			xml.append(element("problem_cause", ""));
		} else {
			xml.append("<forecast_information>").append(element("city", city[0]))
					.append(element("forecast_date", city[1])).append("</forecast_information>");
			// Only condition and temp_f are sent here, while the real service's current_conditions
			// also carried temp_c, humidity, icon and wind_condition.
			xml.append("<current_conditions>").append(element("condition", city[2]))
					.append(element("temp_f", city[3])).append("</current_conditions>");
			for (int i = 4; i < city.length; i++) {
				String[] day = city[i].split(",");
				xml.append("<forecast_conditions>").append(element("day_of_week", day[0]))
						.append(element("low", day[1])).append(element("high", day[2]))
						.append(element("condition", day[3])).append("</forecast_conditions>");
			}
		}
		xml.append("</weather></xml_api_reply>");
		byte[] body = xml.toString().getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
