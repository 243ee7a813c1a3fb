package app.search;

/**
 * The entries of a dictionary around the selected word, one slider page each.
 */
class SliderPageSource implements SliderSource {

	private SliderOpenListener.SliderScreen slider;
	private PageScroller scroller;

	SliderPageSource(SliderOpenListener.SliderScreen slider, SliderOpenListener opener,
			PageScroller scroller) {
		this.slider = slider;
		this.scroller = scroller;
	}

	/** The index is a ring: there is always a next and a previous entry. */
	public boolean hasNext() {
		return true;
	}

	public boolean hasPrevious() {
		return true;
	}

	public Widget next() {
		return show(1);
	}

	public Widget previous() {
		return show(-1);
	}

	/**
	 * Moves the scroller first, then reloads the slider so that its screen shows the new entry;
	 * the same screen widget is returned each time.
	 */
	private Widget show(int shift) {
		scroller.move(shift);
		slider.loadContent();
		return slider.screen;
	}

	public String getLabel() {
		return slider.title;
	}
}
