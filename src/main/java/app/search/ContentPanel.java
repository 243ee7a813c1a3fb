package app.search;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A vertical list at full width. UP and DOWN move the focus among focusable children, or scroll
 * when there is none to move to; the focused child is kept in view.
 */
public class ContentPanel extends Panel {

	private Vector items = new Vector();
	private int scroll;

	public void insert(Widget widget, int index) {
		super.insert(widget, index);
		items.insertElementAt(widget, index);
		if (widget.isFocusable() && focused == null) {
			widget.requestFocus();
		}
		layoutChildren();
	}

	public void remove(Widget widget) {
		super.remove(widget);
		items.removeElement(widget);
		layoutChildren();
	}

	public void onEvent(int eventType, Object source) {
		if (eventType == 8) {
			layoutChildren();
		}
	}

	/**
	 * Places the children one under the other, scrolled so that the focused child shows.
	 */
	void layoutChildren() {
		int width = getWidth();
		int total = 0;
		int top = 0, bottom = 0;
		Widget focus = getFocusTarget();
		int[] heights = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			Widget w = (Widget) items.elementAt(i);
			int h = heights[i] = w.getHeightForWidth(width);
			if (w == focus && w.isFocusable()) {
				top = total;
				bottom = total + h;
			}
			total += h;
		}
		if (bottom - scroll > getHeight()) {
			scroll = bottom - getHeight();
		}
		if (top < scroll) {
			scroll = top;
		}
		scroll = Math.max(0, Math.min(scroll, total - getHeight()));
		int y = -scroll;
		for (int i = 0; i < items.size(); i++) {
			((Widget) items.elementAt(i)).setBounds(0, y, width, heights[i]);
			y += heights[i];
		}
		repaint();
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
			return false;
		}
		int step = gameAction == Canvas.UP ? -1 : 1;
		int i = items.indexOf(getFocusTarget());
		if (i >= 0 && ((Widget) items.elementAt(i)).isFocusable()) {
			for (i += step; i >= 0 && i < items.size(); i += step) {
				Widget w = (Widget) items.elementAt(i);
				if (w.isFocusable()) {
					w.requestFocus();
					layoutChildren();
					return true;
				}
			}
		}
		scroll += step * getFont().getHeight();
		layoutChildren();
		return true;
	}
}
