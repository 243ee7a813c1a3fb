package app.search;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import ketabche.romankhoneh;

/**
 * Boots the phone emulator with the MIDlet once per JVM and drives its canvas.
 */
public class Emulator {

	/**
	 * Starts the emulator only when no MIDlet instance exists, so all tests in one JVM share one
	 * running MIDlet. It then waits up to 100 x 100 ms = 10 s for the instance and its screen, and
	 * returns the instance even if that wait runs out.
	 */
	public static synchronized romankhoneh boot() throws InterruptedException {
		if (romankhoneh.instance == null) {
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad",
					new java.io.File("src/main/jad/romankhoneh.jad").getAbsolutePath(),
					"ketabche.romankhoneh" });
		}
		for (int i = 0; i < 100 && (romankhoneh.instance == null || canvas() == null); i++) {
			Thread.sleep(100);
		}
		return romankhoneh.instance;
	}

	public static PointerDispatcher canvas() {
		// The current displayable must be a PointerDispatcher, or this cast throws
		// ClassCastException.
		return (PointerDispatcher) Display.getDisplay(romankhoneh.instance).getCurrent();
	}

	/** Presses and releases a key on the canvas. */
	public static void key(int keyCode) {
		PointerDispatcher canvas = canvas();
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	/** The screen the canvas shows. */
	public static Widget screen() {
		return romankhoneh.instance.getScreenManager().current;
	}
}
