package app.search;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Finds the archive of an address: "/.self/" is the running application's own JAR, the one its
 * classes come from (a class folder when it runs from one).
 */
public class ArchiveHandler {

	private static final String SELF = "app/search/ArchiveHandler.class";

	public File open(Address address) throws IOException {
		// jar:file:/x/romankhoneh.jar!/app/search/ArchiveHandler.class, or
		// file:/x/classes/app/search/ArchiveHandler.class
		String url = ArchiveHandler.class.getResource("/" + SELF).toString();
		if (url.startsWith("jar:")) {
			url = url.substring(4, url.indexOf("!/"));
		} else {
			url = url.substring(0, url.length() - SELF.length());
		}
		try {
			return new File(new URI(url));
		} catch (Exception e) {
			throw new IOException(url);
		}
	}
}
