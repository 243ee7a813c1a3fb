/*
 * Send screen that shows a background image, a sending animation and a cancel button, and pushes a
 * list of content items to Bluetooth devices over OBEX. The constructor builds the widgets, reads
 * the retry limit and starts a DeviceDiscoveryThread; a static helper lets other classes in the
 * package reach the private sendTo. Each send writes every item in order, records the address in
 * sentFiles once per delivered item and reports to the optional SendListener. Failures are counted
 * per address in retryCounts until maxRetries is exceeded.
 */
package app.search;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

/**
 * Sending data to possible destination path using registered listener
 */
public class BluetoothSender extends FlowScreen {
	private SendListener listener;
	ProgressBarWidget progress;
	Resources config = Resources.getInstance();
	/**
	 * Gets the address once per delivered item, and once more when an address runs out of retries.
	 */
	Vector sentFiles = new Vector();
	/**
	 * Maps an OBEX address to its number of failed attempts so far.
	 */
	private Hashtable retryCounts = new Hashtable();
	boolean sending = false;
	private Vector contents;
	private AnimationWidget backgroundAnimation;
	Drawable[] sendingFrames;
	Drawable[] successFrames;
	AnimationWidget sendingAnimation;
	private TextLabel label;
	private TextButton cancelButton;
	private LocalDevice localDevice;
	
	DiscoveryAgent discoveryAgent;
	
	private int maxRetries;
	
	// lets the discovery thread send to a found device
	static void sendTo(BluetoothSender sender, String obexAddress) {
		sender.sendTo(obexAddress);
	}
	
	public BluetoothSender(Vector content) {
		this.contents = content;
		this.backgroundAnimation = new AnimationWidget(new Drawable[] { new ImageDrawable("/bluetooth/bg.png") }, 1000);
		add(this.backgroundAnimation);
		
		sendingFrames = new Drawable[] {
				new ImageDrawable("/bluetooth/s1.png"),
				new ImageDrawable("/bluetooth/s2.png"),
				new ImageDrawable("/bluetooth/s3.png"),
				new ImageDrawable("/bluetooth/s4.png") };
		successFrames = new Drawable[] {
				new ImageDrawable("/bluetooth/t1.png"),
				new ImageDrawable("/bluetooth/t2.png"),
				new ImageDrawable("/bluetooth/t3.png") };
		this.sendingAnimation = new AnimationWidget(sendingFrames, 300);
		add(this.sendingAnimation);
		
		this.label = new TextLabel();

		// The "(0)" suffix names the key that presses this button, handled in dispatchKeyEvent.
		this.cancelButton = new TextButton(this.config.getText("cancel") + "(0)");
		add(this.cancelButton);
		cancelButton.addActionListener(new CancelActionListener(this));
		
		// If the Bluetooth stack cannot be reached, the error is only logged and discoveryAgent
		// stays null.
		try {
			localDevice = LocalDevice.getLocalDevice();
			discoveryAgent = localDevice.getDiscoveryAgent();
		} catch (Exception e) {
			Logger.logError("BluetoothSender", "Error in prapering device", e);
		}
		
		String number = this.config.getProperty("bluetooth_retry_number");
		
		// A missing or empty property gives 3 retries; any other value must parse as a decimal
		// int.
		if(number != null && number.length() > 0){
			maxRetries = Integer.parseInt(number);
		}else{
			maxRetries = 3;
		}
		
		this.startInquiry();
	}
	
	private void startInquiry() {
		DeviceDiscoveryThread d = new DeviceDiscoveryThread(this);
		d.start();
		
	}
	
	@Override
	public void onEvent(int evt, Object arg) {
		// Event 8 centers both animations on the screen and puts the cancel button, centered
		// horizontally, just below the background animation. The shift by 1 halves the free space,
		// so a 240 wide screen and a 100 wide image give x = 70.
		if (evt == 8) {
			Bounds full = getBounds();
			
            Size aniSize = backgroundAnimation.getPreferredSize();
        	backgroundAnimation.setBounds( (full.getWidth() - aniSize.getWidth()) >> 1, 
        			(full.getHeight() - aniSize.getHeight()) >> 1,
        			aniSize.getWidth(), 
        			aniSize.getHeight());

			aniSize = sendingAnimation.getPreferredSize();
        	sendingAnimation.setBounds( (full.getWidth() - aniSize.getWidth()) >> 1, 
        			(full.getHeight() - aniSize.getHeight()) >> 1,
        			aniSize.getWidth(), 
        			aniSize.getHeight());
			
			aniSize = cancelButton.getPreferredSize();
        	cancelButton.setBounds( (full.getWidth() - aniSize.getWidth()) >> 1, 
        			backgroundAnimation.getY() + backgroundAnimation.getHeight(),
        			aniSize.getWidth(), 
        			aniSize.getHeight());
		}
	}

	/**
	 * Send file using OBEX
	 */
	private void sendTo(String obexAddress) {
		ClientSession con = null;
		try {
			
			// The address is passed to Connector.open and the result is cast to ClientSession, so
			// it must name an OBEX client connection.
			con = (ClientSession) Connector.open(obexAddress);
			HeaderSet hs = con.createHeaderSet();
			HeaderSet answer = con.connect(hs);// response to connection 
			// Any answer other than OK sends nothing and is a failure.
			if (ResponseCodes.OBEX_HTTP_OK == answer.getResponseCode()) {
				for (int j = 0; j < this.contents.size(); j++) {
					ContentItem content = (ContentItem) this.contents.elementAt(j);
					HeaderSet header = con.createHeaderSet();
					// NAME is always sent; description and type are added only when non-null, and
					// length only for a positive size.
					header.setHeader(HeaderSet.NAME, content.getName());
					if (content.getDescription() != null) {
						header.setHeader(HeaderSet.DESCRIPTION, content.getDescription());
					}
					if (content.getType() != null) {
						header.setHeader(HeaderSet.TYPE, content.getType());
					}
					if (content.getSize() > 0) {
						header.setHeader(HeaderSet.LENGTH, new Long(content.getSize()));
					}
					Operation put = con.put(header);
                    OutputStream out = put.openOutputStream();
                    InputStream in = new Address(content.getPath()).openStream();
                    // Copies in 5 KB chunks until read returns 0 or -1; bufferSize is reused for
                    // the byte count of each read.
                    int bufferSize = 5 * 1024;
                    byte[] buffer = new byte[bufferSize];
                    while (true) {
                        bufferSize = in.read(buffer);
                        if (bufferSize <= 0) {
                            break;
                        }
                        out.write(buffer, 0, bufferSize);
                    }
                    // Errors while closing the streams and the put are ignored, so the item still
                    // counts as sent.
                    try {
                        out.flush();
                        out.close();
                        in.close();
                        put.close();
                    } catch (Exception e) {
                    }

					this.sentFiles.addElement(obexAddress);
					if (this.listener != null) {
						this.listener.onSent(content);
					}
				}
			} else {
				throw new IOException();
			}
		} catch (Exception e) {
			Logger.logError("BluetoothSender", null, e);
			if (this.listener != null) {
				this.listener.onError( e);
			}
			// Failures per address are counted 1 to maxRetries. The next removes the count and adds
			// the address to sentFiles. Files sent before the failure stay recorded.
			Integer count = (Integer) this.retryCounts.get(obexAddress);
			int no;
            if (count == null) {
				no = 0;
			}
			else {
				no = count.intValue();
			}
			no++;
			// With the default of 3, failures one to three store counts 1 to 3, and the fourth,
			// giving 4, moves the address to sentFiles.
			if (no > maxRetries) {
				this.retryCounts.remove(obexAddress);
				this.sentFiles.addElement(obexAddress);
			}
			else {
				this.retryCounts.put(obexAddress, new Integer(no));
			}
		} finally {
			// The session is closed on both the success and the failure path, with close errors
			// ignored.
			if (con != null) {
				try {
					con.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void setListener(SendListener listener) {
		this.listener = listener;
	}

	@Override
	public void dispatchKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
		// key 0 presses the cancel button
		if (keyCode != Canvas.KEY_NUM0) {
            // Every key but 0 goes to normal dispatch; key 0 clicks only on event type 1 and is
            // swallowed for other types.
            super.dispatchKeyEvent(eventType, keyCode, gameAction, virtual);
		}
		else if (eventType == 1) {
			this.cancelButton.click();
		}
	}
}
