package app.search;

/**
 * Hides records from an IndexSearcher.
 */
public interface IndexFilter {
	boolean reject(String word, String context);
}
