package app.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Lines of key=value; blank lines and lines starting with # are skipped.
 */
public class PropertyFile {

	private Hashtable values = new Hashtable();

	public void load(InputStream in, String encoding) throws IOException {
		LineReader reader = new LineReader(in, encoding);
		String line;
		while ((line = reader.readLine()) != null) {
			int eq = line.indexOf('=');
			if (eq > 0 && !line.startsWith("#")) {
				values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		reader.close();
	}

	public String getProperty(String key) {
		return (String) values.get(key);
	}
}
