package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Something that paints itself at a point; index picks one of its cells.
 */
public interface Drawable {

	void draw(Graphics g, int index, int x, int y, int anchor);

	int getWidth();

	int getHeight();
}
