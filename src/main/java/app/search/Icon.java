package app.search;

/**
 * A cell of a drawable, as the theme names it.
 */
public class Icon {

	public Drawable images;

	public int index;
}
