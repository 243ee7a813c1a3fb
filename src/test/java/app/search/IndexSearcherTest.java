package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** IndexSearcher over the shipped /dic index (30 records, pages of 10) with 3 visible rows. */
public class IndexSearcherTest {

	/**
	 * JUnit makes a new test object for each test method, so every test starts with a fresh
	 * searcher.
	 */
	private IndexSearcher searcher = new IndexSearcher(new Address("/dic"), 3, null, "UTF-8");

	private String[] visible() {
		String[] words = new String[3];
		searcher.copyVisibleWords(words);
		return words;
	}

	@Test
	public void seekAndMoveAcrossPages() {
		searcher.seekWord("ja"); // the first word not before it: the last one of page 0
		assertArrayEquals(new String[] { "jacket", "kettle", "lantern" }, visible());
		// The selection moves from the first row to one below the last, so the rows scroll by one
		// and the selection stays on the last row.
		searcher.move(3); // past the visible rows
		assertEquals("meadow", searcher.getSelectedWord());
		assertArrayEquals(new String[] { "kettle", "lantern", "meadow" }, visible());
		searcher.seekWord("zz"); // after the last word: the list stays
		assertEquals("meadow", searcher.getSelectedWord());
	}

	@Test
	public void moveBackwardPastTheBuffer() {
		searcher.seekWord("kettle"); // 11; the buffer holds 8..10 before it
		searcher.move(-4);
		// 11 - 4 = 7, which is before the buffer, so it is read again and becomes the first row.
		assertEquals("garden", searcher.getSelectedWord());
		assertArrayEquals(new String[] { "garden", "harbor", "island" }, visible());
		searcher.seekWord("apple");
		// 1 - 4 = -3, and -3 + 30 records = 27.
		searcher.move(-4); // wraps from record 1 to 27
		assertEquals("yogurt", searcher.getSelectedWord());
	}

	@Test
	public void rejectedRecordsAreNotListed() {
		// Only kettle is rejected, so lantern and meadow move up a row.
		searcher = new IndexSearcher(new Address("/dic"), 3, new IndexFilter() {
			public boolean reject(String word, String context) {
				return word.equals("kettle");
			}
		}, "UTF-8");
		searcher.seekWord("ja");
		assertArrayEquals(new String[] { "jacket", "lantern", "meadow" }, visible());
	}

	@Test
	public void alternateCharactersReadAsTheirReplacements() {
		searcher.seekWord("w\u00EDnt"); // i acute is i: winter (skipped, it would be yellow)
		assertEquals("winter", searcher.getSelectedWord());
		searcher.seekWord("ZE");
		assertEquals("zebra", searcher.getSelectedWord());
	}
}
