/*
 * Replacement for the business gateway and the base platform's update service (a server that
 * can't be had). A small HTTP server on 127.0.0.1: POST /gateway takes the request packets that
 * JsonTools builds and answers each transaction code from the server's own state, wrapped as
 * WaitActivity reads it; /gateway/checkUpdates, /versionUpdates and /log serve ServiceInvoker;
 * /gateway/proj183config.zip is the config archive packed from stubs/gateway/config; a GET on
 * /gateway/<name> of a registered page (e.g. mobileLocation) answers plain text; a GET on
 * /gateway/cityinfo/<city code>.html stands in for the weather service that WeatherSer asks.
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayServer {

	/** The port; the string resource welcome_url_index and A-GWIPWITHPORT name the same one. */
	public static final int PORT = 18383;
	public static final String URL = "http://127.0.0.1:" + PORT + "/gateway";
	/** Where the config files of the archive live, relative to the project folder. */
	static final File CONFIG_DIR = new File(System.getProperty("gateway.config", "stubs/gateway/config"));

	/** Handles one transaction: reads the request's param and fills the reply's returnData. */
	public interface Transaction {
		JSONObject handle(JSONObject param, JSONObject business) throws Exception;
	}

	/** Answers a plain GET on /gateway/<name> from its query string (e.g. a lookup by number). */
	public interface Page {
		String answer(String query) throws Exception;
	}

	/** A refused request: its code goes back as returnData under a non-zero return code. */
	public static class Refusal extends Exception {
		public Refusal(String code) {
			super(code);
		}
	}

	private static GatewayServer running;

	private final Map<String, Transaction> transactions = new HashMap<String, Transaction>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final List<String> log = new ArrayList<String>();
	/** Organisations by city organisation code: branch number and operator. */
	private final Map<String, String[]> organisations = new HashMap<String, String[]>();
	/** Functions of the home screen: business id, name and status ("01" open, "02" off, "03" no right). */
	private final Map<String, String[]> functions = new LinkedHashMap<String, String[]>();
	private volatile String appVersion = "1.0";
	/** The weather service's forecasts by weather city code: city, weather, lowest, highest. */
	private final Map<String, String[]> forecasts = new HashMap<String, String[]>();
	/** Files served as they are, by path under /gateway (e.g. "apps/x.apk"). */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** Starts the server once per class loader; later calls return the running one. */
	public static synchronized GatewayServer start() throws IOException {
		if (running == null) {
			GatewayServer gateway = new GatewayServer();
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				server.createContext("/gateway", gateway::serve);
				server.start();
			} catch (BindException e) {
				throw new IOException("port " + PORT + " is taken", e);
			}
			running = gateway;
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("gateway on " + URL);
	}

	GatewayServer() {
		organisations.put("00000000", new String[] { "52503500", "XU01" });
		function("8701", "报刊订阅", "01");
		function("1301", "电费缴纳", "01");
		function("1101", "手机充值", "01");
		function("4502", "交通违法", "01");
		function("4504", "年票购买", "01");
		forecast("101280101", "广州", "多云", "22℃", "30℃");
		forecast("101280601", "深圳", "晴", "23℃", "31℃");
		transactions.put("4475620", this::organisation);
		transactions.put("4453261", this::functionList);
		AccountDesk.install(this);
		MoreDesk.install(this);
		PostDesk.install(this);
		FeeDesk.install(this);
		AddressDesk.install(this);
		OrderDesk.install(this);
		CarDesk.install(this);
		SetMealDesk.install(this);
		NewspaperDesk.install(this);
	}

	/** Adds or replaces the page served at /gateway/<name>. */
	public void page(String name, Page page) {
		pages.put(name, page);
	}

	/** Serves a file at /gateway/ + path. */
	public void file(String path, byte[] content) {
		files.put("/gateway/" + path, content);
	}

	/** Sets the forecast that the weather service gives for a city code. */
	private void forecast(String cityCode, String city, String weather, String lowest, String highest) {
		forecasts.put(cityCode, new String[] { city, weather, lowest, highest });
	}

	/** Sets the newest app version that /versionUpdates offers. */
	public void appVersion(String version) {
		appVersion = version;
	}

	/** The branch and operator that serve a city organisation, null when none does. */
	public String[] organisationOf(String cityOrgan) {
		return organisations.get(cityOrgan);
	}

	/** The city organisation that a branch serves, null when none. */
	public String organisationServedBy(String branch) {
		for (Map.Entry<String, String[]> organisation : organisations.entrySet()) {
			if (organisation.getValue()[0].equals(branch)) {
				return organisation.getKey();
			}
		}
		return null;
	}

	/** Sets a home-screen function's name and status. */
	public void function(String busiId, String name, String status) {
		functions.put(busiId, new String[] { busiId, name, status });
	}

	/** Adds or replaces the handler of a transaction code. */
	public void register(String formName, Transaction transaction) {
		transactions.put(formName, transaction);
	}

	public List<String> log() {
		return log;
	}

	// 4475620: the branch and operator that serve a city organisation on a channel
	private JSONObject organisation(JSONObject param, JSONObject business) throws Exception {
		if (!"06".equals(param.optString("D44_70_CHANNEL"))) {
			throw new Refusal("GW_CHANNEL");
		}
		String[] organisation = organisations.get(param.optString("D44_70_CITYORGAN"));
		if (organisation == null) {
			throw new Refusal("GW_NO_ORGAN");
		}
		return new JSONObject().put("D44_70_YWKBJ", organisation[0]).put("D44_70_OPRID", organisation[1]);
	}

	// 4453261: the home-screen functions of a system, as parallel arrays
	private JSONObject functionList(JSONObject param, JSONObject business) throws Exception {
		if (!config("A-_SYS_BUSI_ID").equals(param.optString("D44_70_SYS_BUSI_ID"))) {
			throw new Refusal("GW_NO_SYSTEM");
		}
		JSONArray names = new JSONArray(), statuses = new JSONArray(), ids = new JSONArray();
		for (String[] function : functions.values()) {
			ids.put(function[0]);
			names.put(function[1]);
			statuses.put(function[2]);
		}
		return new JSONObject().put("D44_70_NAME", names).put("D44_70_NEW_STATUS", statuses)
				.put("D44_70_BUSI_ID", ids);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] reply;
		try {
			if (files.containsKey(path)) {
				sendFile(exchange, files.get(path));
				return;
			} else if (path.endsWith("/proj183config.zip")) {
				reply = configArchive();
			} else if (path.endsWith("/checkUpdates")) {
				reply = checkUpdates(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.contains("/cityinfo/")) {
				String[] forecast = forecasts.get(path.substring(path.lastIndexOf('/') + 1).replace(".html", ""));
				if (forecast == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				reply = new JSONObject().put("weatherinfo", new JSONObject().put("city", forecast[0])
						.put("weather", forecast[1]).put("temp1", forecast[2]).put("temp2", forecast[3]))
						.toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			} else if (path.endsWith("/versionUpdates")) {
				reply = new JSONObject().put("version", appVersion).toString().getBytes(StandardCharsets.UTF_8);
			} else if (pages.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
				Page page = pages.get(path.substring(path.lastIndexOf('/') + 1));
				synchronized (this) {
					reply = page.answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			} else if (path.endsWith("/log")) {
				synchronized (log) {
					log.add(new JSONObject(body).optString("message"));
				}
				reply = "{}".getBytes(StandardCharsets.UTF_8);
			} else {
				reply = business(body).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, reply.length);
		} catch (Exception e) {
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, reply.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** Sends a file in pieces of 8 KB, 20 ms apart, at the pace of a phone's connection. */
	private static void sendFile(HttpExchange exchange, byte[] content) throws IOException {
		exchange.sendResponseHeaders(200, content.length);
		OutputStream out = exchange.getResponseBody();
		try {
			for (int at = 0; at < content.length; at += 8192) {
				out.write(content, at, Math.min(8192, content.length - at));
				out.flush();
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		out.close();
	}

	/**
	 * Runs one business transaction and wraps the outcome as {"data":"{\"kk\":{...}}"}: a reply's
	 * data goes under returnData as a JSON object, a refusal's code as a string.
	 */
	String business(String packet) throws JSONException {
		JSONObject business = new JSONObject(packet).getJSONObject("businessParam");
		String formName = business.optString("formName");
		Transaction transaction = transactions.get(formName);
		String code = "0";
		Object data;
		try {
			if (transaction == null) {
				throw new Refusal("GW_NO_TRANSACTION");
			}
			JSONObject param = business.optJSONObject("param");
			synchronized (this) {
				data = transaction.handle(param == null ? new JSONObject() : param, business);
			}
		} catch (Refusal refusal) {
			code = "1";
			data = refusal.getMessage();
		} catch (Exception e) {
			code = "1";
			data = "GW_BAD_REQUEST";
		}
		JSONObject kk = new JSONObject().put("returnCode", code).put("returnData", data);
		return new JSONObject().put("data", new JSONObject().put("kk", kk).toString()).toString();
	}

	/** The app may go on; a config older than the server's gets the archive's address. */
	private JSONObject checkUpdates(JSONObject request) throws Exception {
		JSONObject reply = new JSONObject().put("action", "loginPage");
		if (request.optString("configVersion").compareTo(config("A-CONFIGVERSION")) < 0) {
			reply.put("config", URL + "/proj183config.zip");
		}
		return reply;
	}

	/** A value of GD_PROJ183.conf ("KEY|VALUE" lines), "" when it has none. */
	static String config(String key) throws IOException {
		for (String line : new String(Files.readAllBytes(new File(CONFIG_DIR, "GD_PROJ183.conf").toPath()),
				StandardCharsets.UTF_8).split("\r\n")) {
			String[] fields = line.split("\\|", 2);
			if (fields.length == 2 && fields[0].equals(key)) {
				return fields[1];
			}
		}
		return "";
	}

	private static byte[] configArchive() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File file : CONFIG_DIR.listFiles()) {
			zip.putNextEntry(new ZipEntry(file.getName()));
			zip.write(Files.readAllBytes(file.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** Page {@code page} (from 1) of a list cut into pages of {@code size}; empty past the end. */
	static <T> List<T> page(List<T> found, int page, int size) {
		int from = Math.min((page - 1) * size, found.size());
		return found.subList(from, Math.min(from + size, found.size()));
	}

	/** A field that must hold a number above 0 (a page or a page size), else the refusal. */
	static int positive(JSONObject param, String key, String refusal) throws Refusal {
		try {
			int value = Integer.parseInt(param.optString(key));
			if (value > 0) {
				return value;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal(refusal);
	}

	/** The server's clock in a date pattern. */
	static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}

	/** Today plus some days, as yyyyMMdd. */
	static String day(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}
