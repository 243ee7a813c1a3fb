package app.search;

/**
 * A flow screen whose widgets are appended to its list, and which listens to its menu items.
 */
public abstract class FormPanel extends FlowScreen implements ActionListener {

  public void append(Widget w) {
    getContent().add(w);
  }

  /** Appends an item labelled with the text labelId, in the theme's icon and colour of iconName, whose data is actionName. */
  public void addMenuItem(String labelId, String iconName, String actionName) {
    ListItem item = new ListItem(Resources.getInstance().getText(labelId), 4, false);
    Icon icon = Theme.getInstance().getIcon(iconName);
    if (icon != null && icon.images != null) {
      item.setIcon(icon.images, icon.index);
    }
    Integer color = Theme.getInstance().getColor(iconName);
    if (color != null) {
      item.setBackgroundColor(color.intValue());
    }
    item.addActionListener(this);
    item.setData(actionName);
    append(item);
  }
}
