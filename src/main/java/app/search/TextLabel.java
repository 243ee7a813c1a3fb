package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the width of the label; its colour and border come from the theme by styleKey.
 */
public class TextLabel extends Widget {

	public String styleKey;

	private String text;
	private Integer color;

	public TextLabel() {
		this("");
	}

	public TextLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public void applyTheme(Theme theme) {
		setBorder(theme.getBorder(styleKey, true));
		// Without a styleKey, painting uses the style's colour.
		color = styleKey == null ? null : theme.getColor(styleKey);
	}

	/** The lines of the text at a width; border and padding take their room from it. */
	String[] getLines(int width) {
		// The inner width: the width given, less what borders and padding take.
		return getFont().wrapTextLines(text, width - getWidth() + getInnerBounds().getWidth(), isRightToLeft(), null,
				false, true);
	}

	public Size getPreferredSize() {
		// The whole text on one line, plus borders and padding.
		return new Size(getFont().stringWidth(text) + getWidth() - getInnerBounds().getWidth(),
				getFont().getHeight() + getHeight() - getInnerBounds().getHeight());
	}

	public int getHeightForWidth(int width) {
		return getLines(width).length * getFont().getHeight() + getHeight() - getInnerBounds().getHeight();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		Bounds ib = getInnerBounds();
		boolean rtl = isRightToLeft();
		String[] lines = getLines(getWidth());
		g.setColor(color == null ? getStyle().color : color.intValue());
		for (int i = 0; i < lines.length; i++) {
			getFont().drawLine(g, lines[i], null, -1, rtl ? ib.getX() + ib.getWidth() : ib.getX(),
					ib.getY() + i * getFont().getHeight(), false, (rtl ? Graphics.RIGHT : Graphics.LEFT) | Graphics.TOP, rtl);
		}
	}
}
