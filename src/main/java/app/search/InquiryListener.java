package app.search;

import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * Collects the devices an inquiry finds and wakes the thread waiting on it when the inquiry ends.
 */
public class InquiryListener implements DiscoveryListener {

	Vector devices = new Vector();

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
		devices.addElement(btDevice);
	}

	public void inquiryCompleted(int discType) {
		synchronized (this) {
			this.notify();
		}
	}

	public void servicesDiscovered(int transID, ServiceRecord[] serviceRecord) {
	}

	public void serviceSearchCompleted(int transID, int respCode) {
	}
}
