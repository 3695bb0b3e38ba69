/*
 * Tests the home screen as the launcher intent starts it: the nav bar images, leaving on back,
 * item and point-code scans, the points dialog, and the promo flipper and nav buttons.
 */
package com.daltavio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen (MainActivity, the promo screen) as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherStartsHomeWithNavBarAndBackLeaves() throws Exception {
		Activity a = Host.home();
		// The launcher resolves to MainActivity, which extends promoactivity and so inherits its
		// layout.
		assertTrue(a instanceof MainActivity);
		for (int id : new int[] { R.id.p_shop, R.id.p_poin, R.id.p_history, R.id.p_promo }) {
			ImageView v = a.findViewById(id);
			assertTrue(v.isShown());
			assertNotNull(v.getDrawable());
		}
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Back here finishes without starting anything, unlike a promoactivity reached from
		// history, whose back starts home.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void scanOfItemOpensConfirmation() throws Exception {
		Host.scanItem(Host.home(), R.id.p_shop);
		Activity a = Host.home();
		// With an empty middle field, "A##C" shows its third part C as the item name and "kosong"
		// as the points.
		Host.scan(a, R.id.p_shop, "A##C");
		confirmtransaksi c = Host.next(a, confirmtransaksi.class);
		assertEquals(": C", Host.text(c, R.id.QR_barang));
		assertEquals(": kosong Poin", Host.text(c, R.id.QR_poin));
	}

	@Test
	public void scanOfPointCodeAndForeignResult() throws Exception {
		Host.checkPointCodeAndForeignResult(Host.home(), R.id.p_shop);
	}

	@Test
	public void pointsChoices() throws Exception {
		Host.checkPoints(Host.home(), R.id.p_poin);
	}

	@Test
	public void promoFlipsToastsAndNavigates() throws Exception {
		Activity a = Host.home();
		// The flipper is already flipping when setup returns.
		assertTrue(((ViewFlipper) a.findViewById(R.id.flipper1)).isFlipping());
		a.findViewById(R.id.p_promo).performClick();
		// On home the promo button only shows a toast and does not navigate.
		assertEquals("Promo", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.p_history).performClick();
		assertTrue(a.isFinishing());
		history h = Host.next(a, history.class);

		h.findViewById(R.id.H_promo).performClick();
		assertTrue(h.isFinishing());
		promoactivity p = Host.next(h, promoactivity.class);
		p.onBackPressed();
		Host.assertGoesHome(p);
	}
}
