/*
 * Background thread that finds nearby Bluetooth devices and, for each one, the connection URL of
 * its OBEX Object Push service. It then hands the device-to-URL table to SendForm.finishSearch.
 * The inquiry and each service search are made blocking by waiting on their listener until it
 * notifies completion. Devices whose service search fails or yields no URL are left out, and a
 * failed inquiry reports null instead of a table.
 */
package app.search;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

/**
 * Inquiry for nearby mobile casting UUID to create OBEX request
 */
class BluetoothInquiryThread extends Thread {
    private final SendForm sender;
        
    BluetoothInquiryThread(SendForm sender){this.sender = sender; }
    @Override
    public void run() {
        try {
            InquiryListener listener = new InquiryListener();
            // The listener's monitor is held from before the start call until wait releases it, so
            // a completion notify that synchronizes on the listener cannot arrive before the wait
            // begins.
            synchronized (listener) {
                try {
                    sender.agent.startInquiry(DiscoveryAgent.GIAC, listener);
                    listener.wait();
                } catch (Exception e) {
                    Logger.logError("BluetoothSender", "Error in Inquiry", e);
                    SendForm.finishSearch(sender, null);
                    sender.searching = false;
                    return;
                }
            }
            UUID[] search = new UUID[1];
            search[0] = new UUID(0x1105);// OBEX Object Push service 
            int[] attrSet = new int[1];
            attrSet[0] = 0x0100; // service name 
            // Capacity is the discovered count; the table can end up smaller because devices
            // without a URL are skipped.
            Hashtable devices = new Hashtable(listener.devices.size());
            Enumeration enu = listener.devices.elements();
            while (enu.hasMoreElements()) {
                RemoteDevice remoteDevice = (RemoteDevice) enu.nextElement();
                ServiceSearchListener serviceListener = new ServiceSearchListener();
                synchronized (serviceListener) {
                    String url = null;

                    try {
                        sender.agent.searchServices(attrSet, search, remoteDevice, serviceListener);
                        serviceListener.wait();
                        url = serviceListener.getServiceUrl();
                    } catch (Exception e) {
                        Logger.logError("BluetoothSender", "Error happen in inquiry service", e);
                    }
                    if (url != null) { //avoid from keeping nulls 
                        devices.put(remoteDevice, url);
                    }
                }
            } //while

            // The table is handed over before the searching flag is cleared.
            SendForm.finishSearch(sender, devices);
            sender.searching = false;
        } catch (Exception e) {
            // Errors outside the per-device handling show a status message and reach the listener
            // when one is set.
            SendForm.showStatus(sender, "error in search " + e.getMessage(), 5);
            if (sender.getListener() != null) {
                sender.getListener().onError(e);
            }
        }
    }
}
