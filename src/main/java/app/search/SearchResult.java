package app.search;

/**
 * A file found for a word: the word, the file name, its title, and the offset of the word in the
 * text (-1 when not known yet).
 */
public class SearchResult {
  private String word;
  private String fileName;
  private String title;
  /**
   * Offset of the word in the file's text; -1 makes SearchHandler.open look for its first
   * occurrence, ignoring case.
   */
  private int index;

  public SearchResult(String word, String fileName, String title, int index) {
    this.word = word;
    this.fileName = fileName;
    this.title = title;
    this.index = index;
  }

  public String getWord() {
    return word;
  }

  public String getFileName() {
    return fileName;
  }

  public String getTitle() {
    return title;
  }

  public int getIndex() {
    return index;
  }
}
