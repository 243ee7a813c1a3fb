package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ketabche.romankhoneh;

public class MainMenuTest {

	@Test
	public void itemOpensItsScreenBackReturnsAndExitEnds() throws Exception {
		romankhoneh app = Emulator.boot();
		// Read from the JAD passed to the emulator at boot.
		assertEquals("3", app.getAppProperty("bluetooth_retry_number"));
		Widget menu = Emulator.screen();
		Emulator.key(-2); // DOWN to the word search
		Emulator.key(-5); // FIRE
		assertTrue(Emulator.screen() instanceof PageScroller);
		// Null command and displayable are handled as Back.
		app.commandAction(null, null); // the Back command
		assertSame(menu, Emulator.screen());
		// Items share the first item's height h, so the fifth item's centre is at 4h + h/2; with h
		// = 20 that is y = 90.
		int h = ((Widget) ((FlowScreen) menu).getContent().getWidgets().nextElement()).getHeight();
		Emulator.canvas().pointerPressed(20, 4 * h + h / 2); // on the fifth item, Email
		Emulator.canvas().pointerReleased(20, 4 * h + h / 2);
		assertTrue(Emulator.screen() instanceof MailForm);
		app.executeCommand("c:back");
		app.executeCommand("c:message1:hello");
		// Neither command ends the MIDlet.
		assertTrue(MIDletBridge.getMIDletContext(app) != null);
		for (int i = 0; i < 5; i++) {
			Emulator.key(-2);
		}
		Emulator.key(-5); // Exit
		// A null context means the MIDlet was destroyed.
		assertNull(MIDletBridge.getMIDletContext(app)); // destroyed
	}
}
