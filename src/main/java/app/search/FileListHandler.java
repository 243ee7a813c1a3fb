package app.search;

import java.util.Enumeration;

import ketabche.romankhoneh;

public class FileListHandler extends ParamActionListener {

  public FileListHandler() {
  }

  @Override
  public void onAction(final ActionEvent e) {
    PageScroller indexWidget = (PageScroller) e.getSource();
    FlowScreen flow = new FlowScreen();
    ItemSelectListener linkHandler = new ItemSelectListener();
    // The argument is split on the tab character (code 9), one file name per piece.
    String[] filenames = TextUtils.split(e.getArgument().toString(),
        "\t");
    String word = indexWidget.getSelectedValue();
    for (int i = 0; i < filenames.length; i++) {
      String filename = filenames[i];
      String title = romankhoneh.instance.getFileTitle(filename);
      if (title == null) {
        String fn = filename.toLowerCase();
        if (fn.endsWith(".xml") || fn.endsWith(".txt")) {
          // Drops a 4-character ".xml" or ".txt" suffix. The suffix match ignores case; the
          // original case of the title is kept.
          title = filename.substring(0, fn.length() - 4);
        }else {
          title = filename;
        }
      }

      ListItem selectItem = flow.addAction(title, "text");
      selectItem.setData(new SearchResult(word, filename, title, -1));
      selectItem.addActionListener(linkHandler);
    }
    romankhoneh.instance.getScreenManager().show(flow);
  }

  private class ItemSelectListener implements ActionListener {
    @Override
    public void onAction(ActionEvent e) {
      final Widget selectItem = (Widget) e.getSource();
      final SearchResult item = (SearchResult) selectItem.getData();
      Enumeration list = romankhoneh.instance.getSearchHandlers().elements();
      while (list.hasMoreElements()) {
        SearchHandler handler = (SearchHandler) list.nextElement();

        // Only the first handler that accepts the item opens it.
        if (handler.accepts(item)) {
          handler.setTarget(getTarget());
          handler.setOrigin(getOrigin());
          handler.setOptions(getOptions());
          handler.open(item);
          break;
        }
      }
    }
  }
}
