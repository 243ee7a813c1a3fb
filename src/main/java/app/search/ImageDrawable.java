package app.search;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image resource; a strip of square cells, one cell an index.
 */
public class ImageDrawable implements Drawable {

	private Image image;

	public ImageDrawable(String path) {
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			Logger.logError("ImageDrawable", path, e);
		}
	}

	public void draw(Graphics g, int index, int x, int y, int anchor) {
		if (image == null) {
			return;
		}
		int size = getWidth();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// the cell is anchored like a whole image of its size
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= size;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= size >> 1;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= size;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= size >> 1;
		}
		g.clipRect(x, y, size, size);
		g.drawImage(image, x - index * size, y, Graphics.LEFT | Graphics.TOP);
		g.setClip(cx, cy, cw, ch);
	}

	public int getWidth() {
		return image == null ? 0 : image.getHeight();
	}

	public int getHeight() {
		return image == null ? 0 : image.getHeight();
	}
}
