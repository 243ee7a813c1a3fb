package app.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/**
 * Emulated Bluetooth in the test JVM: the application's device (every thread without one of its
 * own) and receiving phones with an OBEX push service that keep what they get (name -> bytes) and
 * count the connects they are asked for.
 */
class Phones extends ServerRequestHandler implements Runnable {

	final Hashtable received = new Hashtable();
	private final boolean refuse;
	private volatile boolean open;
	String address;
	int connects;

	private Phones(boolean refuse) {
		this.refuse = refuse;
	}

	/** A phone; one that refuses answers each connect with Forbidden. */
	static synchronized Phones start(boolean refuse) throws Exception {
		// Only the first call starts the in-process emulator. It makes this thread's stack the
		// default, so threads without a stack of their own, such as the application's, use it.
		if (BlueCoveImpl.getCurrentThreadBluetoothStackID() == null) {
			EmulatorTestsHelper.startInProcessServer();
			EmulatorTestsHelper.useThreadLocalEmulator();
			BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		}
		Phones phone = new Phones(refuse);
		// Each phone gets its own emulated stack and so its own address.
		EmulatorTestsHelper.runNewEmulatorStack(phone);
		// open is volatile, so the flag set on the phone's thread is seen here.
		while (!phone.open) {
			Thread.sleep(100);
		}
		// open is set before acceptAndOpen registers the service, so this sleep gives it time.
		Thread.sleep(300); // the service is registered in acceptAndOpen
		return phone;
	}

	public void run() {
		try {
			SessionNotifier n = (SessionNotifier) MicroeditionConnector
					.open("btgoep://localhost:" + new UUID(0x1105) + ";name=OPP");
			address = LocalDevice.getLocalDevice().getBluetoothAddress();
			open = true;
			// Each acceptAndOpen serves one session; the loop ends only with an IOException.
			while (true) {
				n.acceptAndOpen(this);
			}
		} catch (IOException e) {
			// switched off at the end of the test
		}
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		connects++;
		return refuse ? ResponseCodes.OBEX_HTTP_FORBIDDEN : ResponseCodes.OBEX_HTTP_OK;
	}

	public int onPut(Operation op) {
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			InputStream in = op.openInputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				data.write(b);
			}
			// Objects are keyed by their NAME header, so a second one with the same name replaces
			// the first.
			received.put(op.getReceivedHeaders().getHeader(HeaderSet.NAME), data.toByteArray());
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
