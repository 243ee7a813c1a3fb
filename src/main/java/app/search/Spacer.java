package app.search;

/**
 * Empty room of a fixed height.
 */
public class Spacer extends Widget {

	private final int height;

	public Spacer(int height) {
		this.height = height;
	}

	/**
	 * The same height at any width.
	 */
	public int getHeightForWidth(int width) {
		return height;
	}
}
