/*
 * Keeps a SQLite database named db_code with a history table of two text columns, tanggal and
 * pesan. openDB has to run before tambahdata. It makes sure a file exists at DB_PATH, copying the
 * bundled asset of that name when the probe in checkDatabase fails. It then opens that file into
 * sqLiteDBInstance, the connection that tambahdata inserts through.
 */
package com.daltavio.shopping;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Helper extends SQLiteOpenHelper {
	  private static final int DATABASE_VERSION = 2;
	    private static final String DATABASE_NAME = "db_code";
	    private static final String TABLE_NAME = "history";
	    private static final String KEY_NO = "tanggal";
	    private static final String KEY_PESAN = "pesan";
	    private static String DB_PATH = "data/data/com.daltavio.shopping/databases/";
	    private SQLiteDatabase sqLiteDBInstance = null;
	    private Context mContext;
	    private String LOG = "DB QR";

	    public Helper(Context c) {
	        super(c, DATABASE_NAME, null, 1);
	        this.mContext = c;
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        db.execSQL("CREATE TABLE if not exists " + TABLE_NAME + " (tanggal TEXT DEFAULT (null) ," + "pesan TEXT DEFAULT (null))");
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    }

	    public void openDB() throws SQLException{
	        try{
	            createDataBase();
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	        String myPATH = DB_PATH+DATABASE_NAME;
	        try {
	            // Opens only once, and later calls reuse the same connection. If the read-write
	            // open throws, the same path is opened read-only, and a failure there reaches the
	            // caller.
	            if(sqLiteDBInstance == null)
	                sqLiteDBInstance=SQLiteDatabase.openDatabase(myPATH, null, SQLiteDatabase.OPEN_READWRITE);
	        } catch (Exception e) {
	            sqLiteDBInstance=SQLiteDatabase.openDatabase(myPATH, null, SQLiteDatabase.OPEN_READONLY);
	            e.printStackTrace();
	        }
	    }

	    public long tambahdata(String senderNum, String pesan) {
	        ContentValues content = new ContentValues();
	        content.put(KEY_NO, senderNum);
	        content.put(KEY_PESAN, pesan);
	        // Returns the new row id, or -1 if the insert fails; senderNum is stored in the
	        // tanggal column.
	        return sqLiteDBInstance.insert(TABLE_NAME, null, content);
	    }

	    private String getPhoneNumber() {
	        return null;
	    }

	    private String getName() {
	        return null;
	    }

	    private void createDataBase() throws IOException {
	        boolean dbExist = checkDatabase();
	        if (!dbExist) {
	            // Opening through the helper makes the framework create its database, running
	            // onCreate, before copyDataBase writes the asset bytes to DB_PATH.
	            this.getReadableDatabase();
	            try {
	                copyDataBase();
	            } catch (IOException e) {
	                // An Error is not an Exception, so it passes straight through the catch in
	                // openDB instead of being printed there.
	                throw new Error("Error copying database");
	            }
	        }
	    }

	    // Copies the bundled database from assets into the app's database directory
	    private void copyDataBase() throws IOException {
	        InputStream mInput = this.mContext.getAssets().open(DATABASE_NAME);
	        String outFileName = DB_PATH + DATABASE_NAME;
	        OutputStream mOutput = new FileOutputStream(outFileName);
	        byte[] mBuffer = new byte[1024];
	        int mLength;
	        // read returns -1 at end of stream, which ends the loop; a 2,500-byte asset is written
	        // as 1,024, 1,024 and 452 bytes.
	        while ((mLength = mInput.read(mBuffer)) > 0) {
	            mOutput.write(mBuffer, 0, mLength);
	        }
	        mOutput.flush();
	        mOutput.close();
	        mInput.close();
	    }

	    private boolean checkDatabase() {
	        SQLiteDatabase checkDB = null;
	        try {
	            String myPATH = DB_PATH + DATABASE_NAME;
	            // A missing or unreadable file raises SQLiteException, which is swallowed and
	            // leaves checkDB null, reported as false; a successful probe is closed at once.
	            checkDB = SQLiteDatabase.openDatabase(myPATH, null, SQLiteDatabase.OPEN_READWRITE);
	        } catch (SQLiteException e) {

	        }
	        if (checkDB != null) {
	            checkDB.close();
	        }
	        return checkDB != null;
	    }

}
