/*
 * Screen with four image buttons: one starts a barcode scan, one opens a dialog of two SMS point
 * checks, one opens the history screen and one shows a toast. The scan result returns through
 * onActivityResult, which splits the text on '#'. A result with a second part goes to
 * confirmtransaksi in a Bundle, while a single-part result is sent as an SMS after the user taps
 * Yes. Every SMS goes through kirimsms, which registers the two receiver fields, and onDestroy
 * unregisters them.
 */
package com.daltavio.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class promoactivity extends Activity implements View.OnClickListener {

	ImageView btnshop, btnpoin, btnhistory, btnpromo;
	VideoView videoView;
	/**
	 * A new instance holds 0, so onCreate always takes the startFlipping branch and sets this to
	 * 1.
	 */
	int mFlipping = 0;

	TextView txt, txt1, txt2, txt3, txt4;

	/**
	 * The activity as a Context, so the nested click listeners can build dialogs.
	 */
	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo);

		btnshop = findViewById(R.id.p_shop);
		btnpoin = findViewById(R.id.p_poin);
		btnhistory = findViewById(R.id.p_history);
		btnpromo = findViewById(R.id.p_promo);

		btnshop.setOnClickListener(this);
		btnpoin.setOnClickListener(this);
		btnhistory.setOnClickListener(this);
		btnpromo.setOnClickListener(this);

		// If flipper1 is not in the promo layout, findViewById returns null and the next call
		// throws.
		ViewFlipper flipper = this.findViewById(R.id.flipper1);

		if (mFlipping == 0) {

			flipper.startFlipping();
			mFlipping = 1;
		} else {
			flipper.stopFlipping();
			mFlipping = 0;
		}

	}

	/**
	 * parseActivityResult returns null when the request code is not the scanner's, which leads to
	 * the No Scan Received toast.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();

			// Null contents, such as a scan that returns without RESULT_OK, end the method without
			// any message.
			if (scanContent != null) {
				// Scanned content is split on '#' into up to three parts;
				// missing parts become "kosong"
				StringTokenizer st = new StringTokenizer(scanContent, "#");

				// Example: "A#B" gives A, B and kosong. StringTokenizer skips empty tokens, so
				// "A##C" gives first A, second C and three kosong.
				String first, second, three;
				if (st.hasMoreTokens()) {
					first = st.nextToken();
				} else {
					first = "kosong";
				}

				if (st.hasMoreTokens()) {
					second = st.nextToken();
				} else {
					second = "kosong";
				}

				if (st.hasMoreTokens()) {
					three = st.nextToken();
				} else {
					three = "kosong";
				}

				// When a second token was read, all three parts go to confirmtransaksi, and finish
				// keeps this screen off the back stack.
				if (second != "kosong") {

					Intent i = new Intent(promoactivity.this,
							confirmtransaksi.class);
					Bundle b = new Bundle();
					b.putString("first", first);
					b.putString("second", second);
					b.putString("three", three);
					i.putExtras(b);

					startActivity(i);
					finish();
				} else if (second == "kosong") {
					// Copied into a final local so the anonymous listener can read it, because
					// only the first part becomes the SMS body.
					final String s = first;

					new AlertDialog.Builder(promoactivity.this)
							.setTitle("Konfirmasi")
							.setMessage(
									"Apakah Anda Yakin Akan Menukarkan Poin Anda ?")
							.setNegativeButton("No", null)
							.setPositiveButton("Yes",
									new Dialog.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {

											String number = "3936";
											String pesan = s;
											kirimsms(number, pesan);

										}
									}).create().show();
				} else {
					Toast.makeText(getBaseContext(), "Salah Format",
							Toast.LENGTH_LONG).show();
				}

			}
		}

		else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No Scan Received", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * The receivers are registered before sending so the SMS_SENT broadcast, fired through pi once
	 * the message leaves, is caught. sendTextMessage throws a SecurityException without the
	 * SEND_SMS permission.
	 */
	private void kirimsms(String number, String pesan) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);
		PendingIntent del_pi = PendingIntent.getBroadcast(this, 0, new Intent(
				DELIVERED), 0);
		registerReceiver(brsend, new IntentFilter(SENT));
		registerReceiver(brdeliviered, new IntentFilter(DELIVERED));

		SmsManager smsman = SmsManager.getDefault();
		smsman.sendTextMessage(number, null, pesan, pi, del_pi);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException. Both
		// calls share one try, and kirimsms always registers the two receivers together.
		try {
			unregisterReceiver(brsend);
			unregisterReceiver(brdeliviered);
		} catch (IllegalArgumentException e) {
			// no SMS was sent, so the receivers were never registered
		}
	}

	BroadcastReceiver brsend = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result code carries the outcome of the sent PendingIntent. Codes other than the
			// three handled here, such as RESULT_ERROR_RADIO_OFF, show nothing.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(getBaseContext(),
						"Terima Kasih Permintaan Anda Segera Diproses",
						Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT)
						.show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(getBaseContext(), "No Signal",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Delivery reports reach this receiver and give no feedback to the user.
	 */
	BroadcastReceiver brdeliviered = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onBackPressed() {
		// Back opens MainActivity and finishes this screen, so it does not return to the previous
		// entry on the stack.
		Intent intent = new Intent(promoactivity.this,
				MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.p_shop) {
			// The scanner's answer comes back through onActivityResult.
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		} else if (v.getId() == R.id.p_poin) {
			// Each choice asks for YA/TIDAK confirmation, and YA sends a fixed message to a fixed
			// number through kirimsms.
			final Dialog dialog = new Dialog(context);

			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.poin_pilih);
			dialog.setTitle("Pilih Untuk Cek Poin Anda");
			Button btn_777 = dialog.findViewById(R.id.btn_777);
			Button btn_poin = dialog.findViewById(R.id.btn_poin);
			btn_777.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
					confirmDialog
							.setMessage("Shopping Seru Akan melakukan transkasi menggunakan SMS. Anda Yakin Untuk Melanjutkan ?");
					confirmDialog.setPositiveButton("YA",
							new Dialog.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

									String number = "777";
									String pesan = "poin";
									kirimsms(number, pesan);
								}
							});
					confirmDialog.setNegativeButton("TIDAK",
							new Dialog.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});

					confirmDialog.show();
				}
			});
			btn_poin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
					confirmDialog
							.setMessage("Shopping Seru Akan melakukan transkasi menggunakan SMS. Anda Yakin Untuk Melanjutkan ?");
					confirmDialog.setPositiveButton("YA",
							new Dialog.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

									String number = "3936";
									String pesan = "MTC SHOPING";
									kirimsms(number, pesan);
								}
							});
					confirmDialog.setNegativeButton("TIDAK",
							new Dialog.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});

					confirmDialog.show();
				}
			});

			dialog.show();

		} else if (v.getId() == R.id.p_history) {
			// As with the back button, this screen finishes after history starts.
			Intent i = new Intent(promoactivity.this, history.class);
			startActivity(i);
			finish();
		} else if (v.getId() == R.id.p_promo) {
			Toast.makeText(getApplicationContext(), "Promo", Toast.LENGTH_LONG)
					.show();
		}
	}

}
