package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class WrapPagingTest {

	/** 6 pixels a character, 10 a line */
	static final TextRenderer FIXED = new TextRenderer() {
		public int getHeight() {
			return 10;
		}

		public int stringWidth(String text) {
			return 6 * text.length();
		}

		public int measureChars(String text, int n, boolean isFA) {
			return 6 * n;
		}

		public void drawLine(Graphics g, String t, TextStyle[] s, int sel, int x, int y, boolean b, int a, boolean fa) {
		}
	};

	@Test
	public void linesBreakAtSpacesAndNewlinesAndCutLongWords() {
		int[] cuts = new int[3];
		// A trailing space may overhang the width ("ab cd " is 36 px), and a longer word is cut at
		// 5 characters.
		assertArrayEquals(new String[] { "ab cd ", "efghi", "jklm\n", "x" },
				TextUtils.wrapLines("ab cd efghijklm\nx", FIXED, 30, cuts, false));
		// cuts gets the start offset of each line, as many as it has room for.
		assertArrayEquals(new int[] { 0, 6, 11 }, cuts);
		assertArrayEquals(new String[] { "ab cd ", "efghijklm\nx" },
				TextUtils.wrapLines("ab cd efghijklm\nx", FIXED, 30, new int[2], true));
	}

	/** Pages hold twice the lines that fit; findPage finds the page of an offset. */
	@Test
	public void textIsPagedAndAnOffsetFound() {
		PagedTextWidget w = new PagedTextWidget("l0\nl1\nl2\nl3\nl4\nl5\nl6\nl7\nl8\n");
		w.setTextRenderer(FIXED);
		// A height of 22 fits 2 lines of 10, so pages hold 4 lines, and the 9 lines make 3 pages.
		w.setBounds(0, 0, 60, 22);
		assertEquals(3, w.getPageCount());
		assertEquals("l4\nl5\nl6\nl7\n", w.pages[1][0] + w.pages[1][1] + w.pages[1][2] + w.pages[1][3]);
		assertEquals(2, w.findPage(14));
		assertEquals(2, w.currentPage);
		// An offset past the text gives -1, and the current page stays 2, as the label shows.
		assertEquals(-1, w.findPage(100));
		w.setOrientation(1);
		assertEquals("\u06F2/\u06F3", new TextPager(w).getLabel());
	}

	@Test
	public void highlightSpansLines() {
		TextView v = new TextView(new String[] { "ab cd ", "efg" }, true);
		v.highlight(4, 4);
		assertEquals(4, v.styles[0][0].start);
		assertEquals(2, v.styles[0][0].length);
		assertEquals(0, v.styles[1][0].start);
		assertEquals(2, v.styles[1][0].length);
	}
}
