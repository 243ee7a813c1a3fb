package app.search;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * A message over the current screen; with a time in milliseconds it goes away after that time.
 */
public class MessageBox extends Widget {

	private static final Timer timer = new Timer();

	private String text;
	private ScreenManager screens;
	private TimerTask hide;

	public MessageBox(String text) {
		this(text, 0);
	}

	public MessageBox(String text, int ms) {
		this.text = text;
		hideAfter(ms);
	}

	public void show(ScreenManager screens) {
		this.screens = screens;
		screens.canvas.addComponent(this);
	}

	public synchronized void showMessage(String text, int ms) {
		this.text = text;
		repaint();
		hideAfter(ms);
	}

	private synchronized void hideAfter(int ms) {
		if (hide != null) {
			hide.cancel();
		}
		if (ms > 0) {
			hide = new TimerTask() {
				public void run() {
					if (screens != null) {
						screens.canvas.removeComponent(MessageBox.this);
					}
				}
			};
			timer.schedule(hide, ms);
		}
	}

	protected void paint(Graphics g) {
		TextRenderer font = getFont();
		String[] lines = font.wrapTextLines(text, getWidth() * 3 / 4, isRightToLeft(), null, false, true);
		int h = lines.length * font.getHeight() + 8;
		int w = getWidth() * 3 / 4 + 8;
		int x = (getWidth() - w) >> 1;
		int y = (getHeight() - h) >> 1;
		g.setColor(0xFFFFE0);
		g.fillRect(x, y, w, h);
		g.setColor(0x000000);
		g.drawRect(x, y, w - 1, h - 1);
		for (int i = 0; i < lines.length; i++) {
			font.drawLine(g, lines[i], null, -1, getWidth() >> 1, y + 4 + i * font.getHeight(), false,
					Graphics.HCENTER | Graphics.TOP, isRightToLeft());
		}
	}
}
