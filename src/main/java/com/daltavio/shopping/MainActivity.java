package com.daltavio.shopping;

/**
 * Launcher and home screen: the promo screen with its nav bar. Back here leaves the app.
 */
public class MainActivity extends promoactivity {

	@Override
	public void onBackPressed() {
		// Finishes without starting another screen, so back from home leaves the app rather than
		// reopening it.
		finish();
	}
}
