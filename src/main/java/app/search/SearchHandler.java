package app.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import ketabche.romankhoneh;

/**
 * Opens the text files of one resource folder in a TextSendScreen.
 */
public class SearchHandler extends ParamActionListener {
  private String folder;

  public SearchHandler(String folder) {
    this.folder = folder;
  }

  /** true when the result's file is in this handler's folder */
  public boolean accepts(SearchResult result) {
    // Opened only to see whether the resource exists; the stream is closed at once and a failure
    // to close is ignored.
    InputStream in = getClass().getResourceAsStream(folder + result.getFileName());
    if (in == null) {
      return false;
    }
    try {
      in.close();
    } catch (IOException e) {
    }
    return true;
  }

  /**
   * Shows the file's text on the page holding the word; an index of -1 is the word's first
   * occurrence, ignoring case.
   */
  public void open(SearchResult result) {
    try {
      Reader r = new InputStreamReader(getClass().getResourceAsStream(folder + result.getFileName()), "UTF-8");
      StringBuffer sb = new StringBuffer();
      char[] buf = new char[1024];
      int n;
      // read gives -1 at the end; a read of 0 would also end the loop.
      while ((n = r.read(buf)) > 0) {
        sb.append(buf, 0, n);
      }
      r.close();
      String text = sb.toString();
      int index = result.getIndex();
      if (index == -1) {
        // With no match, the index stays -1.
        index = text.toLowerCase().indexOf(result.getWord().toLowerCase());
      }
      romankhoneh.instance.getScreenManager().show(new TextSendScreen(text, false, index, result.getWord()));
    } catch (IOException e) {
      // A read failure is only logged, and no screen is shown.
      Logger.logError("SearchHandler", result.getFileName(), e);
    }
  }

  /** Opens the SearchResult that is the event's argument. */
  public void onAction(ActionEvent evt) {
    open((SearchResult) evt.getArgument());
  }
}
