package app.search;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base of all widgets: a rectangle in its parent with children, look, focus, keys, pointer
 * and actions. Event 8 tells that the size changed, 9 that the canvas is shown.
 */
public class Widget {

	/**
	 * Shared by every widget that finds no renderer up its parent chain; made on first use.
	 */
	private static TextRenderer defaultRenderer;

	private Vector widgets = new Vector();
	private Widget parent;
	private int x, y, width, height;
	private DefaultLayout layout;
	/**
	 * Package visible so that requestFocus can set it on the parent.
	 */
	Widget focused;
	private boolean focusable;
	private boolean active;
	private boolean consumed;
	private Vector listeners;
	private Object data;
	private TextRenderer renderer;
	/**
	 * -1 means none of its own: follow the parent.
	 */
	private int orientation = -1;
	private Style style;
	/**
	 * paint and getInnerBounds call the border unchecked, so it must never be null.
	 */
	private Border border = Borders.EMPTY;

	// ---- children

	public void add(Widget widget) {
		insert(widget, widgets.size());
	}

	public void insert(Widget widget, int index) {
		// A widget has only one parent, so it leaves its old one first.
		if (widget.parent != null) {
			widget.parent.remove(widget);
		}
		widgets.insertElementAt(widget, index);
		widget.parent = this;
		if (layout != null) {
			layout.layout(this);
		}
		repaint();
	}

	public void remove(Widget widget) {
		if (widgets.removeElement(widget)) {
			widget.parent = null;
			// With focus cleared, getFocusTarget falls back to the last child.
			if (focused == widget) {
				focused = null;
			}
			repaint();
		}
	}

	public Enumeration getWidgets() {
		return widgets.elements();
	}

	public Widget getParent() {
		return parent;
	}

	// ---- bounds

	public Bounds getBounds() {
		return new Bounds(x, y, width, height);
	}

	public void setBounds(Bounds b) {
		setBounds(b.getX(), b.getY(), b.getWidth(), b.getHeight());
	}

	/**
	 * Moves and sizes the widget; a new size lays out the children and sends event 8.
	 */
	public void setBounds(int x, int y, int width, int height) {
		// Only a change of size lays out and sends 8; a move alone only repaints the parent.
		boolean resized = width != this.width || height != this.height;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		if (resized) {
			if (layout != null) {
				layout.layout(this);
			}
			onEvent(8, null);
		}
		// The parent repaints whole, so both the old and the new place get redrawn.
		if (parent != null) {
			parent.repaint();
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The room inside the border and the padding, in the widget's own coordinates.
	 */
	public Bounds getInnerBounds() {
		// Insets of 1 and padding of 2 on each side, in a width of 100, give left 3 and inner
		// width 94.
		Insets in = border.getInsets();
		Style s = getStyle();
		int left = in.left + s.paddingLeft;
		int top = in.top + s.paddingTop;
		return new Bounds(left, top, width - left - in.right - s.paddingRight,
				height - top - in.bottom - s.paddingBottom);
	}

	public Size getPreferredSize() {
		return new Size(width, height);
	}

	/**
	 * The given width is ignored here; subclasses may answer by width.
	 */
	public int getHeightForWidth(int width) {
		return getPreferredSize().getHeight();
	}

	// ---- events and painting

	public void dispatchEvent(int eventType, Object source) {
		// A parent sees the event before its children do.
		onEvent(eventType, source);
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).dispatchEvent(eventType, source);
		}
	}

	public void onEvent(int eventType, Object source) {
	}

	protected void paint(Graphics g) {
		// A negative background means none; a root without one is filled white so that earlier
		// frames do not show through.
		if (style != null && style.background >= 0) {
			g.setColor(style.background);
			g.fillRect(0, 0, width, height);
		} else if (isRoot()) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, width, height);
		}
		border.paint(g, 0, 0, width, height);
		// The clip is saved so each child is clipped to its own rectangle and the next child
		// starts from the parent's clip again.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < widgets.size(); i++) {
			Widget w = (Widget) widgets.elementAt(i);
			w.updateName();
			g.translate(w.x, w.y);
			g.clipRect(0, 0, w.width, w.height);
			w.paint(g);
			g.translate(-w.x, -w.y);
			g.setClip(cx, cy, cw, ch);
		}
	}

	public void repaint() {
		repaint(0, 0, width, height);
	}

	/**
	 * The area moves up through the parents, offset by each one's position; without a parent
	 * nothing happens here.
	 */
	public void repaint(int x, int y, int width, int height) {
		if (parent != null) {
			parent.repaint(this.x + x, this.y + y, width, height);
		}
	}

	/** Called before the widget paints; a widget may refresh what it shows here. */
	public void updateName() {
	}

	// ---- focus

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * True when the widget gets the keys: it is the focused child of its parent, all the way up to
	 * an active root.
	 */
	public boolean isSelected() {
		// A root is selected only while active.
		if (parent == null) {
			return active;
		}
		return parent.getFocusTarget() == this && parent.isSelected();
	}

	public void requestFocus() {
		if (parent != null) {
			// Each ancestor in turn points its focus at the chain, so the keys lead down to this
			// widget.
			parent.focused = this;
			parent.requestFocus();
			parent.repaint();
		}
	}

	Widget getFocusTarget() {
		// With no focused child the last child gets the keys; with no children, none does.
		if (focused != null || widgets.size() == 0) {
			return focused;
		}
		return (Widget) widgets.lastElement();
	}

	// ---- keys

	/**
	 * Types: 1 press, 2 release, 3 repeat. The focused child (or the last child) sees the key first;
	 * unless it consumed the key, this widget's onKeyEvent follows.
	 */
	public void dispatchKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		// Reset on every dispatch so a result from an earlier key does not carry over.
		consumed = false;
		Widget target = getFocusTarget();
		if (target != null) {
			target.dispatchKeyEvent(eventType, keyCode, gameAction, virtual);
			if (target.consumed) {
				consumed = true;
				return;
			}
		}
		onKeyEvent(eventType, keyCode, gameAction, virtual);
	}

	public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		// A release (2) is never consumed here.
		if (eventType == 1 || eventType == 3) {
			consumed = onKey(keyCode, gameAction);
		}
	}

	/** Returns true when the key is consumed. */
	public boolean onKey(int keyCode, int gameAction) {
		return false;
	}

	// ---- pointer

	/**
	 * Types: 4 press, 5 release, 7 drag. A press goes to the deepest child under the point, which
	 * takes the pointer owner; release and drag go straight to that owner.
	 */
	public void dispatchPointerEvent(int eventType, int x, int y, long time, PointerDispatcher.PointerOwner owner) {
		// Without an owner there is no hit test, and the press goes only to this widget's own
		// onPointerEvent.
		if (eventType == 4 && owner != null) {
			// Back to front: the child painted last, which is on top, is tried first.
			for (int i = widgets.size() - 1; i >= 0; i--) {
				Widget w = (Widget) widgets.elementAt(i);
				if (w.getBounds().contains(x, y)) {
					// Coordinates are made local to the child; this widget returns early and never
					// sees the press itself.
					w.dispatchPointerEvent(eventType, x - w.x, y - w.y, time, owner);
					return;
				}
			}
			// No child is under the point, so this widget is the deepest one and takes the owner.
			owner.press(this, x, y);
		}
		onPointerEvent(eventType, x, y, time, owner);
	}

	/**
	 * A press focuses a focusable widget; a release inside the widget is a click (type 6).
	 */
	public void onPointerEvent(int eventType, int x, int y, long time, PointerDispatcher.PointerOwner owner) {
		if (eventType == 4 && focusable) {
			requestFocus();
		}
		onPointer(eventType, x, y, 1);
		// A release after the pointer has left the widget is not a click; x and y are local.
		if (eventType == 5 && x >= 0 && y >= 0 && x < width && y < height) {
			onPointer(6, x, y, 1);
		}
	}

	public void onPointer(int eventType, int x, int y, int clickCount) {
	}

	// ---- actions and data

	public void addActionListener(ActionListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

	public void fireAction() {
		fireAction(new ActionEvent(this, data));
	}

	protected void fireAction(ActionEvent event) {
		// With no listeners nothing is called.
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			((ActionListener) listeners.elementAt(i)).onAction(event);
		}
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	// ---- look

	public TextRenderer getFont() {
		if (renderer != null) {
			return renderer;
		}
		if (parent != null) {
			return parent.getFont();
		}
		if (defaultRenderer == null) {
			defaultRenderer = new FontRenderer(Font.getDefaultFont());
		}
		return defaultRenderer;
	}

	public void setTextRenderer(TextRenderer renderer) {
		this.renderer = renderer;
		repaint();
	}

	/** 1 is right to left, 0 left to right; a widget without one follows its parent. */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		repaint();
	}

	public boolean isRightToLeft() {
		if (orientation >= 0) {
			return orientation == 1;
		}
		return parent != null && parent.isRightToLeft();
	}

	public Style getStyle() {
		if (style != null) {
			return style;
		}
		if (parent != null) {
			return parent.getStyle();
		}
		// A root without a style gets a fresh Style on every call, so changes made to it are lost.
		return new Style();
	}

	public void setStyle(Style style) {
		this.style = style;
		repaint();
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		this.border = border;
		repaint();
	}

	/**
	 * The base only passes the theme down to its children.
	 */
	public void applyTheme(Theme theme) {
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).applyTheme(theme);
		}
	}

	public void applyStyle() {
		applyTheme(Theme.getInstance());
		repaint();
	}

	public void setLayout(DefaultLayout layout) {
		this.layout = layout;
	}

	public boolean isRoot() {
		return false;
	}
}
