/*
 * Tests the confirmation screen that an item scan on home opens; Host.scanItem scans
 * "KODE1#Sabun#50" and already checks the first field values. The tests cover a second scan on the
 * same screen, the send button, cancel and back, the shared point-code and points-dialog checks,
 * and the nav buttons. Each test calls open() again after a step that finishes the screen.
 */
package com.daltavio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** confirmtransaksi, opened by an item scan on home. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTest {

	static confirmtransaksi open() throws Exception {
		return Host.scanItem(Host.home(), R.id.p_shop);
	}

	@Test
	public void rescanRefreshesFieldsInPlace() throws Exception {
		confirmtransaksi c = open();
		// A second scan on this screen's own shop button keeps it open and rewrites all three
		// fields, using full sentences instead of the ": " form the screen shows when first
		// opened.
		Host.scan(c, R.id.shop, "KODE2#Sampo#75");
		assertFalse(c.isFinishing());
		assertEquals("Apakah Anda Akan Menukar Poin dengan \nSampo", Host.text(c, R.id.QR_barang));
		assertEquals("Jumlah Poin Yang terpotong adalah 75 Poin", Host.text(c, R.id.QR_poin));
		assertEquals("KODE2", Host.text(c, R.id.keyword));
	}

	@Test
	public void kirimSendsKeywordTo777AndToastsResult() throws Exception {
		confirmtransaksi c = open();
		// The keyword field still holds KODE1 from open(), and that is what goes to 777; each
		// assertSentToast call then replays the same sent intent with a different result code.
		c.findViewById(R.id.btn_send).performClick();
		Host.assertSent("777", "KODE1");
		Host.assertSentToast(Activity.RESULT_OK, "Terima Kasih Permintaan Anda Segera Diproses");
		Host.assertSentToast(SmsManager.RESULT_ERROR_GENERIC_FAILURE, "Error");
		Host.assertSentToast(SmsManager.RESULT_ERROR_NO_SERVICE, "No Signal");
	}

	@Test
	public void batalAndBackGoHome() throws Exception {
		confirmtransaksi c = open();
		c.findViewById(R.id.btn_batal).performClick();
		Host.assertGoesHome(c);
		// Batal already finished the first instance, so back is tested on a fresh one.
		c = open();
		c.onBackPressed();
		Host.assertGoesHome(c);
	}

	@Test
	public void scanOfPointCodeAndForeignResult() throws Exception {
		Host.checkPointCodeAndForeignResult(open(), R.id.shop);
	}

	@Test
	public void pointsChoices() throws Exception {
		Host.checkPoints(open(), R.id.poin);
	}

	@Test
	public void historyAndPromoButtonsOpenThoseScreens() throws Exception {
		confirmtransaksi c = open();
		// Both nav buttons finish this screen as they start the next one.
		c.findViewById(R.id.history).performClick();
		assertTrue(c.isFinishing());
		Host.next(c, history.class);
		c = open();
		c.findViewById(R.id.promo).performClick();
		assertTrue(c.isFinishing());
		Host.next(c, promoactivity.class);
	}
}
