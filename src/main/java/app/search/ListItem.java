package app.search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A line of a list with an optional icon; FIRE or a click fires its action.
 */
public class ListItem extends Widget {

	private String label;
	private Drawable icon;
	private int iconIndex;
	private int backgroundColor = -1;

	public ListItem(String label, int type, boolean wrap) {
		this.label = label;
		setFocusable(true);
	}

	public String getLabel() {
		return label;
	}

	public void setIcon(Drawable icon, int index) {
		this.icon = icon;
		this.iconIndex = index;
		repaint();
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
		repaint();
	}

	public int getHeightForWidth(int width) {
		Style s = getStyle();
		int h = Math.max(getFont().getHeight(), icon == null ? 0 : icon.getHeight());
		return h + s.paddingTop + s.paddingBottom;
	}

	protected void paint(Graphics g) {
		int bg = isSelected() ? 0x3366CC : backgroundColor;
		if (bg >= 0) {
			g.setColor(bg);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
		Style s = getStyle();
		boolean rtl = isRightToLeft();
		int x = s.paddingLeft;
		int middle = getHeight() >> 1;
		if (icon != null) {
			icon.draw(g, iconIndex, rtl ? getWidth() - x : x, middle, (rtl ? Graphics.RIGHT : Graphics.LEFT) | Graphics.VCENTER);
			x += icon.getWidth() + s.paddingLeft;
		}
		g.setColor(isSelected() ? 0xFFFFFF : s.color);
		if (label != null) {
			getFont().drawLine(g, label, null, -1, rtl ? getWidth() - x : x, middle, false,
					(rtl ? Graphics.RIGHT : Graphics.LEFT) | Graphics.VCENTER, rtl);
		}
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (gameAction == Canvas.FIRE) {
			fireAction();
			return true;
		}
		return false;
	}

	public void onPointer(int eventType, int x, int y, int clickCount) {
		if (eventType == 6) {
			fireAction();
		}
	}
}
