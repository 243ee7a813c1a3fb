package app.search;

import org.xmlpull.v1.XmlPullParser;

import ketabche.romankhoneh;

/**
 * Builds a FlowScreen from simple HTML: each paragraph or text a TextLabel (its class is the style
 * key), each link a ListItem that runs its href as a command, br a line break.
 */
public class HtmlParser {

	public FlowScreen parse(HtmlReader in, Object[] params) {
		FlowScreen screen = new FlowScreen();
		StringBuffer text = new StringBuffer();
		String styleKey = null;
		String href = null;
		try {
			for (int e = in.next(); e != XmlPullParser.END_DOCUMENT; e = in.next()) {
				String name = in.getName();
				if (e == XmlPullParser.TEXT) {
					text.append(in.getText());
				} else if (e == XmlPullParser.START_TAG && "br".equals(name)) {
					text.append('\n');
				} else if (e == XmlPullParser.START_TAG && ("p".equals(name) || "a".equals(name))) {
					addLabel(screen, text, styleKey);
					styleKey = in.getAttributeValue(null, "class");
					href = in.getAttributeValue(null, "href");
				} else if (e == XmlPullParser.END_TAG && "a".equals(name) && href != null) {
					ListItem item = new ListItem(text.toString().trim(), 4, false);
					item.setData(href);
					item.addActionListener(new LinkListener());
					screen.getContent().add(item);
					text.setLength(0);
					href = null;
					styleKey = null;
				} else if (e == XmlPullParser.END_TAG && "p".equals(name)) {
					addLabel(screen, text, styleKey);
					styleKey = null;
				}
			}
		} catch (Exception ex) {
			Logger.logError("HtmlParser", null, ex);
		}
		addLabel(screen, text, styleKey);
		return screen;
	}

	private static void addLabel(FlowScreen screen, StringBuffer text, String styleKey) {
		String s = text.toString().trim();
		text.setLength(0);
		if (s.length() > 0) {
			TextLabel label = new TextLabel(s);
			label.styleKey = styleKey;
			screen.getContent().add(label);
		}
	}

	/** Runs the href kept in the item's data. */
	private static class LinkListener implements ActionListener {
		public void onAction(ActionEvent evt) {
			romankhoneh.instance.executeCommand((String) ((Widget) evt.getSource()).getData());
		}
	}
}
