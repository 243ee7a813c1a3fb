package app.search;

import java.io.IOException;
import java.io.InputStream;

/**
 * A location of data: a url served by a StreamOpener, else a resource of the application.
 */
public class Address {

	private static final StreamOpener[] openers = { new HttpUrlOpener() };

	private String url;

	public Address(String url) {
		this.url = url;
	}

	public String toString() {
		return url;
	}

	public InputStream openStream() throws IOException {
		return openInputStream(url);
	}

	public InputStream openInputStream(String url) throws IOException {
		for (int i = 0; i < openers.length; i++) {
			if (openers[i].supports(url)) {
				return openers[i].openInputStream(url);
			}
		}
		InputStream in = Address.class.getResourceAsStream(url);
		if (in == null) {
			throw new IOException("Not found: " + url);
		}
		return in;
	}
}
