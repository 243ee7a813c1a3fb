package app.search;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MailFormTest {

	/**
	 * The server's handler thread adds to this list; Vector is synchronized.
	 */
	final Vector posts = new Vector();

	/**
	 * Keeps only the TextFields, in the form's widget order; the indexes used below depend on that
	 * order.
	 */
	static Vector fields(MailForm form) {
		Vector v = new Vector();
		for (Enumeration e = form.getContent().getWidgets(); e.hasMoreElements();) {
			Object w = e.nextElement();
			if (w instanceof TextField) {
				v.addElement(w);
			}
		}
		return v;
	}

	/** A server on this machine that keeps the body of each request to path in posts. */
	static HttpServer server(String path, final Vector posts) throws java.io.IOException {
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange x) throws java.io.IOException {
				InputStream in = x.getRequestBody();
				StringBuffer sb = new StringBuffer();
				// Each byte becomes one char, so the text matches only for ASCII bodies, which
				// URL-encoded forms are.
				for (int c; (c = in.read()) >= 0;) {
					sb.append((char) c);
				}
				posts.addElement(sb.toString());
				// A length of -1 means a response with no body.
				x.sendResponseHeaders(200, -1);
				x.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * The form is posted to mailserveraddress; the next form starts with the same user and recipient;
	 * with defaultmailsender it is posted without a user and password.
	 */
	@Test
	public void mailIsPostedAndAnIncompleteFormIsNot() throws Exception {
		Emulator.boot();
		HttpServer server = server("/mail", posts);
		try {
			Resources.getInstance().setProperty("mailserveraddress",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/mail");
			MailForm form = new MailForm(null, false);
			Vector f = fields(form); // user, password, to, subject, body
			((TextField) f.elementAt(0)).setText(" ali@example.org ");
			((TextField) f.elementAt(2)).setText("friend@example.org");
			((TextField) f.elementAt(4)).setText("Hello there, \u06F1\u06F2 & more");
			form.sendMail();
			assertEquals(1, posts.size());
			// The user is trimmed, the Persian digits are posted as 12, and the password and
			// subject keep their defaults.
			assertEquals("version=1&username=ali%40example.org&password=password&to=friend%40example.org"
					+ "&subject=A+text+from+the+booklet&body=Hello+there%2C+12+%26+more", posts.elementAt(0));
			form = new MailForm(null, false);
			f = fields(form);
			assertEquals("ali@example.org", ((TextField) f.elementAt(0)).getText());
			assertEquals("friend@example.org", ((TextField) f.elementAt(2)).getText());
			((TextField) f.elementAt(2)).setText("");
			// The recipient is empty, so nothing is posted.
			form.sendMail();
			assertEquals(1, posts.size());
			Resources.getInstance().setProperty("defaultmailsender", "true"); // the service's own sender
			form = new MailForm(null, false);
			f = fields(form); // to, subject, body: no user or password to fill
			((TextField) f.elementAt(2)).setText("Hi");
			form.sendMail();
			assertEquals(2, posts.size());
			// The recipient comes from the first successful send, not from the one cleared before
			// the failed send.
			assertEquals("version=1&username=&password=&to=friend%40example.org"
					+ "&subject=A+text+from+the+booklet&body=Hi", posts.elementAt(1));
		} finally {
			// Stops at once so the port is released.
			server.stop(0);
		}
	}
}
