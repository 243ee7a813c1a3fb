package app.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fills a UTF-8 template: $0, $1... become the given lines.
 */
public class TemplateLoader {

	/** Returns the filled template, or null when it cannot be read. */
	public static String load(Address address, String[] lines) {
		try {
			InputStream in = address.openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			// A read of 0 or -1 ends the loop.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = new String(out.toByteArray(), "UTF-8");
			// from the last, so that $1 does not take the start of $10
			for (int i = lines.length - 1; i >= 0; i--) {
				text = TextUtils.replace(text, "$" + i, lines[i]);
			}
			return text;
		} catch (IOException e) {
			Logger.logError("TemplateLoader", address.toString(), e);
			return null;
		}
	}
}
