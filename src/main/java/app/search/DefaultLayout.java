package app.search;

import java.util.Enumeration;

/**
 * Each child fills its parent.
 */
public class DefaultLayout {

	public void layout(Widget parent) {
		for (Enumeration e = parent.getWidgets(); e.hasMoreElements();) {
			((Widget) e.nextElement()).setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
	}
}
