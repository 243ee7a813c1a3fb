package app.search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows one widget of a SliderSource at a time, below an optional one-line header. LEFT/RIGHT
 * show the previous/next widget (swapped when right to left).
 */
public class SliderPanel extends Widget {

	private SliderSource source;
	private boolean header;
	private String headerText;
	private Widget content;

	/** The widget is shown at once, so sticky and steps (of a slide) change nothing here. */
	public SliderPanel(SliderSource source, boolean header, boolean sticky, int steps) {
		this.source = source;
		this.header = header;
	}

	public void setSource(SliderSource source) {
		this.source = source;
	}

	/**
	 * Replaces the shown widget whatever the direction; the header takes the source's label, when
	 * there is a source.
	 */
	public void pushRight(Widget widget) {
		if (content != null) {
			remove(content);
		}
		content = widget;
		widget.applyStyle();
		add(widget);
		if (source != null) {
			headerText = source.getLabel();
		}
		layoutContent();
	}

	/**
	 * Calls the source without a check, so a source must be set.
	 */
	public void pullRight() {
		pushRight(source.next());
	}

	public void pullLeft() {
		pushRight(source.previous());
	}

	public boolean moveNext() {
		if (source.hasNext()) {
			pullRight();
			return true;
		}
		return false;
	}

	public boolean movePrevious() {
		if (source.hasPrevious()) {
			pullLeft();
			return true;
		}
		return false;
	}

	public void showHeader() {
		header = true;
		layoutContent();
	}

	public void removeHeader() {
		header = false;
		layoutContent();
	}

	public void setHeaderText(String text) {
		headerText = text;
		repaint();
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			// RIGHT means next in left-to-right and previous in right-to-left, e.g. RIGHT with
			// right-to-left goes back.
			if ((gameAction == Canvas.RIGHT) != isRightToLeft()) {
				moveNext();
			} else {
				movePrevious();
			}
			// LEFT and RIGHT are taken even when there is no widget to move to.
			return true;
		}
		return false;
	}

	public void onEvent(int eventType, Object source) {
		if (eventType == 8) {
			layoutContent();
		}
	}

	private int headerHeight() {
		// One font line plus 2, e.g. a 14 pixel font gives 16; 0 without a header.
		return header ? getFont().getHeight() + 2 : 0;
	}

	private void layoutContent() {
		if (content != null) {
			int top = headerHeight();
			// The content fills the panel below the header.
			content.setBounds(0, top, getWidth(), getHeight() - top);
		}
		repaint();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		if (header) {
			int h = headerHeight();
			g.setColor(0xD0D8E8);
			g.fillRect(0, 0, getWidth(), h);
			g.setColor(0x000000);
			if (headerText != null) {
				// Centred across the width, 1 pixel below the top of the header band.
				getFont().drawTextAnchored(g, headerText, getWidth() / 2, 1, isRightToLeft(),
						Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
}
