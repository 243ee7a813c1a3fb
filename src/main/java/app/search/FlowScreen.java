package app.search;

import java.util.Enumeration;

/**
 * A screen whose content is a vertical list. Widgets added to the screen itself fill it unless the
 * screen places them.
 */
public class FlowScreen extends Widget {

	private ContentPanel content = new ContentPanel();

	public FlowScreen() {
		setLayout(new DefaultLayout());
		add(content);
	}

	public ContentPanel getContent() {
		return content;
	}

	/**
	 * Adds an item with the theme's icon of iconName to the list.
	 */
	public ListItem addAction(String label, String iconName) {
		ListItem item = new ListItem(label, 4, false);
		Icon icon = Theme.getInstance().getIcon(iconName);
		if (icon != null) {
			item.setIcon(icon.images, icon.index);
		}
		item.addActionListener(new FlowActionListener(this));
		content.add(item);
		return item;
	}

	public static void refresh(ContentPanel content) {
		content.layoutChildren();
		content.repaint();
	}

	/**
	 * The texts of the labels and items in the list, a line each.
	 */
	public String toLabel(Object obj) {
		StringBuffer s = new StringBuffer();
		for (Enumeration e = content.getWidgets(); e.hasMoreElements();) {
			Object w = e.nextElement();
			String text = w instanceof TextLabel ? ((TextLabel) w).getText()
					: w instanceof ListItem ? ((ListItem) w).getLabel() : null;
			if (text != null) {
				if (s.length() > 0) {
					s.append('\n');
				}
				s.append(text);
			}
		}
		return s.toString();
	}
}
