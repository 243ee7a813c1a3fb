package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextFieldTest {

	static void keys(TextField f, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			f.onKey(keys.charAt(i), 0);
		}
	}

	/** The same key cycles its letters, another key or a pause commits, CLEAR deletes, typed keys insert. */
	@Test
	public void multiTap() throws Exception {
		TextField f = new TextField();
		// Three presses of 2 cycle to c, and 3 commits c and starts d.
		keys(f, "2223");
		assertEquals("cd", f.getText());
		assertTrue(f.handler.pending);
		// The sleep outlasts the pause after which the pending letter is committed.
		Thread.sleep(1300);
		assertFalse(f.handler.pending);
		keys(f, "33x");
		assertEquals("cdex", f.getText());
		f.onKey(-8, 0);
		assertEquals("cde", f.getText());
		// Two presses of 0 add a single 0.
		keys(f, "00");
		assertEquals("cde0", f.getText());
	}

	/** A filter drops letters from the keys and refuses typed characters; a lone candidate never cycles. */
	@Test
	public void filterRejectsCharacters() {
		TextField f = new TextField("1");
		f.filter = new DigitCharFilter();
		// The filter keeps only digits, so each 2 adds a 2, x is refused, and the Persian digit
		// three is kept.
		keys(f, "22x\u06F3");
		assertEquals("122\u06F3", f.getText());
	}
}
