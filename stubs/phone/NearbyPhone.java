/*
 * STAND-IN, not part of the application: a nearby phone for the Bluetooth jobs. It is a BlueCove
 * emulated Bluetooth device with an OBEX Object Push service (name OPP, UUID 0x1105) that saves each
 * object it receives into the folder given as the first argument. With "refuse" as the second
 * argument it closes every connection at once, so each send to it fails (the failing phone).
 *
 * Run, from /work/main, the emulator server first (one for all devices; P = a free port), then one
 * or more phones, then the MIDlet with the same three -D options:
 *   BT=$HOME/.m2/repository/net/sf/bluecove
 *   CP=$BT/bluecove/2.1.0/bluecove-2.1.0.jar:$BT/bluecove-emu/2.1.0/bluecove-emu-2.1.0.jar
 *   java -cp $CP com.intel.bluetooth.emu.EmuServer --port P &
 *   java -cp $CP -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost \
 *        -Dbluecove.emu.rmiRegistryPort=P stubs/phone/NearbyPhone.java /tmp/phone1 [refuse] &
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

public class NearbyPhone extends ServerRequestHandler {

	private final java.io.File folder;

	NearbyPhone(java.io.File folder) {
		this.folder = folder;
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public int onPut(Operation op) {
		try {
			String name = new java.io.File((String) op.getReceivedHeaders().getHeader(HeaderSet.NAME)).getName();
			InputStream in = op.openInputStream();
			OutputStream out = new FileOutputStream(new java.io.File(folder, name));
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			System.out.println("received " + name);
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}

	public static void main(String[] args) throws Exception {
		java.io.File folder = new java.io.File(args[0]);
		folder.mkdirs();
		boolean refuse = args.length > 1 && "refuse".equals(args[1]);
		SessionNotifier notifier = (SessionNotifier) MicroeditionConnector
				.open("btgoep://localhost:" + new UUID(0x1105) + ";name=OPP");
		System.out.println("phone " + LocalDevice.getLocalDevice().getBluetoothAddress() + " saves into " + folder
				+ (refuse ? " (refuses)" : ""));
		while (true) {
			Connection session = notifier.acceptAndOpen(new NearbyPhone(folder));
			if (refuse) {
				session.close();
			}
		}
	}
}
