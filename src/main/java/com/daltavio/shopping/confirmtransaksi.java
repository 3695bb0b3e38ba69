/*
 * Shows a point-redemption confirmation built from three values passed in the launching intent and
 * sends a chosen keyword by SMS. onCreate fills the labels from the extras first, second and
 * three, and the send button texts the shown keyword to 777. The bottom icons start a new QR scan,
 * open a two-choice points dialog, or move to the history and promo screens. A scan result arrives
 * in onActivityResult, is split on "#", and either refills the same labels or asks to text the
 * first token to 3936. Every send goes through kirimsms, whose receivers onDestroy unregisters.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.StringTokenizer;

public class confirmtransaksi extends Activity implements View.OnClickListener{
	final Context context = this;
	TextView txtnama,txtpoin,txtkeyword,txttitle,txttitlebrg,txttitlepoin;
	ImageView btnshop,btnpoin,btnhistory,btnpromo;
	/**
	 * Separator for QR contents: a scan of A12#Sepatu#50 yields keyword A12, item Sepatu and 50
	 * points.
	 */
	String Delim="#";
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_transkasi);
        txtnama = findViewById(R.id.QR_barang);
        txtpoin = findViewById(R.id.QR_poin);
        txtkeyword = findViewById(R.id.keyword);
        txttitle=findViewById(R.id.confirmtext);
        txttitlebrg=findViewById(R.id.viewcontent);
        txttitlepoin=findViewById(R.id.viewpoin);
        btnshop=findViewById(R.id.shop);
        btnpoin=findViewById(R.id.poin);
        btnhistory=findViewById(R.id.history);
        btnpromo=findViewById(R.id.promo);
        Button btnsend = findViewById(R.id.btn_send);
        Button btnbatal = findViewById(R.id.btn_batal);
        btnsend.setOnClickListener(this);
        btnbatal.setOnClickListener(this);
        btnshop.setOnClickListener(this);
        btnpoin.setOnClickListener(this);
        btnhistory.setOnClickListener(this);
        btnpromo.setOnClickListener(this);

        // Needs an asset named font.ttf; it is applied to the labels and both buttons but not to
        // txtkeyword.
        Typeface type = Typeface.createFromAsset(getAssets(),"font.ttf");
        txtnama.setTypeface(type);
        txtpoin.setTypeface(type);
        txttitle.setTypeface(type);
        txttitlebrg.setTypeface(type);
        txttitlepoin.setTypeface(type);
        btnsend.setTypeface(type);
        btnbatal.setTypeface(type);
        
        // The launching intent must carry a bundle, which history fills with all three keys after
        // a full scan. Without a bundle b is null and the calls below throw; a missing key comes
        // back null and shows as ": null".
        Bundle b =  this.getIntent().getExtras();
        String first=b.getString("first");
        String second=b.getString("second");
        String three=b.getString("three");
        txtnama.setText(": "+second);
        txtpoin.setText(": "+three+" Poin");
        // txtkeyword holds the raw first token, which the send button later uses as the SMS body.
        txtkeyword.setText(first);
    }
	BroadcastReceiver brsend = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The code is the one the SMS service reports through the sent PendingIntent built in
			// kirimsms; codes not listed here, such as RESULT_ERROR_RADIO_OFF, show no toast.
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


	/**
	 * Registered so that kirimsms can attach a delivery PendingIntent, but it takes no action when
	 * a delivery report arrives.
	 */
	BroadcastReceiver brdeliviered = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};
	public void onClick(View src) {
		
		if(src.getId()==R.id.btn_send){
			// buat code pengiriman sms
			String number="777";
			// The body is whatever txtkeyword shows at the moment, so after a new scan it is the
			// newly scanned first token rather than the value from the extras.
			String pesan=txtkeyword.getText().toString();
			kirimsms(number,pesan);
		}else if(src.getId()==R.id.btn_batal){
			//btnback
			Intent i = new Intent(this,MainActivity.class);
			startActivity(i);
			// finish removes this screen so back navigation does not return to it; the history and
			// promo branches do the same.
			finish();
		}else if(src.getId()==R.id.shop){
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();		
		}else if(src.getId()==R.id.poin){
			final Dialog dialog = new Dialog(context);
			dialog.setCanceledOnTouchOutside(true);
			// Both buttons come from the poin_pilih layout and each opens its own yes/no dialog.
			// Only YA sends: 777 gets "poin" and 3936 gets "MTC SHOPING", while TIDAK just closes
			// the dialog.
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
		}else if(src.getId()==R.id.history){
			Intent intent = new Intent(this,history.class);
			startActivity(intent);
			finish();
		}else if(src.getId()==R.id.promo){
			Intent i= new Intent(this,promoactivity.class);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Returns null when the result does not belong to the scanner, which leads to the No Scan
		// Received toast.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		if (scanningResult != null) {

			String scanContent = scanningResult.getContents();
			// A cancelled scan gives null contents, so nothing is shown or changed.
			if(scanContent!=null){
				// StringTokenizer skips empty tokens, so A##50 gives first A, second 50 and three
				// kosong; each missing token is filled with kosong.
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

				// A scan with two or more tokens refills the labels in place, so a later press of
				// the send button texts the new first token to 777.
				if (second != "kosong")
				{//start barang
					txtnama.setText("Apakah Anda Akan Menukar Poin dengan \n"+second);
					txtpoin.setText("Jumlah Poin Yang terpotong adalah "+three+" Poin");
					txtkeyword.setText(first);
				}
				else if (second == "kosong")
				{//start poin
					// A single-token scan asks for confirmation and on Yes texts that token to
					// 3936; s is final so the listener can capture it.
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
			Toast toast = Toast.makeText(getApplicationContext(),
					"No Scan Received", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	private void kirimsms(String number,String pesan)
	{
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// Both PendingIntents use request code 0 but have different actions, so they stay
		// distinct; repeated sends get the same two back.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0,new Intent(SENT), 0);
		PendingIntent del_pi = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);

		// The receivers are registered again on every send; onDestroy unregisters them.
		registerReceiver(brsend, new IntentFilter(SENT));
		registerReceiver(brdeliviered, new IntentFilter(DELIVERED));
		SmsManager smsman = SmsManager.getDefault();
		// No service-centre address is passed, so the default one is used; the SENT broadcast
		// later drives the toast in brsend.
		smsman.sendTextMessage(number, null, pesan, pi, del_pi);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try {
			unregisterReceiver(brsend);
			unregisterReceiver(brdeliviered);
		} catch (IllegalArgumentException e) {
			// no SMS was sent, so the receivers were never registered
		}
	}

	public void onBackPressed()
	{
		// Back always starts a fresh MainActivity and closes this screen instead of returning to
		// whatever screen was below it.
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
