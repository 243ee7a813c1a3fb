package app.search;

/**
 * Gives the text of a content, as markup or as plain label.
 */
public interface TextConverter {

	/**
	 * A name for the converter; toText gives markup, toLabel plain text.
	 */
	String getName();

	String toText(Object obj);

	String toLabel(Object obj);
}
