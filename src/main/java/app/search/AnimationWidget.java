package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Shows its frames one after another, a frame each delay.
 */
public class AnimationWidget extends Widget implements Runnable {

	Drawable[] frames;
	private int index;

	public AnimationWidget(Drawable[] frames, int delay) {
		this.frames = frames;
		TimerThread timer = new TimerThread(this, delay);
		timer.setDaemon(true);
		timer.start();
	}

	public void setFrames(Drawable[] frames) {
		this.frames = frames;
		repaint();
	}

	public void run() {
		index++;
		repaint();
	}

	protected void paint(Graphics g) {
		super.paint(g);
		Drawable[] f = frames;
		f[index % f.length].draw(g, 0, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public Size getPreferredSize() {
		return new Size(frames[0].getWidth(), frames[0].getHeight());
	}
}
