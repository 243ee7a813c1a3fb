package app.search;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** A page of a text is sent as SMS through the program's DataPackerManager. */
public class TransferSmsTest {

	@Test
	public void pageIsPostedToTheTypedNumberAndAnEmptyNumberSendsNothing() throws Exception {
		Vector posts = new Vector();
		HttpServer server = MailFormTest.server("/sms", posts);
		try {
			Emulator.boot();
			Resources.getInstance().setProperty("smsserveraddress",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/sms");
			int[] keys = { -2, -5, 'l', 'a', 'n', -5, -5 }; // word search, "lantern", its first text
			for (int i = 0; i < keys.length; i++) {
				Emulator.key(keys[i]);
			}
			// Read before the transfer keys, so the SMS body can be checked against it.
			String page = ((PagedTextWidget) ((TextSendScreen) Emulator.screen()).getContent()).getCurrentPageText();
			keys = new int[] { '3', -5, -5, // transfer menu, this page, the SMS link
					-2, -2, -5, // send with no number
					-1, -1, '0', '9', '1', '2', -2, -2, -5 }; // the number keys type digits only
			for (int i = 0; i < keys.length; i++) {
				Emulator.key(keys[i]);
			}
			// Sending is asynchronous, so this waits up to 5 s for the post.
			for (int i = 0; i < 50 && posts.size() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("to=0912&body=" + page, URLDecoder.decode((String) posts.elementAt(0), "UTF-8"));
			// Only one post arrived, so the send with an empty number posted nothing.
			assertEquals(1, posts.size());
		} finally {
			server.stop(0);
		}
	}
}
