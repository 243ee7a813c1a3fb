package app.search;

/**
 * Sees key and pointer events before the widgets; true consumes the event.
 */
public interface InputHook {

	boolean onKey(int eventType, int keyCode, boolean virtual);

	boolean onPointer(int eventType, int x, int y, long time, PointerDispatcher.PointerOwner owner);
}
