package app.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A reader of encoded text that also reads whole lines.
 */
public class LineReader extends Reader {

	private Reader in;

	public LineReader(InputStream in, String encoding) throws IOException {
		this.in = new InputStreamReader(in, encoding);
	}

	public int read(char[] buf, int off, int len) throws IOException {
		return in.read(buf, off, len);
	}

	public int read() throws IOException {
		return in.read();
	}

	/**
	 * Returns the next line without its line end, or null at the end of the text.
	 */
	public String readLine() throws IOException {
		StringBuffer line = new StringBuffer();
		int c = in.read();
		if (c < 0) {
			return null;
		}
		while (c >= 0 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
			c = in.read();
		}
		return line.toString();
	}

	public void close() throws IOException {
		in.close();
	}
}
