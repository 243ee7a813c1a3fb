package app.search;

/**
 * The widgets that a SliderPanel shows one after another.
 */
public interface SliderSource {
	/**
	 * SliderPanel asks these before calling next or previous.
	 */
	boolean hasNext();

	boolean hasPrevious();

	Widget next();

	Widget previous();

	String getLabel();
}
