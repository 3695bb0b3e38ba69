/*
 * Checks that Helper.openDB creates db_code under the device-style databases path, and that
 * tambahdata inserts a row that plain SQLite can read back.
 */
package com.daltavio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Helper's own database, at the device path under the working directory. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	@Test
	public void openDBCopiesAssetAndTambahdataStoresRow() {
		File dir = new File("data/data/com.daltavio.shopping/databases");
		dir.mkdirs();
		File file = new File(dir, "db_code");
		// The delete makes the exists() check below prove that openDB created the file, rather
		// than finding one left by an earlier run.
		file.delete();

		Helper helper = new Helper(RuntimeEnvironment.getApplication());
		helper.openDB();
		assertTrue(file.exists());
		long id = helper.tambahdata("3936", "Poin Anda 100");
		assertTrue(id > 0);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The lookup shows that tambahdata's first argument lands in tanggal and its second in
		// pesan.
		Cursor c = db.rawQuery("SELECT tanggal, pesan FROM history WHERE rowid = ?", new String[] { String.valueOf(id) });
		assertTrue(c.moveToFirst());
		assertEquals("3936", c.getString(0));
		assertEquals("Poin Anda 100", c.getString(1));
	}
}
