package app.search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A push button, or a check box (button type 1) that a click checks and unchecks. Its borders come
 * from the theme by styleKey, and by pressedStyleKey while it is selected.
 */
public class TextButton extends TextLabel {

	public String pressedStyleKey = "BUTTON:CLICK";

	private final String label;
	private final int buttonType;
	private boolean checked;
	private Border normalBorder = Borders.EMPTY;
	private Border pressedBorder = Borders.EMPTY;

	public TextButton(String label) {
		this(label, 0);
	}

	public TextButton(String label, int buttonType) {
		super(label);
		this.label = label;
		this.buttonType = buttonType;
		this.styleKey = "BUTTON";
		setFocusable(true);
		showLabel();
	}

	public void applyTheme(Theme theme) {
		super.applyTheme(theme);
		normalBorder = getBorder();
		// Read after super.applyTheme, which sets the normal border from styleKey.
		pressedBorder = theme.getBorder(pressedStyleKey, true);
	}

	private void showLabel() {
		// A check box shows its state before the label, e.g. "[x] " plus the label when checked.
		setText(buttonType == 1 ? (checked ? "[x] " : "[ ] ") + label : label);
	}

	public int getButtonType() {
		return buttonType;
	}

	public boolean isChecked() {
		return checked;
	}

	public void click() {
		if (buttonType == 1) {
			checked = !checked;
			showLabel();
		}
		// Listeners are told after the state changed, so isChecked gives the new state.
		fireAction();
	}

	protected void paint(Graphics g) {
		// The border is swapped at each paint, before super.paint draws it.
		setBorder(isSelected() ? pressedBorder : normalBorder);
		if (isSelected()) {
			g.setColor(0xCCDDFF);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
	}

	public boolean onKey(int keyCode, int gameAction) {
		if (gameAction == Canvas.FIRE) {
			click();
			return true;
		}
		return false;
	}

	public void onPointer(int eventType, int x, int y, int clickCount) {
		if (eventType == 6) {
			click();
		}
	}
}
