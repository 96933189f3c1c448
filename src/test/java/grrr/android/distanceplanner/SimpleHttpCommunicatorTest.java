/*
 * Runs SimpleHttpCommunicator against a local JDK HttpServer that wraps the request method and
 * body in a reply element. It checks that GET and POST replies come back parsed as XML, that the
 * string request returns the body unparsed, and that a non-200 status gives null.
 */
package grrr.android.distanceplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class SimpleHttpCommunicatorTest {
	private static HttpServer server;
	private static String url;
	private final SimpleHttpCommunicator communicator = new SimpleHttpCommunicator();

	/** Echoes the method and the body as XML; the path /missing answers 404. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into url once the server is
		// running.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes());
			byte[] body = ("<reply method=\"" + exchange.getRequestMethod() + "\">" + request + "</reply>").getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void repliesAreParsed() throws Exception {
		// The one-argument SendRequest sends a GET; the two-argument form POSTs its string as the
		// body.
		Element get = communicator.SendRequest(url + "/route").getDocumentElement();
		assertEquals("GET", get.getAttribute("method"));
		Element post = communicator.SendRequest(url + "/route", "points").getDocumentElement();
		assertEquals("POST", post.getAttribute("method"));
		assertEquals("points", post.getTextContent());
		// The echoed method and empty body show that SendStringRequest POSTs with no body.
		assertEquals("<reply method=\"POST\"></reply>", communicator.SendStringRequest(url + "/token"));
	}

	@Test
	public void anyStatusBut200GivesNull() throws Exception {
		// Only 404 is tried. The reply body is still valid XML, so the null comes from the status
		// and not from a parse failure.
		assertNull(communicator.SendRequest(url + "/missing"));
		assertNull(communicator.SendRequest(url + "/missing", "points"));
		assertNull(communicator.SendStringRequest(url + "/missing"));
	}
}
