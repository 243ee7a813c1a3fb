package app.search;

import java.io.IOException;
import java.io.Reader;

/**
 * One record of an index page: a line "word&lt;TAB&gt;context".
 */
public class IndexRecord {

	/** 1-based index of the record in the index */
	public int index;

	private char[] buffer;
	private String word;
	private String context;

	public IndexRecord(int maxSize) {
		buffer = new char[maxSize];
	}

	/**
	 * Reads the next line; false at the end of the page.
	 */
	public boolean read(Reader in) throws IOException {
		int c = in.read();
		if (c < 0) {
			return false;
		}
		int length = 0;
		int tab = -1;
		while (c >= 0 && c != '\n') {
			if (c == '\t' && tab < 0) {
				tab = length;
			}
			if (c != '\r') {
				buffer[length++] = (char) c;
			}
			c = in.read();
		}
		if (tab < 0) {
			word = new String(buffer, 0, length);
			context = "";
		} else {
			word = new String(buffer, 0, tab);
			context = new String(buffer, tab + 1, length - tab - 1);
		}
		return true;
	}

	public String getWord() {
		return word;
	}

	public String getContext() {
		return context;
	}

	/** Skips n lines. */
	public static void skip(Reader in, int n) throws IOException {
		while (n > 0) {
			int c = in.read();
			if (c < 0) {
				return;
			}
			if (c == '\n') {
				n--;
			}
		}
	}
}
