package app.search;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with a font of the phone.
 */
public class FontRenderer extends TextRenderer {

	private final Font font;

	public FontRenderer(Font font) {
		this.font = font;
	}

	public Font getLcdFont() {
		return font;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public int measureChars(String text, int charsCount, boolean isFA) {
		return font.substringWidth(text, 0, charsCount);
	}

	/**
	 * Draws one line at the anchor point; line ends and trailing spaces are not drawn. Styled ranges get a highlight
	 * behind them and, when the line is selected, a caret stands before character selStart.
	 */
	public void drawLine(Graphics g, String text, TextStyle[] styles, int selStart, int screenX, int screenY,
			boolean isSelected, int alignment, boolean isFA) {
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) <= ' ') {
			end--;
		}
		text = text.substring(0, end);
		int w = font.stringWidth(text);
		int h = font.getHeight();
		if ((alignment & Graphics.RIGHT) != 0) {
			screenX -= w;
		} else if ((alignment & Graphics.HCENTER) != 0) {
			screenX -= w >> 1;
		}
		if ((alignment & Graphics.BOTTOM) != 0) {
			screenY -= h;
		} else if ((alignment & Graphics.VCENTER) != 0) {
			screenY -= h >> 1;
		}
		int color = g.getColor();
		for (int i = 0; styles != null && i < styles.length; i++) {
			int start = Math.min(styles[i].start, end);
			int len = Math.min(styles[i].length, end - start);
			g.setColor(0xFFE060);
			g.fillRect(screenX + font.substringWidth(text, 0, start), screenY, font.substringWidth(text, start, len), h);
		}
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, screenX, screenY, Graphics.LEFT | Graphics.TOP);
		if (isSelected && selStart >= 0 && selStart <= end) {
			int cx = screenX + font.substringWidth(text, 0, selStart);
			g.drawLine(cx, screenY, cx, screenY + h - 1);
		}
	}
}
