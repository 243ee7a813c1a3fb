/*
 * Abstract border that stores required insets and a colour. It paints nothing unless a subclass
 * overrides paint, and it derives a frame's content area by removing the insets.
 */
package app.search;

import javax.microedition.lcdui.Graphics;

public abstract class BaseWidget implements Border {

	private Insets insets;
	private int color;

	public BaseWidget(Insets insets) {
		if (insets==null) {
			throw new IllegalArgumentException();
		}
		this.insets = insets;
	}

	@Override
	public void paint(Graphics g, int x, int y, int width, int height) {

	}

	public void setColor(int color) {
		this.color = color;
	} 
	
	public int getColor() {
		return color;
	}

	@Override
	public Insets getInsets() {
		return insets;
	}

	@Override
	public Bounds getContentBounds(Bounds frame) {
		// Coordinates are relative to the frame: a 100x50 frame with insets of 5 on each side
		// gives (5, 5, 90, 40).
		return new Bounds(insets.left, insets.top, frame.getWidth()
				- insets.right - insets.left, frame.getHeight()
				- insets.top - insets.bottom);
	}
}
