package app.search;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * String helpers: replace, split, digits, url encoding and line wrapping.
 */
public class TextUtils {

  public static String replace(String s, String from, String to) {
    StringBuffer sb = new StringBuffer();
    int start = 0;
    int i;
    // from must not be empty, or indexOf finds it at start again and the loop never ends.
    while ((i = s.indexOf(from, start)) > -1) {
      sb.append(s.substring(start, i)).append(to);
      start = i + from.length();
    }
    return sb.append(s.substring(start)).toString();
  }

  /** Every piece between separators, empty ones included. */
  public static String[] split(String s, String sep) {
    Vector v = new Vector();
    int start = 0;
    int i;
    // sep must not be empty; e.g. "a,,b" with "," gives "a", "" and "b", and "" gives one empty
    // piece.
    while ((i = s.indexOf(sep, start)) > -1) {
      v.addElement(s.substring(start, i));
      start = i + sep.length();
    }
    v.addElement(s.substring(start));
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** The number in Persian digits for "fa", else in ASCII digits. */
  public static String formatNumber(int n, String lang) {
    String s = String.valueOf(n);
    if (!"fa".equals(lang)) {
      return s;
    }
    StringBuffer sb = new StringBuffer(s);
    for (int i = 0; i < sb.length(); i++) {
      char c = sb.charAt(i);
      if (c >= '0' && c <= '9') {
        // '0' to '9' become U+06F0 to U+06F9, e.g. 12 becomes U+06F1 U+06F2; a minus sign stays.
        sb.setCharAt(i, (char) (c - '0' + 0x06F0));
      }
    }
    return sb.toString();
  }

  /** Trimmed, with Persian and Arabic digits turned to ASCII ones. */
  public static String normalize(String s) {
    StringBuffer sb = new StringBuffer(s.trim());
    for (int i = 0; i < sb.length(); i++) {
      char c = sb.charAt(i);
      // Extended Arabic-Indic (Persian) digits; the next branch takes Arabic-Indic ones.
      if (c >= 0x06F0 && c <= 0x06F9) {
        sb.setCharAt(i, (char) (c - 0x06F0 + '0'));
      } else if (c >= 0x0660 && c <= 0x0669) {
        sb.setCharAt(i, (char) (c - 0x0660 + '0'));
      }
    }
    return sb.toString();
  }

  private static byte[] utf8(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Falls back to the platform encoding when UTF-8 is not available.
      return s.getBytes();
    }
  }

  /** application/x-www-form-urlencoded over UTF-8: space as +, letters, digits and -_.* kept. */
  public static String urlEncode(String s) {
    byte[] b = utf8(s);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < b.length; i++) {
      // Masked to 0-255, since bytes above 127 are negative.
      int c = b[i] & 0xFF;
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || "-_.*".indexOf(c) > -1) {
        sb.append((char) c);
      } else if (c == ' ') {
        sb.append('+');
      } else {
        // Two upper-case hex digits, e.g. byte 0xD8 gives %D8.
        sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
      }
    }
    return sb.toString();
  }

  public static String urlDecode(String s) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '+') {
        out.write(' ');
      } else if (c == '%' && i + 2 < s.length()) {
        // Characters that are not hex make parseInt throw a NumberFormatException.
        out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        // Other characters are written as their UTF-8 bytes, so they decode with the escaped ones.
        byte[] b = utf8(String.valueOf(c));
        out.write(b, 0, b.length);
      }
    }
    try {
      return new String(out.toByteArray(), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return new String(out.toByteArray());
    }
  }

  /**
   * Breaks text into lines no wider than width, at spaces and after each \n; a word wider than
   * the width is cut by characters. Each line keeps its trailing spaces and \n, so the lines
   * joined give the text back. cutPositions, when not null, receives the start offset of each
   * line as far as it is long; with maxCutLimit it also limits the number of lines, the last one
   * taking the rest of the text.
   */
  public static String[] wrapLines(String text, TextRenderer renderer, int width, int[] cutPositions,
      boolean maxCutLimit) {
    Vector lines = new Vector();
    int len = text.length();
    int start = 0;
    while (start < len) {
      int end = len;
      int lastBreak = -1;
      // With maxCutLimit, the line at index cutPositions.length - 1 takes the rest: the scan is
      // skipped and end stays len.
      boolean last = maxCutLimit && cutPositions != null && lines.size() == cutPositions.length - 1;
      for (int i = start; i < len && !last; i++) {
        char c = text.charAt(i);
        if (c == '\n') {
          end = i + 1;
          break;
        }
        if (c == ' ') {
          // The space stays on the current line, and the next line starts after it.
          lastBreak = i + 1;
        } else if (i > start && renderer.stringWidth(text.substring(start, i + 1)) > width) {
          // e.g. "aa bb" overflowing at the second b breaks after the space, giving "aa " and
          // "bb".
          end = lastBreak > -1 ? lastBreak : i;
          break;
        }
      }
      if (cutPositions != null && lines.size() < cutPositions.length) {
        cutPositions[lines.size()] = start;
      }
      lines.addElement(text.substring(start, end));
      start = end;
    }
    // Empty text gives one empty line.
    if (lines.size() == 0) {
      lines.addElement(text);
    }
    String[] a = new String[lines.size()];
    lines.copyInto(a);
    return a;
  }
}
