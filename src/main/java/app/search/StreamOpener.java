package app.search;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the urls of one kind.
 */
public interface StreamOpener {
	/**
	 * Checked before openInputStream, to pick the opener for a url.
	 */
	boolean supports(String url);

	InputStream openInputStream(String url) throws IOException;
}
