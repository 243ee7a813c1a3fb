/*
 * Base for text drawing and measuring. Subclasses supply height, width, per-character measurement
 * and the full drawLine. The helpers here draw plain lines, wrap text and map an x position to a
 * character index.
 */
package app.search;

import javax.microedition.lcdui.Graphics;

/**
 * Used for renderer RTL/LTR and word/character alignement text based upon
 * current language
 */
public abstract class TextRenderer {
    
    public abstract int getHeight();
    
    public void drawText(Graphics g, String text, int screenX, int screenY, boolean isFA) {
        // Plain text: no styles, no selection (-1), anchored left-top.
        this.drawLine(g, text, null, -1, screenX, screenY, false, Graphics.LEFT | Graphics.TOP, isFA);
    }

    public abstract void drawLine(Graphics g, String text, TextStyle[] styles, int selStart, int screenX, int screenY, boolean isSelected, int alignment, boolean isFA);

    public void drawTextAnchored(Graphics g, String text, int screenX, int screenY, boolean isFA, int alignment) {
        this.drawLine(g, text, null, -1, screenX, screenY, false, alignment, isFA);
    }

    public abstract int stringWidth(String text);

    public abstract int measureChars(String text, int charsCount, boolean isFA);

    public String[] wrapText(String text, int width, boolean isFA, int[] cutPositions, boolean firstLineShorter) {
        return this.wrapTextLines(text,width, isFA,cutPositions, firstLineShorter, true);
    }

    /**
     * Split text for required length, used for wrapping text lines
     */
    public String[] wrapTextLines(String text, int width, boolean isFA, int[] cutPositions, boolean firstLineShorter, boolean maxCutLimit) {
        // Only width, cut positions and maxCutLimit reach TextUtils.wrapLines, with this renderer
        // doing the measuring.
        return TextUtils.wrapLines(text, this, width, cutPositions, maxCutLimit);
    }

    public int getCharIndexAt(String  line, int xLocation, boolean isFA) {
        int numChars = line.length();

        // Returns one less than the first prefix length wider than x; if measureChars gives 5 and
        // 10 for one and two chars, x = 7 yields 1.
        for (int i = 1; i < numChars; i++) {
            if (xLocation < this.measureChars(line, i, isFA)) {
                return (i - 1);
            }
        }

        return numChars;
    }
}
