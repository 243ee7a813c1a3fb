package app.search;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes an uncompressed (stored) zip archive.
*/
public class ZipWriter {

	private class CentralEntry {
		long crc;
		String name;
		int size, compressedSize;
		long localOffset;
	}

	static long localHeaderSig = 0x04034b50;
	static long dataDescriptorSig = 0x08074b50;
	static long centralHeaderSig = 0x02014b50;
	static long endRecordSig = 0x06054b50;

	private Vector entries = new Vector();
	private long bytesWritten = 0;
	private OutputStream out;
	private java.util.zip.CRC32 crc;

	public ZipWriter(OutputStream out){
		this.out = out;
		this.crc = new java.util.zip.CRC32();
	}

	public void addEntry(String name, byte[] content, byte[] extraField) throws IOException {
		// The offset is recorded before writing, so the central directory can point back to this
		// header.
		long localOffset = bytesWritten;
		byte[] nameBytes = name.getBytes("UTF-8");

		writeInt(localHeaderSig);
		// Version Needed to Extract [2 bytes]
		writeShort(10);

		// General Purpose Flag [2 bytes] <bit 3 means length included in
		// Data descriptor>
		int flags = 0;
		writeShort(flags);
		// Compression Method [2 bytes] 0 stored, 8 deflated
		flags = 0;
		writeShort(flags);

		// Last Mod Time [2 bytes]
		int time = 3346;
		writeShort(time);

		// Last Mod Date
		time = 15697;
		writeShort(time);

		long theCRC;
		{
			// The shared CRC is reset after each entry, so each value covers one entry only.
			crc.update(content);
			theCRC = crc.getValue();

			writeInt(theCRC);

			// compressed size [4 bytes]
			writeInt(content.length);
			// unCompressed size [4 bytes]
			writeInt(content.length);

			// Name Length [2 bytes]
			writeShort(nameBytes.length);
			// Extra Field Length [2 bytes]
			writeShort(extraField == null ? 0 : extraField.length);
		}

		// File Name [variable size]
		writeBytes(nameBytes, 0, nameBytes.length);

		// Extra Field [variable size] (extraBytes)
		if (extraField != null) {
			writeBytes(extraField, 0, extraField.length);
		}

		writeBytes(content, 0, content.length);

		CentralEntry centry = new CentralEntry();
		centry.crc = theCRC;
		centry.compressedSize = content.length;
		centry.name = name;
		centry.size = content.length;
		centry.localOffset = localOffset;

		entries.addElement(centry);
		crc.reset();
	}

	public void addEntry(String name, byte[] content) throws IOException {
		addEntry(name, content, null);
	}

	/**
	 * All fields are little-endian. writeShort keeps only the low 16 bits, so counts above 65535
	 * wrap.
	 */
	private void writeShort(int v) throws IOException {
		OutputStream out = this.out;
		out.write((v >>> 0) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		// bytesWritten must count every byte, because entry and directory offsets are derived from
		// it.
		bytesWritten += 2;
	}

	private void writeInt(long v) throws IOException {
		OutputStream out = this.out;
		out.write((int) ((v >>> 0) & 0xFF));
		out.write((int) ((v >>> 8) & 0xFF));
		out.write((int) ((v >>> 16) & 0xFF));
		out.write((int) ((v >>> 24) & 0xFF));
		bytesWritten += 4;
	}

	private void writeBytes(byte b[], int off, int len) throws IOException {
		out.write(b, off, len);
		bytesWritten += len;
	}

	public void finish() throws IOException {
		// The central directory starts after the last entry; its size is the number of bytes
		// written from here.
		long offset = bytesWritten;

		// Directory entries are written in the order their entries were added.
		for (Enumeration e = entries.elements(); e.hasMoreElements();) {
			writeCentralEntry((CentralEntry) e.nextElement());
		}
		writeEndRecord(offset, bytesWritten - offset);
	}

	private void writeCentralEntry(CentralEntry entry) throws IOException {
		int version = 10;
		int flags = 0;
		int time = 0;

		writeInt(centralHeaderSig);
		// Version Made by [2 bytes]
		writeShort(version);
		// Version Needed to Extract [2 bytes]
		writeShort(version);
		// General Purpose Flag [2 bytes]
		writeShort(flags);
		// Compression Method [2 bytes]
		writeShort(0);
		// Last Mod Time [2 bytes]
		time = 3346;
		writeShort(time);

		// Last Mod Date
		time = 15697;
		writeShort(time);

		// crc-32 [4 bytes]
		writeInt(entry.crc);
		// compressed size [4 bytes]
		writeInt(entry.compressedSize);
		// unCompressed size [4 bytes]
		writeInt(entry.size);
		byte bytes[] = entry.name.getBytes("UTF-8");
		// Name Length [2 bytes]
		writeShort(bytes.length);
		// Extra Field Length [2 bytes]
		writeShort(0);
		// File Comment Length [2 bytes]
		writeShort(0);
		// Disk Number Start [2 bytes]
		writeShort(0);
		// Internal File Attributes [2 bytes]
		writeShort(0);
		// External File Attributes [4 bytes]
		writeInt(0);
		// Local Header offset [4 bytes]
		writeInt(entry.localOffset);
		// File Name [variable size]
		writeBytes(bytes, 0, bytes.length);
	}

	private void writeEndRecord(long offset, long size) throws IOException {
		int entryCount = entries.size();

		writeInt(endRecordSig);
		// Number of this Disk [2 bytes]
		writeShort(0);
		// Number of the Disk of Start of Central Directory [2 bytes]
		writeShort(0);
		// Total Number of Entries on this Disk [2 bytes]
		writeShort(entryCount);
		// Total Number of Entries [2 bytes]
		writeShort(entryCount);
		// Size of Central Directory [4 bytes]
		writeInt(size);
		// Offset of Central Directory [4 bytes]
		writeInt(offset);
		// .ZIP File Comment Length [2 bytes]
		writeShort(0);
	}
}
