package com.daltavio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts screens as the app does (from the launcher intent, then from what each screen starts) and
 * plays the host's parts: the scanner app and the SMS service.
 */
final class Host {

	static Activity home() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.daltavio.shopping");
		// The class comes from the manifest's launcher entry, so the tests follow whatever
		// activity it names.
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, launch).setup().get();
	}

	/** Checks that from started c, and starts it from that intent. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// Pops the oldest started intent, so each call consumes one start. Call it only after an
		// action that started a screen.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Built from the intent the screen sent, so extras arrive as they would in the app.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static history openHistory() throws Exception {
		Activity home = home();
		home.findViewById(R.id.p_history).performClick();
		return next(home, history.class);
	}

	/** Taps the screen's Shop button; the scanner app answers with contents. */
	static void scan(Activity a, int shop, String contents) throws Exception {
		// Registers the scanner activity and its SCAN filter so the screen's scan intent resolves,
		// as with the scanner app installed.
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		pm.addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(scanner, filter);
		a.findViewById(shop).performClick();
		// The original request is reused so the result comes back under its request code.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
	}

	/** Job 2: an item code opens confirmtransaksi with its fields, and the scanning screen closes. */
	static confirmtransaksi scanItem(Activity a, int shop) throws Exception {
		// Fields are "#"-separated: keyword, item name, points.
		scan(a, shop, "KODE1#Sabun#50");
		assertTrue(a.isFinishing());
		confirmtransaksi c = next(a, confirmtransaksi.class);
		assertEquals(": Sabun", text(c, R.id.QR_barang));
		assertEquals(": 50 Poin", text(c, R.id.QR_poin));
		assertEquals("KODE1", text(c, R.id.keyword));
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs work posted by the click before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	static void assertSent(String number, String text) {
		assertEquals(number, sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(text, sms().getLastSentTextMessageParams().getText());
	}

	/** The SMS service reports the last send with code; the screen's receiver toasts. */
	static void assertSentToast(int code, String toast) throws Exception {
		// Fires the sent PendingIntent the app attached, with code as its result. The screen's
		// receiver turns that into a toast.
		sms().getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), code, null);
		ShadowLooper.idleMainLooper();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Jobs 4 and 5: a point code asks Konfirmasi, No sends nothing, Yes sends it to 3936; a foreign result toasts. */
	static void checkPointCodeAndForeignResult(Activity a, int shop) throws Exception {
		// Cleared first so the null check below sees only this call's sends.
		sms().clearLastSentTextMessageParams();
		scan(a, shop, "P100");
		assertEquals("Konfirmasi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(sms().getLastSentTextMessageParams());
		// Scans again because answering No closed the first dialog.
		scan(a, shop, "P100");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertSent("3936", "P100");
		assertSentToast(Activity.RESULT_OK, "Terima Kasih Permintaan Anda Segera Diproses");

		// A result intent lacking SCAN_RESULT must give the "No Scan Received" toast.
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		assertEquals("No Scan Received", ShadowToast.getTextOfLatestToast());
	}

	/** Job 8: each points choice sends its fixed text to its number after YA; TIDAK sends nothing. */
	static void checkPoints(Activity a, int poin) {
		sms().clearLastSentTextMessageParams();
		choosePoints(a, poin, R.id.btn_777, DialogInterface.BUTTON_NEGATIVE);
		assertNull(sms().getLastSentTextMessageParams());
		choosePoints(a, poin, R.id.btn_777, DialogInterface.BUTTON_POSITIVE);
		assertSent("777", "poin");
		choosePoints(a, poin, R.id.btn_poin, DialogInterface.BUTTON_NEGATIVE);
		// This is still the earlier send, because TIDAK on btn_poin sent nothing new.
		assertSent("777", "poin");
		choosePoints(a, poin, R.id.btn_poin, DialogInterface.BUTTON_POSITIVE);
		assertSent("3936", "MTC SHOPING");
	}

	private static void choosePoints(Activity a, int poin, int choice, int button) {
		a.findViewById(poin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Pilih Untuk Cek Poin Anda", shadowOf(d).getTitle());
		// The choice opens a YA/TIDAK confirmation, and the answer decides whether anything is
		// sent.
		d.findViewById(choice).performClick();
		answer(button);
	}

	/** Job 7: back (or Batal) starts home and closes the screen. */
	static void assertGoesHome(Activity a) {
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
