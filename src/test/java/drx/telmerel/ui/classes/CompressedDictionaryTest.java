/*
 * Deflates a field- and record-delimited reply in memory and checks that CompressedDictionary
 * inflates it, takes the first record as the column names and steps through the remaining rows.
 */
package drx.telmerel.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompressedDictionaryTest {

	@Test
	public void readsTheRecordsOfAZlibReply() throws Exception {
		// first record: the column names; records end with 0x1E, fields with 0x1F
		String reply = "ID\u001fDESCRICAO\u001e" + "1\u001fCafé\u001e" + "2\u001fAçúcar";
		// DeflaterOutputStream writes the zlib format (header and checksum), which is the form
		// load() reads here.
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(zipped);
		out.write(reply.getBytes("UTF-8"));
		out.close();

		CompressedDictionary records = new CompressedDictionary();
		records.rawData = zipped.toByteArray();
		assertTrue(records.load());
		assertTrue(records.nextRecord());
		// The header says ID but lookup finds it as id, so names are matched regardless of case.
		assertEquals("1", records.lookup("id"));
		assertEquals("Café", records.lookup("descricao"));
		assertTrue(records.nextRecord());
		assertEquals("Açúcar", records.lookup("descricao"));
		// The last record has no trailing 0x1E and is still read; after it, nextRecord returns
		// false.
		assertFalse(records.nextRecord());
	}
}
