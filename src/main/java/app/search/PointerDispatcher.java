/*
 * Canvas that feeds platform key and pointer callbacks into a widget tree under a private root
 * container as numbered events. Key press, release and repeat become 1 to 3; pointer press,
 * release and drag become 4, 5 and 7; showing the canvas sends 9. A press is dispatched from the
 * root, while release and drag go straight to the widget stored in PointerOwner. Repaint requests
 * are merged into one dirty rectangle that a timer task flushes to the canvas.
 */
package app.search;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Extend Canvas class to catch key event and pointer event
 * Allow other classes to dispatch event to registered widget
 */
public class PointerDispatcher extends Canvas {
	private RootContainer root = new RootContainer();
	private PointerOwner pointer = new PointerOwner();
	private Vector hooks = new Vector();
	
	public PointerDispatcher(boolean fullScreen) {
		this.setFullScreenMode(fullScreen);
		// Root bounds are set after the full-screen switch so they match the resulting canvas
		// size; sizeChanged keeps them current later.
		this.root.setBounds(0, 0, this.getWidth(), this.getHeight());
	}
	
	public PointerDispatcher() {
		this(true);
	}
	
	public void addComponent(Widget widget) {
		root.add(widget);
	}
	
	public void insertComponent(Widget widget, int index) {
		root.insert(widget,index);
	}
	
	public void removeComponent(Widget widget) {
		root.remove(widget);
	}
	
	@Override
	public void paint(Graphics g) {
		root.paint(g);
	}
	//=====Start Key Events ============
	@Override
	public void keyPressed(int keyCode) {
		dispatchKey(1, keyCode,/* virtual */false);
	}
	
	@Override
	public void keyReleased(int keyCode) {
		dispatchKey(2, keyCode,/* virtual */false);
	}
	
	@Override
	public void keyRepeated(int keyCode) {
		dispatchKey(3, keyCode,/* virtual */false);
	}
	
	public void dispatchKey(int eventType, int keyCode, boolean virtual) {
		int gameAction;
		if (virtual) {
			// Virtual keys skip Canvas.getGameAction; for real keys that call may throw on a code
			// without a game action, and GameKeys supplies the value instead.
			gameAction = GameKeys.getGameAction(keyCode);
		}
		else {
			try {
				gameAction = getGameAction(keyCode);
			}catch (Exception e) {
				gameAction = GameKeys.getGameAction(keyCode);
			}
		}
		// The game action comes from the raw code, while widgets receive the code mapped through
		// KeyMap.
		int actualKeyCode = KeyMap.getInstance().getKeyCode(keyCode);
		root.dispatchKeyEvent(eventType, actualKeyCode, gameAction,virtual);
	}
	
	//========= Start Mouse Events =================
	@Override
	public void pointerPressed(int x, int y) {
		// A press while a target is still held first releases that target at the new point.
		if (pointer.target != null) {
			pointerReleased(x,y);
		}
		root.dispatchPointerEvent(4, x, y, 0,pointer);
		// Turns the stored point into the offset that drag and release subtract; see moveFrom.
		pointer.moveFrom(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if (pointer.target != null) {
			pointer.target.dispatchPointerEvent(5, x - pointer.x, y- pointer.y, System.currentTimeMillis(), null);
			pointer.target = null;
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if (pointer.target != null) {
			pointer.target.dispatchPointerEvent(7, x - pointer.x, y- pointer.y, 0, null);
		}
	}
	
	@Override
	public void showNotify() {
		root.dispatchEvent(9, null);
	}
	
	@Override
	public void hideNotify() {
	}
	
	@Override
	public void sizeChanged(int w, int h) {
		root.setBounds(0, 0, w, h);
	}
	// ============== Start utility =================
	
	public void setTextRenderer(TextRenderer renderer) {
		root.setTextRenderer(renderer);
	}
	
	public void setOrientation(int orientation) {
		root.setOrientation(orientation);
	}
	
	public boolean isRightToLeft() {
		return root.isRightToLeft();
	}
	
	/**
	 * This wrapper is needed for dispatching pointer events
	 * */
	public class PointerOwner {
		public Widget target;
		public int x;
		public int y;
		
		/**
		 * Set up a new pointer owner.
		 */
		public void press(Widget target, int x, int y) {
			this.target = target;
			this.x = x;
			this.y = y;
		}
		
		/**
		 * Transform owner coordinates by another location.
		 */
		public void moveFrom(int x1, int y1) {
			// Replaces the stored point by the given point minus it: a stored (10, 5) and a press
			// at (50, 30) give (40, 25), so a later drag to (60, 35) reaches the target as (20,
			// 10).
			this.x = x1 - this.x;
			this.y = y1 - this.y;
		}
	}
	
	/**
	 * Repaints on the canvas the area that the root collected since the last run.
	 */
	private static class RepaintTask implements Runnable {
		private final RootContainer root;
		private final PointerDispatcher canvas;

		RepaintTask(RootContainer root, PointerDispatcher canvas) {
			this.root = root;
			this.canvas = canvas;
		}

		public void run() {
			// The dirty area is taken and cleared before repainting, so requests made after this
			// point start a new area.
			Bounds dirty = root.dirty;
			root.dirty = null;
			if (dirty != null) {
				canvas.repaint(dirty.getX(), dirty.getY(), dirty.getWidth(), dirty.getHeight());
			}
		}
	}

	/**
	 * Root widget of the canvas; lets registered hooks consume key and pointer events first.
	 */
	private class RootContainer extends Widget {
    	Bounds dirty;

    	public RootContainer() {
        	this.setActive(true);
        	setLayout(new DefaultLayout());
        	// The repaint task runs on a TimerThread with period 100, so the canvas repaints the
        	// collected area per tick rather than per request.
        	TimerThread timer = new TimerThread(new RepaintTask(this,PointerDispatcher.this), 100);
        	timer.start();
    	}

    	@Override
    	public boolean isRoot() {
        	return true;
    	}
    	
    	@Override
    	public void repaint(int x, int y, int width, int height) {
    		// Zero or negative sizes are ignored; otherwise the new rectangle is merged into the
    		// pending dirty area.
    		if(width > 0 && height > 0) {
    			try {
    				if(dirty == null) {
    					dirty = new Bounds(x, y, width, height);
    				}else {
    					dirty.union(new Bounds(x, y, width, height));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	@Override
    	public void dispatchKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
    		// Hooks are asked in order; the first that returns true consumes the key and the
    		// widget tree never sees it.
    		if (PointerDispatcher.this.hooks.size() > 0) {
    			for (int i = 0; i < PointerDispatcher.this.hooks.size(); i++) {
    				InputHook hook = (InputHook) PointerDispatcher.this.hooks.elementAt(i);
    				if (hook.onKey(eventType, keyCode, virtual)) {
    					return;
    				}
    			}
    		}
    		super.dispatchKeyEvent(eventType, keyCode, gameAction, virtual);
    	}

		@Override
		public void dispatchPointerEvent(int eventType, int x, int y, long timestamp,
				PointerOwner owner) {
    		if (PointerDispatcher.this.hooks.size() > 0) {
    			for (int i = 0; i < PointerDispatcher.this.hooks.size(); i++) {
    				InputHook hook = (InputHook ) PointerDispatcher.this.hooks.elementAt(i);
    				if (hook.onPointer(eventType,x,y,timestamp,owner)) {
    					return;
    				}
    			}
    		}
    		super.dispatchPointerEvent(eventType, x, y, timestamp, owner);
		}
	}
}
