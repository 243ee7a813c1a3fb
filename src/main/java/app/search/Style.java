package app.search;

/**
 * Spacing and colours of a widget.
 */
public class Style {

	/**
	 * Padding, 2 on each side by default.
	 */
	public int paddingTop = 2;
	public int paddingBottom = 2;
	public int paddingLeft = 2;
	public int paddingRight = 2;
	/** text colour */
	public int color = 0x000000;
	/** background colour, -1 for none */
	public int background = -1;
}
