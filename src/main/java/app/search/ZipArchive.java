package app.search;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The files of an archive (a JAR, or a class folder) that an ArchiveHandler finds for an address.
 */
public class ZipArchive {

	private final File file;
	private final Vector names = new Vector();

	public ZipArchive(Address address, ArchiveHandler handler) throws IOException {
		// The handler gives either a folder of files or a zip file.
		file = handler.open(address);
		if (file.isDirectory()) {
			// Names are relative and '/' separated, like zip entry names: "texts/note.txt".
			list(file, "");
		} else {
			ZipFile zip = new ZipFile(file);
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (!entry.isDirectory()) {
					names.addElement(entry.getName());
				}
			}
			// The zip is opened here only to list it; getInputStream opens it again on each call.
			zip.close();
		}
	}

	private void list(File folder, String prefix) {
		String[] children = folder.list();
		for (int i = 0; i < children.length; i++) {
			File child = new File(folder, children[i]);
			if (child.isDirectory()) {
				list(child, prefix + children[i] + "/");
			} else {
				names.addElement(prefix + children[i]);
			}
		}
	}

	/** The names of the files, folders left out. */
	public Enumeration entries() {
		return names.elements();
	}

	/**
	 * The whole file in memory, so available() is its size; empty when the archive has no such
	 * file.
	 */
	public InputStream getInputStream(String name) throws IOException {
		// The whole file is read into memory before returning.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		InputStream in = null;
		ZipFile zip = null;
		if (file.isDirectory()) {
			File f = new File(file, name);
			in = f.isFile() ? new FileInputStream(f) : null;
		} else {
			zip = new ZipFile(file);
			ZipEntry entry = zip.getEntry(name);
			in = entry == null ? null : zip.getInputStream(entry);
		}
		if (in != null) {
			byte[] buf = new byte[4096];
			// read returns -1 at the end, which stops the loop.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				data.write(buf, 0, n);
			}
			in.close();
		}
		if (zip != null) {
			zip.close();
		}
		// A missing name gives an empty stream, not an exception.
		return new ByteArrayInputStream(data.toByteArray());
	}
}
