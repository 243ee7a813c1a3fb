package app.search;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

/**
 * While the sender is sending: an inquiry, then an OBEX push service search on each device found,
 * and a send to each service that has not had the contents yet. A round with nothing left to send
 * shows the success frames.
 */
class DeviceDiscoveryThread extends Thread {

	private final BluetoothSender sender;

	DeviceDiscoveryThread(BluetoothSender sender) {
		this.sender = sender;
		sender.sending = true;
	}

	public void run() {
		UUID[] search = new UUID[] { new UUID(0x1105) }; // OBEX Object Push service
		int[] attrSet = new int[] { 0x0100 }; // service name
		while (sender.sending) {
			InquiryListener listener = new InquiryListener();
			try {
				synchronized (listener) {
					sender.discoveryAgent.startInquiry(DiscoveryAgent.GIAC, listener);
					listener.wait();
				}
			} catch (BluetoothStateException e) {
				// another inquiry runs on the device: the next round tries again a second later
				Logger.logError("DeviceDiscovery", "Inquiry not started", e);
				try {
					sleep(1000);
				} catch (InterruptedException ie) {
				}
				continue;
			} catch (Exception e) {
				Logger.logError("DeviceDiscovery", "Error in Inquiry", e);
				return;
			}
			boolean left = false;
			for (int i = 0; i < listener.devices.size() && sender.sending; i++) {
				ServiceSearchListener serviceListener = new ServiceSearchListener();
				String url = null;
				try {
					synchronized (serviceListener) {
						sender.discoveryAgent.searchServices(attrSet, search,
								(RemoteDevice) listener.devices.elementAt(i), serviceListener);
						serviceListener.wait();
					}
					url = serviceListener.getServiceUrl();
				} catch (Exception e) {
					Logger.logError("DeviceDiscovery", "Error in service search", e);
				}
				if (url != null && !sender.sentFiles.contains(url)) {
					left = true;
					BluetoothSender.sendTo(sender, url);
				}
			}
			sender.sendingAnimation.setFrames(left ? sender.sendingFrames : sender.successFrames);
		}
	}
}
