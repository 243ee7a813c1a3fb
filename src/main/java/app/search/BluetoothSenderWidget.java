/*
 * Shows one row in a send list as a progress bar while it pushes content items to one Bluetooth
 * device over OBEX. A tap notifies the owner form, marks the row as sending and runs the transfer
 * on a new thread. run connects to the OBEX URL and PUTs each of the owner's content items. An
 * item with a path is streamed from that path; an item without one is sent as the application's
 * own jar, rebuilt entry by entry with ZipWriter. state drives the bar's style, the owner's
 * listener hears about each sent item or the error, and senderFinished reports the end of the run.
 */
package app.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

import ketabche.romankhoneh;

import org.microemu.MIDletBridge;

public class BluetoothSenderWidget extends ProgressBarWidget implements ActionListener, Runnable {
	
	SendForm owner;
	RemoteDevice device;
	String obexUrl=null;
	long lastNameFetch;
	/**
	 * 0 idle, 1 sending, 2 sent, 3 failed; setProgress restyles the bar only when this value
	 * changes.
	 */
	int state = 0;
	String name = null;
	
	public BluetoothSenderWidget(SendForm owner, RemoteDevice device, String obexUrl){
		super();
		this.owner = owner;
		this.device = device;
		this.obexUrl = obexUrl;
		this.setLabel(device.getBluetoothAddress());
		addActionListener(this);
	}
	
	// states: 1 sending, 2 sent, 3 failed
	public void setProgress(int state, int percent, String text){
		// Style and percent are reset only on a state change, so repeated calls in state 1 just
		// move the bar and update the label.
		if (this.state != state){
			this.state = state;
			switch (state) {
			case 0:
				activeStyleKey="";
				setPercent(0);
				break;
			case 1:
			case 2:
				activeStyleKey="PROCESS-SUCCESS";
				setPercent(100);
				break;
			case 3:
				activeStyleKey="PROCESS-FAIL";
				setPercent(100);
				break;
			}
			applyStyle();
		}
		if (state == 1){
			setPercent(percent);
		}
		if (text != null){
			if (this.name!=null){
				setLabel(this.name+" "+text);
			} else if (this.device!=null){
				setLabel(this.device.getBluetoothAddress()+" "+text);
			} else {
				setLabel(text);
			}
			
		}
		
		repaint();
	}
	
	@Override
	public void run(){
		ClientSession con = null;
		try {
			// Opens the OBEX session from the URL given at construction. A response other than OK
			// is turned into an IOException and handled like any other failure.
			con = (ClientSession) Connector.open(obexUrl);
			HeaderSet hs = con.createHeaderSet();
			int resp = con.connect(hs).getResponseCode();			
			if (ResponseCodes.OBEX_HTTP_OK == resp) {
				Vector contents = owner.getContents();
				for (int i = 0; i < contents.size(); i++) {
					InputStream is = null;
					
					ContentItem content = (ContentItem) contents.elementAt(i);
					// If an item's path cannot be opened, the row is marked failed, the owner is
					// told it finished, and the thread returns; finally still closes the session.
					if (null != content.getPath()) {
						try {
							is = new Address(content.getPath()).openStream();
							if (null == is) {
								throw new Exception();
							}
						} catch (Exception e) {
							Logger.logError("SenderWidget", null,e);
							this.setProgress(3, 0, "Error");
							owner.senderFinished(this);
							return;
						}
					}
					HeaderSet header = con.createHeaderSet();
					header.setHeader(HeaderSet.NAME, content.getName());
					if (null != content.getDescription()) {
						header.setHeader(HeaderSet.DESCRIPTION, content.getDescription());
					}
					if (null != content.getType()) {
						header.setHeader(HeaderSet.TYPE, content.getType());
					}
					// LENGTH is sent only for a known positive size, and the same test chooses
					// percent or kilobyte progress below.
					if (content.getSize() > 0) {
						header.setHeader(HeaderSet.LENGTH, new Long(content.getSize()));
					}
					Operation put = con.put(header);
					OutputStream os = put.openOutputStream();
					
					if (is != null) {
						int progress = 0;
						int n = 5 * 1024;
						byte[] buf = new byte[n];
						while (true) {
							n = is.read(buf);
							if (n <= 0){
								break;
							}
							os.write(buf, 0, n);
							progress += n;
							if (content.getSize() > 0) {
								// The count is widened to long before multiplying so large files
								// do not overflow: 2560 of 10240 bytes gives 25%.
								int perc = (int) ((long) progress * 100 / content.getSize());
								this.setProgress(1, perc, perc + "%");
							} else {
								// With an unknown size the label shows bytes in thousands, so 5120
								// bytes reads 5KB, and the bar stays full.
								this.setProgress(1, 100, progress / 1000 + "KB");
							}
						}
						is.close();
					} else {
						// no file path: the application's own jar is sent
						int progress=0;
						ZipWriter jarOutput = new ZipWriter(os);
						// the manifest is written as the first entry
						ZipArchive archive = new ZipArchive(new Address("/.self/"), new ArchiveHandler());
						InputStream in = archive.getInputStream("META-INF/MANIFEST.MF");
						byte [] resource = new byte[in.available()];
						in.read(resource);
						in.close();
						jarOutput.addEntry("META-INF/MANIFEST.MF", resource);
						os.flush();
						Enumeration e = archive.entries();
						while(e.hasMoreElements()){
							String resId = e.nextElement().toString();
							if (resId.equals("META-INF/MANIFEST.MF")) {
								continue;
							}
							in = archive.getInputStream(resId);
							// When the archive yields no bytes for an entry, the resource is
							// loaded through MIDletBridge using the entry name with a leading
							// slash.
							if (in.available() == 0){
								in = MIDletBridge.getResourceAsStream(this.getClass(),
										"/" + resId);
							}
							resource = new byte[in.available()];
							in.read(resource);
							in.close();
							jarOutput.addEntry(resId, resource);
							os.flush();
							progress += resource.length;
							// The total is unknown here, so the bar steps 10% per entry and wraps
							// around: 95 becomes 5.
							int perc = getPercent() + 10;
							if (perc > 100) {
								perc -= 100;
							}
							this.setProgress(1, perc, progress / 1000 + "KB");

						}				
						jarOutput.finish();
					}
					// Errors while closing the PUT are ignored, so the item still counts as sent
					// and onSent fires.
					try {
						os.flush();
						os.close();
						put.close();
					} catch (Exception e) {
					} 
					if(owner.getListener()!=null){
						owner.getListener().onSent(content);
					}
				}
				
				try {
					con.disconnect(hs);
				} catch (Exception e) {
				}
			} else {
				throw new IOException();
			}

			this.setProgress(2, 100, "send!");
		} catch (Exception e) {
			Logger.logError("SenderWidget", "Error in sending", e);
			String s = e.getMessage();
			if (s==null){
				s = Resources.getInstance().getText("error");
			}
			try {
				romankhoneh.instance.executeCommand("c:message1:" + s);
			} catch (Exception e1) {
			}
			this.setProgress(3, 100, "error!");
			if(owner.getListener()!=null){
				owner.getListener().onError(e);
			}
			
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (Exception e2) {
				}
			}
		}
		// Runs after success or after the catch block. The early return for an unopenable path has
		// already reported finishing, so the owner hears only once.
		owner.senderFinished(this);
	}
	
	@Override
	public void updateName() {
		super.updateName();
		// Looks up the friendly name at most once per second until one is found, without forcing a
		// new inquiry; lookup errors are only logged.
		if (name == null && System.currentTimeMillis() - lastNameFetch > 1000) {
			lastNameFetch = System.currentTimeMillis();
			try {
				name = device.getFriendlyName(false);
				setLabel(name);
			} catch (Exception e) {
				Logger.logError("SenderWidget", null, e);
			}
		}
	}


	@Override
	public void onAction(ActionEvent e) {
		// Taps during a running transfer are ignored. Otherwise the owner is told, the bar is set
		// to sending and run starts on its own thread.
		if(state==1){
			return;
		}
		owner.senderStarted(this);
		this.setProgress(1, 0, "sending...");
		new Thread(this).start();
	}
	
	
}
