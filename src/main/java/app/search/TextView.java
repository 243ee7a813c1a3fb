package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Lines of text shown from the first visible one, a line height apart; a range of the text can be
 * highlighted.
 */
public class TextView extends Widget {
	String[] lines;
	TextStyle[][] styles;
	private int firstLine;

	/** The lines are shown as given (already wrapped); the flag changes nothing here. */
	public TextView(String[] lines, boolean wrapped) {
		this.lines = lines;
	}

	/** An editable view takes the focus. */
	public void setEditable(boolean editable) {
		setFocusable(editable);
	}

	/**
	 * Highlights len characters from offset start of the text (the lines joined), on every line
	 * that the range touches; an earlier highlight is dropped.
	 */
	public void highlight(int start, int len) {
		// One slot per line; lines outside the range stay null.
		styles = new TextStyle[lines.length][];
		int pos = 0;
		for (int i = 0; i < lines.length; i++) {
			int from = Math.max(start, pos);
			int to = Math.min(start + len, pos + lines[i].length());
			if (from < to) {
				styles[i] = new TextStyle[] { new TextStyle(from - pos, to - from) };
			}
			pos += lines[i].length();
		}
		repaint();
	}

	private int visibleLines() {
		// Whole lines only; a part line at the bottom is not counted.
		return getInnerBounds().getHeight() / getFont().getHeight();
	}

	public void scrollUp() {
		scrollToLine(firstLine - 1);
	}

	public void scrollDown() {
		scrollToLine(firstLine + 1);
	}

	/** Makes the line the first one shown, as far as the last line allows. */
	public void scrollToLine(int line) {
		// With fewer lines than fit, the upper bound goes below 0 and max keeps it at 0.
		firstLine = Math.max(0, Math.min(line, lines.length - visibleLines()));
		repaint();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		Bounds ib = getInnerBounds();
		boolean rtl = isRightToLeft();
		TextRenderer f = getFont();
		g.setColor(getStyle().color);
		int y = ib.getY();
		// Stops once y reaches the inner bottom; the last line drawn may be cut.
		for (int i = firstLine; i < lines.length && y < ib.getY() + ib.getHeight(); i++) {
			// the lines are wrapped to the whole width
			f.drawLine(g, lines[i], styles == null ? null : styles[i], -1, rtl ? getWidth() : 0, y,
					false, (rtl ? Graphics.RIGHT : Graphics.LEFT) | Graphics.TOP, rtl);
			y += f.getHeight();
		}
	}
}
