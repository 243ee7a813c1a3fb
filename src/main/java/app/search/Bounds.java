package app.search;

/**
 * A rectangle: position and size.
 */
public class Bounds {

	private int x, y, width, height;

	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Grows this rectangle to cover the other one too.
	 */
	public void union(Bounds b) {
		int right = Math.max(x + width, b.x + b.width);
		int bottom = Math.max(y + height, b.y + b.height);
		x = Math.min(x, b.x);
		y = Math.min(y, b.y);
		width = right - x;
		height = bottom - y;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
