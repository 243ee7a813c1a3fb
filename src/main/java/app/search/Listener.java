package app.search;

/**
 * Marker for every listener type of the toolkit.
 */
public interface Listener {
}
