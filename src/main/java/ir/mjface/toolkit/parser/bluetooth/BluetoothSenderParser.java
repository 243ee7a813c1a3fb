package ir.mjface.toolkit.parser.bluetooth;

import java.io.InputStream;

import ketabche.romankhoneh;

import app.search.ActionEvent;
import app.search.Address;
import app.search.ContentItem;
import app.search.FlowScreen;
import app.search.MessageBox;
import app.search.ParamActionListener;
import app.search.Resources;
import app.search.SendListener;
import app.search.SenderAction;
import app.search.TextButton;
import app.search.TextUtils;

/**
 * Shows what can be sent by Bluetooth as check boxes: the application itself and the resources
 * named in argument 1 (comma separated); its send button hands the checked ones to a SenderAction.
 * Argument 3 "true" sends to every phone found, and then only the resources are listed: the sender
 * to all phones sends only items with a path.
 */
public class BluetoothSenderParser extends ParamActionListener implements SendListener {

	public void onAction(ActionEvent evt) {
		Object[] args = getArguments();
		FlowScreen screen = new FlowScreen();
		// Without argument 3, or with anything but "true", the application comes first in the
		// list.
		if (args.length < 4 || !"true".equals(args[3])) {
			// This item has no path, so the sender to all phones skips it.
			add(screen, "romankhoneh.jar", new ContentItem("romankhoneh.jar", null, "application/java-archive", null, 0));
		}
		// "/texts/note.txt,/texts/garden.txt" gives two items; empty pieces are skipped below.
		String[] paths = args.length > 1 ? TextUtils.split(String.valueOf(args[1]), ",") : new String[0];
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].length() > 0) {
				// The name is what follows the last '/': "/texts/garden.txt" gives "garden.txt".
				String name = paths[i].substring(paths[i].lastIndexOf('/') + 1);
				String title = romankhoneh.instance.getFileTitle(name);
				// The size is found now, by reading the whole resource once.
				add(screen, title == null ? name : title, new ContentItem(name, paths[i], "text/plain", title, size(paths[i])));
			}
		}
		TextButton send = new TextButton(Resources.getInstance().getText("send"));
		// This parser receives onSent and onError; the arguments go along so argument 3 still
		// counts when sending.
		send.addActionListener(new SenderAction(this, screen, getArguments(), this));
		screen.getContent().add(send);
		romankhoneh.instance.getScreenManager().show(screen);
	}

	private static void add(FlowScreen screen, String label, ContentItem item) {
		TextButton box = new TextButton(label, 1);
		box.setData(item);
		screen.getContent().add(box);
	}

	/** The size of a resource, 0 when it cannot be read. */
	private static int size(String path) {
		int size = 0;
		try {
			InputStream in = new Address(path).openStream();
			byte[] buf = new byte[1024];
			// Bytes are counted by reading to the end; any failure gives 0, so an unreadable
			// resource looks the same as an empty one.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				size += n;
			}
			in.close();
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}

	public void onSent(ContentItem item) {
		status(Resources.getInstance().getText("bt.sent") + " " + item.getName());
	}

	public void onError(Exception e) {
		status(Resources.getInstance().getText("error") + " " + e.getMessage());
	}

	private void status(String text) {
		// Each status is shown for 2000 ms.
		new MessageBox(text, 2000).show(romankhoneh.instance.getScreenManager());
	}
}
