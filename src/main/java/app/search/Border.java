package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the frame or background of a widget and tells how much room it takes.
 */
public interface Border {

	void paint(Graphics g, int x, int y, int width, int height);

	Insets getInsets();

	Bounds getContentBounds(Bounds frame);
}
