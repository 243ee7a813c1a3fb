package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Borders, icons and colours by key, read from the resource /theme.txt:
 * KEY=fill 0xRRGGBB or KEY=line 0xRRGGBB for a border, icon.KEY=/image.png cell, color.KEY=0xRRGGBB.
 */
public class Theme {

	/**
	 * Created once, on first use, under the class lock.
	 */
	private static Theme instance;

	private PropertyFile values = new PropertyFile();

	public static synchronized Theme getInstance() {
		if (instance == null) {
			instance = new Theme();
			try {
				// A failed load still keeps the instance, so every lookup then finds nothing:
				// null, or Borders.EMPTY.
				instance.values.load(Theme.class.getResourceAsStream("/theme.txt"), "UTF-8");
			} catch (Exception e) {
				Logger.logError("Theme", "theme not found", e);
			}
		}
		return instance;
	}

	/**
	 * Returns the border of the key; when the theme has none, Borders.EMPTY if emptyWhenMissing,
	 * else null.
	 */
	public Border getBorder(String key, boolean emptyWhenMissing) {
		String value = key == null ? null : values.getProperty(key);
		if (value == null) {
			return emptyWhenMissing ? Borders.EMPTY : null;
		}
		// Only a value starting with "fill" fills; any other value draws an outline.
		final boolean fill = value.startsWith("fill");
		BaseWidget border = new BaseWidget(new Insets(1, 1, 1, 1)) {
			public void paint(Graphics g, int x, int y, int width, int height) {
				g.setColor(getColor());
				if (fill) {
					g.fillRect(x, y, width, height);
				} else {
					// drawRect covers width + 1 by height + 1 pixels, so 1 is taken off to keep
					// the outline inside the bounds.
					g.drawRect(x, y, width - 1, height - 1);
				}
			}
		};
		border.setColor(parseColor(value.substring(value.indexOf(' ') + 1)));
		return border;
	}

	public Icon getIcon(String key) {
		String value = values.getProperty("icon." + key);
		if (value == null) {
			return null;
		}
		// The value holds the image path, a space, then the cell: "/icons.png 3" gives cell 3.
		int space = value.indexOf(' ');
		Icon icon = new Icon();
		icon.images = new ImageDrawable(value.substring(0, space));
		icon.index = Integer.parseInt(value.substring(space + 1).trim());
		return icon;
	}

	public Integer getColor(String key) {
		String value = values.getProperty("color." + key);
		return value == null ? null : new Integer(parseColor(value));
	}

	/**
	 * The first two characters are dropped as the "0x" prefix; any other text throws
	 * NumberFormatException.
	 */
	private static int parseColor(String value) {
		return Integer.parseInt(value.trim().substring(2), 16);
	}
}
