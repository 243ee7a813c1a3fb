package app.search;

/**
 * Tells which typed characters a text field refuses.
 */
public interface CharFilter {

	boolean rejects(int intEncodedChar);
}
