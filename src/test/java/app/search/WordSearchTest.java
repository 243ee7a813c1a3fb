package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordSearchTest {

	/** Main menu, word search, "lantern", its first file: the text opens with the word highlighted. */
	@Test
	public void wordOpensItsFileOnThePageOfTheWordHighlighted() throws Exception {
		Emulator.boot();
		Emulator.key(-2); // DOWN to the word search
		Emulator.key(-5);
		Emulator.key('l');
		Emulator.key('a');
		Emulator.key('n');
		Emulator.key(-5);
		// One label per line, one for each file that holds the word.
		assertEquals("The Journey to the Sea\nnote", ((FlowScreen) Emulator.screen()).toLabel(null));
		Emulator.key(-5);
		PagedTextWidget text = (PagedTextWidget) ((TextSendScreen) Emulator.screen()).getContent();
		// The text has more than one page, so the word's page has to be chosen, not just the first
		// page.
		assertTrue(text.getPageCount() > 1);
		TextView view = (TextView) ((Widget) ((Widget) text.getWidgets().nextElement()).getWidgets().nextElement());
		StringBuffer marked = new StringBuffer();
		// Joins the first styled span of each line, so a highlight split over lines reads as one
		// word.
		for (int i = 0; i < view.lines.length; i++) {
			if (view.styles[i] != null) {
				marked.append(view.lines[i].substring(view.styles[i][0].start, view.styles[i][0].start + view.styles[i][0].length));
			}
		}
		assertEquals("lantern", marked.toString());
		String page = text.getCurrentPageText();
		assertTrue(page.indexOf("lantern") > -1);
	}
}
