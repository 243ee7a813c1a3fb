package app.search;

import java.util.Vector;

/**
 * A content widget above a one-row toolbar of buttons. Keys go to the content.
 */
public class ToolbarScreen extends Widget {
	private Widget content;
	private Vector buttons = new Vector();
	private boolean singleLine;

	/** The two flags change nothing here; singleLine is what isSingleLine tells. */
	public ToolbarScreen(Widget content, boolean toolbar, boolean keysToContent, boolean singleLine) {
		this.content = content;
		this.singleLine = singleLine;
		add(content);
	}

	public void addToolButton(Widget button) {
		buttons.addElement(button);
		add(button);
	}

	public Widget getContent() {
		return content;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	/**
	 * Keys always go to the content and never to a button; buttons are reached only by the
	 * pointer.
	 */
	Widget getFocusTarget() {
		return content;
	}

	/** 8: the content fills the room above the toolbar, whose buttons share its width. */
	public void onEvent(int eventType, Object source) {
		if (eventType == 8) {
			int n = buttons.size();
			int w = getWidth();
			// The width is shared evenly, with any remainder left empty: 240 wide with 7 buttons
			// gives 34 each and 2 pixels spare.
			int bw = n == 0 ? 0 : w / n;
			// The toolbar is as tall as its tallest button; with no buttons the content takes the
			// whole height.
			int bh = 0;
			for (int i = 0; i < n; i++) {
				bh = Math.max(bh, ((Widget) buttons.elementAt(i)).getHeightForWidth(bw));
			}
			content.setBounds(0, 0, w, getHeight() - bh);
			// Right to left, the first button sits at the right edge.
			for (int i = 0; i < n; i++) {
				((Widget) buttons.elementAt(i)).setBounds(isRightToLeft() ? w - (i + 1) * bw : i * bw, getHeight() - bh, bw, bh);
			}
		}
	}
}
