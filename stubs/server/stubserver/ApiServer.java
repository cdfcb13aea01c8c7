/*
 * Stand-in for the app's API server: the back end behind StaticField.SITE that DataService, NetFile and
 * the payment notify talk to. <site> (= http://127.0.0.1:<port>/api) takes POSTed form fields app, class,
 * sign (+ params; multipart/form-data for the uploads), checks sign = md5(app + class) and answers
 * {"status":"0","msg":"...","data":...} (a refusal: status "1" and a msg). <site>/notify takes the
 * payment stand-in's report (out_trade_no, total_fee, trade_status=TRADE_SUCCESS) and answers "success".
 * /img/<name> serves uploaded files and a generated placeholder PNG for any other image name.
 * The data lives in memory (Store), filled at start from one data file; the answers are worked out in
 * Api. SMS codes are written to System.out instead of being sent.
 * Run: java -cp <classes>:<gson jar> stubserver.ApiServer [port (8080) [data file (stubs/server/data.json)]]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

	static final String DATA = "stubs/server/data.json";

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api;
	private final String dataFile;
	private final Map<String, byte[]> placeholders = new HashMap<String, byte[]>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
		System.out.println("API server stand-in at " + server.site());
	}

	/** Starts a server on the port (0 = any free one) with the default data file. */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port, DATA);
		} catch (IOException e) {
			throw new IllegalStateException("API server stand-in did not start: " + e, e);
		}
	}

	private ApiServer(int port, String dataFile) throws IOException {
		this.dataFile = dataFile;
		api = new Api(Store.load(dataFile));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/api", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				api(ex);
			}
		});
		http.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				image(ex);
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String site() {
		return "http://127.0.0.1:" + port() + "/api";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Forgets all that was done since the start: the store is filled again from the data file. */
	public void reset() {
		synchronized (api) {
			try {
				api.s = Store.load(dataFile);
			} catch (IOException e) {
				throw new IllegalStateException("data file " + dataFile + ": " + e, e);
			}
		}
	}

	/** The last SMS code made for that phone (null if none). */
	public String smsCode(String phone) {
		synchronized (api) {
			return api.s.smsCodes.get(phone);
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Api.Req r = new Api.Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host != null ? host : "127.0.0.1:" + port();
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		try {
			read(ex, r);
			if (ex.getRequestURI().getPath().endsWith("/notify")) {
				String status = r.s("trade_status");
				boolean ok = ("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status)) && api.paid(r.s("out_trade_no"), r.d("total_fee"));
				System.out.println("[notify] " + r.s("out_trade_no") + " " + status + " " + r.s("total_fee") + " -> " + (ok ? "success" : "fail"));
				send(ex, 200, "text/plain; charset=utf-8", (ok ? "success" : "fail").getBytes("UTF-8"));
				return;
			}
			String app = r.s("app"), cls = r.s("class");
			if (!md5(app + cls).equals(r.s("sign")))
				throw new Api.Fail("签名错误");
			Object data = api.call(app, cls, r);
			reply.put("status", "0");
			reply.put("msg", r.msg);
			if (data != null)
				reply.put("data", data);
		} catch (Api.Fail e) {
			reply.put("status", "1");
			reply.put("msg", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("status", "1");
			reply.put("msg", "服务器繁忙，请稍后再试");
		}
		System.out.println("[api] " + r.s("app") + "/" + r.s("class") + " -> " + reply.get("status") + " " + reply.get("msg"));
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes("UTF-8"));
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		byte[] data;
		synchronized (api) {
			data = api.s.uploads.get(name);
		}
		if (data != null)
			send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg", data);
		else if (name.startsWith("up/") || name.isEmpty())
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, "image/png", placeholder(name));
	}

	/** A plain coloured square with a disc, its colour taken from the name. */
	private synchronized byte[] placeholder(String name) throws IOException {
		byte[] png = placeholders.get(name);
		if (png == null) {
			BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.92f);
			g.setColor(color);
			g.fillRect(0, 0, 240, 240);
			g.setColor(color.darker());
			g.fillOval(60, 60, 120, 120);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			png = out.toByteArray();
			placeholders.put(name, png);
		}
		return png;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- request parsing

	private static void read(HttpExchange ex, Api.Req r) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;)
			buf.write(chunk, 0, n);
		byte[] body = buf.toByteArray();
		form(ex.getRequestURI().getRawQuery(), r);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data"))
			multipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
		else
			form(new String(body, "UTF-8"), r);
	}

	/** Form-urlencoded fields; leading spaces of a name are dropped, as a PHP back end does. */
	private static void form(String text, Api.Req r) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			r.f.put(name.replaceFirst("^\\s+", ""), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] b, String boundary, Api.Req r) throws UnsupportedEncodingException {
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1"), blank = "\r\n\r\n".getBytes("ISO-8859-1");
		for (int at = indexOf(b, delimiter, 0); at >= 0;) {
			int head = at + delimiter.length;
			if (head + 1 < b.length && b[head] == '-' && b[head + 1] == '-')
				break;
			int headEnd = indexOf(b, blank, head), next = indexOf(b, delimiter, head);
			if (headEnd < 0 || next < 0 || headEnd > next)
				break;
			String headers = new String(b, head, headEnd - head, "UTF-8");
			int from = headEnd + 4, to = Math.max(from, next - 2); // the CRLF before a delimiter belongs to it
			String name = attribute(headers, "name"), file = attribute(headers, "filename");
			if (name != null && file == null)
				r.f.put(name, new String(b, from, to - from, "UTF-8"));
			else if (name != null) {
				r.files.put(name, Arrays.copyOfRange(b, from, to));
				r.fileNames.put(name, file);
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] part, int from) {
		outer: for (int i = from; i <= b.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (b[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				hex.append(String.format("%02x", x & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
