// Stands in for the app's content service (http://m.mobileapp.example/m/), which can't be had.
// The app reaches it through the HTTP proxy setting, so requests arrive with absolute URIs; each
// answer is computed from the request and the record files of the data directory.
package stubs;

import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

public final class ContentServer {
	static final String BASE = "http://m.mobileapp.example/m/", UTF8 = "UTF-8";
	private final HttpServer http;
	private final File dir;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>()),
		appIds = Collections.synchronizedSet(new HashSet<String>());

	private static final class Req {
		String path, appId, sid, newSid, carried = "", note = "";
		Map<String, String> params = new LinkedHashMap<>(), headers = new HashMap<>();
		String p(String k, String d) { return params.containsKey(k) ? params.get(k) : d; }
	}

	private ContentServer(HttpServer http, File dir) { this.http = http; this.dir = dir; }

	/** Starts on 127.0.0.1:port (0 = a free port), answering from the files in dataDir. */
	public static ContentServer start(int port, File dataDir) throws IOException {
		if (!dataDir.isDirectory()) throw new FileNotFoundException("no data directory " + dataDir);
		HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ContentServer s = new ContentServer(h, dataDir);
		h.createContext("/", s::serve);
		h.start();
		return s;
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** One line per request answered: method, path, params, what it carried, the answer. */
	public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

	/** Starts the stand-in (data dir args[0], default stubs/data), then MicroEmulator with the app. */
	public static void main(String[] args) throws Exception {
		ContentServer s = start(0, new File(args.length > 0 ? args[0] : "stubs/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		System.err.println("[stubs] content service stand-in on 127.0.0.1:" + s.getPort());
		try {
			Class.forName("org.microemu.app.Main").getMethod("main", String[].class)
				.invoke(null, (Object) new String[] {"jalvovex.JalvoVex"});
		} catch (Exception e) {
			s.stop();
			throw e instanceof java.lang.reflect.InvocationTargetException ? (Exception) e.getCause() : e;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		String path = ex.getRequestURI().getPath(), note;
		r.path = path.startsWith("/m/") ? path.substring(3) : path;
		int status = 200;
		Object a = null;
		try {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = ex.getRequestBody().read(buf)) > 0;) in.write(buf, 0, n);
			form(ex.getRequestURI().getRawQuery(), r.params);
			form(in.toString(UTF8), r.params);
			for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet())
				r.headers.put(e.getKey().toLowerCase(), String.join("; ", e.getValue()));
			a = path.startsWith("/m/") ? answer(r) : null;
			note = a == null ? "no such page" : a instanceof byte[] ? "png" : ((Map<?, ?>) a).get("view") + r.note;
			status = a == null ? 404 : 200;
		} catch (SecurityException e) {
			status = 403;
			note = e.getMessage();
		} catch (Exception e) {
			status = 500;
			note = String.valueOf(e);
			e.printStackTrace();
		}
		byte[] body = a instanceof byte[] ? (byte[]) a : json(status == 200 ? a : m("error", note)).getBytes(UTF8);
		String line = ex.getRequestMethod() + " " + r.path + " " + r.params + r.carried + " -> " + status + " " + note;
		line = line.replace("\n", "\\n");
		log.add(line);
		System.err.println("[stubs] " + line);
		ex.getResponseHeaders().set("Content-Type", a instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
		if (r.newSid != null) ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + r.newSid + "; Path=/");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static void form(String s, Map<String, String> into) throws IOException {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			String[] p = kv.split("=", 2);
			if (!kv.isEmpty()) into.put(URLDecoder.decode(p[0], UTF8), p.length > 1 ? URLDecoder.decode(p[1], UTF8) : "");
		}
	}

	/** Maps, lists, arrays, numbers, booleans and strings as JSON (non-ASCII kept as UTF-8). */
	static String json(Object v) { return json(v, new StringBuilder()).toString(); }

	private static StringBuilder json(Object v, StringBuilder b) {
		if (v instanceof Map || v instanceof Collection || v instanceof Object[]) {
			boolean map = v instanceof Map;
			String sep = "";
			b.append(map ? '{' : '[');
			for (Object o : map ? ((Map<?, ?>) v).entrySet() : v instanceof Collection ? (Collection<?>) v : Arrays.asList((Object[]) v)) {
				b.append(sep);
				sep = ",";
				if (map) json(((Map.Entry<?, ?>) o).getKey(), b).append(':');
				json(map ? ((Map.Entry<?, ?>) o).getValue() : o, b);
			}
			return b.append(map ? '}' : ']');
		}
		if (v instanceof Number || v instanceof Boolean) return b.append(v);
		b.append('"');
		for (char c : String.valueOf(v).toCharArray())
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		return b.append('"');
	}

	/** 32-bit FNV-1a of the UTF-8 bytes, as 8 lowercase hex digits (the app's Signer). */
	static String fnv1a(String text) throws IOException {
		int h = 0x811c9dc5;
		for (byte b : text.getBytes(UTF8)) { h ^= b & 0xff; h *= 0x01000193; }
		return String.format("%08x", h);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> view(String type, String title, String uri, Object result, Object menu) {
		Map<String, Object> v = m("view", type, "title", title, "uri", uri, "result", result);
		if (menu != null) v.put("menu", menu);
		return v;
	}

	private static Map<String, Object> notify(Map<String, Object> v, String text) { v.put("notify", text); return v; }

	/** The records of one kind in the data files (*.txt): the fields of each "kind|..." line. */
	private List<String[]> rows(String kind) throws IOException {
		List<String[]> out = new ArrayList<>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".txt"));
		Arrays.sort(files);
		for (File f : files)
			for (String l : Files.readAllLines(f.toPath(), java.nio.charset.StandardCharsets.UTF_8))
				if (l.startsWith(kind + "|")) out.add(l.split("\\|", -1));
		return out;
	}

	/** The record whose first field is key (any case), or null. */
	private String[] find(String kind, String key) throws IOException {
		for (String[] x : rows(kind)) if (x[1].equalsIgnoreCase(key)) return x;
		return null;
	}

	private static List<String> col(List<String[]> rows, int i) {
		List<String> out = new ArrayList<>();
		for (String[] x : rows) if (!out.contains(x[i])) out.add(x[i]);
		return out;
	}

	private static String enc(String s) throws IOException { return URLEncoder.encode(s, UTF8).replace("+", "%20"); }

	private Object answer(Req r) throws IOException {
		identify(r);
		String p = r.path.replaceAll("^/+|/+$", "");
		for (String[] f : rows("feed")) if (f[2].replaceAll("/+$", "").equals(p)) return mbox(r, f);
		switch (p) {
			case "admin/init": case "reg": return handshake(r, p.equals("reg"));
			case "admin/upgrade": return upgrade(r);
			case "rss": return capsule();
			case "feedback": return feedback(r);
			case "user/search": return users(r.p("like", "").trim(), 0, 99);
			case "cric/matches": return table();
			case "cric/matches/scorecard": return scorecard(rows("match").get(0)[1]);
			case "cric/matches/players": return players();
			case "cric/matches/schedule":
				return view("list", "Schedule", "cric/schedule/", col(rows("fixture"), 1), new String[] {"details", "quiz"});
			case "cric/matches/venue": case "cric/venue": return loc(rows("match").get(0)[4]);
			case "cric/matches/fans": case "cric/fans":
				return users("", Long.parseLong(r.p("since", "0")), Integer.parseInt(r.p("limit", "99")));
			case "cric/matches/quiz": case "cric/quiz": return formOrSummary(r, quizForm());
		}
		String[] seg = (p + "////").split("/", -1);
		String arg = seg[2];
		boolean three = !arg.isEmpty() && seg[3].isEmpty(), four = !arg.isEmpty() && seg[4].isEmpty();
		switch (seg[0] + "/" + seg[1]) {
			case "cric/scorecard": return three ? scorecard(arg) : null;
			case "cric/venue": return three ? loc(arg) : null;
			case "cric/suggest": return three ? suggest(arg) : null;
			case "cric/fans": return three ? fan(arg) : null;
			case "cric/players": return four ? player(arg, seg[3]) : null;
			case "cric/schedule": return four ? fixture(arg, seg[3]) : null;
		}
		return seg[0].equals("map") && arg.isEmpty() && seg[1].endsWith(".png") ? map(seg[1].replaceAll("\\.png$", "")) : null;
	}

	/** App id and session from the headers, or from the signed httparg param (a forged one is refused). */
	private void identify(Req r) throws IOException {
		String arg = r.params.get("httparg");
		if (arg != null) {
			String text = arg.length() > 8 && arg.charAt(8) == '.' ? arg.substring(9) : null;
			if (text == null || !arg.startsWith(fnv1a("salt" + text))) throw new SecurityException("bad httparg signature");
			r.params.remove("httparg");
			for (String kv : text.split(";")) {
				String[] h = kv.split(":", 2);
				if (h.length == 2) r.headers.putIfAbsent(h[0].trim().toLowerCase(), h[1].trim());
			}
		}
		String id = r.headers.get("brv-appid");
		r.appId = id == null || id.isEmpty() || id.equals("null") ? null : id;
		for (String ck : r.headers.getOrDefault("cookie", "").split(";")) {
			String[] kv = ck.trim().split("=", 2);
			if (kv[0].equals("sessionid") && kv.length == 2) r.sid = kv[1];
		}
		r.carried = (arg != null ? " httparg:ok" : "") + " appid:" + (r.appId == null ? "none" : appIds.contains(r.appId)
			? "known" : "unknown") + " session:" + (r.sid == null ? "none" : sessions.contains(r.sid) ? "known" : "unknown");
	}

	/** admin/init and reg: keep a known session or start one; reg gives the device its app id. */
	private Map<String, Object> handshake(Req r, boolean reg) throws IOException {
		r.newSid = r.sid != null && sessions.contains(r.sid) ? r.sid : Long.toHexString(new Random().nextLong() | 1L << 62);
		sessions.add(r.newSid);
		String appId = r.appId;
		if (appId == null && reg) {
			StringBuilder props = new StringBuilder();
			for (String k : new TreeSet<>(r.headers.keySet()))
				if (k.startsWith("microedition.") || k.startsWith("device.")) props.append(k).append('=').append(r.headers.get(k)).append(';');
			appId = "JV-" + fnv1a(props.toString());
		}
		if (appId != null) appIds.add(appId);
		r.note = " appid=" + appId + " session=" + (r.newSid.equals(r.sid) ? "kept" : "new");
		Map<String, Object> v = m("view", "none", "result", m("appid", appId == null ? "" : appId, "route", m(), "httparg", 1));
		v.put("announce", announce());
		return v;
	}

	private static String version(String v) {
		StringBuilder b = new StringBuilder();
		for (String part : (v + ".0.0").split("\\.")) b.append(String.format("%6s", part));
		return b.substring(0, 18);
	}

	private Map<String, Object> upgrade(Req r) throws IOException {
		String[] app = rows("app").get(0);
		int cmp = version(r.p("ver", "0")).compareTo(version(app[2]));
		String text = r.p("app", app[1]) + " " + r.p("ver", "0") + " is installed; "
			+ (cmp < 0 ? "version " + app[2] + " is available." : "it is the newest version.");
		String fields = json(Arrays.asList(m("name", "lbl1", "type", "label", "l", text, "r", 3),
			m("name", "downloadurl", "type", "text", "l", "Get", "crd", 1, "w", 120,
			  "d", BASE + "download/jalvovex-" + (cmp < 0 ? app[2] : r.p("ver", "0")) + ".jad")));
		return view("form", "Upgrade", "", fields, null);
	}

	private Map<String, Object> capsule() throws IOException {
		List<Object> out = new ArrayList<>();
		for (String[] f : rows("feed"))
			out.add(m("key", f[1], "uri", f[2], "limit", Long.valueOf(f[3]), "menu", f[5].split(";"), "full", Boolean.valueOf(f[4])));
		return view("capsule", "News Feeds", "rss/", out, null);
	}

	/** A feed's messages with id > since, newest first, at most limit. */
	private Map<String, Object> mbox(Req r, String[] f) throws IOException {
		long since = Long.parseLong(r.p("since", "0"));
		int limit = Integer.parseInt(r.p("limit", f[3]));
		List<String[]> msgs = rows("msg");
		msgs.sort((x, y) -> Long.compare(Long.parseLong(y[2]), Long.parseLong(x[2])));
		List<Object> out = new ArrayList<>();
		for (String[] x : msgs)
			if (x[1].equals(f[1]) && Long.parseLong(x[2]) > since && out.size() < limit)
				out.add(m("id", Long.valueOf(x[2]), "title", x[5], "text", x[6], "sender", m("username", x[3]), "sent", x[4]));
		Map<String, Object> v = view("mbox", f[1], f[2], out, null);
		v.put("name", "rss");
		return notify(v, (out.isEmpty() ? "No" : String.valueOf(out.size())) + " new in " + f[1]);
	}

	private List<String> announce() throws IOException {
		List<String> out = new ArrayList<>();
		for (String[] x : rows("match")) out.add(x[1] + ": " + x[2] + ", " + x[3]);
		return out;
	}

	private Map<String, Object> table() throws IOException {
		List<String> rows = new ArrayList<>(Collections.singletonList("Match|Score|Status"));
		for (String[] x : rows("match")) rows.add(x[1] + "|" + x[2] + "|" + x[3]);
		Map<String, Object> v = view("table", "Live Matches", "cric/matches/", rows,
			new String[] {"scorecard", "players", "schedule", "venue", "fans", "quiz"});
		v.put("cache", "1");
		v.put("announce", announce());
		return v;
	}

	private Map<String, Object> players() throws IOException {
		List<Object> out = new ArrayList<>();
		for (String[] x : rows("player"))
			out.add(m("id", Long.valueOf(x[1]), "name", x[2], "desc", x[3] + ", " + x[4], "dateStr", x[5]));
		return view("listid", "Players", "cric/players/", out, new String[] {"profile"});
	}

	/** A match's scorecard; the menu leads to the other matches'. */
	private Map<String, Object> scorecard(String name) throws IOException {
		String[] x = find("match", name);
		if (x == null) return null;
		StringBuilder h = new StringBuilder("<title>" + x[1] + "</title><b>" + x[1] + "</b> " + x[4] + ": " + x[3] + "<hr>");
		for (String[] inn : rows("innings"))
			if (inn[1].equals(x[1])) h.append("<b>").append(inn[2]).append(' ').append(inn[3]).append("</b><br>")
				.append(inn[4].replace(";", "<br>")).append("<br>");
		List<String> menu = col(rows("match"), 1);
		menu.remove(x[1]);
		return view("html", x[1], "cric/scorecard/", h.toString(), menu);
	}

	private Map<String, Object> player(String id, String cmd) throws IOException {
		String[] x = find("player", id);
		return x == null || !cmd.matches("|profile") ? null
			: view("info", x[2], "", x[2] + " plays for " + x[3] + " as " + x[4] + ", born " + x[5] + ".", null);
	}

	private Map<String, Object> fixture(String name, String cmd) throws IOException {
		String[] x = find("fixture", name);
		if (x == null || !cmd.matches("|details|quiz")) return null;
		if (cmd.equals("quiz")) return formOrSummary(null, quizForm());
		return view("info", x[1], "", x[1] + " at " + x[3] + ", " + x[2] + ".", null);
	}

	// A form is {title, uri, widgets}; the same definition reads the submission back.

	private Object[] quizForm() throws IOException {
		return new Object[] {"Match Quiz", "cric/quiz", Arrays.asList(
			m("name", "player", "type", "ajax", "l", "Player of the match", "uri", "cric/suggest/", "c", "q_player", "w", 20),
			m("name", "winner", "type", "combo", "l", "Winner", "v", col(rows("player"), 3), "c", "q_winner"),
			m("name", "margin", "type", "radio", "l", "Margin", "v", Arrays.asList("under 10", "10 to 30", "over 30"), "c", "q_margin"),
			m("name", "alerts", "type", "check", "l", "Score alerts", "c", "q_alerts"),
			m("name", "width", "type", "prop", "l", "width"),
			m("name", "nick", "type", "text", "l", "Nickname", "c", "user", "w", 20, "csz", 2))};
	}

	/** The form itself (no params), or an info summing up the submitted values. */
	private static Map<String, Object> formOrSummary(Req r, Object[] f) {
		if (f == null) return null;
		if (r == null || r.params.isEmpty()) return view("form", (String) f[0], (String) f[1], json(f[2]), null);
		StringBuilder s = new StringBuilder("Received:");
		for (Object o : (List<?>) f[2]) {
			Map<?, ?> w = (Map<?, ?>) o;
			String v = r.params.get(w.get("name"));
			List<?> opts = (List<?>) w.get("v");
			if (v == null) continue;
			if (opts != null) v = v.matches("\\d+") && Integer.parseInt(v) < opts.size() ? (String) opts.get(Integer.parseInt(v)) : "?" + v;
			if (w.get("type").equals("check")) v = v.equals("1") ? "yes" : "no";
			s.append('\n').append(w.get("l")).append(": ").append(v);
		}
		return notify(view("info", (String) f[0], "", s.toString(), null), f[0] + " sent");
	}

	/** Player names starting with the typed text, then those containing it. */
	private Map<String, Object> suggest(String text) throws IOException {
		List<String> first = new ArrayList<>(), then = new ArrayList<>();
		String t = text.toLowerCase();
		for (String n : col(rows("player"), 2))
			if (n.toLowerCase().contains(t)) (n.toLowerCase().startsWith(t) ? first : then).add(n);
		first.addAll(then);
		return m("view", "suggest", "result", first);
	}

	/** The fans profile, or a search's own: users with id > since whose name or Latin alias contains 'like'. */
	private Map<String, Object> users(String like, long since, int limit) throws IOException {
		List<Object> out = new ArrayList<>();
		for (String[] f : rows("fan"))
			if (Long.parseLong(f[1]) > since && out.size() < limit && (f[2] + " " + f[3]).toLowerCase().contains(like.toLowerCase()))
				out.add(m("username", f[2], "id", Long.valueOf(f[1])));
		Map<String, Object> v = view("user", like.isEmpty() ? "Fans" : "Search: " + like, "cric/fans/", out, null);
		return like.isEmpty() ? v : notify(v, out.size() + " fans match '" + like + "'");
	}

	/** One fan chosen from a profile: its name and Latin alias. */
	private Map<String, Object> fan(String id) throws IOException {
		String[] x = find("fan", id);
		return x == null ? null : view("info", x[2], "", x[2] + " (" + x[3] + ") is fan " + x[1] + ".", null);
	}

	/** A venue with its map image URL; the menu names all venues. */
	private Map<String, Object> loc(String name) throws IOException {
		String[] x = find("venue", name);
		return x == null ? null : view("loc", "Venues", "cric/venue", m("img", BASE + "map/" + enc(x[1]) + ".png",
			"place", x[2] + ", " + x[1]), col(rows("venue"), 1));
	}

	/** A PNG map: the outline, every venue, the named one marked in red. */
	private byte[] map(String name) throws IOException {
		int w = 176, h = 144;
		if (find("venue", name) == null) return null;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xb8dcf0));
		g.fillRect(0, 0, w, h);
		Polygon land = new Polygon();
		for (String pt : rows("outline").get(0)[1].split(";"))
			land.addPoint(Integer.parseInt(pt.split(",")[0]) * w / 100, Integer.parseInt(pt.split(",")[1]) * h / 100);
		g.setColor(new Color(0xe6d9a8));
		g.fillPolygon(land);
		g.setColor(Color.GRAY);
		g.drawPolygon(land);
		for (String[] v : rows("venue")) {
			boolean here = v[1].equalsIgnoreCase(name);
			int x = Integer.parseInt(v[3]) * w / 100, y = Integer.parseInt(v[4]) * h / 100, d = here ? 8 : 5;
			g.setColor(here ? Color.RED : Color.DARK_GRAY);
			g.fillOval(x - d / 2, y - d / 2, d, d);
			try {
				g.setFont(new Font(Font.SANS_SERIF, here ? Font.BOLD : Font.PLAIN, 10));
				g.drawString(v[1], Math.min(x + 5, w - 40), y + 4);
			} catch (Throwable noFonts) { /* the dots suffice */ }
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	/** Appends the submission to the file of property stubs.feedback (default target/feedback.txt). */
	private Map<String, Object> feedback(Req r) throws IOException {
		String name = r.p("name", "").trim().isEmpty() ? "anonymous" : r.p("name", "").trim(), t = r.p("type", "0");
		String kind = new String[] {"General comment", "Report a problem", "Requesting feature"}[t.matches("[0-2]") ? Integer.parseInt(t) : 0];
		File file = new File(System.getProperty("stubs.feedback", "target/feedback.txt")).getAbsoluteFile();
		file.getParentFile().mkdirs();
		String line = String.format("%tF %<tT", new Date()) + " | " + name + " | " + r.p("email", "") + " | " + kind + " | "
			+ r.p("desc", "").replaceAll("\\s*\\n\\s*", " / ") + "\n";
		Files.write(file.toPath(), line.getBytes(UTF8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return notify(view("info", "Feedback", "", "Thank you, " + name + ". Your feedback (" + kind + ") was received.", null),
			"Feedback from " + name + " stored");
	}
}
