package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import ir.mjface.toolkit.parser.bluetooth.BluetoothSenderParser;

/** Send the checked text and the application itself to the phone chosen, or fail. */
public class SendFormTest {

	@Test
	public void sendsTheCheckedItemsToTheChosenPhone() throws Exception {
		Phones phone = Phones.start(false);
		Emulator.boot();
		BluetoothSenderParser parser = new BluetoothSenderParser();
		parser.setArguments(new Object[] { "", "/texts/note.txt", "", "false" });
		parser.onAction(new ActionEvent(null, null));
		Enumeration boxes = ((FlowScreen) Emulator.screen()).getContent().getWidgets();
		((TextButton) boxes.nextElement()).click(); // the application
		((TextButton) boxes.nextElement()).click(); // note.txt
		((TextButton) boxes.nextElement()).click(); // send
		SendForm form = (SendForm) Emulator.screen();
		// Waits up to 20 s for the search to finish.
		for (int i = 0; i < 200 && form.searching; i++) {
			Thread.sleep(100);
		}
		// Only one phone exists yet, so the first row is that phone.
		BluetoothSenderWidget row = (BluetoothSenderWidget) form.getContent().getWidgets().nextElement();
		Emulator.key(-5); // FIRE on the row
		// state 2 is done and 3 is failed; anything lower is still in progress. The wait is up to
		// 30 s.
		for (int i = 0; i < 300 && row.state < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, row.state);

		// The sent files are compared with the build output, so the classes must be built first.
		Path classes = Paths.get("target/classes");
		assertArrayEquals(Files.readAllBytes(classes.resolve("texts/note.txt")), (byte[]) phone.received.get("note.txt"));
		ZipInputStream jar = new ZipInputStream(new ByteArrayInputStream((byte[]) phone.received.get("romankhoneh.jar")));
		// The manifest must be the first entry, and it is not counted in entries.
		assertEquals("META-INF/MANIFEST.MF", jar.getNextEntry().getName());
		int entries = 0;
		for (ZipEntry e = jar.getNextEntry(); e != null; e = jar.getNextEntry(), entries++) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (int b = jar.read(); b >= 0; b = jar.read()) {
				data.write(b);
			}
			assertArrayEquals(e.getName(), Files.readAllBytes(classes.resolve(e.getName())), data.toByteArray());
		}
		int files = 0;
		// Every regular file under target/classes must be in the jar, so this count must equal
		// entries.
		for (Iterator i = Files.walk(classes).iterator(); i.hasNext();) {
			files += Files.isRegularFile((Path) i.next()) ? 1 : 0;
		}
		assertEquals(files, entries);

		// A second phone on its own stack, with its own address.
		Phones refusing = Phones.start(true); // answers the connect with Forbidden
		form.startSearch(); // Search again
		for (int i = 0; i < 200 && form.searching; i++) {
			Thread.sleep(100);
		}
		// The rows now list both phones, so the refusing one is picked by its address.
		for (Enumeration rows = form.getContent().getWidgets(); rows.hasMoreElements();) {
			Object w = rows.nextElement();
			if (w instanceof BluetoothSenderWidget && refusing.address.equals(((BluetoothSenderWidget) w).device.getBluetoothAddress())) {
				row = (BluetoothSenderWidget) w;
			}
		}
		row.onAction(null); // FIRE on its row
		for (int i = 0; i < 100 && row.state < 2; i++) {
			Thread.sleep(100);
		}
		// The Forbidden connect ends the send as failed.
		assertEquals(3, row.state); // failed
	}
}
