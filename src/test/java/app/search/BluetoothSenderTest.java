package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import ir.mjface.toolkit.parser.bluetooth.BluetoothSenderParser;

/** Send to every phone nearby, with retries and cancel. */
public class BluetoothSenderTest {

	@Test
	public void sendsTheCheckedTextsToEveryPhoneUntilCancelled() throws Exception {
		Phones[] phones = { Phones.start(false), Phones.start(false) };
		Emulator.boot();
		BluetoothSenderParser parser = new BluetoothSenderParser();
		// The same arguments that the main menu item "bluetoothall" uses.
		parser.setArguments(new Object[] { "", "/texts/note.txt,/texts/garden.txt", "", "true" });
		parser.onAction(new ActionEvent(null, null));
		Widget choice = Emulator.screen();
		Enumeration boxes = ((FlowScreen) choice).getContent().getWidgets();
		TextButton first = (TextButton) boxes.nextElement();
		// With argument 3 "true" the application item is left out, so the first box is the first
		// text.
		assertEquals("/texts/note.txt", ((ContentItem) first.getData()).getPath()); // no application item
		// The two clicks check both texts; the third widget, added after the boxes, is the send
		// button.
		first.click();
		((TextButton) boxes.nextElement()).click();
		((TextButton) boxes.nextElement()).click(); // send
		BluetoothSender sender = (BluetoothSender) Emulator.screen();
		// Waits up to 30 s (300 × 100 ms) for four files, two on each phone.
		for (int i = 0; i < 300 && phones[0].received.size() + phones[1].received.size() < 4; i++) {
			Thread.sleep(100);
		}
		for (int i = 0; i < 2; i++) {
			// The sent bytes must match the built copies of the resources.
			assertArrayEquals(Files.readAllBytes(Paths.get("target/classes/texts/note.txt")), (byte[]) phones[i].received.get("note.txt"));
			assertArrayEquals(Files.readAllBytes(Paths.get("target/classes/texts/garden.txt")), (byte[]) phones[i].received.get("garden.txt"));
		}
		// Key '0' cancels: sending stops and the choice screen is shown again.
		Emulator.key('0');
		assertFalse(sender.sending);
		assertSame(choice, Emulator.screen());
	}

	@Test
	public void aFailingPhoneIsTriedAgainRetryNumberTimes() throws Exception {
		Phones refusing = Phones.start(true);
		Emulator.boot();
		// A retry number of 2 means one try and two more, hence 3 errors.
		Resources.getInstance().setProperty("bluetooth_retry_number", "2");
		Vector items = new Vector();
		items.addElement(new ContentItem("note.txt", "/texts/note.txt", "text/plain", null, 0));
		BluetoothSender sender = new BluetoothSender(items);
		final int[] errors = new int[1];
		sender.setListener(new SendListener() {
			public void onSent(ContentItem item) {
			}

			public void onError(Exception e) {
				errors[0]++;
			}
		});
		// Waits up to 30 s for the animation to reach its success frames.
		for (int i = 0; i < 300 && sender.sendingAnimation.frames != sender.successFrames; i++) {
			Thread.sleep(100);
		}
		// Stops the sender so it does not go on after the test.
		sender.sending = false;
		assertEquals(3, errors[0]);
		assertEquals(3, refusing.connects); // each try closes its session
	}
}
