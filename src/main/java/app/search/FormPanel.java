package app.search;

/**
 * A flow screen whose widgets are appended to its list.
 */
public class FormPanel extends FlowScreen {

  public void append(Widget w) {
    getContent().add(w);
  }
}
