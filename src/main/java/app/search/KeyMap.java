package app.search;

/**
 * Turns the soft key codes of other vendors into the common ones (-6 left, -7 right, -5 select).
 */
public class KeyMap {

	private static final KeyMap instance = new KeyMap();

	public static KeyMap getInstance() {
		return instance;
	}

	public int getKeyCode(int keyCode) {
		switch (keyCode) {
		case -21: // left soft key of some vendors
			return -6;
		case -22: // right soft key
			return -7;
		case -20: // select key
			return -5;
		default:
			return keyCode;
		}
	}
}
