/*
 * Lists inbox SMS messages from 3936 and 777 and offers the same scan and points actions as the
 * confirmation screen. onCreate opens Helper's database, fills the list through setUpList, and
 * wires the shop, points and promo icons. A scan result is split on "#": two or more tokens open
 * confirmtransaksi with the tokens as extras, and a single token is confirmed and texted to 3936.
 * The options menu empties the history table and relaunches the screen, and onDestroy releases the
 * list cursor, the database and the SMS receivers.
 */
package com.daltavio.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.StringTokenizer;

public class history extends Activity{
	final Context context = this;
	/**
	 * Writable connection used only by the delete menu action and closed in onDestroy.
	 */
	private SQLiteDatabase database;
	/**
	 * Bound to the inbox cursor in setUpList; changeCursor(null) in onDestroy closes that cursor.
	 */
	SimpleCursorAdapter adapter;
	private static final String TABLE_NAME = "history";
	ListView lvMsg;
	ImageView btnshop,btnpoin,btnhistory,btnpromo;
	
	BroadcastReceiver brsend = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Reports the outcome of each message kirimsms sends: success, generic failure and no
			// service get a toast, and other codes are ignored.
			switch(getResultCode())
			{
			case Activity.RESULT_OK:
				Toast.makeText(getBaseContext(), "Terima Kasih Permintaan Anda Segera Diproses", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(getBaseContext(), "Error", Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast.makeText(getBaseContext(), "No Signal", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};


	BroadcastReceiver brdeliviered = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};
	private void kirimsms(String number,String pesan)
	{
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		PendingIntent pi = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);
		PendingIntent del_pi = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);

		// Registration happens on each send rather than in onCreate, so the receivers exist only
		// once a message has gone out.
		registerReceiver(brsend, new IntentFilter(SENT));
		registerReceiver(brdeliviered, new IntentFilter(DELIVERED));
		SmsManager smsman = SmsManager.getDefault();
		smsman.sendTextMessage(number, null, pesan, pi, del_pi);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The cursor and the database are released before the unregister calls, so they are
		// released whatever happens with the receivers.
		adapter.changeCursor(null);
		database.close();
		try {
			unregisterReceiver(brsend);
			unregisterReceiver(brdeliviered);
		} catch (IllegalArgumentException e) {
			// no SMS was sent, so the receivers were never registered
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		if (scanningResult != null) {

			String scanContent = scanningResult.getContents();
			if(scanContent!=null){
				String Delim="#";
				// Tokens are split on "#" with empty ones skipped, and each missing token becomes
				// kosong; for A12#Sepatu#50 the three extras are A12, Sepatu and 50.
				StringTokenizer tokens = new StringTokenizer(scanContent,Delim);
				String first,second,three;
				if(tokens.hasMoreTokens()){
					first=tokens.nextToken();
				}else{
					first="kosong";
				}

				if(tokens.hasMoreTokens()){
					second=tokens.nextToken();
				}else{
					second="kosong";
				}

				if(tokens.hasMoreTokens()){
					three=tokens.nextToken();
				}else{
					three="kosong";
				}

				if (second != "kosong")
				{//start barang
					// Passes the tokens under the keys that confirmtransaksi reads in onCreate,
					// then closes this screen.
					Intent i= new Intent(this,confirmtransaksi.class);
					Bundle b = new Bundle();
					b.putString("first", first);
					b.putString("second", second);
					b.putString("three", three);
					i.putExtras(b);
					startActivity(i);
					finish();

				}
				else if (second == "kosong")
				{//start poin
					// With a single token, for example KODE, the dialog texts KODE to 3936 on Yes;
					// No just closes it.
					final String s=first;
					new AlertDialog.Builder(this)
					.setTitle("Konfirmasi")
					.setMessage("Apakah Anda Yakin Akan Menukarkan Poin Anda ?")
					.setNegativeButton("No", null)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							String number="3936";
							String pesan=s;
							kirimsms(number,pesan);
						}
					}).create().show();
				}
				else{
					Toast.makeText(getBaseContext(), "Salah Format", Toast.LENGTH_LONG).show();
				}
			}

		} else{
			// Shown when the result did not come from the scanner; a cancelled scan has null
			// contents and shows nothing.
			Toast toast = Toast.makeText(getApplicationContext(),
					"No Scan Received", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	public void onBackPressed()
	{
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		//menu dengan id delete adalah menu Delete History
		case R.id.delete:
			// A null where clause removes every row of Helper's history table; the listed inbox
			// messages are not touched.
			database.delete(TABLE_NAME, null, null);
			Toast.makeText(getApplicationContext(), "History Delete Success", Toast.LENGTH_SHORT).show();
			Intent intent = getIntent();
			finish();
			// Finishing and starting the same intent rebuilds the screen, so onCreate runs again
			// and setUpList queries the inbox afresh.
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		// Opens through SQLiteOpenHelper directly rather than openDB, so a new file gets its table
		// from onCreate and no asset is copied.
		database = new Helper(this).getWritableDatabase();
		setUpList();
		btnshop=findViewById(R.id.H_shop);
        btnpoin=findViewById(R.id.H_poin);
        btnhistory=findViewById(R.id.H_history);
        btnpromo=findViewById(R.id.H_promo);
		btnshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 	
				// Passing history.this sends the scan result back to this activity's
				// onActivityResult.
				IntentIntegrator scanIntegrator = new IntentIntegrator(history.this);
				scanIntegrator.initiateScan();
			}
		});
		btnpoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				final Dialog dialog = new Dialog(context);
				dialog.setCanceledOnTouchOutside(true);
				// Same two-choice dialog as the confirmation screen: YA under btn_777 texts "poin"
				// to 777, YA under btn_poin texts "MTC SHOPING" to 3936, and TIDAK only closes it.
				dialog.setContentView(R.layout.poin_pilih);
				dialog.setTitle("Pilih Untuk Cek Poin Anda");
				Button btn_777 = dialog.findViewById(R.id.btn_777);
				Button btn_poin = dialog.findViewById(R.id.btn_poin);
				btn_777.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 	
						AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
						confirmDialog.setMessage("Shopping Seru Akan melakukan transkasi menggunakan SMS. Anda Yakin Untuk Melanjutkan ?");
						confirmDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								// buat code pengiriman sms
								String number="777";
								String pesan="poin";
								kirimsms(number,pesan);
							}});
						confirmDialog.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						confirmDialog.show();
					}
				});
				btn_poin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 	
						AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
						confirmDialog.setMessage("Shopping Seru Akan melakukan transkasi menggunakan SMS. Anda Yakin Untuk Melanjutkan ?");
						confirmDialog.setPositiveButton("YA", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								// buat code pengiriman sms
								String number="3936";
								String pesan="MTC SHOPING";
								kirimsms(number,pesan);
							}
						});
						confirmDialog.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						confirmDialog.show();
					}
				});
				dialog.show();
			}
		});
		btnpromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 	
				Intent i= new Intent(history.this,promoactivity.class);
				startActivity(i);
				finish();
			}
		});
	}
	private void setUpList() 
	{
		lvMsg = findViewById(R.id.list);

		// Querying this provider requires the READ_SMS permission.
		Uri inboxURI = Uri.parse("content://sms/inbox");

		// List required columns
		String[] reqCols = new String[] { "_id", "address", "body" };

		// Get ContentResolver object
		ContentResolver cr = getContentResolver();

		// Fetch SMS Message from Built-in Content Provider
		Cursor c = cr.query(inboxURI, reqCols, "address='3936' or address='777'", null, null);

		// "_id" is in the projection because the cursor adapter requires that column. Each row
		// shows the message body in R.id.body and the sender in R.id.nomor.
		adapter = new SimpleCursorAdapter(this,R.layout.listview,c,new String[] { "body", "address" }, new int[] { R.id.body, R.id.nomor });
		lvMsg.setAdapter(adapter);
	}
}
