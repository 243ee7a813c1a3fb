package app.search;

import ketabche.romankhoneh;

/**
 * Stops a BluetoothSender and goes back to the screen before it.
 */
class CancelActionListener implements ActionListener {

	private final BluetoothSender sender;

	CancelActionListener(BluetoothSender sender) {
		this.sender = sender;
	}

	public void onAction(ActionEvent evt) {
		sender.sending = false;
		romankhoneh.instance.executeCommand("back");
	}
}
