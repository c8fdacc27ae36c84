// Stand-in for the back office's SOAP web service (commonweb.asmx, namespace http://tempuri.org/), which can't be had
// here: a SOAP 1.1 server on 127.0.0.1 answering the web methods that the app calls, with its users, cases and tracking
// points in an embedded H2 database loaded from the SQL file it is given; the query method runs the SQL it is sent with
// the values sent beside it as p1, p2, ... bound to its parameters. Its version method always answers that the
// version asked about has expired (it expired yesterday).
// Alone: mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=commonweb.BackOffice -Dexec.args="stubs/backoffice/sample.sql 3324"
package commonweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackOffice implements HttpHandler {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String[] PHOTOS = { "photos_two", "photos_three", "photos_four" };
	private static final AtomicInteger databases = new AtomicInteger();

	/** The stand-in's own database: codemaster, datamaster, acceptance and tracking. */
	public final Connection db;
	/** How many times each web method was called. */
	public final Map<String, Integer> calls = new HashMap<String, Integer>();
	private final HttpServer server;

	private BackOffice(Connection db, HttpServer server) {
		this.db = db;
		this.server = server;
	}

	/** Loads the data file into a fresh database and answers on 127.0.0.1:port until stopped. */
	public static BackOffice start(String dataFile, int port) throws Exception {
		Connection db = DriverManager.getConnection("jdbc:h2:mem:backoffice" + databases.incrementAndGet());
		try (PreparedStatement load = db.prepareStatement("RUNSCRIPT FROM ?")) {
			load.setString(1, dataFile);
			load.execute();
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BackOffice backOffice = new BackOffice(db, server);
		server.createContext("/", backOffice);
		server.start();
		return backOffice;
	}

	public void stop() throws SQLException {
		server.stop(0);
		db.close();
	}

	public static void main(String[] args) throws Exception {
		start(args[0], Integer.parseInt(args[1]));
		System.out.println("back office stand-in on http://127.0.0.1:" + args[1] + "/commonweb.asmx");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
			Element call = child(body);
			Map<String, String> params = new HashMap<String, String>();
			for (Element p = child(call); p != null; p = next(p)) {
				params.put(p.getLocalName(), p.getTextContent());
			}
			String method = call.getLocalName();
			reply = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
					+ escape(answer(method, params)) + "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** One web method: rows are joined by '~' and fields by '#', as the app splits them, SQL NULL sent as the text NULL. */
	synchronized String answer(String method, Map<String, String> p) throws SQLException {
		calls.merge(method, 1, Integer::sum);
		switch (method) {
		case "login":
			return rows("select username, password, mobile, working, '0', IMEI from codemaster order by username");
		case "version":
			long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
			return p.get("version") + "#" + p.get("version") + "#" + new SimpleDateFormat("dd/MM/yyyy").format(yesterday);
		case "task1":
			return rows("select alt_date, application_no, name, TaskType, address, mobile, city, pincode, product, remarks,"
					+ " Assign_To, Acceptance, UnTrace, application_trace, tat_time, sile_status from datamaster"
					+ " where Assign_To = ? and sile_status = 'Assigned' order by application_no", p.get("userid"));
		case "query":
			try (PreparedStatement statement = db.prepareStatement(p.get("query"))) {
				for (int i = 1; p.containsKey("p" + i); i++) {
					statement.setString(i, p.get("p" + i));
				}
				statement.execute();
				return String.valueOf(statement.getUpdateCount());
			}
		case "Acceptance":
			return String.valueOf(insertEach(p.get("data"), "insert into acceptance values (?, ?, ?, ?)", 4));
		case "LiveTracking":
			return insertEach(p.get("data"), "insert into tracking values (?, ?, ?, ?)", 4) + " points";
		case "gps":
			insertEach(p.get("gps"), "insert into tracking (userid, location, tracked_at) values (?, ?, ?)", 3);
			return "task complete";
		case "uploadmultipleimg1":
		case "completetask":
		case "uploadmultipleimgWithIMEI":
		case "completetaskWithIMEI":
			return complete(p.get("caseno"), method.startsWith("upload"), method.endsWith("WithIMEI"));
		default:
			throw new SQLException("no web method " + method);
		}
	}

	/**
	 * Records each completed case: application_no#TaskType#Recommended#completion_dt#Reported_location#photos, then the
	 * three other photos for the upload methods, then the IMEI for the WithIMEI methods. Answers the cases it took.
	 */
	private String complete(String data, boolean photos, boolean withImei) throws SQLException {
		StringBuilder sql = new StringBuilder("update datamaster set sile_status = 'Complete', Recommended = ?,"
				+ " completion_dt = ?, Reported_location = ?, photos = ?");
		int columns = 4;
		for (int i = 0; photos && i < PHOTOS.length; i++, columns++) {
			sql.append(", ").append(PHOTOS[i]).append(" = ?");
		}
		if (withImei) {
			sql.append(", IMEI = ?");
			columns++;
		}
		sql.append(" where application_no = ? and TaskType = ?");
		StringBuilder taken = new StringBuilder();
		try (PreparedStatement update = db.prepareStatement(sql.toString())) {
			for (String row : data.split("~")) {
				String[] f = row.split("#", -1);
				if (f.length < 2 + columns) {
					continue; // a row with too few fields is not taken
				}
				for (int i = 0; i < columns; i++) {
					update.setString(i + 1, f[2 + i]);
				}
				update.setString(columns + 1, f[0]);
				update.setString(columns + 2, f[1]);
				if (update.executeUpdate() > 0) {
					taken.append(f[0]).append('#').append(f[1]).append('~');
				}
			}
		}
		return taken.toString();
	}

	private int insertEach(String data, String sql, int fields) throws SQLException {
		int count = 0;
		try (PreparedStatement insert = db.prepareStatement(sql)) {
			for (String row : data.split("~")) {
				String[] f = row.split("#", -1);
				if (f.length < fields) {
					continue;
				}
				for (int i = 0; i < fields; i++) {
					insert.setString(i + 1, f[i]);
				}
				count += insert.executeUpdate();
			}
		}
		return count;
	}

	private String rows(String sql, String... args) throws SQLException {
		StringBuilder out = new StringBuilder();
		try (PreparedStatement query = db.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				query.setString(i + 1, args[i]);
			}
			try (ResultSet rs = query.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					if (out.length() > 0) {
						out.append('~');
					}
					for (int c = 1; c <= columns; c++) {
						String value = rs.getString(c);
						out.append(c > 1 ? "#" : "").append(value == null ? "NULL" : value);
					}
				}
			}
		}
		return out.toString();
	}

	private static Element child(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
