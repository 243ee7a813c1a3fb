package app.search;

import java.util.Vector;

/**
 * Shows one screen at a time on the canvas and remembers the ones before it.
 */
public class ScreenManager {

	final PointerDispatcher canvas;

	private Vector history = new Vector();
	Widget current;

	public ScreenManager(PointerDispatcher canvas) {
		this.canvas = canvas;
	}

	/**
	 * The current screen goes onto the history so that back can return to it.
	 */
	public void show(Widget screen) {
		if (current != null) {
			history.addElement(current);
		}
		replace(screen);
	}

	/**
	 * Shows the screen before the current one; on the first screen nothing changes.
	 */
	public void back() {
		if (history.size() > 0) {
			Widget previous = (Widget) history.lastElement();
			history.removeElement(previous);
			replace(previous);
		}
	}

	private void replace(Widget screen) {
		if (current != null) {
			canvas.removeComponent(current);
		}
		current = screen;
		// The theme is applied each time a screen is shown, including when back returns to it.
		screen.applyTheme(Theme.getInstance());
		// The previous screen was removed first, so the canvas holds only this one.
		canvas.insertComponent(screen, 0);
		screen.requestFocus();
	}
}
