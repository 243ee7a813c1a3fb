package app.search;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;

import ketabche.romankhoneh;

/**
 * Searches for nearby phones with an OBEX push service and lists a BluetoothSenderWidget for each;
 * FIRE on a row sends the contents to that phone.
 */
public class SendForm extends FlowScreen {

	DiscoveryAgent agent;
	/**
	 * Set by startSearch; while it is true, no new search starts.
	 */
	boolean searching;
	private Vector contents;
	private SendListener listener;
	/**
	 * Rows that are sending now, counted by senderStarted and senderFinished; a new search waits
	 * until this is 0.
	 */
	private int senders;

	public SendForm(Vector contents) {
		this.contents = contents;
		// Without Bluetooth agent stays null and the search reports that nothing was found.
		try {
			agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		} catch (Exception e) {
			Logger.logError("SendForm", "Error in preparing device", e);
		}
		// The search starts as soon as the form is built.
		startSearch();
	}

	public Vector getContents() {
		return contents;
	}

	public SendListener getListener() {
		return listener;
	}

	public void setListener(SendListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a new search unless one runs or a row is sending; the list shows that it searches.
	 */
	public void startSearch() {
		if (searching || senders > 0) {
			return;
		}
		searching = true;
		clearList();
		getContent().add(new TextLabel(Resources.getInstance().getText("bt.searching")));
		refresh(getContent());
		new BluetoothInquiryThread(this).start();
	}

	/**
	 * Lists a row for each device (mapped to its OBEX url), or tells that none was found; a search
	 * button ends the list.
	 */
	static void finishSearch(SendForm form, Hashtable devices) {
		ContentPanel list = form.getContent();
		form.clearList();
		// A null table counts as empty: no rows, and the none text is shown.
		for (Enumeration e = devices == null ? new Vector().elements() : devices.keys(); e.hasMoreElements();) {
			RemoteDevice device = (RemoteDevice) e.nextElement();
			BluetoothSenderWidget row = new BluetoothSenderWidget(form, device, (String) devices.get(device));
			row.setFocusable(true);
			list.add(row);
		}
		if (devices == null || devices.isEmpty()) {
			list.add(new TextLabel(Resources.getInstance().getText("bt.none")));
		}
		TextButton search = new TextButton(Resources.getInstance().getText("bt.search"));
		search.addActionListener(new SenderActionListener(form));
		list.add(search);
		// The theme is applied again so that the new rows and the button get their styles.
		form.applyTheme(Theme.getInstance());
		refresh(list);
	}

	private void clearList() {
		// Takes the first widget of a fresh enumeration each time, so no enumeration is walked
		// while its panel changes.
		while (getContent().getWidgets().hasMoreElements()) {
			getContent().remove((Widget) getContent().getWidgets().nextElement());
		}
	}

	static void showStatus(SendForm form, String text, int seconds) {
		// seconds is turned to milliseconds for the MessageBox, e.g. 3 gives 3000.
		new MessageBox(text, seconds * 1000).show(romankhoneh.instance.getScreenManager());
	}

	/**
	 * Synchronized so that starts and finishes from several threads at once keep an exact count.
	 */
	synchronized void senderStarted(BluetoothSenderWidget sender) {
		senders++;
	}

	synchronized void senderFinished(BluetoothSenderWidget sender) {
		senders--;
	}
}
