package app.search;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * Receive possible services for limited list of devices. allow digging in to determine
 * OBEX connection url
 */
public class ServiceSearchListener implements DiscoveryListener {
    private String serviceUrl = null;

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
    }

    public void servicesDiscovered(int transID, ServiceRecord[] serviceRecord) {
        // Only the first record's URL is kept; a later callback overwrites it. Master role is not
        // required.
        this.serviceUrl = serviceRecord[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
    }

    public void serviceSearchCompleted(int transID, int respCode) {
        synchronized (this) {
            // Wakes the inquiry thread. serviceUrl is still null if no services were found.
            this.notify();
        }
    }

    public void inquiryCompleted(int discType) {
    }

    public String getServiceUrl() {
        return this.serviceUrl;
    }
}
