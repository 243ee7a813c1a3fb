package app.search;

/**
 * A highlighted range of characters in a line.
 */
public class TextStyle {

	/**
	 * start is an offset within the line, and length is a count of characters.
	 */
	public int start;
	public int length;

	public TextStyle(int start, int length) {
		this.start = start;
		this.length = length;
	}
}
