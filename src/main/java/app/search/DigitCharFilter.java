/*
 * Character filter that rejects everything except digits: ASCII 48-57 are always accepted, and
 * code points 1632-1641 and 1776-1785 are also accepted unless englishOnly is set.
 */
package app.search;

public class DigitCharFilter implements CharFilter{

	private boolean englishOnly;


	public DigitCharFilter(){

	}
	
	public DigitCharFilter(boolean englishOnly){
		this.englishOnly=englishOnly;
	}
	
	// true for every character that is not a digit
	@Override
	public boolean rejects(int intEncodedChar) {
		return 
				!((intEncodedChar <= 57 && intEncodedChar >= 48) || 
						(!englishOnly && intEncodedChar <=1641 && intEncodedChar >= 1632) ||
						(!englishOnly && intEncodedChar <=1785 && intEncodedChar >= 1776));
	}

}
