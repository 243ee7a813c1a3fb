/*
 * Shows a long, read-only text as pages in a horizontal slider, with one TextView per page. When
 * the bounds change, the text is wrapped to the width and cut into fixed-size pages. pages and
 * currentPage are then shared with the slider's TextPager source, the header label and the offset
 * helpers. findPage, showLine and highlightRange map a character offset in the whole text to a
 * page, a line and an offset within that page.
 */
package app.search;

import javax.microedition.lcdui.Canvas;

public class PagedTextWidget extends Widget {

	private SliderPanel scroller;
	private TextView textView;
	private String text;
	private SliderSource pageSource;

	String[][] pages = new String[0][];
	private boolean persianDigits = false;
	/**
	 * 1-based page number; it stays 0 until a layout has shown a page.
	 */
	int currentPage = 0;
	
	public PagedTextWidget(String text, boolean stickyHeader) {
		super();
		this.text=text;
		pageSource=new TextPager(this);
		scroller= new SliderPanel(pageSource,true,stickyHeader,3);
		add(scroller);
	}

	public PagedTextWidget(String text) {
		this(text,false);
	}

	/**
	 * page is 1-based. The newest view is kept so that scrolling and highlighting act on it.
	 */
	final TextView createPageView(int page) {
		TextView textView = new TextView(pages[page - 1],true);
		textView.setEditable(false);
		this.textView = textView;
		return textView;
	}
	
	@Override
	public void onEvent(int eventCode, Object source) {
		// 8: the bounds changed, so the text is split into pages again
		if (8==eventCode){
			Bounds b = getBounds();
			int w = b.getWidth();
			int h = b.getHeight();
			if (w>0 && h>0){
				scroller.setBounds(b);
				String[] texts = getFont().wrapTextLines(text, w, isRightToLeft(), null, true, false);
				texts[texts.length-1]=texts[texts.length-1]+"\n";
				// Each page holds twice the lines that fit in the height: 100 pixels with a
				// 20-pixel font gives 10.
				int maxlines = (h/getFont().getHeight() << 1);
				if (maxlines >0){
					// Ceiling division: 23 lines at 10 per page gives 3 pages, and the last page
					// holds 3 lines.
					int pagecount=texts.length / maxlines;
					if (texts.length % maxlines != 0){
						pagecount++;
					} 
					pages = new String[pagecount][];
					for (int i=0; i < pagecount ;i++){
						String[] lines = new String[Math.min(maxlines, (texts.length-(i*maxlines))) ];
						System.arraycopy(texts,  (i*maxlines), lines, 0, lines.length);
						pages[i]=lines;
					}
					
					// Keeps the current page across a relayout, clamped to the range 1 to the page
					// count.
					this.showPage(Math.min(Math.max(1, currentPage), pages.length), true);
				} 
				if (pages.length < 2) {
					scroller.removeHeader();
				} else {
					scroller.showHeader();
					
				}
				
			}
		}
		
	}


	/**
	 * Before pulling the slider, currentPage is set one step away from the target, on the side it
	 * is approached from.
	 */
	public void showPage(int page, boolean nextPage) {
		if (nextPage){				
			currentPage = page - 1;
			scroller.pullRight();
				
			updatePageLabel();
		} else {

				currentPage = page + 1;
				scroller.pullLeft();
		

			updatePageLabel();

		}
		updatePageLabel();
	}

	private void updatePageLabel() {
		if (isRightToLeft()) {	
			scroller.setHeaderText(TextUtils.formatNumber(currentPage, "fa") + "/" + TextUtils.formatNumber(pages.length, "fa"));
		
		} else {
			
			scroller.setHeaderText(currentPage + "/" + pages.length);
			
		}
	}


	public void scrollDown() {
		if (textView != null) {
			textView.scrollDown();
		}
	}


	public int getPageCount() {
		return pages.length;
	}

	/**
	 * Subtracts line lengths until the offset is used up. With two lines of length 10, offset 15
	 * lands on page 1, line index 1. Returns -1 past the end.
	 */
	public int findPage(int offset) {
		for (int i=0; i< pages.length;i++){
			for (int j=0; j< pages[i].length;j++){
				offset -= pages[i][j].length();
				if (offset <= 0) {
					showLine(i + 1, j);
					return i + 1;
				}
			}
		}
		return -1;
	}

	public void showLine(int page, int line) {
		showPage(page,page > currentPage);
		if (textView != null) {
			textView.scrollToLine(line);
		}
	}
	public String getCurrentPageText(){
		StringBuffer s = new StringBuffer();
		// Needs a laid-out page, because currentPage-1 indexes pages.
		String[] page = pages[currentPage-1];
		for (int i=0; i < page.length;i++){
			s.append(page[i]);
		}
		return s.toString();
	}
	public String getText(){
		return this.text;
	}
	@Override
	public boolean onKey(int keyCode, int gameAction){
		// Up and down are consumed here and do their scrolling in onKeyEvent. Left and right swap
		// meaning for right-to-left text.
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN){
    		return true;
    	} else if (gameAction == Canvas.LEFT) {
    		if (isRightToLeft()){
    			return scroller.moveNext();
    		} else {
    			return scroller.movePrevious();
    		}
    	} else if (gameAction == Canvas.RIGHT){
    		if (isRightToLeft()){
    			return scroller.movePrevious();
    		} else {
    			return scroller.moveNext();
    		}
    	}
		return false;
	}
	
	@Override
	public void onKeyEvent(int type, int keyCode, int gameAction,
			boolean repeat) {
		super.onKeyEvent(type, keyCode, gameAction, repeat);
		if (1 == type
				|| 3 == type) {
			if (gameAction == Canvas.UP) {
				if (textView != null) {
					textView.scrollUp();
					updatePageLabel();
				}
			} else if (gameAction == Canvas.DOWN) {
				if (textView != null) {
					textView.scrollDown();
					updatePageLabel();
				}
			} 
			
		}
	}
	
	public void highlightRange(int offsetStart, int offsetLen){
		if (offsetStart >-1 && textView !=null){
			int  page = this.findPage(offsetStart);
			// Subtracts every character on earlier pages so that the highlight offset is relative
			// to the page found.
			for (int i = 0 ; i < page-1; i++){
				for (int j=0; j< pages[i].length; j++){
					offsetStart -=pages[i][j].length();
				}
			}
			textView.highlight(offsetStart, offsetLen);
		}
	}
	
}
