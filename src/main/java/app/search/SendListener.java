package app.search;

/**
 * Told of each item sent over Bluetooth and of each failure.
 */
public interface SendListener extends Listener {

	/**
	 * Called for each content item delivered; onError is called for each failure.
	 */
	void onSent(ContentItem item);

	void onError(Exception e);
}
