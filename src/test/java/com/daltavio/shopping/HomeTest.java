package com.daltavio.shopping;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen (MainActivity, the promo screen) as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherStartsHomeWithNavBarAndBackLeaves() throws Exception {
		Activity a = Host.home();
		assertTrue(a instanceof MainActivity);
		for (int id : new int[] { R.id.p_shop, R.id.p_poin, R.id.p_history, R.id.p_promo }) {
			ImageView v = a.findViewById(id);
			assertTrue(v.isShown());
			assertNotNull(v.getDrawable());
		}
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
