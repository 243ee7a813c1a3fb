package app.search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of the words of an IndexSearcher with the selected one marked. UP/DOWN move, typed
 * letters seek the word, CLEAR takes the last letter back, FIRE fires the selected context.
 */
public class PageScroller extends Widget {

	private IndexSearcher searcher;
	private String[] items;
	private StringBuffer typed = new StringBuffer();

	public PageScroller(IndexSearcher searcher) {
		this.searcher = searcher;
		items = new String[searcher.getVisibleCount()];
		setFocusable(true);
	}

	public String getSelectedValue() {
		return searcher.getSelectedWord();
	}

	public String getSelectedText() {
		return searcher.getSelectedContext();
	}

	public void move(int shift) {
		searcher.move(shift);
		repaint();
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (keyCode > 32 && (keyCode < '0' || keyCode > '9')) {
			typed.append((char) keyCode);
		} else if (keyCode == -8 && typed.length() > 0) {
			typed.setLength(typed.length() - 1);
		} else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			typed.setLength(0);
			move(gameAction == Canvas.UP ? -1 : 1);
			return true;
		} else if (gameAction == Canvas.FIRE) {
			fireAction(new ActionEvent(this, getSelectedText()));
			return true;
		} else {
			return false;
		}
		searcher.seekWord(typed.toString());
		repaint();
		return true;
	}

	protected void paint(Graphics g) {
		super.paint(g);
		TextRenderer font = getFont();
		int h = font.getHeight();
		int w = getWidth();
		boolean rtl = isRightToLeft();
		int selected = searcher.copyVisibleWords(items);
		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				g.setColor(0x3060C0);
				g.fillRect(0, i * h, w, h);
			}
			g.setColor(i == selected ? 0xFFFFFF : getStyle().color);
			font.drawTextAnchored(g, items[i], rtl ? w - 2 : 2, i * h, rtl,
					(rtl ? Graphics.RIGHT : Graphics.LEFT) | Graphics.TOP);
		}
	}
}
