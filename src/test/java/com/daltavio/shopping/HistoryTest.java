/*
 * Tests the history screen, opened through home's history button: its list of SMS read from the
 * inbox provider, its delete menu, back, and the shared scan and points checks on its own H_
 * buttons. Inbox stands in for the host's SMS provider under the "sms" authority. It returns the
 * same single row for any query and keeps the uri and selection of the last one, so a test can
 * check what the screen asked for.
 */
package com.daltavio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The history screen, opened from home, and its delete menu. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** The host's SMS inbox: one message, and the last query it was asked. */
	public static class Inbox extends ContentProvider {
		/**
		 * Static, so the test can read it after the screen has queried; each query overwrites it.
		 */
		static String asked;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			asked = uri + " " + sel;
			MatrixCursor c = new MatrixCursor(cols);
			// MatrixCursor rejects a row whose length differs from the requested columns, so this
			// works only while the screen asks for exactly three columns.
			c.addRow(new Object[] { 1, "3936", "Poin Anda 100" });
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String sel, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
	}

	@Test
	public void listsInboxSmsFrom3936And777() throws Exception {
		// The provider has to be registered before the screen starts, since its list is already
		// filled once setup returns.
		Robolectric.setupContentProvider(Inbox.class, "sms");
		history h = Host.openHistory();
		// The selection shows that the screen reads only the inbox, and only messages from 3936 or
		// 777.
		assertEquals("content://sms/inbox address='3936' or address='777'", Inbox.asked);
		ListView list = h.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Poin Anda 100", ((TextView) row.findViewById(R.id.body)).getText().toString());
		assertEquals("3936", ((TextView) row.findViewById(R.id.nomor)).getText().toString());
	}

	@Test
	public void deleteMenuClearsTableAndReloads() throws Exception {
		history h = Host.openHistory();
		Menu menu = new RoboMenu(h);
		h.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.delete));

		// A Helper on the screen's context opens the same history table; the row is inserted so
		// that the count of zero proves the delete cleared something. The unnamed two-value INSERT
		// relies on the table having exactly two columns.
		SQLiteDatabase db = new Helper(h).getWritableDatabase();
		db.execSQL("INSERT INTO history VALUES (?, ?)", new Object[] { "3936", "Poin Anda 100" });
		shadowOf(h).clickMenuItem(R.id.delete);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "history"));
		assertEquals("History Delete Success", ShadowToast.getTextOfLatestToast());
		// After deleting, the screen starts history again to reload its list.
		Host.next(h, history.class);
	}

	@Test
	public void backGoesHome() throws Exception {
		history h = Host.openHistory();
		h.onBackPressed();
		Host.assertGoesHome(h);
	}

	@Test
	public void scanOfItemOpensConfirmation() throws Exception {
		Host.scanItem(Host.openHistory(), R.id.H_shop);
	}

	@Test
	public void scanOfPointCodeAndForeignResult() throws Exception {
		Host.checkPointCodeAndForeignResult(Host.openHistory(), R.id.H_shop);
	}

	@Test
	public void pointsChoices() throws Exception {
		Host.checkPoints(Host.openHistory(), R.id.H_poin);
	}
}
