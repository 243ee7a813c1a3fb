package app.search;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * An input line (or box, when multi-line). The number keys type by multi-tap: pressing the same
 * key again within a second takes the next letter of that key; a typed character from a
 * keyboard is inserted as it is; CLEAR (-8) deletes the last character. The filter, when set,
 * refuses characters.
 */
public class TextField extends Widget {

	/**
	 * The letters of each number key in cycle order, indexed by the digit; on keys 1 to 9 the
	 * digit itself comes last.
	 */
	private static final String[] KEYS = { " 0", ".,?!@'-_:/()1", "abc2", "def3", "ghi4", "jkl5", "mno6",
			"pqrs7", "tuv8", "wxyz9" };
	private static Timer timer;

	/** the key whose letter is still pending, 0 when none, and how often it was pressed again */
	int pendingKey;
	int pendingCount;
	Pending handler = new Pending(this);
	CharFilter filter;

	private StringBuffer text = new StringBuffer();
	private int alignment = -1;
	private boolean multiline;
	private TimerTask resetTask;

	public TextField() {
		setFocusable(true);
	}

	public TextField(String text) {
		this();
		setText(text);
	}

	public String getText() {
		return text.toString();
	}

	public void setText(String s) {
		text = new StringBuffer(s);
		repaint();
	}

	/** 0 left, 1 right; unset, the side of the orientation */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	private String candidates(int key) {
		// key is a character code from '0' to '9', e.g. '2' gives index 2, "abc2".
		String all = KEYS[key - '0'];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < all.length(); i++) {
			if (filter == null || !filter.rejects(all.charAt(i))) {
				sb.append(all.charAt(i));
			}
		}
		return sb.toString();
	}

	/** Ends a pending letter now. */
	private void commit() {
		if (resetTask != null) {
			resetTask.cancel();
		}
		// Runs the reset at once, on this thread.
		new ResetTask(this).run();
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (keyCode >= '0' && keyCode <= '9') {
			String c = candidates(keyCode);
			// The same key within the second replaces the last character with the next candidate;
			// counting from the first press, "abc2" gives b on the second press, 2 on the fourth
			// and a again on the fifth.
			if (keyCode == pendingKey) {
				pendingCount++;
				text.setCharAt(text.length() - 1, c.charAt(pendingCount % c.length()));
			} else {
				commit();
				// A key whose letters are all refused types nothing.
				if (c.length() > 0) {
					text.append(c.charAt(0));
				}
				// a key with one letter left has nothing to cycle through
				if (c.length() > 1) {
					pendingKey = keyCode;
				}
			}
			// Each press restarts the one-second timer, so the letter stays open while presses
			// keep coming.
			if (pendingKey != 0) {
				handler.setPending(true);
				if (resetTask != null) {
					resetTask.cancel();
				}
				final ResetTask reset = new ResetTask(this);
				resetTask = new TimerTask() {
					public void run() {
						reset.run();
					}
				};
				// One timer thread is shared by all fields and made on first use.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(resetTask, 1000);
			}
		} else if (keyCode == -8) {
			// A pending letter is ended first, so the delete removes that whole letter.
			commit();
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
		} else if (keyCode >= 32) {
			commit();
			if (filter == null || !filter.rejects(keyCode)) {
				text.append((char) keyCode);
			}
		} else {
			return false;
		}
		// A multi-line field may grow, so its panel lays out again.
		if (multiline && getParent() instanceof ContentPanel) {
			FlowScreen.refresh((ContentPanel) getParent());
		}
		repaint();
		return true;
	}

	private String[] getLines(int width) {
		if (!multiline) {
			return new String[] { text.toString() };
		}
		// Wraps to the inner width: the given width less borders and padding, e.g. 100 with a
		// frame of 8 in all gives 92.
		return TextUtils.wrapLines(text.toString(), getFont(), width - getWidth() + getInnerBounds().getWidth(), null, false);
	}

	public int getHeightForWidth(int width) {
		// The lines' height plus the frame, e.g. 3 lines of 12 and a frame of 4 give 40.
		return getLines(width).length * getFont().getHeight() + getHeight() - getInnerBounds().getHeight();
	}

	/** The text, its pending letter highlighted, and the caret at its end while selected. */
	protected void paint(Graphics g) {
		super.paint(g);
		Bounds ib = getInnerBounds();
		// An alignment of -1 follows the orientation.
		boolean right = alignment < 0 ? isRightToLeft() : alignment == 1;
		String[] lines = getLines(getWidth());
		g.setColor(getStyle().color);
		int start = 0;
		for (int i = 0; i < lines.length; i++) {
			// Offset of the last character within this line; only the line holding it gets the
			// highlight.
			int p = text.length() - 1 - start;
			TextStyle[] st = handler.pending && p < lines[i].length() ? new TextStyle[] { new TextStyle(p, 1) } : null;
			// The caret is given only on the last line, at its end; the other lines pass -1.
			getFont().drawLine(g, lines[i], st, i == lines.length - 1 ? lines[i].length() : -1,
					right ? ib.getX() + ib.getWidth() : ib.getX(), ib.getY() + i * getFont().getHeight(), isSelected(),
					(right ? Graphics.RIGHT : Graphics.LEFT) | Graphics.TOP, isRightToLeft());
			// The wrapped lines keep every character, so adding up their lengths tracks the offset
			// into text.
			start += lines[i].length();
		}
	}

	/** Marks whether the last character is still a pending multi-tap letter. */
	static class Pending {
		private final TextField field;
		boolean pending;

		Pending(TextField field) {
			this.field = field;
		}

		void setPending(boolean pending) {
			this.pending = pending;
			field.repaint();
		}
	}
}
