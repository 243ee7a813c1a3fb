package app.search;

import javax.microedition.lcdui.Canvas;

/**
 * Game actions of arrow keys and of the keys 2, 4, 6, 8 and 5, for when the canvas cannot tell.
 */
public class GameKeys {

	public static int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			return Canvas.UP;
		case -2:
		case Canvas.KEY_NUM8:
			return Canvas.DOWN;
		case -3:
		case Canvas.KEY_NUM4:
			return Canvas.LEFT;
		case -4:
		case Canvas.KEY_NUM6:
			return Canvas.RIGHT;
		case -5:
		case Canvas.KEY_NUM5:
			return Canvas.FIRE;
		default:
			return 0;
		}
	}
}
