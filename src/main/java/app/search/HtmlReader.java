package app.search;

import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A relaxed kXML parser over a reader of simple HTML.
 */
public class HtmlReader extends KXmlParser {

	public HtmlReader(Reader in) {
		try {
			setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			setInput(in);
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}
}
