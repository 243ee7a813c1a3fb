package app.search;

import java.io.IOException;
import java.io.Reader;

/**
 * A class designed to efficiently browse large record files or databases. Indexes are 1-based
 * (the first record is 1).
 * <P>
 * Buffer records are circularly reused so that any array reference to a record in the buffer is
 * invalidated and is only meant to display the contents of the record at that time.
 */
public class IndexSearcher {
  /**
   * Number of records displayed
   */
  private int visibleCount;
  /**
   * Number of records kept in this cache
   */
  private int bufferCount;

  /** Total number of records in the database */
  private int recordCount;

  /**
   * Number of data pages
   */
  private int pageCount;

  /**
   * Position of the first visible record in the buffer
   */
  private int windowOffset;

  /**
   * Index of the first record of each page
   */
  private int[] pageStarts;

  /** Current data page */
  private int currentPage;

  /**
   * Index of the current record
   */
  private int currentRecord; // the last record read so far

  /**
   * Position of the currently selected record in the buffer
   */
  private int selectedPosition;

  /** The first record in the visible page buffer */
  private RecordList.Node firstNode;

  /** The currently selected record in the selection buffer */
  private RecordList.Node selectedNode;

  /** Reader stream used by the reusable record reader */
  private Reader pageReader;

  /** Reusable buffer of records */
  private RecordList recordBuffer;

  private String alphabet;
  private String alternateChars;
  private String replacementChars;

  private int maxRecordSize; // maximum length of a record
  private Address url;

  private String encoding;

  private String baseUrl;

  /** first words of each page */
  private String[] pageWords;

  /** Filter class used to override record access */
  private IndexFilter indexFilter;

  /** Last word in the last page */
  private String lastWord;

  /**
   * Creates a new record browser whose file location is specified by {@code url}. The
   * internal buffer size is set to twice the display size.
   *
   * @throws NullPointerException
   *           if {@code url == null}
   */
  public IndexSearcher(Address url, int visibleCount, IndexFilter indexFilter,
      String encoding) {
    this(url, visibleCount, visibleCount * 2, indexFilter, encoding);
  }

  /**
   * Creates a new record browser.
   *
   * @param url
   *          The location of the record file or database
   *
   * @param encoding
   *          Character encoding used to decode data
   *
   * @param visibleCount
   *          The number of records to display
   *
   * @param bufferSize
   *          Recommended record buffer size
   *
   * @throws WrappedIOException
   *           if an IO error occurs
   *
   * @throws IllegalArgumentException
   *           if the {@code visibleCount} is less than 1, or
   *           {@code bufferSize <= visibleCount}
   */
  public IndexSearcher(Address url, int visibleCount, int bufferSize,
      IndexFilter indexFilter, String encoding) {
    this.url = url;
    this.encoding = encoding;
    baseUrl = this.url.toString();
    if (!baseUrl.endsWith("/"))
      baseUrl += "/";
    try {
      // The Address and encoding fields must be set before this call, since loading opens INDEX, i
      // and CHARS relative to them. Checked IOExceptions come out wrapped in WrappedIOException.
      loadIndex(visibleCount, bufferSize, indexFilter);
    } catch (IOException e) {
      throw new WrappedIOException(e);
    }
  }

  /**
   * Is called from the constructor to initialize the dictionary. Use PropertyFile to load the index.
   */
  private void loadIndex(int visibleCount, int bufferSize, IndexFilter indexFilter)
      throws IOException {
    // Checked before any file is read, so a bad size fails fast without I/O.
    if (visibleCount < 1 || bufferSize <= visibleCount)
      throw new IllegalArgumentException();

    // load the index
    this.indexFilter = indexFilter;
    PropertyFile p = new PropertyFile();
    try {
      p.load(new Address(baseUrl + "INDEX").openStream(), encoding);
    } catch (Exception ex) {
      // A missing INDEX is only logged. The parseInt calls below then fail on the absent
      // properties instead of here.
      Logger.logError("IndexLoader", "Index not found: " + url.toString(), ex);
    }

    recordCount = Integer.parseInt(p.getProperty("record_count"));
    maxRecordSize = Integer.parseInt(p.getProperty("max_record_size"));
    pageCount = Integer.parseInt(p.getProperty("page_number"));
    // Both counts are capped at recordCount. With 3 records, visibleCount 10 and bufferSize 20,
    // both become 3 and bufferCount - visibleCount is 0.
    bufferCount = Math.min(bufferSize, recordCount);
    this.visibleCount = Math.min(visibleCount, recordCount);
    pageWords = new String[pageCount];
    pageStarts = new int[pageCount];

    // load the cached index file
    LineReader indexReader = new LineReader(new Address(baseUrl + "i").openStream(), encoding);
    // Each line of "i" is "firstWord<TAB>firstIndex" for one page, in page order. One extra line
    // after them holds the last word of the last page.
    for (int i = 0; i < pageCount; i++) {
      String line = indexReader.readLine();
      int tab = line.indexOf("\t");
      pageWords[i] = new String(line.substring(0, tab));
      pageStarts[i] = Integer.parseInt(line.substring(tab + 1));
    }
    lastWord = indexReader.readLine();

    try {
      indexReader.close();
    } catch (Exception ex) {
      Logger.logError("IndexLoader", null, ex);
    }

    // load alphabet settings
    LineReader charsReader = new LineReader(new Address(baseUrl + "CHARS").openStream(), encoding);
    alphabet = charsReader.readLine();
    // The second line is read only to step past it. The order of lines in CHARS is fixed.
    charsReader.readLine(); // upper alphabet
    alternateChars = charsReader.readLine();
    replacementChars = charsReader.readLine();
    try {
      charsReader.close();
    } catch (Exception ex) {
      Logger.logError("IndexLoader", null, ex);
    }

    // The buffer holds exactly bufferCount reusable records. Later reads overwrite them in a ring
    // instead of allocating new ones.
    recordBuffer = new RecordList();
    // create buffer nodes
    for (int i = 0; i < bufferCount; i++)
      recordBuffer.add(new IndexRecord(maxRecordSize));
    seekRecord(1); // load records
  }

  /**
   * Searches for the specified word in the word array
   */
  private int binarySearchWord(String[] array, String key) {
    int low = 0;
    int high = array.length - 1;

    while (low <= high) {
      int mid = (low + high) >> 1;
      int cmp = compareWords(key, array[mid]);

      // Always true while low <= high, so the loop ends only by a match or when the range empties.
      if (mid >= 0 && mid <= high)
        if (cmp > 0)
          low = mid + 1;
        else if (cmp < 0)
          high = mid - 1;
        else
          return mid; // key found
      else
        break;
    }
    // A miss returns -(insertionPoint + 1). For example, a key between page words 2 and 3 gives
    // -4.
    return -(low + 1); // key not found.
  }

  private int binarySearchOffset(int[] array, int key) {
    int low = 0;
    int high = array.length - 1;

    while (low <= high) {
      int mid = (low + high) >> 1;
      int cmp = key - array[mid];

      if (cmp > 0)
        low = mid + 1;
      else if (cmp < 0)
        high = mid - 1;
      else
        return mid; // key found
    }
    return -(low + 1); // key not found.
  }

  /**
   * Reads the specified number of records into the buffer. Actually, moves the first buffer
   * pointer vector whose bounds are defined by the number of records.
   *
   * @return the last record read
   * @param count
   *          the number of records to read
   * @throws WrappedIOException
   *           If an IO error occurs
   */
  private IndexRecord readRecords(int count) {
    IndexRecord rec = null;
    while (count > 0) {
      try {
        rec = recordBuffer.current.record;
        // At the end of a page, reading continues on the next page, wrapping from the last page to
        // page 0. That is why currentRecord can restart from pageStarts[0] - 1.
        if (!rec.read(pageReader)) {
          openPage((currentPage + 1) % pageCount);
          rec.read(pageReader);
        }
        rec.index = ++currentRecord;
        if (indexFilter != null && indexFilter.reject(rec.getWord(), rec.getContext()))
          continue; // if rejected, the next record is read into the same element
        recordBuffer.advance(); // move to the next element
        count--;
      } catch (IOException e) {
        throw new WrappedIOException(e);
      }
    }
    return rec;
  }

  public int getCurrentRecord() {
    return currentRecord;
  }

  /* opens a data page for sequential record access */
  private void openPage(int page) {
    try {
      if (pageReader != null)
        pageReader.close();
      pageReader = new LineReader(
          url.openInputStream(baseUrl + page), encoding);
      currentPage = page;
      // Set so that the next ++currentRecord in readRecords yields the page's first index.
      currentRecord = pageStarts[page] - 1;
    } catch (IOException e) {
      throw new WrappedIOException(e);
    }
  }

  /**
   * Loads a list of records around a word, whose first occurrence becomes the selected record.
   *
   * @param word
   *          record to search for
   *
   * @throws IllegalArgumentException
   *           if {@code word == null}
   */
  public void seekWord(String word) {
    if (word == null)
      throw new IllegalArgumentException("null");
    // Words after lastWord leave the current view unchanged.
    if (compareWords(word, lastWord) <= 0) {
      int page = binarySearchWord(pageWords, word);
      if (page < 0)
        if (page == -1)
          page = 0; // target word precedes the first page word
        else
          page = (-page) - 2;
      openPage(page);
      // search sequentially to the target word
      while (compareWords(readRecords(1).getWord(), word) < 0)
        ;
      // the target record has probably already been read
      if (currentRecord - pageStarts[currentPage] < bufferCount - 1)
        seekRecord(currentRecord);
      else { // should fill the buffer to its maximum
        // current.previous is the record just read, which is the first one not less than the word.
        firstNode = selectedNode = recordBuffer.current.previous;
        windowOffset = selectedPosition = bufferCount - visibleCount;
        readRecords(visibleCount - 1); // load rest of the visible records
      }
    }
  }

  /**
   * Loads a list of records so that the record with the specified index becomes the first visible
   * and the selected record. The records before it fill the rest of the buffer.
   *
   * @param index
   *          record to look for
   */
  private void seekRecord(int index) {
    try {
      // Steps back far enough to fill the hidden part of the buffer. With buffer 20, visible 10
      // and index 5, this gives -5, which wraps to recordCount - 5.
      index -= bufferCount - visibleCount; // load max buffer
      if (index < 1) // index is currently 1-based
        index += recordCount;
      int page = binarySearchOffset(pageStarts, index);
      if (page < 0)
        page = (-page) - 2;
      openPage(page);
      // fast forward to the index
      IndexRecord.skip(pageReader, index - pageStarts[page]);
      currentRecord = index - 1;
      readRecords(bufferCount - visibleCount); // pre-read the buffer
      // After the pre-read, current points at the slot that will hold the requested record.
      firstNode = selectedNode = recordBuffer.current;
      windowOffset = selectedPosition = bufferCount - visibleCount;

      readRecords(visibleCount); // now read the visible ones
    } catch (IOException ex) {
      Logger.logError("IndexLoader", null, ex);
      throw new WrappedIOException(ex);
    }

  }

  /**
   * Moves the visible list selection bar. If the selection moves to the extremities, the list is
   * automatically scrolled. However, scrolling is performed within the bounds of the internal
   * buffer. For instance, an upward move will scroll to the buffer boundary only. Records in the
   * buffer are reused after they leave the visible screen.
   *
   * @param shift
   *          The number of positions to shift
   * @throws WrappedIOException
   *           If an IO error occurs
   */
  public void move(int shift) {
    if (shift < 0)
      moveBackward(-shift);
    else
      moveForward(shift);
  }

  private void moveForward(int shift) {
    // how much can the selection be moved down?
    int maxShift = Math.min(visibleCount - getSelectedIndex() - 1, shift);
    selectedPosition += maxShift;
    for (int i = 0; i < maxShift; i++)
      selectedNode = selectedNode.next;
    if (shift > maxShift)
      shiftForward(shift - maxShift);
  }

  private void moveBackward(int shift) {
    // how much can the selection be moved up?
    int maxShift = Math.min(getSelectedIndex(), shift);
    selectedPosition -= maxShift;
    for (int i = 0; i < maxShift; i++)
      selectedNode = selectedNode.previous;
    if (shift > maxShift)
      shiftBackward(shift - maxShift);
  }

  private void shiftForward(int shift) {
    // do we reach a new record?
    int overflow = windowOffset + shift + visibleCount - bufferCount;
    if (overflow > 0) {
      // no more space, read more records
      readRecords(overflow);
      // With shift 3 and overflow 2, the offsets grow by only 1. The 2 newly read records land at
      // the ring's end, so relative positions stay fixed.
      overflow = shift - overflow;
      windowOffset += overflow;
      selectedPosition += overflow;
    } else {
      windowOffset += shift;
      selectedPosition += shift;
    }
    for (int i = 0; i < shift; i++) {
      // update pointers
      firstNode = firstNode.next;
      selectedNode = selectedNode.next;
    }
  }

  private void shiftBackward(int shift) {
    // scrolling to the top?
    if (windowOffset < shift) {
      int previousSelected = getSelectedIndex();
      // we need new records, change the page pointers
      int previousHead = firstNode.record.index - shift;
      if (previousHead < 1)
        previousHead += recordCount;
      // move window to the record position
      seekRecord(previousHead);
      // correct the offset
      selectedPosition += previousSelected; // correct the offset
      // correct the pointer;
      for (int i = 0; i < previousSelected; i++)
        selectedNode = selectedNode.next;
    } else {
      windowOffset -= shift;
      selectedPosition -= shift;
      for (int i = 0; i < shift; i++) {
        // update pointers
        firstNode = firstNode.previous;
        selectedNode = selectedNode.previous;
      }
    }
    return;
  }

  public int getRecordCount() {
    return recordCount;
  }

  /**
   * Copies the visible group of words to {@code items} array.
   *
   * @return The index of the selected item
   */
  public int copyVisibleWords(String[] items) {
    RecordList.Node node = firstNode;
    for (int i = 0; i < visibleCount; i++) {
      items[i] = node.record.getWord();
      node = node.next;
    }
    return getSelectedIndex();
  }

  public String getSelectedContext() {
    return selectedNode.record.getContext();
  }

  public int getSelectedIndex() {
    return selectedPosition - windowOffset;
  }

  public String getSelectedWord() {
    return selectedNode.record.getWord();
  }

  public int getVisibleCount() {
    return visibleCount;
  }

  /**
   * Compares by alphabet position. Other characters are first mapped through alternateChars to
   * replacementChars, or else ignored.
   */
  private int compareWords(String first, String second) {
    char[] word = first.toCharArray();
    char[] key = second.toCharArray();

    int n = word.length;
    int m = key.length;

    // characters outside the alphabet are replaced or, failing that, skipped
    for (int i = 0, j = 0; i < word.length && j < key.length;) {
      int wi = alphabet.indexOf(word[i]);
      if (wi < 0) { // not an alphabet char, must replace it first
        wi = alternateChars.indexOf(word[i]);
        if (wi > -1)
          wi = alphabet.indexOf(replacementChars.charAt(wi));
      }
      if (wi < 0) {
        ++i;
        --n;
        continue;
      }
      int wk = alphabet.indexOf(key[j]);
      if (wk < 0) { // not an alphabet char, must replace it first
        wk = alternateChars.indexOf(key[j]);
        if (wk > -1)
          wk = alphabet.indexOf(replacementChars.charAt(wk));
      }
      if (wk < 0) {
        ++j;
        --m;
        continue;
      }
      if (wi != wk)
        return wi - wk;
      i++;
      j++;
    }
    // Length counts exclude the ignored characters, so a prefix sorts before a longer word.
    return n - m;
  }
}
