package app.search;

import java.util.Enumeration;

/**
 * A widget holding others stacked from top to bottom, with a border from the theme.
 */
public class Panel extends Widget {

	public void applyTheme(Theme theme) {
		setBorder(theme.getBorder("PANEL", true));
		super.applyTheme(theme);
	}

	public int getHeightForWidth(int width) {
		Insets in = getBorder().getInsets();
		int h = in.top + in.bottom;
		for (Enumeration e = getWidgets(); e.hasMoreElements();) {
			h += ((Widget) e.nextElement()).getHeightForWidth(width - in.left - in.right);
		}
		return h;
	}
}
