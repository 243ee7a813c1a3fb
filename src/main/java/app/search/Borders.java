package app.search;

public class Borders {

	/** Paints nothing and takes no room. */
	public static final Border EMPTY = new BaseWidget(new Insets(0, 0, 0, 0)) {
	};
}
