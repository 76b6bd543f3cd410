/*
 * Stand-in for the two servers the app talks to, which can't be had here: the SOAP back end (the
 * partner service that signs in and out, and the candidate web service) and the document store.
 * It is a small working replacement on the JDK's own HTTP server, seeded from stubs/seed.txt, and
 * keeps everything in memory. Sign-in is a plain stand-in: any integration account gets a session.
 *
 * Run: java stubs/CandidateServer.java <port> [seed file]   (listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CandidateServer {

	record Candidate(String id, String password, String name, String company) {}

	record Category(String name, boolean mandatory, String help) {}

	/** An upload token: where the next posted file goes; an empty docId adds a document. */
	record Grant(String candidate, String category, String docId) {}

	static class Doc {
		String id, candidate, category, name;
		byte[] bytes;
	}

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final byte[] FORM = ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
			+ "2 0 obj <</Type /Pages /Kids [] /Count 0>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n")
			.getBytes(StandardCharsets.US_ASCII);

	final Map<String, Candidate> candidates = new HashMap<>();
	final Set<String> employees = new HashSet<>();
	final List<Category> categories = new ArrayList<>();
	final Map<String, Doc> docs = new LinkedHashMap<>();
	final Set<String> sessions = new HashSet<>();
	final Map<String, Grant> uploadTokens = new HashMap<>();
	final Map<String, Doc> viewTokens = new HashMap<>();
	int nextDocId = 1001;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		String base = "http://127.0.0.1:" + port;
		CandidateServer stand = new CandidateServer();
		stand.seed(Path.of(args.length > 1 ? args[1] : "stubs/seed.txt"), base);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/services/Soap/", ex -> stand.answer(ex, stand::soap));
		server.createContext("/dms/rs/vupdate", ex -> stand.answer(ex, stand::store));
		server.createContext("/forms/", ex -> stand.answer(ex, e -> reply(e, 200, "application/pdf", FORM)));
		server.start();
		System.out.println("Stand-in server listening on " + base);
	}

	/** Lines: candidate|id|password|name|company, employee|id, category|name|mandatory|help. */
	void seed(Path file, String base) throws IOException {
		for (String line : Files.readAllLines(file)) {
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "candidate" -> candidates.put(f[1], new Candidate(f[1], f[2], f[3], f[4]));
			case "employee" -> employees.add(f[1]);
			case "category" -> categories.add(new Category(f[1], Boolean.parseBoolean(f[2]),
					f[3].replace("{base}", base)));
			default -> { }
			}
		}
	}

	interface Handler {
		void handle(HttpExchange ex) throws Exception;
	}

	/** One request at a time, so the in-memory state needs no further locking. */
	synchronized void answer(HttpExchange ex, Handler handler) throws IOException {
		try {
			handler.handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(ex.getRequestBody());
		Element body = (Element) request.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		Element call = firstElement(body);
		Map<String, String> in = new HashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				in.put(n.getLocalName(), n.getTextContent());
			}
		}
		String op = call.getLocalName();
		if (op.equals("login")) {
			String session = UUID.randomUUID().toString().replace("-", "");
			sessions.add(session);
			soapReply(ex, "", "<loginResponse><result><sessionId>" + session
					+ "</sessionId></result></loginResponse>");
			return;
		}
		Node sessionNode = request.getElementsByTagNameNS("*", "sessionId").item(0);
		if (sessionNode == null || !sessions.contains(sessionNode.getTextContent())) {
			fault(ex, "INVALID_SESSION_ID", "Invalid Session ID found in SessionHeader");
			return;
		}
		if (op.equals("logout")) {
			sessions.remove(sessionNode.getTextContent());
			soapReply(ex, "<LimitInfoHeader><limitInfo><type>API REQUESTS</type></limitInfo></LimitInfoHeader>",
					"<logoutResponse/>");
			return;
		}
		if (op.equals("ValidateEmployee")) {
			result(ex, op, employees.contains(in.get("employeeId")) ? "ONBC" : "NOT_FOUND");
			return;
		}
		Candidate candidate = candidates.get(in.get("candidateId"));
		boolean known = candidate != null && candidate.password().equals(in.get("password"));
		if (op.equals("ValidateCandidate")) {
			result(ex, op, known ? "true" : "Invalid Candidate ID or Password.");
			return;
		}
		if (!known) {
			fault(ex, "INVALID_CANDIDATE", "Unknown candidate or wrong password");
			return;
		}
		String category = in.get("category");
		StringBuilder rows = new StringBuilder();
		switch (op) {
		case "DocumentsDisplayed" -> {
			for (Category c : categories) {
				rows.append("<result>").append(field("Name", candidate.name()))
						.append(field("Company_Code_REL__c", candidate.company()))
						.append(field("Document_Name__c", c.name()))
						.append(field("Help_Text__c", c.help()))
						.append(field("Document_Mandatory_in_Preboarding__c", String.valueOf(c.mandatory())))
						.append(field("Number_of_Documents_Uploaded__c",
								String.valueOf(documents(candidate.id(), c.name()).size())))
						.append("</result>");
			}
		}
		case "getCanddiateDocList" -> {
			for (Doc d : documents(candidate.id(), category)) {
				rows.append("<result>").append(field("Name", d.name))
						.append(field("Java_Document_Id__c", d.id)).append("</result>");
			}
		}
		case "getJavauploadurl" -> {
			String token = token();
			uploadTokens.put(token, new Grant(candidate.id(), category, in.getOrDefault("documentId", "")));
			rows.append(field("result", token));
		}
		case "getJavaviewUrl" -> {
			Doc doc = docs.get(in.get("documentId"));
			if (doc == null || !doc.candidate.equals(candidate.id())) {
				fault(ex, "INVALID_DOCUMENT", "No such document");
				return;
			}
			String token = token();
			viewTokens.put(token, doc);
			rows.append(field("result", token));
		}
		default -> {
			fault(ex, "INVALID_OPERATION", "No operation " + op);
			return;
		}
		}
		soapReply(ex, "", "<" + op + "Response>" + rows + "</" + op + "Response>");
	}

	/** POST ?token= keeps the multipart part "imageData"; GET /vwfile?token= answers a document. */
	void store(HttpExchange ex) throws Exception {
		String query = ex.getRequestURI().getRawQuery();
		String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
		if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().endsWith("/vwfile")) {
			Doc doc = viewTokens.get(token);
			if (doc == null) {
				reply(ex, 404, "text/plain", "Unknown token".getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 200, "application/octet-stream", doc.bytes);
			}
			return;
		}
		Grant grant = uploadTokens.remove(token);
		if (grant == null || !ex.getRequestMethod().equals("POST")) {
			reply(ex, 403, "text/plain", "Unknown token".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		Doc doc = grant.docId().isEmpty() ? new Doc() : docs.get(grant.docId());
		if (doc == null || doc.id != null && !doc.candidate.equals(grant.candidate())
				|| !readPart(body, type.replaceAll(".*boundary=([^;]+).*", "$1"), doc)) {
			reply(ex, 400, "text/plain", "No such document or no imageData part".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (doc.id == null) {
			doc.id = String.valueOf(nextDocId++);
			doc.candidate = grant.candidate();
			doc.category = grant.category();
			docs.put(doc.id, doc);
		}
		reply(ex, 201, "text/plain", doc.id.getBytes(StandardCharsets.UTF_8));
	}

	/** Finds the part named "imageData" and keeps its file name and bytes in doc. */
	static boolean readPart(byte[] body, String boundary, Doc doc) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] padded = new byte[body.length + 2];
		padded[0] = '\r';
		padded[1] = '\n';
		System.arraycopy(body, 0, padded, 2, body.length);
		int at = indexOf(padded, delimiter, 0);
		while (at >= 0) {
			int headersEnd = indexOf(padded, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			int next = indexOf(padded, delimiter, at + delimiter.length);
			if (headersEnd < 0 || next < 0) {
				return false;
			}
			String headers = new String(padded, at, headersEnd - at, StandardCharsets.UTF_8);
			if (headers.contains("name=\"imageData\"")) {
				int name = headers.indexOf("filename=\"") + 10;
				doc.name = headers.substring(name, headers.indexOf('"', name));
				doc.bytes = java.util.Arrays.copyOfRange(padded, headersEnd + 4, next);
				return true;
			}
			at = next;
		}
		return false;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	List<Doc> documents(String candidate, String category) {
		List<Doc> list = new ArrayList<>();
		for (Doc d : docs.values()) {
			if (d.candidate.equals(candidate) && d.category.equals(category)) {
				list.add(d);
			}
		}
		return list;
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static String field(String tag, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + text + "</" + tag + ">";
	}

	void result(HttpExchange ex, String op, String value) throws IOException {
		soapReply(ex, "", "<" + op + "Response>" + field("result", value) + "</" + op + "Response>");
	}

	static void soapReply(HttpExchange ex, String header, String body) throws IOException {
		envelope(ex, 200, header, body);
	}

	static void fault(HttpExchange ex, String code, String message) throws IOException {
		envelope(ex, 500, "", "<soapenv:Fault>" + field("faultcode", code) + field("faultstring", message)
				+ "</soapenv:Fault>");
	}

	static void envelope(HttpExchange ex, int status, String header, String body) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS
				+ "\"><soapenv:Header>" + header + "</soapenv:Header><soapenv:Body>" + body
				+ "</soapenv:Body></soapenv:Envelope>";
		reply(ex, status, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
