package app.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The dictionary from the main menu: typed letters seek, FIRE opens the entry, RIGHT the next. */
public class DictionaryTest {

	@Test
	public void openEntryInSliderAndShowNext() throws Exception {
		Emulator.boot();
		Emulator.key(-5); // the first menu item: the dictionary
		PageScroller scroller = (PageScroller) Emulator.screen();
		// Typed letters seek the first entry starting with them.
		Emulator.key('c');
		Emulator.key('a');
		assertEquals("candle", scroller.getSelectedValue());
		Emulator.key(-5);
		SliderOpenListener.SliderScreen slider = (SliderOpenListener.SliderScreen) Emulator.screen();
		// The entry's lines, joined by newlines.
		assertEquals("candle\na stick of wax with a wick\ngives light when lit", slider.screen.toLabel(null));
		Emulator.key(-4); // RIGHT
		// The title follows the entry shown.
		assertEquals("desert", slider.title);
		assertEquals("desert\na dry sandy land\nlittle rain falls there", slider.screen.toLabel(null));
	}
}
