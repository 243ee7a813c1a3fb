package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class ZipWriterTest {

	@Test
	public void theArchiveReadsBackWithJavaUtilZip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipWriter writer = new ZipWriter(out);
		writer.addEntry("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n".getBytes("UTF-8"));
		writer.addEntry("a/b.txt", "hello".getBytes("UTF-8"));
		writer.finish();

		// the local headers, with each entry's CRC checked as it is read
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
		String[] texts = { "Manifest-Version: 1.0\n", "hello" };
		for (int i = 0; i < 2; i++) {
			in.getNextEntry();
			// The texts are ASCII, so their char length equals their byte length.
			byte[] data = new byte[texts[i].length()];
			assertEquals(data.length, in.read(data));
			assertEquals(texts[i], new String(data, "UTF-8"));
			assertEquals(-1, in.read());
		}
		assertNull(in.getNextEntry());

		// the central directory
		File file = File.createTempFile("zipwriter", ".jar");
		file.deleteOnExit();
		FileOutputStream f = new FileOutputStream(file);
		f.write(out.toByteArray());
		f.close();
		ZipFile zip = new ZipFile(file);
		assertEquals(2, zip.size());
		// 5 is the byte size of "hello" as recorded in the central directory.
		assertEquals(5, zip.getEntry("a/b.txt").getSize());
		zip.close();
	}
}
